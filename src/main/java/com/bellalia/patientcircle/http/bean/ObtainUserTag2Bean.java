/*
 * Standalone result with its own code and messages and a String array payload declared in C style.
 */
package com.bellalia.patientcircle.http.bean;

public class ObtainUserTag2Bean {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public String data[];
}
