/*
 * Lists one doctor's profile and hospital details as public fields assigned directly, without
 * accessors or checks. Numeric-looking values such as qty, price and score are held as Strings,
 * and birthday as a raw long.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class DoctorUnionItem extends BaseModel {
    private static final long serialVersionUID = -128845387654437L;

    public String userId;

    public String name;

    public String headPic;

    public String sex;

    public String title;

    public String titleRank;

    public String hospitalId;

    public String hospitalName;

    public String hospitalLevel;

    public String department;

    public String skill;

    public String telephone;

    public long birthday;

    public String qty;

    public String price;

    public String score;

    public String deptId;

    public String authorityStatus;

}
