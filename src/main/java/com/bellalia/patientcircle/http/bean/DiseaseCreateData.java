/*
 * Holds the record returned on disease creation: id, creator, patient, creation time, description
 * text and help flag, all as strings.
 */
package com.bellalia.patientcircle.http.bean;

public class DiseaseCreateData extends BaseModel {
	
	private String createUserId;
	/**
	 * Kept as a string, so any parsing to a time value happens outside this class.
	 */
	private String createdTime;
	private String diseaseInfo;
	private String id;
	/**
	 * A string rather than a boolean, so callers compare its text instead of testing a flag.
	 */
	private String needHelp;
	private String patientId;
	
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public String getDiseaseInfo() {
		return diseaseInfo;
	}
	public void setDiseaseInfo(String diseaseInfo) {
		this.diseaseInfo = diseaseInfo;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNeedHelp() {
		return needHelp;
	}
	public void setNeedHelp(String needHelp) {
		this.needHelp = needHelp;
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
}
