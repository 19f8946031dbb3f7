package com.bellalia.patientcircle.http.bean;

/**
 * Doctor search hit; sex and titleRank are string codes while birthday is a long.
 */
public class SearchDoctorItem {
    private static final long serialVersionUID = -128845387654437L;

    public String score;
    public String title; //医生级别
    public String name; //医生姓名
    public String headPic; //医生头像
    public String unionId; //圈子id
    public String telephone; //手机号
    public long birthday;
    public String sex; //1 -->男 2-->女
    public String price;
    public String department; //科室
    public String userId; //用户id
    public String skill; //擅长描述
    public String titleRank; //1 -->主任医师 3-->教授
    public String hospitalName; //医院
    public String deptId; //科室id
    public String qty; //数量
    public String hospitalLevel; //医院级别
    public String hospitalId; //医院id

    //价格-1代表未开通 ，价格为0代表免费
    public int price1 = -1;
    /**
     * The -1 initializers stand until a value is assigned, so a price never set reads as not
     * opened.
     */
    public int price2 = -1;
    public int imagePrice = -1;
    public int careplanPrice = -1;
    public int addDrugPrice = -1;//默认-1不开通,    0免费      >0  收费
}
