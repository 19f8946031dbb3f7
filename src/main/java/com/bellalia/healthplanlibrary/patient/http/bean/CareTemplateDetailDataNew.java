/*
 * Describes a care package template in a newer shape: the same kind of descriptive and sharing
 * fields as CareTemplateDetailData, but with price as a String, disease types as
 * CareTemplateDetailDataDiseaseTypes and schedule rows as CareTemplateDetailDataNewCareItems. Most
 * members are private fields with plain accessors, while headModule and planStatus are public
 * fields with no accessors and are read or written directly. The class and its nested HeadModule
 * implement Serializable, and Java serialization of an instance also requires the objects held in
 * its lists to be serializable.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailDataNew extends BaseModel implements Serializable {

	private String careDesc;
	private String packId;
	/**
	 * A String here, unlike the Long price of CareTemplateDetailData, so it must be parsed before
	 * any arithmetic.
	 */
	private String price;
	private String replyCount;
	private String careName;
	private String status;
	private String startTime;
	private String count;
	private String helpTimes;
	private String patientId;
	/**
	 * A String flag rather than a boolean; its accepted values are not checked here.
	 */
	private String isAdded;
	/**
	 * Public with no getter or setter, and null until assigned, so readers must check it before
	 * using its counts.
	 */
	public HeadModule headModule;

	private String templateId;

	private String medicalName;
	private String recipeId;

	private String qrCodePath;
	private String shareLinkPath;
	private String thumPath;
	/**
	 * Public primitive int with no accessors; if never assigned it stays 0.
	 */
	public  int planStatus;
	private String executeTime;//使用时间
	private List<CareTemplateDetailDataDiseaseTypes> diseaseTypes;
	private List<DoctoreRatios> doctoreRatios;

	/**
	 * schedulePlans and careItemList share an element type but are separate lists with separate
	 * accessors, so setting one leaves the other unchanged.
	 */
	private List<CareTemplateDetailDataNewCareItems> schedulePlans;
	private List<CareTemplateDetailDataNewCareItems> careItemList;

	public String getCareName() {
		return careName;
	}

	public void setCareName(String careName) {
		this.careName = careName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}

	public String getIsAdded() {
		return isAdded;
	}

	public void setIsAdded(String isAdded) {
		this.isAdded = isAdded;
	}



	public String getMedicalName() {
		return medicalName;
	}

	public void setMedicalName(String medicalName) {
		this.medicalName = medicalName;
	}

	public List<CareTemplateDetailDataNewCareItems> getSchedulePlans() {
		return schedulePlans;
	}

	public void setSchedulePlans(List<CareTemplateDetailDataNewCareItems> schedulePlans) {
		this.schedulePlans = schedulePlans;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getCareDesc() {
		return careDesc;
	}

	public void setCareDesc(String careDesc) {
		this.careDesc = careDesc;
	}

	public List<CareTemplateDetailDataNewCareItems> getCareItemList() {
		return careItemList;
	}

	public void setCareItemList(List<CareTemplateDetailDataNewCareItems> careItemList) {
		this.careItemList = careItemList;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<CareTemplateDetailDataDiseaseTypes> getDiseaseTypes() {
		return diseaseTypes;
	}

	public void setDiseaseTypes(List<CareTemplateDetailDataDiseaseTypes> diseaseTypes) {
		this.diseaseTypes = diseaseTypes;
	}

	public List<DoctoreRatios> getDoctoreRatios() {
		return doctoreRatios;
	}

	public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
		this.doctoreRatios = doctoreRatios;
	}

	public String getHelpTimes() {
		return helpTimes;
	}

	public void setHelpTimes(String helpTimes) {
		this.helpTimes = helpTimes;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	/**
	 * Static nested class, so it can be created without an enclosing CareTemplateDetailDataNew;
	 * being Serializable itself lets a serialized instance include headModule.
	 */
	public static class HeadModule implements Serializable {
		/**
		 * Both counters are primitive ints that stay 0 when not assigned.
		 */
		public int serviceTime;
		public int  careCount;
	}
}
