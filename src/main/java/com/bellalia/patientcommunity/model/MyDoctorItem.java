/*
 * One doctor entry for a list. All of its fields are Strings, including userId and userType.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class MyDoctorItem extends BaseModel{
    public String departments;
    public String headPicFileName;
    public String hospital;
    public String id;
    public String name;
    public String title;
    public String userId;
    public String userType;

}
