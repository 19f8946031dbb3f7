/*
 * Carries one int code chosen from CLOSE, BACK and REFLASH.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class JSNotifyEntity {
    public static final int CLOSE = 1;
    public static final int BACK = 2;
    public static final int REFLASH = 3;
    /**
     * It is 0 when the no-argument constructor is used, and 0 matches none of the constants.
     */
    public int info;
    public JSNotifyEntity() {
    }

    public JSNotifyEntity(int info) {
        this.info = info;
    }
}
