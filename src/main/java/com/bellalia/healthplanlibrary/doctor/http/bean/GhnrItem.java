/*
 * Holds one item's data as plain mutable properties on top of BaseModel: a set of text fields, a
 * PatientMessage, a TriggerMsg, a list of ChecksItem, and two public user fields. Each private
 * field has a plain getter and setter. These store and return the reference as given, with no
 * checks, copying or conversion, so callers share any list or nested object they pass in. The
 * class does no work of its own beyond holding these values.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class GhnrItem extends BaseModel {

    /**
     * Identifiers, names and links for the item. All are kept as strings exactly as set, and no
     * parsing or format check is done here.
     */
    private String surveyName, url, picUrl, title, articleName, digest, version, articleId, checkName, checkBillId, surveyId;
    /**
     * messageCount, level and enabled are declared as String rather than as number or boolean
     * types, so any parsing is left to callers. A value that was never set stays null.
     */
    private String lifeScaleId, lifeScaleName, messageCount, content, reminders, level, documentId, fromTypeId, enabled;
    /**
     * Nested objects are held by reference, so the getter returns the very instance the setter
     * received.
     */
    private PatientMessage patientMessage;
    private TriggerMsg triggerMsg;
    /**
     * Kept as a String, and nothing in this class formats or parses it.
     */
    private String answerCreateTimeStr;
    /**
     * Null until setChecks is called. getChecks returns the caller's own list, so a change made
     * through either reference is seen by both.
     */
    private List<ChecksItem> checks;

    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户类型
     */
    public int userType;

    /**
     * The accessors below are plain pass-throughs with no validation, so setting null or an empty
     * string stores it unchanged.
     */
    public String getCheckBillId() {
        return checkBillId;
    }

    public void setCheckBillId(String checkBillId) {
        this.checkBillId = checkBillId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getFromTypeId() {
        return fromTypeId;
    }

    public void setFromTypeId(String fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public TriggerMsg getTriggerMsg() {
        return triggerMsg;
    }

    public void setTriggerMsg(TriggerMsg triggerMsg) {
        this.triggerMsg = triggerMsg;
    }

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    public String getLifeScaleName() {
        return lifeScaleName;
    }

    public void setLifeScaleName(String lifeScaleName) {
        this.lifeScaleName = lifeScaleName;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public PatientMessage getPatientMessage() {
        return patientMessage;
    }

    public void setPatientMessage(PatientMessage patientMessage) {
        this.patientMessage = patientMessage;
    }

    public List<ChecksItem> getChecks() {
        return checks;
    }

    public void setChecks(List<ChecksItem> checks) {
        this.checks = checks;
    }

    public String getAnswerCreateTimeStr() {
        return answerCreateTimeStr;
    }

    public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
        this.answerCreateTimeStr = answerCreateTimeStr;
    }
}
