/*
 * Lets a fragment be told when it is shown or hidden.
 */
package com.bellalia.patientcommunity.interfaces;

public interface IFragmentActive {
    void show();
    void hide();
}
