package com.bellalia.common;

import android.content.Context;

import com.bellalia.common.bean.EnvChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Common context and base urls. API_COMMON_BASE_URL follows the current environment of
 * AppConfig; the other bases are set by the app's own Constants, which a change of it reaches too.
 */
public class Cts {

    private static Context context;

    /** Base url of the current environment, ending with '/'. */
    public static String API_COMMON_BASE_URL = "";
    public static String API_BASE_COMMUNITY_URL = "";
    public static String API_BASE_URL = "";
    public static String HEALTH_API_BASE_URL = "";

    private static final EnvListener ENV_LISTENER = new EnvListener();

    /** Public, as EventBus calls its subscribers by reflection. */
    public static class EnvListener {
        @Subscribe
        public void onEvent(EnvChangeEvent event) {
            API_COMMON_BASE_URL = event.ipModel.url + "/";
            // the app's other bases and the IM's follow at once, not only when a screen is next made
            BaseActivity.getHistoryIp(event.ipModel.url);
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
        if (!EventBus.getDefault().isRegistered(ENV_LISTENER)) {
            EventBus.getDefault().register(ENV_LISTENER);
        }
        // Before the application's own onCreate has run, AppConfig can't read its settings yet.
        if (BellaliaBaseApplication.getApplicationInstance() != null) {
            API_COMMON_BASE_URL = AppConfig.getEnvi() + "/";
        }
    }

    public static Context getContext() {
        return context;
    }
}
