/*
 * Response type whose payload is a list of DiseaseTag entries. getData hands back the stored list
 * itself rather than a copy.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetUserDiseaseLaberResponse extends BaseResponse {
    
    private List<DiseaseTag> data;

    public List<DiseaseTag> getData() {
        return data;
    }

    public void setData(List<DiseaseTag> data) {
        this.data = data;
    }
}
