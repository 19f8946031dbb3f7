/*
 * Response wrapper whose data holds a list of TagDiseaseType entries, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DiseaseLaberResponse extends BaseResponse {
    private List<TagDiseaseType> data;

    public List<TagDiseaseType> getData() {
        return data;
    }

    public void setData(List<TagDiseaseType> data) {
        this.data = data;
    }
}
