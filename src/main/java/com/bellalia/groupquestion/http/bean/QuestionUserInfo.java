/*
 * Profile of a question or answer author; doctor holds the extra QuestionDoctorInfo details, and
 * birthday is kept as a long.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;

public class QuestionUserInfo implements Serializable{
	
	private static final long serialVersionUID = 1991190386906513019L;

	public String id;
	public String name;
	public int sex;
	public String province;
	public String city;
	public String headPicFileName;
	public long birthday;
	public String telephone;
	public int userType;
	public QuestionDoctorInfo doctor;

}
