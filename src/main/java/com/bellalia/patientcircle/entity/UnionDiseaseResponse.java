/*
 * Response body holding a name and its list of disease labels, both nested under data.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionDiseaseResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String name;
        public List<DiseaseLabel> labels;
    }

}
