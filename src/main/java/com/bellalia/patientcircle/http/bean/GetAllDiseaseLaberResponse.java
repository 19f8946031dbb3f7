/*
 * Response type whose payload is a list of TagDiseaseType entries. getData returns the stored list
 * itself, so callers that change it change this response.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetAllDiseaseLaberResponse extends BaseResponse {
    
    private List<TagDiseaseType> data;

    public List<TagDiseaseType> getData() {
        return data;
    }

    public void setData(List<TagDiseaseType> data) {
        this.data = data;
    }

}
