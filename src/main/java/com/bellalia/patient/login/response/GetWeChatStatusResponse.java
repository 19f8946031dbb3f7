/*
 * Response carrying the WeChat binding state together with a login result. weChatStatus is a
 * String, so compare it against "0", "1" or "2".
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;

public class GetWeChatStatusResponse extends BaseResponse {
	private static final long serialVersionUID = 2557961302672783204L;
	
	public Data data;
	
	public static class Data{
		public String weChatStatus;// 微信绑定状态 0:部分开通未绑定 1:微信已绑定    2:完全开通未绑定
		public LoginRegisterResult userLoginVO;
	}
	
}
