package com.bellalia.common.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellalia.common.http.AbsBaseAction;
import com.tencent.smtt.sdk.QbSdk;

public class TBSWebViewUtils {

    /** Starts loading the X5 web core in the background. */
    public static void initTbs(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), null);
    }

    /** Adds the app's user agent to the web view's, so pages know the app. */
    public static void setAndroidWebViewUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String ua = AbsBaseAction.getUserAgent(webView.getContext());
        String current = settings.getUserAgentString();
        if (current == null || !current.contains(ua)) {
            settings.setUserAgentString(current == null ? ua : current + " " + ua);
        }
    }
}
