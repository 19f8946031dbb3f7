/*
 * Payload of CarePlanItemResponse: one text content field plus a list of Ghnr entries, both stored
 * and returned unchanged by plain accessors.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CarePlanItemData extends BaseModel {
	private String ghnrContent;
	private List<Ghnr> careGhnrvos;

	public String getGhnrContent() {
		return ghnrContent;
	}

	public void setGhnrContent(String ghnrContent) {
		this.ghnrContent = ghnrContent;
	}

	public List<Ghnr> getCareGhnrvos() {
		return careGhnrvos;
	}

	public void setCareGhnrvos(List<Ghnr> careGhnrvos) {
		this.careGhnrvos = careGhnrvos;
	}
}
