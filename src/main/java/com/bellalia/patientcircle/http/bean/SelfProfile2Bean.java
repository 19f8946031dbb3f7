/*
 * Profile response bean that does not extend BaseResponse; it carries resultCode and resultMsg
 * itself, with the PatientUser nested under data.user.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.patient.login.db.PatientUser;

/**
 *封装新个人接口回应的bean，和com.bellalia.patient.login.response.SelfProfileBean主要区别就是多了提示字段resultCode和resultMsg
 */
public class SelfProfile2Bean {


    public Data data;
    public int resultCode;
    public String resultMsg;

    public static class Data {

        public PatientUser user;
    }


}
