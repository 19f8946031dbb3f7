/*
 * Serializable schedule entry with three int settings (day number, an isTrue flag and week) and a
 * nested list of entries of the same type. This lets one object hold a full set of per-day
 * entries.
 */
package com.bellalia.patientcircle.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 加号时间
 */
public class MyScheduleTime implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized forms stay compatible while fields are unchanged.
	 */
	private static final long serialVersionUID = -875242478326L;

	public int dayNum;//为星期加号设置
	
	public int isTrue;//为星期加号设置

	public int week;//为星期加号设置
	
	/**
	 * Self-typed list: an entry may contain further entries, and serializing it walks the whole
	 * nested structure.
	 */
	public List<MyScheduleTime> myScheduleTimes;

	public List<MyScheduleTime> getMyScheduleTimes() {
		return myScheduleTimes;
	}

	public void setMyScheduleTimes(List<MyScheduleTime> myScheduleTimes) {
		this.myScheduleTimes = myScheduleTimes;
	}

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public int getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(int isTrue) {
		this.isTrue = isTrue;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
	   
		
	
	
}
