/*
 * Passes the choice made in a bottom dialog to the listener as one string.
 */
package com.bellalia.patientcommunity.interfaces;

public interface TikTopBottomDialogCallBack {
    void onCallBack(String isDeleteOrSetting);
}
