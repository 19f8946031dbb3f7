/*
 * Payload of a login or registration: the user record, an access token with its expiry and several
 * flags. tokenExists and hasPassword are strings, not numbers.
 */
package com.bellalia.patient.login.response;

import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.model.BaseModel;

public class LoginRegisterResult extends BaseModel {
	private static final long serialVersionUID = 5721376116969408144L;
	
	public PatientUser user;
	public String access_token;
	public long expires_in;
    public String  tokenExists;
    public String  hasPassword; //0 设置密码 1修改密码 2重置密码
    public String openId;
}
