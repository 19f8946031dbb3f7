/*
 * Wraps a list of Suggestlist items in a field named c_patient_drug_suggest_list, and the accessor
 * names copy that field name, underscores included.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.healthplanlibrary.patient.http.bean.Suggestlist;

import java.util.List;

public class DrugSuggestList{
	
	private List<Suggestlist> c_patient_drug_suggest_list;

	public List<Suggestlist> getC_patient_drug_suggest_list() {
		return c_patient_drug_suggest_list;
	}

	public void setC_patient_drug_suggest_list(
			List<Suggestlist> c_patient_drug_suggest_list) {
		this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
	}

	
	
}
