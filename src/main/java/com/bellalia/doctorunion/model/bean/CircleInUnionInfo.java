package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * A circle inside a union, also reused for search results. The fields marked for search are
 * described as belonging to that interface.
 */
public class CircleInUnionInfo extends BaseModel {

    /**
     * id : 1 圈子id
     * name : 安徽联盟圈子
     * price : 3.0
     * subTitle : 这是一个联盟圈子
     * logo : url
     * label:安徽外科圈
     * sortName:字母
     * charge:0
     * masterCount:3
     * memberTotal:人数
     * introduction: 介绍信息
     */
    public String id;//圈子id
    public String name;
    /**
     * price is a String, as in the sample 3.0, so parse it before arithmetic.
     */
    public String price;
    public String subTitle;
    public String logo;
    public int charge;
    public String label;
    public String sortName;
    public int masterCount;
    public int memberTotal;
    public String introduction;
    public int flag;//联盟圈标记，0：可用，1：禁用,2:已退出并以清除申请记录
    public String circleId;//圈子id---用于搜索接口
    public String circleCreatorName;//圈主名称---用于搜索接口
    public String fileUrl;//联盟圈二维码---用于搜索接口
    public String firstFileName;//用于搜索里展示的联盟圈头像
    public long createTime;//用于搜索加入按钮的时间展示
    public int auditing;//用于搜索判断  2的时候跳申请界面
    public int invite;//1 可以邀请 0不可以
    public String deptIds;
    public String deptNames;
    public String userId;
    //医生是否成功加入圈子，根据字段不为null便可知
    public boolean firstJoin;
    //1：议诊团，2：会诊团，3：服务团
    public int type;//1
    //总名额
    public int freeTime;//3
}
