/*
 * Holds the detail of a care template or plan in fields that are read and written through
 * accessors or directly, and every method only returns or assigns one field. Prices, counts and
 * times are kept as strings. schedulePlans and careItemList hold
 * CareTemplateDetailDataNewCareItems entries, and headModule groups two counters. Nothing ties the
 * fields together, so keeping them consistent is up to whoever fills the object.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field of a Serializable class, so each object
 * placed here, list elements included, must be serializable too or writing throws
 * NotSerializableException.
 */
public class CareTemplateDetailDataNew extends BaseModel implements Serializable {


    /**
     * Public, with no accessors, and null until assigned, so check it before reading careCount or
     * serviceTime.
     */
    public HeadModule headModule;

    /**
     * An int that reads 0 when unset, unlike the String status field, so the two cannot stand in
     * for each other without conversion.
     */
    public int planStatus;//2-继续支付。3继续上传各种资料

    public long adviceTime;//开始日期



    private String templateId;
    private String packId;
    private String patientId;

    private String medicalName;
    private String careName;
    private String status;
    private String careDesc;
    /**
     * price, count, helpTimes and replyCount are strings, so numeric use needs parsing first, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String price;
    private String count;
    private String helpTimes;
    private String replyCount;

    private String startTime;
    private String executeTime;
    private String recipeId;
    /**0-未添加。1-已添加*/
    private String ifAdded;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String qrCodePath;
    private String shareLinkPath;
    private String thumPath;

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

    public String getExecuteTime() {
        return executeTime;
    }
    public void setExecuteTime(String executeTime){
        this.executeTime = executeTime;
    }

    public String getRecipeId() {
        return recipeId;
    }
    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getIfAdded() {
        return ifAdded;
    }
    /**
     * ifAdded holds its flag as text, so test it with equals, since == compares String references.
     */
    public void setIfAdded(String ifAdded) {
        this.ifAdded = ifAdded;
    }

    public String getMedicalName() {
        return medicalName;
    }
    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }


    public List<CareTemplateDetailDataNewCareItems> getSchedulePlans() {
        return schedulePlans;
    }

    public void setSchedulePlans(List<CareTemplateDetailDataNewCareItems> schedulePlans) {
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through getSchedulePlans. careItemList has the same element type but is a separate list
        // that this setter leaves unchanged.
        this.schedulePlans = schedulePlans;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    /**
     * 随访计划
     */
    private List<CareTemplateDetailDataNewCareItems> schedulePlans;



    public List<CareTemplateDetailDataNewCareItems> getCareItemList() {
        return careItemList;
    }

    public void setCareItemList(List<CareTemplateDetailDataNewCareItems> careItemList) {
        this.careItemList = careItemList;
    }

    private List<CareTemplateDetailDataNewCareItems> careItemList;



    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CareTemplateDetailDataDiseaseTypes> getDiseaseTypes() {
        return diseaseTypes;
    }

    public void setDiseaseTypes(List<CareTemplateDetailDataDiseaseTypes> diseaseTypes) {
        this.diseaseTypes = diseaseTypes;
    }

    private List<CareTemplateDetailDataDiseaseTypes> diseaseTypes;
    private List<DoctoreRatios> doctoreRatios;

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }


    public String getHelpTimes() {
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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


    /**
     * Static, so it can be built without an enclosing object. It is Serializable so that the
     * headModule field does not stop serialization of the outer class. Both counters read 0 until
     * set.
     */
    public static class HeadModule implements Serializable {
        public int careCount;//随访次数
        public int serviceTime;//任务完成次数
    }

}
