package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class VersionUtils {
    /** True when version (dotted numbers) is newer than the installed version name. */
    public static boolean hasNewVersion(Context context, String version) {
        if (TextUtils.isEmpty(version)) return false;
        return compare(version, DeviceInfoUtil.getVersionName(context)) > 0;
    }

    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? MiscUitl.parseInt(x[i], 0) : 0;
            int q = i < y.length ? MiscUitl.parseInt(y[i], 0) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
