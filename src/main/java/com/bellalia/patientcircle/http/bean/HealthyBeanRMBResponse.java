/*
 * Response whose static Data holds three amounts, rmb, healthBean and balance, all kept as
 * Strings.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class HealthyBeanRMBResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String rmb;
        public String healthBean;
        public String balance;
    }
}
