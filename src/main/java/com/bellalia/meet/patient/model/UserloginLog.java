/*
 * Login log nested in UserById, holding address, coordinates, times and device details, with every
 * value stored as text.
 */
package com.bellalia.meet.patient.model;

public class UserloginLog {
    public String address;
    public String apiVersion;
    public String isFirstLogin;
    public String latitude;
    public String location;
    public String loginTime;
    public String longitude;
    public String model;
    public String offlineTime;
    public String osVersion;
    public String serial;
}
