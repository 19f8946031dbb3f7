/*
 * Bundles a care template's details: name and description, status, price, patient and recipe ids,
 * QR and share paths, the scheduled CareItemList entries and the DoctoreRatios list. The getters
 * and setters only read and write fields, with no conversion or checks. count, helpTimes and
 * startTime are kept as strings, while price alone is a boxed Long, so callers parse or unbox
 * these values themselves.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;

import java.util.List;

public class CareTemplateDetailData extends BaseModel{
	private String careDesc;
	private String careName;
	private String status;
	private String templateId;
	/**
	 * Boxed Long, so it is null when unset, and unboxing getPrice() into a long then throws
	 * NullPointerException.
	 */
	private Long price;
	private String patientId;
	/**
	 * qrCodePath, shareLinkPath and thumPath are stored as given, with no joining to any base
	 * address here.
	 */
	private String qrCodePath;
	private String shareLinkPath;
	private String thumPath;
	private String helpTimes;
	private String startTime;
	/**
	 * Each entry carries its own carePlanId and dateSeq, so the schedule order is whatever order
	 * the list holds.
	 */
	private List<CareItemList>schedulePlans;
	private String medicalName;
	/**
	 * Stored and returned by reference like schedulePlans; a null list stays null.
	 */
	private List<DoctoreRatios> doctoreRatios;
	/**
	 * A string, not a number, so arithmetic on it needs parsing first.
	 */
	private String count;
	private String recipeId;
	
	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}

	public String getMedicalName() {
		return medicalName;
	}

	public void setMedicalName(String medicalName) {
		this.medicalName = medicalName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getCareDesc() {
		return careDesc;
	}

	public void setCareDesc(String careDesc) {
		this.careDesc = careDesc;
	}

	public String getCareName() {
		return careName;
	}

	public void setCareName(String careName) {
		this.careName = careName;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getQrCodePath() {
		return qrCodePath;
	}

	public void setQrCodePath(String qrCodePath) {
		this.qrCodePath = qrCodePath;
	}

	public String getShareLinkPath() {
		return shareLinkPath;
	}

	public void setShareLinkPath(String shareLinkPath) {
		this.shareLinkPath = shareLinkPath;
	}

	public String getThumPath() {
		return thumPath;
	}

	public void setThumPath(String thumPath) {
		this.thumPath = thumPath;
	}

	public String getHelpTimes() {
		return helpTimes;
	}

	public void setHelpTimes(String helpTimes) {
		this.helpTimes = helpTimes;
	}



	public List<CareItemList> getSchedulePlans() {
		return schedulePlans;
	}

	public void setSchedulePlans(List<CareItemList> schedulePlans) {
		this.schedulePlans = schedulePlans;
	}

	public List<DoctoreRatios> getDoctoreRatios() {
		return doctoreRatios;
	}

	public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
		this.doctoreRatios = doctoreRatios;
	}

	
}
