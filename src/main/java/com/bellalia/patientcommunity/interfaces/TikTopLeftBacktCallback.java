/*
 * Callback with no arguments that tells a listener a back action happened.
 */
package com.bellalia.patientcommunity.interfaces;

public interface TikTopLeftBacktCallback {
    void onCallBack();
}
