/*
 * Carries an illness tracking record. The sender userId, userType and title are public fields.
 * Questions, a trigger message, a patient message, a level, a message count and an answer time
 * string sit in private fields behind accessors that only return or assign.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailDataNewIllnessTrack extends BaseModel implements Serializable {

    public String userId;//（病情跟踪ID对应发送消息的 userId）
    /**
     * An int that defaults to 0 if never assigned.
     */
    public int userType;//（病情跟踪userType 对应发送消息的 userType）
    public String title;//（病情跟踪标题）

    /**
     * Null until set, and the setter keeps the caller's list reference rather than a copy.
     */
    private List<CareTemplateDetailDataQuestions> questions;

    private TriggerMsg triggerMsg;
    private PatientMessage patientMessage;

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


    /**
     * level and messageCount are Strings, so compare them with equals and parse them before any
     * numeric use; parsing null throws.
     */
    private String level;//等级（0（正常）-3（危险）

    private String messageCount;


    private String answerCreateTimeStr; //（应答创建时间）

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
