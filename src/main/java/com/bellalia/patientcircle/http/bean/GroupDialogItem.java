/*
 * Plain holder of three strings: id, name and headPic.
 */
package com.bellalia.patientcircle.http.bean;

public class GroupDialogItem {
    public String id;
    public String name;
    public String headPic;
}
