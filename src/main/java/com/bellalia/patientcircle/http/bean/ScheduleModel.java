/*
 * Schedule entry bean extending the BaseModel of this same package. It exposes each private field
 * through a matching getter and setter, with no checks or conversion. It keeps two time values
 * side by side: appointTime as a long and scheduleTime as a string. Neither setter derives one
 * from the other.
 */
package com.bellalia.patientcircle.http.bean;

/**
 * 日程列表
 *
 */
public class ScheduleModel extends BaseModel {
	

	/**
	 * A fixed serialVersionUID keeps the serialized class id stable when fields are added or
	 * removed, so Java-serialized copies stay readable across edits.
	 */
	private static final long serialVersionUID = 7015418799195772746L;
	/**
	 * Stored as a raw long and returned unchanged by getAppointTime, so any unit handling or
	 * formatting is left to callers.
	 */
	private long appointTime;
	private String doctorHeadIcon;
	private String doctorId;
	private String doctorName;
	private String doctorTele;
	/**
	 * flag and scheduleType are plain ints that default to 0 when unset; this class attaches no
	 * meaning to their values.
	 */
	private int flag;
	private String orderId;
	private String patientHeadIcon;
	private String patientId;
	private String patientName;
	private String patientTele;
	/**
	 * price is kept as a string, so no numeric parsing or rounding happens here.
	 */
	private String price;
	private String relationId;
	private String scheduleTime;
	private String title;
	private int scheduleType;

	public int getScheduleType() {
		return scheduleType;
	}
	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public long getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}
	public String getDoctorHeadIcon() {
		return doctorHeadIcon;
	}
	public void setDoctorHeadIcon(String doctorHeadIcon) {
		this.doctorHeadIcon = doctorHeadIcon;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorTele() {
		return doctorTele;
	}
	public void setDoctorTele(String doctorTele) {
		this.doctorTele = doctorTele;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getPatientHeadIcon() {
		return patientHeadIcon;
	}
	public void setPatientHeadIcon(String patientHeadIcon) {
		this.patientHeadIcon = patientHeadIcon;
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getPatientTele() {
		return patientTele;
	}
	public void setPatientTele(String patientTele) {
		this.patientTele = patientTele;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRelationId() {
		return relationId;
	}
	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
	public String getScheduleTime() {
		return scheduleTime;
	}
	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
