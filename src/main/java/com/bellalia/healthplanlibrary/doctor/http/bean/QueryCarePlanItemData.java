/*
 * Holds a ghnrContent string and a list of Ghnr entries. Each sits behind a plain getter and
 * setter that store and return the value as given.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class QueryCarePlanItemData extends BaseModel {

	private String ghnrContent;
	
	private List<Ghnr> careGhnrs;

	public String getGhnrContent() {
		return ghnrContent;
	}

	public void setGhnrContent(String ghnrContent) {
		this.ghnrContent = ghnrContent;
	}

	public List<Ghnr> getCareGhnrs() {
		return careGhnrs;
	}

	public void setCareGhnrs(List<Ghnr> careGhnrs) {
		this.careGhnrs = careGhnrs;
	}


	
}
