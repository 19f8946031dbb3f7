/*
 * Extends BaseResponse with data as a list of FindPackDrugViewData. getData returns the stored
 * list itself, which is null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetMedicalCareDetailResponse extends BaseResponse {
    private List<FindPackDrugViewData> data;

    public List<FindPackDrugViewData> getData() {
        return data;
    }

    public void setData(List<FindPackDrugViewData> data) {
        this.data = data;
    }
}
