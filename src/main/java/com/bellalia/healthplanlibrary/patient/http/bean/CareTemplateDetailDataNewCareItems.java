/*
 * Describes one scheduled entry of a care plan inside CareTemplateDetailDataNew: its status and
 * type codes, send and date strings, and a set of optional payload slots, namely six GhnrItem
 * fields, an illness track and a medical care record. Nothing here links type to which slot is
 * filled, so callers decide which slot to read. All members are private fields with plain
 * accessors, and the class implements Serializable.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.io.Serializable;

public class CareTemplateDetailDataNewCareItems extends BaseModel implements Serializable {
    private String id;//id
    /**
     * A primitive int, so if never set it stays 0, which matches none of the codes listed.
     */
    private int status;//1未执行 2执行中 3 已完成 4 已终止 5 已超时
    /**
     * Also a primitive int that stays 0 when unset, outside the listed codes, so a switch on it
     * reaches its default branch for that case.
     */
    private int type;//类型1 新增问卷2执行问卷3新增检验报告计划 4执行检验报告计划5 诊后问诊6 新增量表计划7 执行量表计划8 新增文档计划9 文档执行计划10 新增照护计划
    /**
     * sendTime and fullSendTime are separate strings; nothing here derives one from the other or
     * checks their format.
     */
    private String sendTime;//执行日期
    private String fullSendTime;//精确到时分秒的执行时间
    private String carePlanId;//照护计划id
    private String dateSeq;//序号
    private String fullDateStr;//日期
    /**
     * Held alongside fullDateStr with no conversion between the two.
     */
    private String fullDate;
    private String dateSeqStr;
    /**
     * Each GhnrItem slot is independent of the others and null unless set.
     */
    private GhnrItem documentItem;
    private GhnrItem checkItem;
    private GhnrItem articleItem;
    private GhnrItem otherRemind;
    private GhnrItem lifeScaleItem;
    private GhnrItem surveyItem;
    /**
     * Null unless set; it carries the questions, trigger message and patient message for this
     * entry.
     */
    private CareTemplateDetailDataNewIllnessTrack illnessTrack;
    /**
     * Primitive long, so an unset value is 0 rather than null.
     */
    private long recentDay;

    /**
     * Null unless set, and no code here ties it to type.
     */
    private MedicalCare medicalCare;

    public MedicalCare getMedicalCare() {
        return medicalCare;
    }

    public void setMedicalCare(MedicalCare medicalCare) {
        this.medicalCare = medicalCare;
    }


    public long getRecentDay() {
        return recentDay;
    }

    public void setRecentDay(long recentDay) {
        this.recentDay = recentDay;
    }

    public CareTemplateDetailDataNewIllnessTrack getIllnessTrack() {
        return illnessTrack;
    }

    public String getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(String fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIllnessTrack(CareTemplateDetailDataNewIllnessTrack illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    public GhnrItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(GhnrItem checkItem) {
        this.checkItem = checkItem;
    }

    public String getSchedulePlanId() {
        return schedulePlanId;
    }

    public void setSchedulePlanId(String schedulePlanId) {
        this.schedulePlanId = schedulePlanId;
    }

    /**
     * Declared after its accessors; Java lets methods use a field declared later in the class, so
     * this order changes nothing.
     */
    private String schedulePlanId;//对应的计划id


    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GhnrItem getDocumentItem() {
        return documentItem;
    }

    public void setDocumentItem(GhnrItem documentItem) {
        this.documentItem = documentItem;
    }

    public GhnrItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(GhnrItem articleItem) {
        this.articleItem = articleItem;
    }

    public GhnrItem getOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(GhnrItem otherRemind) {
        this.otherRemind = otherRemind;
    }

    public GhnrItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(GhnrItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public GhnrItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(GhnrItem surveyItem) {
        this.surveyItem = surveyItem;
    }
}
