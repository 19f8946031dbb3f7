/*
 * Auto-login response whose data holds two integer status flags.
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;

public class LoginAutoResponse extends BaseResponse {
    public Data data;

    public static class Data{
        public int serialStatus;
        public int tokenExists;
    }
}
