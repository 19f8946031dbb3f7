package com.bellalia.patientcircle.http.bean;

/**
 * One item of a follow-up day. type tells what it is (3 life-quality form, 5 survey, 6 material,
 * 7 text), dayname is the label shown for that type, status 1 or 2 its state, followUpUrl its page.
 */
public class FollowUpDayDetails {

	private String name;
	private int type;
	private int status;
	private String dayname;
	private String followUpUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDayname() {
		return dayname;
	}

	public void setDayname(String dayname) {
		this.dayname = dayname;
	}

	public String getFollowUpUrl() {
		return followUpUrl;
	}

	public void setFollowUpUrl(String followUpUrl) {
		this.followUpUrl = followUpUrl;
	}
}
