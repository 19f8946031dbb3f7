/*
 * Carries a list of Suggestlist directly as data, unlike FindOrderDrugResponse, which nests the
 * same type one level deeper.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetMedicalCareDetailResponse extends BaseResponse {
    private List<Suggestlist> data;

    public List<Suggestlist> getData() {
        return data;
    }

    public void setData(List<Suggestlist> data) {
        this.data = data;
    }
}
