/*
 * Serializable record of where a patient came from, held by PatientUser.
 */
package com.bellalia.patient.login.db;

import java.io.Serializable;

public class PatientSource implements Serializable{

    public String bizName;
    public long inviterId;
    public String invateWay;
    public int sourceType;

}
