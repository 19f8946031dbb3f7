/*
 * Flat record of one in-service order, with every field, including status and orderType, held as a
 * string.
 */
package com.bellalia.patientcircle.http.bean;

public class ServiceIngListItem {
	public String patientId;
	public String doctorId;
	public String unionId;
	public String doctorName;
	public String number;
	public String packId;
	public String remark;
	public String doctorHeadPic;
	public String status;
	public String orderId;
	public String orderType;
	public String imGroupId;
}
