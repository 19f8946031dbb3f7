/*
 * Plain data holder for one member of a union clinic; every field is public, the two long fields
 * carry times, and unionId ties the member back to a UnionItem.
 */
package com.bellalia.servicespack.doctor.bean;

public class UnionMemberItem {
    public long operationDate;
    public String superiorId;
    public String departments;
    public String doctorNum;
    public String hospital;
    public String followUrl;
    public String doctorId;
    public String headPicFileName;
    public String title;
    public long createTime;
    public String isExpert;
    public String namePinyin;
    public String telephone;
    public String name;
    public String role;
    public String recommend;
    public String unionId;
}
