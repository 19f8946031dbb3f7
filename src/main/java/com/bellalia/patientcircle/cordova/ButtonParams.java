/*
 * Holds one button's label and red-dot value as strings, with a getter and setter for each;
 * ButtonResponse carries a list of these.
 */
package com.bellalia.patientcircle.cordova;

public class ButtonParams {
    private String label;
    private String redDot;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRedDot() {
        return redDot;
    }

    public void setRedDot(String redDot) {
        this.redDot = redDot;
    }
}
