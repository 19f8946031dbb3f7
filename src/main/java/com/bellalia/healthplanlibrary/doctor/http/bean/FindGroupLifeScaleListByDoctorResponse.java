/*
 * Adds a data list of FindGroupLifeScaleListByDoctorItemData to BaseResponse. getData returns null
 * until setData stores a list, and it returns the stored reference, not a copy.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FindGroupLifeScaleListByDoctorResponse extends BaseResponse {

    public List<FindGroupLifeScaleListByDoctorItemData> getData() {
        return data;
    }

    public void setData(List<FindGroupLifeScaleListByDoctorItemData> data) {
        this.data = data;
    }

    private List<FindGroupLifeScaleListByDoctorItemData> data;
}
