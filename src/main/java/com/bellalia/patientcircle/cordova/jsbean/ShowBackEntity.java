/*
 * Holds one visibility flag for the back button, which defaults to true.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowBackEntity {
    public boolean isShow = true;
}
