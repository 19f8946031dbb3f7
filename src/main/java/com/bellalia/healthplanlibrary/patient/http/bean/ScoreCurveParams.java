/*
 * Holds one scored entry from an answer sheet: ids tying it to a sheet, a care item and that
 * item's source, a creation time kept as text, a total score and two display strings. The
 * accessors only store and return values.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

public class ScoreCurveParams extends BaseModel {
    private String answerSheetId;
    private String careItemId;
    /**
     * The time stays a String, and this class does no parsing or format check, so the caller
     * decides its format.
     */
    private String createTimeStr;
    private String showInfo;
    /**
     * As an int, an unset score reads as 0 and cannot be told apart from a real zero.
     */
    private int totalScore;
    private String careItemSourceId;
    private String showLevel;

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

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getCareItemSourceId() {
        return careItemSourceId;
    }

    public void setCareItemSourceId(String careItemSourceId) {
        this.careItemSourceId = careItemSourceId;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }
}
