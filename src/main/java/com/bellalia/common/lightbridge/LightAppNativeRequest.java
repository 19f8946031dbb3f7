/*
 * Carries one page-called action from the JavaScript interface to a bridge method. The activity
 * and web view are held weakly, so getActivity and getWebview return null once the screen is
 * collected, and actions must check for that. The parameters stay raw text until first asked for.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

/** An action asked for by a web page: its name, its JSON parameters and the page's screen. */
public class LightAppNativeRequest {

    public final WeakReference<Activity> lightAppActivity;
    private final WeakReference<WebView> webView;
    private final String action;
    private final String paramsString;
    private JSONObject params;

    public LightAppNativeRequest(Activity activity, WebView webView, String action, String paramsString) {
        this.lightAppActivity = new WeakReference<>(activity);
        this.webView = new WeakReference<>(webView);
        this.action = action;
        this.paramsString = paramsString;
    }

    public Activity getActivity() {
        return lightAppActivity.get();
    }

    public WebView getWebview() {
        return webView.get();
    }

    public String getAction() {
        return action;
    }

    public String getParamsString() {
        return paramsString;
    }

    /** The parameters as a JSON object; empty when the page sent none or no object. */
    public JSONObject getParams() {
        // Parsed once and cached, so every later call returns the same object and any keys an
        // action adds to it are seen by later reads.
        if (params == null) {
            JSONObject parsed = null;
            if (!TextUtils.isEmpty(paramsString)) {
                try {
                    // A runtime exception from parsing, as for malformed text, is swallowed, so
                    // the action gets an empty object rather than a crash.
                    parsed = JSON.parseObject(paramsString);
                } catch (RuntimeException e) {
                    parsed = null;
                }
            }
            params = parsed == null ? new JSONObject() : parsed;
        }
        return params;
    }

    public String getString(String key) {
        // Null when the key is missing, which includes every key when the parameters could not be
        // parsed.
        return getParams().getString(key);
    }
}
