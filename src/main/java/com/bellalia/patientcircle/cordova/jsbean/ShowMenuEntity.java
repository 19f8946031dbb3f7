/*
 * Holds one visibility flag for the menu, which defaults to true.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowMenuEntity {
    public boolean isShow = true;
}
