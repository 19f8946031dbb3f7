/*
 * Profile update response; UserInfoRequest parses raw bodies into it and checks isSuccess.
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.patient.login.db.PatientUser;

public class UserInfoUpdateResponse extends BaseResponse {
    private static final long serialVersionUID = -1756017372086811267L;
    public PatientUser data;
}
