package com.bellalia.analysis.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and app details put into performance records.
 */
public class AnalysisUtil {

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    /**
     * The ROM's build display id.
     */
    public static String getQsyRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * Version name of the default home launcher, or "" when none resolves.
     */
    public static String getQsyLaucherVersion(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) return "";
            String versionName = pm.getPackageInfo(info.activityInfo.packageName, 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Name of the SIM's carrier, or "" when there is none.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getSimOperatorName() : null;
        return name != null ? name : "";
    }
}
