package com.bellalia.patientcircle.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A tag given to a user (userType 1 for the tags loaded at login). userIds is how the server
 * lists the users of one tag; only the stored fields go to the table.
 */
@DatabaseTable
public class UserTag {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String userId;

	@DatabaseField
	public String tagName;

	@DatabaseField
	public int userType;

	public List<String> userIds;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}
}
