/*
 * Returns true while RECORD_AUDIO is not granted. The check goes through ContextCompat, so it also
 * works on releases before runtime permissions.
 */
package com.bellalia.imsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class RequestPermissionUtils {

    /** Whether recording (voice input) is not yet allowed. */
    public static boolean lacksPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
    }
}
