/*
 * Flat model for one search-list row. Values such as price, score, qty, sex and birthday are kept
 * as Strings, and only itemViewType is an int.
 */
package com.bellalia.patientcircle.http.bean;

/**
 * 描述：健康心跳搜索列表Item
 */
public class HealthHeartItem {
    public int itemViewType;
    public String headPic;
    public String title;
    public String deptId;
    public String name;
    public String department;
    public String skill;// 医生个人简介
    public String userId;
    public String hospitalId;
    public String hospitalName;
    public String titleRank;
    public String qty;
    public String score;
    public String price; //普通号
    public String price1;
    public String price2;
    public String sex;
    public String birthday;
    public String telephone;
    public String hospitalLevel;
}
