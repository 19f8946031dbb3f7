/*
 * Groups the illness-tracking content of one scheduled care entry: a list of questions, a trigger
 * message, the asker's level, a message count, an answer time string and a patient message from
 * the doctor package. All fields are private with plain getters and setters, and each is null
 * until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientMessage;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailDataNewIllnessTrack extends BaseModel implements Serializable {
    /**
     * Null rather than empty when not set, so check it before iterating.
     */
    private List<CareTemplateDetailDataQuestions> questions;
    private TriggerMsg triggerMsg;
    private String level;//提问人等级
    /**
     * Kept as a String even though it is a count, so parse it before comparing numerically.
     */
    private String messageCount;//聊天条数
    private String answerCreateTimeStr;//回答时间
    private PatientMessage patientMessage;//患者消息语音消息

    public List<CareTemplateDetailDataQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<CareTemplateDetailDataQuestions> questions) {
        this.questions = questions;
    }

    public TriggerMsg getTriggerMsg() {
        return triggerMsg;
    }

    public void setTriggerMsg(TriggerMsg triggerMsg) {
        this.triggerMsg = triggerMsg;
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

    public String getAnswerCreateTimeStr() {
        return answerCreateTimeStr;
    }

    public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
        this.answerCreateTimeStr = answerCreateTimeStr;
    }

    public PatientMessage getPatientMessage() {
        return patientMessage;
    }

    public void setPatientMessage(PatientMessage patientMessage) {
        this.patientMessage = patientMessage;
    }
}
