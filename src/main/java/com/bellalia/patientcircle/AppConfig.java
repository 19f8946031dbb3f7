/*
 * Each initConfig call creates a separate AppConfig holding the given bean.
 */
package com.bellalia.patientcircle;

import android.content.Context;

import com.bellalia.patientcircle.entity.ConfigBean;

/**
 * The app's settings, built from a ConfigBean.
 */
public class AppConfig {

    public static final String TAG = "DApplication";

    private ConfigBean configBean;

    public static AppConfig initConfig(Context context, ConfigBean bean) {
        AppConfig config = new AppConfig();
        // A null bean is replaced by a new ConfigBean, so configBean is never null.
        config.configBean = bean == null ? new ConfigBean() : bean;
        return config;
    }
}
