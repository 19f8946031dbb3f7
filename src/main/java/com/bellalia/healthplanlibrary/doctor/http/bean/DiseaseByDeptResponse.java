package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The diseases of a department.
 */
public class DiseaseByDeptResponse extends BaseResponse {

    private List<DiseaseType> data;

    public List<DiseaseType> getData() {
        return data;
    }

    public void setData(List<DiseaseType> data) {
        this.data = data;
    }
}
