/*
 * A show flag that defaults to false, plus the dialog text, which is null until set.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowDialog {
    public boolean show;
    public String text;
}
