package com.bellalia.patientcircle.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One search keyword of a user. The row key is owner and keyword together, so searching a word
 * again updates its time instead of adding a row.
 */
@DatabaseTable
public class DoctorGroupSearchHistory {

	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String history;

	@DatabaseField
	public String ownerId;

	@DatabaseField
	public long timeStamp;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
		id = ownerId + "_" + history;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
		id = ownerId + "_" + history;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
