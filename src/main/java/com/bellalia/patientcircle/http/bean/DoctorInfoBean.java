package com.bellalia.patientcircle.http.bean;

import com.bellalia.im.entity.Friend;

public class DoctorInfoBean {
	
	public int resultCode;
	public String resultMsg;
	/**
	 * data maps onto the Friend entity from com.bellalia.im.entity.
	 */
	public Friend data;

	public static class Data{
		public DoctorBean doctor;
	}
	
	public class DoctorBean{
		public String introduction;
		public String skill;
	}
}
