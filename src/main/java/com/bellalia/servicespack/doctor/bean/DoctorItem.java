/*
 * Doctor summary embedded in pack and order data: ids, display name, avatar, title, hospital and
 * department.
 */
package com.bellalia.servicespack.doctor.bean;

public class DoctorItem
{
    public String id;
    public String name;
    public String userId;
    public String headPic;
    public String headPicFileName;
    public String title;
    public String hospital;
    public String departments;
    public String doctorNum;
}
