/*
 * Holds the key placed before a phone number for MD5 signing, two event-bus codes and the WeChat
 * app id.
 */
package com.bellalia.patient.login.utils;

public class PatientLoginConstants {

    public static final String SMS_SIGN_KEY = "YOUR_SMS_SIGN_KEY";

    public static final int EVENT_BUS_SIGN_IN = 200808;
    public static final int EVENT_BUS_SIGN_OUT = 200809;

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; // 微信appid
}
