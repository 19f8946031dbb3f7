/*
 * Wraps a list of PatientUnfinishedData as data, next to whatever BaseResponse holds; data stays
 * null until setData is called.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PatientUnfinishedResponse extends BaseResponse {
    private List<PatientUnfinishedData> data;

    public List<PatientUnfinishedData> getData() {
        return data;
    }

    public void setData(List<PatientUnfinishedData> data) {
        this.data = data;
    }
}
