/*
 * Plain model of a doctor inside a union, with profile, role and flag fields. isExpert, role and
 * recommend are ints, while time values such as createTime and operationDate are strings.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

public class UnionDoctor {
    public String createTime;
    public String name;
    public String headPicFileName;
    public String title;
    public String departments;
    public String hospital;
    public String doctorId;
    public String doctorNum;
    public String unionId;
    public int isExpert;
    public int role;
    public int recommend;
    public String id;
    public String telephone;
    /** 手术时间 */
    public String operationDate;
    public String superiorId;

    public String namePinyin; // 名字拼音
    public String followUrl;
}
