/*
 * Holds a message and a success flag on top of the http BaseModel.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.http.BaseModel;

public class PatientShareGroupModel  extends BaseModel {

    public String msg;
    public boolean success;

}
