/*
 * ORMLite table row for a tag shared across users, keyed by the tag name, with extra tag data (a
 * name, a count and the user ids using the tag) kept in memory and made serializable.
 */
package com.bellalia.patientcircle.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 所有标签(被多有人使用的) 
 */
@DatabaseTable
public class AllTag implements Serializable {

	private static final long serialVersionUID = 135134L;
	
	public String onetagName;//标签名称
	
	public int tagNum;//标签数量
	
	public List<String> tagUserId;//标签人
	
	/**
	 * Only this field carries a DatabaseField annotation, so it is the primary key and the only
	 * column ORMLite maps by default. Saving rows with the same tagName hits the same record.
	 */
	@DatabaseField(id = true)
	public String tagName;

	public String getOnetagName() {
		return onetagName;
	}

	public void setOnetagName(String onetagName) {
		this.onetagName = onetagName;
	}

	public int getTagNum() {
		return tagNum;
	}

	public void setTagNum(int tagNum) {
		this.tagNum = tagNum;
	}

	public List<String> getTagUserId() {
		return tagUserId;
	}

	public void setTagUserId(List<String> tagUserId) {
		this.tagUserId = tagUserId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	
	
	
	
	
}
