/*
 * Builds the client identity for requests: a User-Agent from the package's last segment, app
 * version, Android release, brand, model and a static market string set through setMarket.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Client identity sent with requests: the User-Agent and the install channel (market).
 */
public abstract class AbsBaseAction {

    /**
     * Shared by every caller; setMarket turns null into "", so the User-Agent never contains
     * "null" here.
     */
    private static String market = "";

    public static void setMarket(String market) {
        AbsBaseAction.market = market == null ? "" : market;
    }

    /** e.g. "dgrouppatient/1.0.0;Android 10;brand;model;TEST_PATIENT" */
    public static String getUserAgent(Context context) {
        String versionName = "";
        // If the version lookup fails, versionName stays "" and the agent still forms.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pkg = context.getPackageName();
        // Takes the text after the last dot, for example "dgrouppatient" from a package ending in
        // ".dgrouppatient".
        String name = pkg.substring(pkg.lastIndexOf('.') + 1);
        return name + "/" + versionName + ";Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";" + Build.MODEL + ";" + market;
    }
}
