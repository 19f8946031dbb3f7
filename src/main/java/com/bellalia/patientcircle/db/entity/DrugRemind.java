package com.bellalia.patientcircle.db.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * One drug reminder: whose drug, which sound, how it repeats, and the alarms (times of day) that
 * ring for it. Stored in its own table; each Alarm row points back here through drug_remind_id.
 */
public class DrugRemind implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int _id;

	/** The server's id of the reminder. */
	@DatabaseField
	public String id;

	@DatabaseField
	public String drugName;

	@DatabaseField
	public String patientName;

	@DatabaseField
	public String patientId;

	/** The signed-in user the reminder belongs to; empty for a reminder of nobody in particular. */
	@DatabaseField
	public String ownerUserId;

	@DatabaseField
	public int soundIndex;

	/** Name of the ring tone in res/raw. */
	@DatabaseField
	public String soundName;

	@DatabaseField
	public String soundDesc;

	@DatabaseField
	public int repeatPeriodIndex;

	@DatabaseField
	public int repeatDayIndex;

	/** First day of the reminder, yyyy-MM-dd. */
	@DatabaseField
	public String begindata;

	@DatabaseField
	public boolean isRemind = true;

	/** Filled by the DAOs from the Alarm table; not a column. */
	public List<com.bellalia.medicine.common.utils.Alarm> alarms;

	@Override
	public String toString() {
		return "DrugRemind [_id=" + _id + ", id=" + id + ", drugName=" + drugName
				+ ", patientName=" + patientName + ", begindata=" + begindata
				+ ", isRemind=" + isRemind + "]";
	}
}
