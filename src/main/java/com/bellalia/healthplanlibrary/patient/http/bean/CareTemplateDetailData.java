/*
 * Describes a care package template in detail, as carried by CareTemplateDetailResponse: name,
 * description, price and status, sharing links and images, the dated schedule as CareItemList
 * rows, the doctors involved as DoctoreRatios, and disease types. Every member is a private field
 * with a plain getter and setter, so the class does no conversion or checking, and each field
 * stays null until set. Most values, counts included, are kept as Strings, so callers parse them
 * where a number is needed.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CareTemplateDetailData extends BaseModel {
    /**
     * Boxed Long rather than long, so an unset price is null instead of 0, and unboxing it without
     * a null check throws. CareTemplateDetailDataNew stores its price as a String instead.
     */
    private Long price;
    //套餐介绍
    private String careDesc;
    //套餐名
    private String careName;
    //订单状态
    private String status;
    private String startTime;
    private String templateId;

    private String qrCodePath;//二维码图片链接
    private String shareLinkPath;//分享地址
    private String thumPath;


    /**
     * Each entry is one dated schedule row with its own list of Ghnr items, and the list is kept
     * in the order it was set.
     */
    private List<CareItemList> schedulePlans;

    private String helpTimes;
    /**
     * Doctors on this package; DoctoreRatios.getExp builds each doctor's expertise text from skill
     * or the expertise list.
     */
    private List<DoctoreRatios> doctoreRatios;

    private String medicalName;
    private String recipeId;
    /**
     * Kept as a String, like helpTimes, so it needs parsing before any arithmetic or comparison.
     */
    private String count;
    //疾病类型
    private List<CarePlanDiseaseType> diseaseTypes;

    /**
     * Not tied to templateId by any code here; the two are set independently.
     */
    private String patientId;

    public List<CarePlanDiseaseType> getDiseaseTypes() {
        return diseaseTypes;
    }

    public void setDiseaseTypes(List<CarePlanDiseaseType> diseaseTypes) {
        this.diseaseTypes = diseaseTypes;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getShareLinkPath() {
        return shareLinkPath;
    }

    public void setShareLinkPath(String shareLinkPath) {
        this.shareLinkPath = shareLinkPath;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getHelpTimes() {
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
    }

    public List<CareItemList> getSchedulePlans() {
        return schedulePlans;
    }

    public void setSchedulePlans(List<CareItemList> schedulePlans) {
        this.schedulePlans = schedulePlans;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }
}
