/*
 * Response body whose data holds three strings: gid, mid and time, each kept exactly as received.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

public class ToAssistantMsgResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String gid;
        public String mid;
        public String time;
    }
}
