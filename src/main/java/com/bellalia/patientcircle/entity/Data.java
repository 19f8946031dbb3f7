/*
 * Holder for a single PatientUser, reached through its getter and setter.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.patient.login.db.PatientUser;

public class Data {
	
	private PatientUser  user;

	public PatientUser getUser() {
		return user;
	}

	public void setUser(PatientUser user) {
		this.user = user;
	}

	

	

}
