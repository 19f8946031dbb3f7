/*
 * Plain public fields for a doctor's user id, name, department, hospital, head picture and title.
 */
package com.bellalia.patientcircle.http.bean;

public class DoctorBaseInfo {
    public String userId;
    public String name;
    public String department;
    public String hospitalName;
    public String headPic;
    public String title;
}
