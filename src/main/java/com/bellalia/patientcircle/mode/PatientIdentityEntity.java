/*
 * Carries the app, device and user identity fields as plain public strings.
 */
package com.bellalia.patientcircle.mode;

public class PatientIdentityEntity {

    public String appVersion;
    public String platform;
    public String serialUDID;
    public String appName;
    public String appPackageName;
    public String token;
    public String userName;
    public String userId;
    public String openID;
}
