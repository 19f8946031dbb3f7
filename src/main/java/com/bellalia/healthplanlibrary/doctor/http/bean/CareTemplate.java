/*
 * Serializable group of FollowTemplate entries, with the group's gorupName, groupId, seq and a
 * count kept as text.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import android.text.TextUtils;

import java.util.List;

public class CareTemplate extends BaseModel{
	private String gorupName;
	private String groupId;
	private int seq;
	private String countNum;
	private List<FollowTemplate> careTemplates;
	
	public List<FollowTemplate> getCareTemplates() {
		return careTemplates;
	}
	public void setCareTemplates(List<FollowTemplate> careTemplates) {
		this.careTemplates = careTemplates;
	}
	
	/**
	 * Turns a null or empty countNum into "0" and writes it back, so reading changes the object.
	 * For example, a value of "" returns "0" and stays "0" afterwards.
	 */
	public String getCountNum() {
		if(TextUtils.isEmpty(countNum)){
			countNum = "0";
		}
		return countNum;
	}
	public void setCountNum(String countNum) {
		this.countNum = countNum;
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
}
