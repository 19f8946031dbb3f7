/*
 * Pairs a content string with a list of Ghnr items; the list is handed out and stored by
 * reference, not copied.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;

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
