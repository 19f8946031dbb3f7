/*
 * Login response whose data is a LoginRegisterResult, with an extra detailMsg text field.
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;

public class LoginResponse extends BaseResponse {
	private static final long serialVersionUID = -1756017372086811267L;

	public LoginRegisterResult data;
    public String  detailMsg;
}
