/*
 * Holds one union service pack: description, enabled flag, order count, name, type, service
 * region, union id, two cut ratios, an inspection list id and a settings URL. Each field has a
 * getter and setter that store and return the value with no checks or copies.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * Description:联盟提供的服务包
 */

public class UnionServiceInfo extends BaseModel {

    /**
     * description : 超细关爱
     * enable : true
     * orderCount : 11
     * packName : 金牌服务包
     * packType : 1
     * region : {"provinces":["安徽","北京"]}
     * unionId : 59d97bbfdc468830f0ba18c8
     */

    private String description;
    /**
     * Starts false, so a pack counts as disabled until set.
     */
    private boolean enable;
    private int orderCount;
    private String packName;
    /**
     * Reads 0 until set, which matches none of the listed types 1 to 3.
     */
    private int packType;//1,金牌；2，银牌；3，免费
    //服务范围
    private UnionServiceRangeInfo region;

    private String unionId;

    /** 超级管理员的折扣比例 */
    private int superiorCutRatio;

    /** 联盟分成比例 */
    private int unionCutRatio;

    /**
     * 患者调查列表id
     */
    private String patientInspectionId;
    //设置服务包地址
    private String url;

    /**
     * Returns the URL string as stored, or null if it was never set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPatientInspectionId() {
        return patientInspectionId;
    }

    public void setPatientInspectionId(String patientInspectionId) {
        this.patientInspectionId = patientInspectionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    /**
     * Returns the region object itself, so edits made through it change this pack.
     */
    public UnionServiceRangeInfo getRegion() {
        return region;
    }

    public void setRegion(UnionServiceRangeInfo region) {
        this.region = region;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Returned as stored, an int with no range check.
     */
    public int getSuperiorCutRatio() {
        return superiorCutRatio;
    }

    public void setSuperiorCutRatio(int superiorCutRatio) {
        this.superiorCutRatio = superiorCutRatio;
    }

    /**
     * Returned as stored. Nothing here ties it to superiorCutRatio.
     */
    public int getUnionCutRatio() {
        return unionCutRatio;
    }

    public void setUnionCutRatio(int unionCutRatio) {
        this.unionCutRatio = unionCutRatio;
    }
}
