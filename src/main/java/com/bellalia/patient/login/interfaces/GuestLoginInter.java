/*
 * Callback told when guest login ends, with its status code.
 */
package com.bellalia.patient.login.interfaces;

import android.content.Context;

public interface GuestLoginInter {
    void loginFinish(Context context, int status);
}
