/*
 * Plain record of one pending item, with createTime as a long and every other field a string.
 */
package com.bellalia.patientcircle.http.bean;

public class PendingItem {
	public String headPicFileName;
	public String doctorName;
	public String patientName;
	public long createTime;
	public String imGroupId;
	public String orderId;
	public String msgCount;
}
