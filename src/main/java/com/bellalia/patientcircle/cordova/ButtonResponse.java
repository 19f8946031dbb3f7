/*
 * Wraps a list of ButtonParams behind a getter and setter; the list stays null until set.
 */
package com.bellalia.patientcircle.cordova;

import java.util.List;

public class ButtonResponse {
    private List<ButtonParams> buttons;

    public List<ButtonParams> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonParams> buttons) {
        this.buttons = buttons;
    }
}
