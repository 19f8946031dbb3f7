/*
 * Holds each pack type code twice, once as a String and once as an int with the same value (1, 2,
 * 4, 6), so both forms must be changed together.
 */
package com.bellalia.servicespack.common;

public class PackTypeConstants {

    public static final String BY_CONSULTING_STR = "1";
    public static final String HEALTH_CARE_STR = "2";
    public static final String VIDEO_INQUIRY_STR = "4";
    public static final String SERVICE_PACKAGE_STR = "6";

    public static final int BY_CONSULTING = 1;
    public static final int HEALTH_CARE = 2;
    public static final int VIDEO_INQUIRY = 4;
    public static final int SERVICE_PACKAGE = 6;
}
