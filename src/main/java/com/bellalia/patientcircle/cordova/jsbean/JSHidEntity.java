/*
 * Carries one int code that selects which UI element to hide, using the constants 1 to 7 below.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class JSHidEntity {
    public static final int HID_BACK = 1;
    public static final int HID_CLOSE = 2;
    public static final int HID_TITLE = 3;
    public static final int HID_STATUSBAR = 4;
    public static final int HID_PROGRESS = 5;
    public static final int HID_GUIDEBAR = 6;
    public static final int HID_MENU = 7;


    /**
     * Meant to hold one of the HID_ constants; it is 0 if the no-argument constructor is used.
     */
    public int hidInfo;

    public JSHidEntity() {
    }

    public JSHidEntity(int hidInfo) {
        this.hidInfo = hidInfo;
    }
}
