/*
 * User entry for join lists, adding title, hospital, department, user type, picture, phone and
 * user id.
 */
package com.bellalia.meet.patient.model;

public class UserVO extends OtherJoinBean {
    public String title;
    public String hospital;
    public String departments;
    public int userType;// 1 医生、2员工、0患者、126下级、206医助、3 代表、4助理、5退休
    public String headPicFileName;
    public String telephone;
    public String userId;
    public String hospitalIs3A;//3A、二甲
}
