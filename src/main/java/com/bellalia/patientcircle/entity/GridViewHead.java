/*
 * Immutable head item built from a head id and a name, with getters only.
 */
package com.bellalia.patientcircle.entity;

public class GridViewHead {

	String headId;
	String name;

	public GridViewHead(String headId, String name) {
		this.headId = headId;
		this.name = name;
	}

	public String getHeadId() {
		return headId;
	}

	public String getName() {
		return name;
	}

}
