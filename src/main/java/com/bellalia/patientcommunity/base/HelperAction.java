/*
 * Holds an action hook for opening a chat group by id.
 */
package com.bellalia.patientcommunity.base;

import android.content.Context;

public class HelperAction {

    public void goChatGroup(Context context, String gId) {
    }
}
