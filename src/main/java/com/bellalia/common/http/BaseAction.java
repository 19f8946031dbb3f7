package com.bellalia.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.compat.DcNetCompat;

/**
 * Old synchronous action layer: subclasses build RequestParams, send them with httpManager on
 * a worker thread (AsyncTaskManager) and turn the reply into a response class.
 */
public class BaseAction extends AbsBaseAction {

    /** Client app id ("010" for the patient app) by package. */
    public static String getAgentInfo(String packageName, boolean isAppId) {
        if (isAppId) {
            return "010";
        }
        return packageName == null ? "" : packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    protected final Context mContext;
    protected final HttpManager httpManager = new HttpManager();

    public BaseAction(Context context) {
        mContext = context;
    }

    /** path under the current environment's /health/ base. */
    protected String getURL(String path) {
        String base = TextUtils.isEmpty(Cts.API_BASE_URL) ? AppConfig.getEnvi() + "/health/" : Cts.API_BASE_URL;
        return base + path;
    }

    /** path under the current environment's /careplan/ base. */
    protected String getHealthURL(String path) {
        String base = TextUtils.isEmpty(Cts.HEALTH_API_BASE_URL) ? AppConfig.getEnvi() + "/careplan/" : Cts.HEALTH_API_BASE_URL;
        return base + path;
    }

    protected RequestParams getRequestParams() {
        return new RequestParams();
    }

    /** The params to send; the token and device are added when they go out. */
    protected RequestParams getSignParams(RequestParams params) {
        return params;
    }

    protected <T> T jsonToBean(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    /** Sends a request through DcNet and waits for the reply body. */
    public static class HttpManager {

        public String post(Context context, String url, RequestParams params) throws HttpException {
            return send(url, params, "POST");
        }

        public String get(Context context, String url, RequestParams params) throws HttpException {
            return send(url, params, "GET");
        }

        private String send(String url, RequestParams params, String method) throws HttpException {
            String json = DcNetCompat.SyncHttpClient_sendRequest(url, null, params, null, method);
            if (json == null) {
                throw new HttpException(-200, "no response: " + url);
            }
            return json;
        }
    }
}
