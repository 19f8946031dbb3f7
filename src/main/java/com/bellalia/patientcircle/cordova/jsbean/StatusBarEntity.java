/*
 * Holds the status bar style as a string.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class StatusBarEntity {
    /**
     * The type field is meant to hold one of these two constant strings.
     */
    public static final String LIGHTCONTENT = "lightContent";
    public static final String DEFAULT = "default";
    public String type;                                // 状态栏样式(default:深色/lightContent:亮色)
}
