/*
 * Describes one scheduled entry of a care plan: the plan id, its own id, a date sequence in three
 * string forms, and the Ghnr items for that entry.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;

import java.util.List;

public class CareItemList extends BaseModel{
	private String carePlanId;
	/**
	 * The getter returns this list itself and the setter stores the given list, so changes made
	 * through either show up here.
	 */
	private List<Ghnr>careItems;
	/**
	 * dateSeq, dateSeqStr and fullDateStr are set independently; nothing in this class keeps them
	 * in step.
	 */
	private String dateSeq;
	private String id;
	private String dateSeqStr;
    private String fullDateStr;

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getCarePlanId() {
		return carePlanId;
	}
	public void setCarePlanId(String carePlanId) {
		this.carePlanId = carePlanId;
	}
	public String getDateSeq() {
		return dateSeq;
	}
	public void setDateSeq(String dateSeq) {
		this.dateSeq = dateSeq;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<Ghnr> getCareItems() {
		return careItems;
	}
	public void setCareItems(List<Ghnr> careItems) {
		this.careItems = careItems;
	}
	public String getDateSeqStr() {
		return dateSeqStr;
	}
	public void setDateSeqStr(String dateSeqStr) {
		this.dateSeqStr = dateSeqStr;
	}
	
}
