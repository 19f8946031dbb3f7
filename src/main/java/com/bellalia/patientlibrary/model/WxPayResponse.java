package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseResponse;

/**
 * The WeChat Pay order for a recharge, passed on to WeChat as received.
 */
public class WxPayResponse extends BaseResponse {

    public WxPayInfo data;

    public static class WxPayInfo {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String sign;
        public String timestamp;
    }
}
