/*
 * Holds answerSheetId, careItemId, createTimeStr and showInfo as strings and totalScore as an int.
 * Each sits behind a plain getter and setter with no checks.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class ScoreCurveParams extends BaseModel {

	private String answerSheetId, careItemId, createTimeStr, showInfo;
	/**
	 * A primitive int, so an unset score reads as 0 rather than null, unlike the string fields.
	 */
	private int totalScore;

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

}
