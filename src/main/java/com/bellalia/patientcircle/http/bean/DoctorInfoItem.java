/*
 * Carries one doctor entry as public strings: picture file name, name, title, hospital, label,
 * follow, user and union ids, user type, departments and a time description.
 */
package com.bellalia.patientcircle.http.bean;

public class DoctorInfoItem {
    private static final long serialVersionUID = -128845387654437L;
    public String headPicFileName;
    public String name;
    public String title;
    public String hospital;
    public String label;
    public String follow;
    public String userId;
    //--extservice
    public String id;
    
    public String unionId;
    public String unionName;
    public String userType;
    
    public String departments;
    public String timeDesc;
    
}
