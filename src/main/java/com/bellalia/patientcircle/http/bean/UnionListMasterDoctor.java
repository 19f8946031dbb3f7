/*
 * Doctor record nested in a union list entry. operationDate is the only numeric field; ids, role
 * and flags such as isExpert are held as strings.
 */
package com.bellalia.patientcircle.http.bean;

public class UnionListMasterDoctor {

    public String headPicFileName;
    public String hospital;
    public String name;
    public String departments;
    public String telephone;
    public String id;
    public String title;
    public long operationDate;
    public String role;
    public String superiorId;
    public String doctorId;
    public String unionId;
    public String isExpert;
    public String recommend;//被推荐

    public String doctorNum;//医生编号

    /**
     * 邀请医生地址
     */
    public String invitationDoctorUrl;

    public String followUrl;//跟诊H5地址
}
