/*
 * Holds gorupName, groupId, countNum text, an int seq and a list of FollowItem templates, each
 * behind a getter and setter. Only getCountNum adds logic.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import android.text.TextUtils;

import java.util.List;

public class QueryFollowTemplate extends BaseModel {

	private String gorupName, groupId, countNum;
	private int seq;

	private List<FollowItem> careTemplates;

	public List<FollowItem> getCareTemplates() {
		return careTemplates;
	}

	public void setCareTemplates(List<FollowItem> careTemplates) {
		this.careTemplates = careTemplates;
	}

	public String getGorupName() {
		return gorupName;
	}

	public void setGorupName(String gorupName) {
		this.gorupName = gorupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getCountNum() {
		// TextUtils.isEmpty is true for null or "". In that case the field itself is overwritten
		// with "0", so this getter changes state and later reads also see "0".
		if(TextUtils.isEmpty(countNum))
			countNum = "0";
		return countNum;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}
}
