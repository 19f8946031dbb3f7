/*
 * Holds one visibility flag for the progress bar, which defaults to true.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowProgressEntity {
    public boolean isShow = true;
}
