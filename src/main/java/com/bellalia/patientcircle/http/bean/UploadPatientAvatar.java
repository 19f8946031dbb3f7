/*
 * Patient avatar upload result; unlike UploadAvatar2Bean, its data holds an array of tUrl and oUrl
 * pairs.
 */
package com.bellalia.patientcircle.http.bean;

public class UploadPatientAvatar {

	/**
	 * 处理结果代码 -1 失败 1 成功 2 服务器错误
	 */
	public int resultCode;

	public String resultMsg;
	public String detailMsg;
	public Data data;

	public static class Data {
		public Datas[] datas;

		public static class Datas{
			public String tUrl;
			public String oUrl;
		}
	}
}
