/*
 * Response carrying prepayment data for starting a payment.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class PrepayResponse extends BaseResponse {

    public Prepay data;

    /**
     * Holds fields for more than one payment route (app signing values, a web url, a code url and
     * aliSignature). The noPay boolean marks when no payment step is needed.
     */
    public static class Prepay {
        public String partnerid;//商家ID
        public String appid;
        public String mweb_url;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packageValue;
        public String sign;
        public String signType;
        public String codeUrl;

        public String aliSignature;

        public boolean noPay;

    }
}
