/*
 * Holds two day counts as strings. The accessors store and return them unparsed, so any arithmetic
 * is left to callers.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class Reminder extends BaseModel {

	/**
	 * 持续时间，单位：天
	 */
    private String duration;

	/**
	 * 间隔时间，单位：天
	 */
    private String gapDay;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getGapDay() {
		return gapDay;
	}

	public void setGapDay(String gapDay) {
		this.gapDay = gapDay;
	}
}
