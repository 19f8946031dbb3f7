/*
 * Avatar upload result with its own result code and messages, plus tUrl and oUrl strings under
 * data.
 */
package com.bellalia.patientcircle.http.bean;

public class UploadAvatar2Bean {

	/**
	 *  处理结果代码 -1 失败 1 成功 2 服务器错误
	 */
	public int resultCode;

	/**
	 * 处理结果描述
	 */
	public String resultMsg;
	public String detailMsg;
	public Data data;
	public static class Data{
		public String tUrl;
		public String oUrl;
	}
}
