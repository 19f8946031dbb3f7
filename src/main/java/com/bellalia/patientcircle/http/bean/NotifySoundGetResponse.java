/*
 * Response with an inner Data that holds a ringSound string and a boolean newMsgRemind switch.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class NotifySoundGetResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String ringSound;
        public boolean newMsgRemind;
    }
}
