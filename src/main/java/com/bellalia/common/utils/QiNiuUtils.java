package com.bellalia.common.utils;

/** The file-storage host suffix of the current environment (e.g. ".test.file.vendor.example"). */
public class QiNiuUtils {
    private static String sEnv = "";

    public static void changeEnv(String env) {
        sEnv = env == null ? "" : env;
    }

    public static String getEnv() {
        return sEnv;
    }
}
