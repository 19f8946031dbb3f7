/*
 * Holds the net settings that Builder assembles once. DCHttpManager reads them each time it makes
 * an OkHttpClient.Builder. Builder starts with empty headers, an empty insertion-ordered param
 * map, no interceptors and a 15-second timeout. The setters for headers, params and interceptors
 * ignore null, so the defaults stay in place.
 */
package com.bellalia.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Settings DcNet.init hands to DCHttpManager: headers and params sent with every request,
 * interceptors and the timeout in seconds.
 */
public class DCHttpConfiguration {

    /**
     * Package-private so DCHttpManager reads them directly; the map and list are the very objects
     * handed to the Builder, with no copy made.
     */
    final Headers commonHeaders;
    final Map<String, String> commonParams;
    final List<Interceptor> interceptors;
    final int timeout;

    private DCHttpConfiguration(Builder builder) {
        commonHeaders = builder.commonHeaders;
        commonParams = builder.commonParams;
        interceptors = builder.interceptors;
        timeout = builder.timeout;
    }

    public static class Builder {
        private Headers commonHeaders = new Headers.Builder().build();
        private Map<String, String> commonParams = new LinkedHashMap<>();
        private List<Interceptor> interceptors = new ArrayList<>();
        private int timeout = 15;

        public Builder setCommonHeaders(Headers headers) {
            if (headers != null) commonHeaders = headers;
            return this;
        }

        public Builder setCommonParams(Map<String, String> params) {
            if (params != null) commonParams = params;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> list) {
            if (list != null) interceptors = list;
            return this;
        }

        /** @param timeout seconds, for connect, read and write */
        public Builder setTimeout(int timeout) {
            // Unlike the other setters, any int is taken as given, with no check.
            this.timeout = timeout;
            return this;
        }

        public DCHttpConfiguration build() {
            return new DCHttpConfiguration(this);
        }
    }
}
