/*
 * Plain serializable holder of a doctor's profile text; each field is null until set, and the
 * getters and setters only store and return values.
 */
package com.bellalia.common.media.entity;

import java.io.Serializable;

/**
 * A doctor's profile as the address book answers it.
 */
public class Doctor implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable across builds as long as the field names and
	 * types still match.
	 */
	private static final long serialVersionUID = 1L;

	private String skill;
	private String introduction;
	private String hospital;
	private String doctorNum;
	private String departments;
	private String title;

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
