// Stand-in for Cordova's SystemWebViewEngine: sets up the platform WebView for Cordova pages and
// exposes the native side of cordova.js's bridge ("_cordovaNative": exec, bridge mode, message
// retrieval) behind the secret handed out in the "gap_init:" prompt. Answers go back by
// evaluating cordova.callbackFromNative in the page, so the message queue is always empty.
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;

import java.security.SecureRandom;

/**
 * Bridge mode changes and message polling are accepted and ignored without checking the secret,
 * while Cordova verifies it on every bridge call. Prompt-based exec ("gap:") is not answered here
 * as it is in Cordova, so such prompts get the WebView's default handling.
 */
public class SystemWebViewEngine {
    private final SystemWebView webView;
    private CordovaWebView parentWebView;
    private volatile int bridgeSecret = -1;

    public SystemWebViewEngine(Context context) {
        webView = new SystemWebView(context, this);
    }

    public SystemWebView getView() {
        return webView;
    }

    public void init(CordovaWebView parentWebView, CordovaPreferences preferences) {
        this.parentWebView = parentWebView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        String userAgent = preferences.getString("OverrideUserAgent", null);
        if (userAgent != null) {
            settings.setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new SystemWebChromeClient(this));
        webView.addJavascriptInterface(new ExposedJsApi(), "_cordovaNative");
    }

    String promptOnJsPrompt(String defaultValue) {
        if (defaultValue != null && defaultValue.startsWith("gap_init:")) {
            bridgeSecret = new SecureRandom().nextInt(Integer.MAX_VALUE);
            return String.valueOf(bridgeSecret);
        }
        if (defaultValue != null && (defaultValue.startsWith("gap_bridge_mode:") || defaultValue.startsWith("gap_poll:"))) {
            return "";
        }
        return null;
    }

    private class ExposedJsApi {
        @JavascriptInterface
        public String exec(int secret, String service, String action, String callbackId, String arguments) {
            if (secret < 0 || secret != bridgeSecret) {
                throw new IllegalAccessError("exec() with a wrong bridge secret");
            }
            parentWebView.exec(service, action, callbackId, arguments);
            return "";
        }

        @JavascriptInterface
        public void setNativeToJsBridgeMode(int secret, int value) {
        }

        @JavascriptInterface
        public String retrieveJsMessages(int secret, boolean fromOnlineEvent) {
            return "";
        }
    }
}
