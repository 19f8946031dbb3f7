/*
 * Serializable doctor summary; createTime is a long, the other fields are strings.
 */
package com.bellalia.patientcircle.entity;

import java.io.Serializable;

public class DoctorBean implements Serializable {
	public long createTime;
	public String doctorId;
	public String headPicFileName;
	public String hospital ;
	public String departments;
	public String name ;
	public String title ;
}
