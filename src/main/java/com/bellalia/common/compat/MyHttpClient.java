/*
 * Single shared client whose request methods all hand off to DcNetCompat.MyHttpClient_post. They
 * differ only in the method string ("POST", "JSON" or "GET") and in whether form params or a JSON
 * body fill the call. The Context argument is never passed on.
 */
package com.bellalia.common.compat;

import android.content.Context;

/** Posts MyRequestParams and reports to a GsonHttpResponseHandler (through DcNet). */
public class MyHttpClient {

    private static final MyHttpClient INSTANCE = new MyHttpClient();

    public static MyHttpClient getInstance() {
        return INSTANCE;
    }

    public void post(Context context, MyRequestParams params, String url, GsonHttpResponseHandler handler) {
        DcNetCompat.MyHttpClient_post(url, params, null, "POST", handler);
    }

    /** Posts json as the body. */
    public void postJson(Context context, String json, String url, GsonHttpResponseHandler handler) {
        DcNetCompat.MyHttpClient_post(url, null, json, "JSON", handler);
    }

    public void get(Context context, String url, MyRequestParams params, GsonHttpResponseHandler handler) {
        DcNetCompat.MyHttpClient_post(url, params, null, "GET", handler);
    }
}
