package com.bellalia.patientcircle.http.bean;

/**
 * A department; isLeaf "1" when it has no sub-departments, "0" when it has.
 */
public class Dept {

	private String id;
	private String name;
	private String isLeaf;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
}
