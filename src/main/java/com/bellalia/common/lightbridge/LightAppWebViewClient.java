/*
 * Decides for each navigation whether the web view loads it or the system opens it, and installs
 * JsInterface when a bridge is given. A page's invoke call is moved to the main thread and wrapped
 * into a request and a response bound to that web view. It reaches the bridge only when the
 * current page's url passes AppImMsgHandler.isOwnHost. If that check fails or the bridge rejects
 * the action, the page's callback gets a failure naming the action; otherwise the action answers
 * itself.
 */
package com.bellalia.common.lightbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;
import com.bellalia.patientcircle.im.AppImMsgHandler;

/**
 * Keeps the app's pages inside the web view. With a bridge, pages on the app's own API or web
 * host call native actions through window.LightJSBridge.invoke(action, paramsJson, callbackName);
 * the answer goes to window[callbackName], and other pages' calls fail. With openOtherLinks,
 * links that are not web addresses (tel:, other apps) are opened by the system.
 */
public class LightAppWebViewClient<T extends Activity> extends WebViewClient {

    public static final String JS_NAME = "LightJSBridge";

    private final T activity;
    private final boolean openOtherLinks;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public LightAppWebViewClient(T activity, WebView webView, LightJSBridge bridge, boolean openOtherLinks) {
        this.activity = activity;
        this.openOtherLinks = openOtherLinks;
        // With no bridge or no web view nothing is registered, and pages have no
        // window.LightJSBridge at all.
        if (bridge != null && webView != null) {
            webView.addJavascriptInterface(new JsInterface(activity, webView, bridge), JS_NAME);
        }
    }

    public T getActivity() {
        return activity;
    }

    /**
     * Both the request-based and the older string-based callbacks go through handle, so links are
     * treated the same on every API level.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(view, Uri.parse(url));
    }

    private boolean handle(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        // False lets the web view load these itself, so ordinary pages and local files stay inside
        // it.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme)) {
            return false;
        }
        // Returning false here hands the other schemes back to the web view as well, which then
        // tries to load them itself.
        if (!openOtherLinks || activity == null) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.w("LightAppWebViewClient", "no app for " + uri);
        }
        // True even when no app could take the link, so the web view never tries to load a tel:
        // address itself; the failure is only logged.
        return true;
    }

    /** The object pages see as window.LightJSBridge; actions run on the main thread. */
    static class JsInterface {
        private final Activity activity;
        private final WebView webView;
        private final LightJSBridge bridge;

        JsInterface(Activity activity, WebView webView, LightJSBridge bridge) {
            this.activity = activity;
            this.webView = webView;
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void invoke(final String action, final String params, final String callback) {
            // JavaScript interface methods run on a background thread of the web view; posting
            // moves the work to the main thread, where webView.getUrl and the bridge's actions may
            // touch views.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LightAppNativeRequest request = new LightAppNativeRequest(activity, webView, action, params);
                    LightAppNativeResponse response = new LightAppNativeResponse(webView, callback);
                    // The host check runs first, so a foreign page's action never reaches the
                    // bridge; when the bridge returns true the action owns the answer and nothing
                    // is sent here.
                    if (!AppImMsgHandler.isOwnHost(webView.getUrl()) || !bridge.invoke(action, request, response)) {
                        response.fail("不支持的操作: " + action);
                        response.loadResult();
                    }
                }
            });
        }
    }
}
