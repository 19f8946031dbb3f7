/*
 * Response type that itself carries a disease id and name.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class DiseaseLabel extends BaseResponse {

    public String diseaseId;
    public String diseaseName;
}
