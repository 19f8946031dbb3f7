package com.bellalia.patientcircle.http.bean;

/**
 * Carries no data payload; only the result code and messages.
 */
public class UpdatePassword2Bean {

	/**
	 *  处理结果代码 -1 失败 1 成功 2 服务器错误
	 */
	public int resultCode;

	/**
	 * 处理结果描述
	 */
	public String resultMsg;
	public String detailMsg;
}
