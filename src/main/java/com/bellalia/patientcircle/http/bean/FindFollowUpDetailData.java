/*
 * Holds a plan template's name, its description and its list of days, and each day holds its own
 * items. The list is kept exactly as set, so it may be null, and nothing here sorts it by day.
 */
package com.bellalia.patientcircle.http.bean;

import java.util.List;

/**
 * A follow-up plan template: its name, description and days.
 */
public class FindFollowUpDetailData {

	private String name;
	private String description;
	private List<FollowUpDays> followUpDays;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FollowUpDays> getFollowUpDays() {
		return followUpDays;
	}

	public void setFollowUpDays(List<FollowUpDays> followUpDays) {
		this.followUpDays = followUpDays;
	}
}
