/*
 * Adds a single LifeScaleList under data to BaseResponse. getData returns null until setData is
 * called.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindByLifeScaleIdResponse extends BaseResponse {
    public LifeScaleList getData() {
        return data;
    }

    public void setData(LifeScaleList data) {
        this.data = data;
    }

    private LifeScaleList data;

}
