/*
 * Link between a union and one disease, holding both ids and the disease name.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class UnionListDiseaseItem extends BaseModel {
    public String diseaseId;
    public String id;
    public String diseaseName;
    public String unionId;
}
