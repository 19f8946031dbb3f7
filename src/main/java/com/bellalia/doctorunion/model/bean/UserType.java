/*
 * Integer codes for user categories. 0 marks an unknown type, and 5 is not used between Platform
 * and Doctor_Guide.
 */
package com.bellalia.doctorunion.model.bean;

/**
 * 人群分类
 */
public class UserType {
    public static final int NotKnow = 0;
    public static final int Patient = 1;
    public static final int Assistant = 2;
    public static final int Doctor = 3;
    public static final int Platform = 4;
    public static final int Doctor_Guide = 6;
    public static final int Customer = 7;
    public static final int Public = 8;
}
