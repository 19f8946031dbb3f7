/*
 * Serializable bean (via BaseModel) holding a name and several ghnr strings. Each accessor only
 * reads or assigns its own field.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class CarePlanItem extends BaseModel{
	private String name;
	/**
	 * careGhnrvos is a single String, not a list.
	 */
	private String careGhnrvos;
	private String ghnrId;
	private String ghnrContent;
	private String ghnrDesc;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCareGhnrvos() {
		return careGhnrvos;
	}
	public void setCareGhnrvos(String careGhnrvos) {
		this.careGhnrvos = careGhnrvos;
	}
	public String getGhnrId() {
		return ghnrId;
	}
	public void setGhnrId(String ghnrId) {
		this.ghnrId = ghnrId;
	}
	public String getGhnrContent() {
		return ghnrContent;
	}
	public void setGhnrContent(String ghnrContent) {
		this.ghnrContent = ghnrContent;
	}
	public String getGhnrDesc() {
		return ghnrDesc;
	}
	public void setGhnrDesc(String ghnrDesc) {
		this.ghnrDesc = ghnrDesc;
	}

}
