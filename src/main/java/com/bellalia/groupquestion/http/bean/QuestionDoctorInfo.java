/*
 * Professional details of a doctor user, nested in QuestionUserInfo.doctor: department, hospital,
 * location, phone, licence number, experience, skills, achievements and title fields, every one of
 * them kept as a String.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;

public class QuestionDoctorInfo implements Serializable{
	private static final long serialVersionUID = -3781537871851905720L;
	public String departments;//：科室
	public String hospital;//：医院
	public String city;//：城市
	public String province;//：省份
	public String country;//：国家
	public String deptId;//：科室id
	public String hospitalId;
	public String deptPhone;//：科室电话
	public String doctorNum;//：执业证编号
	public String experience;//：从医履历
	public String skill;//：擅长
	public String scholarship;//：学术成就
	public String title;
	public String entryTime;
	public String introduction;
	public String titleRank;
}
