/*
 * Holds mutable static connection settings. Only connectTimeout and resource get values here.
 */
package com.bellalia.patientcircle;

public class IMConstants {

    public static String host;
    public static int port;
    public static String username;
    public static String password;

    public static String resource;

    public static String serviceName;

    public static int connectTimeout = 300000;
    static {
        if (Constants.currentUserType == 3) {
            resource = "bellalia" + "_android" + "_doctor";
        } else if (Constants.currentUserType == 1) {
            resource = "bellalia" + "_android" + "_patient";
        } else if (Constants.currentUserType == 2) {
            resource = "bellalia" + "_android" + "_assistant";
        }
    }

}
