/*
 * Response wrapper whose data is a single UnionColumnData object, read and written through getData
 * and setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class UnionColumnResponse extends BaseResponse {
    private UnionColumnData data;

    public UnionColumnData getData() {
        return data;
    }

    public void setData(UnionColumnData data) {
        this.data = data;
    }
}
