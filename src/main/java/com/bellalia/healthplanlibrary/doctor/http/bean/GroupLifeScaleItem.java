/*
 * Holds an id, a title and a message count as text, plus a nested AnswerSheetVOBean that stays
 * null unless set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class GroupLifeScaleItem extends BaseModel {

	public String groupLifeScaleId, title, messageCount;
    public AnswerSheetVOBean answerSheetVO;

	public static class AnswerSheetVOBean {
		public int userType, rate;
		public String userId;
		public long createTime;
	}

}
