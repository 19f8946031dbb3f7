/*
 * Holds a parsed response: a result code and messages, plus a data block wrapping an array of
 * users.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.patient.login.db.PatientUser;

public class DoctorAddressBook2Bean {

    public int resultCode;
    public String resultMsg;
    public String detailMsg;

    public Data data;


    public static class Data{
        public PatientUser[] users;
    }
}
