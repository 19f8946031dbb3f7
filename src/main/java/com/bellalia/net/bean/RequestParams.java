package com.bellalia.net.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.net.util.UrlUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parameters, headers and body of one request. A form body is sent unless applicationJson() was
 * called (the params go as a JSON object) or a JSON text was given (it is sent as it is).
 */
public class RequestParams {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();
        public Headers.Builder headers = new Headers.Builder();
        public CacheControl cacheControl;
        private String jsonStr;
        private boolean json;
        private boolean urlEncoder = true;
        private String httpTaskKey;

        public Builder putParam(String key, Object value) {
            if (key != null) params.put(key, value);
            return this;
        }

        public Builder putParams(Builder other) {
            if (other != null) {
                params.putAll(other.params);
                headers.addAll(other.headers.build());
                if (other.jsonStr != null) jsonStr = other.jsonStr;
                json |= other.json;
            }
            return this;
        }

        /** The body is this JSON (text, or an object written as JSON), sent as application/json. */
        public Builder putParamJson(Object json) {
            jsonStr = json == null || json instanceof String ? (String) json : JSON.toJSONString(json);
            this.json = true;
            return this;
        }

        public Builder applicationJson() {
            json = true;
            return this;
        }

        public Builder applicationJson(Object json) {
            return putParamJson(json);
        }

        /** Values are URL-encoded in the query string. */
        public Builder urlEncoder() {
            urlEncoder = true;
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) headers.set(name, value);
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public boolean isUrlEncoder() {
            return urlEncoder;
        }

        public String getHttpTaskKey() {
            return httpTaskKey;
        }

        public String getJsonStr() {
            return jsonStr != null ? jsonStr : JSON.toJSONString(params);
        }

        /** The params as a query string to append to url ("?a=1&b=2", or "&..." if url has one). */
        public String formartUrl(String url) {
            String full = UrlUtils.formatUrl(url, params, urlEncoder);
            return full.substring(url == null ? 0 : url.length());
        }

        public RequestBody getRequestBody() {
            if (json) {
                return RequestBody.create(JSON_TYPE, getJsonStr());
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return form.build();
        }
    }
}
