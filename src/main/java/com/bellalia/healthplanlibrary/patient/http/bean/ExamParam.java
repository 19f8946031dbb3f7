/*
 * Gathers the values sent with one answer to a question: who answers (userId, patientId), which
 * sheet and plan item it belongs to, which question and which version, its type and place, and the
 * answer itself. Every field is a String, including seq and optionSeqs, so a caller must turn any
 * number into text before setting it. The class only stores values and checks none of them, so an
 * id that is never set stays null.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class ExamParam implements Serializable {
    private String answer;
    private String answerSheetId;
    private String careItemId;
    private String optionSeqs;
    private String patientId;
    private String questionId;
    private String questionType;
    private String questionVersion;
    /**
     * seq is text too, so comparing two values orders them as strings, e.g. "10" before "9".
     */
    private String seq;
    private String userId;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public String getCareItemId() {
        return careItemId;
    }

    public void setCareItemId(String careItemId) {
        this.careItemId = careItemId;
    }

    public String getOptionSeqs() {
        return optionSeqs;
    }

    public void setOptionSeqs(String optionSeqs) {
        this.optionSeqs = optionSeqs;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(String questionVersion) {
        this.questionVersion = questionVersion;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
