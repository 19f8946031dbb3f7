// Stand-in for the Bugly crash-report SDK's CrashReport: crashes are not reported to any service.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(Context context, String userId) {
    }
}
