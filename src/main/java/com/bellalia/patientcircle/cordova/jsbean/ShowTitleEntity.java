/*
 * Holds one visibility flag for the title, which defaults to true.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowTitleEntity {
    public boolean isShow = true;
}
