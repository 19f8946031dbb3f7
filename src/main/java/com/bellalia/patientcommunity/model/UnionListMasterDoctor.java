/*
 * Flat record of a union's master doctor: identity, hospital and department, role and expert
 * markers as strings, a long operationDate, and follow and invitation URLs.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class UnionListMasterDoctor extends BaseModel {
    public String id;
    public String doctorId;
    public String doctorNum;
    public String departments;
    public String followUrl;
    public String hospital;
    public String headPicFileName;
    public String name;
    public String recommend;
    public String role;
    public String superiorId;
    public String telephone;
    public String title;
    public String unionId;
    public String isExpert;
    public long operationDate;
    public String invitationDoctorUrl;
}
