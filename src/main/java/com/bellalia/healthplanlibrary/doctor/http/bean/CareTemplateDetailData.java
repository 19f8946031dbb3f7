/*
 * Serializable detail record of a care template: identifiers, name and description, price, status,
 * share, QR and thumbnail paths, schedule plans and doctor ratios. Accessors only read and write,
 * except getHelpTimes, which puts "0" in place of a missing value. Each schedule plan is a
 * CareItemList that holds its own Ghnr items, so a full template nests three levels deep.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailData extends BaseModel implements Serializable{
    private String recipeId;
    private String packId;
    private String startTime;
    private String careDesc;
    private String careName;
    /**
     * count, helpTimes and replyCount are all Strings, and only helpTimes gets a default when
     * empty.
     */
    private String count;

    /**
     * A boxed Long, so it can be null. getPrice returns that null, and unboxing it into a long
     * would throw NullPointerException.
     */
    private Long price;
    private String status;
    private String templateId;
    private String patientId;
    private String qrCodePath;
    private String shareLinkPath;
    private String thumPath;
    private String helpTimes;
    private List<CareItemList> schedulePlans;
    private List<DoctoreRatios> doctoreRatios;
    /**
     * executeTime and isAdded are primitive ints, so they read as 0 if never set, never null.
     */
    private int executeTime;
    private int isAdded;
    private String replyCount;
    private String medicalName;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public List<CareItemList> getSchedulePlans() {
        return schedulePlans;
    }

    /**
     * Keeps the list reference as given; the CareItemList entries are not copied.
     */
    public void setSchedulePlans(List<CareItemList> schedulePlans) {
        this.schedulePlans = schedulePlans;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    /**
     * Works like CareTemplate.getCountNum: null or empty becomes "0" and is stored back. For
     * example, a null helpTimes returns "0", and later serialization carries "0".
     */
    public String getHelpTimes() {
        if (TextUtils.isEmpty(helpTimes)) {
            helpTimes = "0";
        }
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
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

    public int getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(int executeTime) {
        this.executeTime = executeTime;
    }

    public int getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(int isAdded) {
        this.isAdded = isAdded;
    }

    /**
     * Unlike getHelpTimes, this getter has no empty-value default, so callers may get null or "".
     */
    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
}
