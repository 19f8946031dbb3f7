package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.AppConfig;

public class EnvironmentUtils {
    /** The code of the server environment in use, which names the web pages' environment too. */
    public static String loadH5Env(Context context) {
        return AppConfig.getCurIp().env;
    }
}
