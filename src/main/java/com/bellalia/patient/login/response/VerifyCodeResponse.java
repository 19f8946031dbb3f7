/*
 * Verification code response; data carries the sent message's smsId.
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;

public class VerifyCodeResponse  extends BaseResponse {

	public	Data data;
	public static class Data{
		public String smsId;
	}
}
