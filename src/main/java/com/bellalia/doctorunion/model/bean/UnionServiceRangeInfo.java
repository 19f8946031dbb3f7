/*
 * Holds a min and a max as ints with getters and setters; nothing here checks that min is not
 * above max.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A price range in fen. */
public class UnionServiceRangeInfo extends BaseModel {
    public int min;
    public int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
