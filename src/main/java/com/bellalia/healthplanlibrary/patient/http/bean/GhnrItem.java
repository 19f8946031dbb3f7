/*
 * Holds the details behind one entry: several name and id fields for different subjects (article,
 * check, survey, life scale, document), plus content, title, level, message count and version. No
 * field says which subject applies; which ones are set depends on whoever fills the object, and
 * the rest stay null. checks reuses ChecksItem from the doctor bean package, so this patient bean
 * depends on that type.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;

import java.io.Serializable;
import java.util.List;

public class GhnrItem implements Serializable {
    /**
     * Creation time of an answer as preformatted text, like createTimeStr in AnswerDetailData;
     * nothing here parses it.
     */
    private String answerCreateTimeStr;
    private String articleName;
    private String checkName;
    private List<ChecksItem> checks;
    private String content;
    private String documentId;
    /**
     * level is an int and reads 0 when unset; messageCount is a String, so showing it needs no
     * conversion but adding to it does.
     */
    private int level;
    /**
     * The same pair of fields, lifeScaleId and version, that GetScoreByCareItemSourceIdData
     * carries.
     */
    private String lifeScaleId;
    private String lifeScaleName;
    private String messageCount;
    private String surveyId;
    private String surveyName;
    private String title;
    private String version;

    public String getAnswerCreateTimeStr() {
        return answerCreateTimeStr;
    }

    public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
        this.answerCreateTimeStr = answerCreateTimeStr;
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

    public List<ChecksItem> getChecks() {
        return checks;
    }

    public void setChecks(List<ChecksItem> checks) {
        this.checks = checks;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
