/*
 * Describes one doctor in a care plan pack: the pack and doctor ids, a receiveRemind int, a
 * splitRatio int and the nested DoctorInfo. All fields are private, and each has a plain getter
 * and setter with no checks, so any value, null included, is stored and returned as given.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class CarePlanMemberInfo extends BaseModel {
	
	/**
	 * doctorId : 565370998220800012ddea19
	 * receiveRemind : 1
	 * splitRatio : 10
	 * docInfo : {...}
	 */
    private String packId;
	private String doctorId;
	private int receiveRemind;
	private int splitRatio;
	private DoctorInfo docInfo;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public int getReceiveRemind() {
		return receiveRemind;
	}

	public void setReceiveRemind(int receiveRemind) {
		this.receiveRemind = receiveRemind;
	}

	public int getSplitRatio() {
		return splitRatio;
	}

	public void setSplitRatio(int splitRatio) {
		this.splitRatio = splitRatio;
	}

	public DoctorInfo getDocInfo() {
		return docInfo;
	}

	public void setDocInfo(DoctorInfo docInfo) {
		this.docInfo = docInfo;
	}

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
