/*
 * Maps one alarm row for ORMLite. It holds a generated integer _id, hour and minute and a long
 * time, two further integers, and a required foreign link to a DrugRemind stored in the
 * drug_remind_id column.
 */
package com.bellalia.patientcircle.db.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Alarm implements Serializable {
	private static final long serialVersionUID = -8402143563322114376L;

	@DatabaseField(generatedId = true)
	public int _id;
	
	@DatabaseField
	public int index;
	
	@DatabaseField
	public int number;
	
	@DatabaseField
	public int hour;
	
	@DatabaseField
	public int minute;
	
	@DatabaseField
	public long time;
	
	/**
	 * foreignAutoRefresh makes ORMLite load the referenced DrugRemind's fields whenever an Alarm
	 * is read.
	 */
	@DatabaseField(columnName = "drug_remind_id", canBeNull = false, foreign = true, foreignAutoRefresh = true)
	public DrugRemind drugRemind;
	

	@Override
	public String toString() {
		return "Alarm [_id=" + _id + ", index=" + index + ", number=" + number
				+ ", hour=" + hour + ", minute=" + minute + ", time=" + time
				+ ", drugRemind=" + drugRemind + "]";
	}

	
	
}
