package com.bellalia.common.lightbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The answer to a page's action. loadResult() hands the page's callback
 * {"resultCode": 1 or 0, "resultMsg": ..., "data": ...}.
 */
public class LightAppNativeResponse {

    private final WeakReference<WebView> webView;
    private final String callback;
    private boolean success = true;
    private String message = "";
    private Object data;

    public LightAppNativeResponse(WebView webView, String callback) {
        this.webView = new WeakReference<>(webView);
        this.callback = callback;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void fail(String message) {
        this.success = false;
        this.message = message;
    }

    public String toJson() {
        JSONObject result = new JSONObject();
        result.put("resultCode", success ? 1 : 0);
        result.put("resultMsg", message);
        result.put("data", data);
        return result.toJSONString();
    }

    /** Sends the answer to the page, on the main thread; nothing when the page gave no callback. */
    public void loadResult() {
        final WebView view = webView.get();
        if (view == null || TextUtils.isEmpty(callback)) return;
        final String script = callback + "(" + toJson() + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
