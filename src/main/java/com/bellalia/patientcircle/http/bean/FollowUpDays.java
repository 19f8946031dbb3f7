package com.bellalia.patientcircle.http.bean;

import java.util.List;

/**
 * One day of a follow-up plan (dayNum counts from 1) and the items due that day.
 */
public class FollowUpDays {

	private int dayNum;
	private List<FollowUpDayDetails> followUpDayDetails;

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public List<FollowUpDayDetails> getFollowUpDayDetails() {
		return followUpDayDetails;
	}

	public void setFollowUpDayDetails(List<FollowUpDayDetails> followUpDayDetails) {
		this.followUpDayDetails = followUpDayDetails;
	}
}
