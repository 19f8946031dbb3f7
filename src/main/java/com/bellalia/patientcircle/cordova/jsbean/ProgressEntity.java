/*
 * Holds two color strings, the background and the fill of the progress bar.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ProgressEntity {

    public String backgroundColor;//进度条底色
    public String foregroundColor;//进度条填充色
}
