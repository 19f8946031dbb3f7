/*
 * Adds a list of FindActiveListByDoctorItem under data to BaseResponse. getData returns null until
 * setData stores a list.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FindActiveListByDoctorResponse extends BaseResponse {


    public List<FindActiveListByDoctorItem> getData() {
        return data;
    }

    public void setData(List<FindActiveListByDoctorItem> data) {
        this.data = data;
    }

    private List<FindActiveListByDoctorItem> data;
}
