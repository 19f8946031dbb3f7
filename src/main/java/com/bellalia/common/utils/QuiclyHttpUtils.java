package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.compat.DcNetCompat;
import com.bellalia.common.http.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Chained request builder: createMap().get()/post().put(k, v).setRequestJson(body).request(url, Cls, cb).
 * The method and JSON body travel in the parameter map under the control keys that
 * DcNetCompat.QuiclyHttpUtils_request reads and removes before sending.
 */
public class QuiclyHttpUtils {

    private static final String CACHE = "quiclyhttputils_cache";
    private static final String CACHE_FIRST = "quiclyhttputils_cache_first";
    private static final String REQUEST_JSON = "quiclyhttputils_request_json";
    private static final String REQUEST_METHOD = "quiclyhttputils_request_method";

    public interface Callback<T> {
        void call(boolean success, T response, String msg);
    }

    private final Map<String, Object> map = new HashMap<>();

    public static QuiclyHttpUtils createMap() {
        return new QuiclyHttpUtils();
    }

    public static QuiclyHttpUtils createMap(Map<String, ?> params) {
        QuiclyHttpUtils utils = new QuiclyHttpUtils();
        if (params != null) utils.map.putAll(params);
        return utils;
    }

    public QuiclyHttpUtils get() {
        map.put(REQUEST_METHOD, "get");
        return this;
    }

    public QuiclyHttpUtils post() {
        map.put(REQUEST_METHOD, "post");
        return this;
    }

    public QuiclyHttpUtils put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /** A String is sent as it is; any other object is serialized to JSON first. */
    public QuiclyHttpUtils setRequestJson(Object body) {
        map.put(REQUEST_JSON, body == null || body instanceof String ? (String) body : JSON.toJSONString(body));
        return this;
    }

    /** Sends the parameters put so far as a JSON body instead of as form fields. */
    public QuiclyHttpUtils toRequestJson() {
        Map<String, Object> body = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!e.getKey().startsWith("quiclyhttputils_")) body.put(e.getKey(), e.getValue());
        }
        for (String key : body.keySet()) map.remove(key);
        map.put(REQUEST_JSON, JSON.toJSONString(body));
        return this;
    }

    /** Whether the answer may be kept and served from the HTTP cache. */
    public QuiclyHttpUtils setBackupCache(boolean cache) {
        map.put(CACHE, cache);
        return this;
    }

    /** With the cache on, whether a cached answer is used before asking the network. */
    public QuiclyHttpUtils setBackupCacheFirst(boolean cacheFirst) {
        map.put(CACHE_FIRST, cacheFirst);
        return this;
    }

    public <T extends BaseResponse> void request(String url, Class<T> responseClass, Callback<T> callback) {
        DcNetCompat.QuiclyHttpUtils_request(url, map, responseClass, callback);
    }

    public static <T extends BaseResponse> void request(String url, Map<String, ?> params, Class<T> responseClass, Callback<T> callback) {
        createMap(params).request(url, responseClass, callback);
    }

    /** Shows the response's message, or the network error text when there is no response or message. */
    public static void toast(Context context, BaseResponse response) {
        String msg = response == null ? null : response.getResultMsg();
        ToastUtil.showToast(context, TextUtils.isEmpty(msg) ? ToastUtil.NET_ERROR : msg);
    }
}
