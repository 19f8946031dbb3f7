/*
 * Holds an integer errorCode, an errormsg string and a success string as public fields of a
 * result.
 */
package com.bellalia.patientcircle.cordova;

public class JResult {
    public int errorCode;
    public String errormsg;
    public String success;
}
