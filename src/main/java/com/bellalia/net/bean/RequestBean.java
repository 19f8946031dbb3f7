/*
 * Describes one request through a mutable Builder. The url and method are stored as given. Params,
 * headers, JSON body, URL encoding and cache control are all delegated to a RequestParams.Builder
 * that the request holds. HttpRequestTask, as DcNet creates it, takes this Builder and reads it
 * back through the getters. TypeAdapter carries the data type for synchronous calls.
 */
package com.bellalia.net.bean;

import com.bellalia.net.util.TypeUtils;

import java.lang.reflect.Type;

import okhttp3.CacheControl;

/**
 * One request: url (a path under the current environment or a full address), method
 * (GET, POST, JSON, PUT, DELETE, HEAD, STRING; POST if unset) and its params.
 */
public class RequestBean {

    /** Names of the methods setMethod takes. */
    public interface Method {
        /**
         * Only GET and POST have constants; the other method names are passed to setMethod as
         * plain strings.
         */
        String GET = "GET";
        String POST = "POST";
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String method;
        /**
         * setParams swaps null for a fresh builder, but a direct assignment to this public field
         * skips that check.
         */
        public RequestParams.Builder params = RequestParams.builder();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setParams(RequestParams.Builder params) {
            this.params = params == null ? RequestParams.builder() : params;
            return this;
        }

        /**
         * Merges into the current params instead of replacing them, unlike setParams.
         */
        public Builder putParams(RequestParams.Builder other) {
            params.putParams(other);
            return this;
        }

        public Builder putParam(String key, Object value) {
            params.putParam(key, value);
            return this;
        }

        public Builder putParamJson(Object json) {
            params.putParamJson(json);
            return this;
        }

        public Builder urlEncoder() {
            params.urlEncoder();
            return this;
        }

        public Builder addHeader(String name, String value) {
            params.addHeader(name, value);
            return this;
        }

        /**
         * Stored on the params object, so a later setParams call drops it along with every param
         * put before.
         */
        public Builder setCacheControl(CacheControl cacheControl) {
            params.cacheControl = cacheControl;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public RequestParams.Builder getHttpRequestParam() {
            return params;
        }
    }

    /**
     * Names the type of data for a synchronous request: new RequestBean.TypeAdapter&lt;X&gt;(){}.
     */
    public static abstract class TypeAdapter<T> {
        /**
         * TypeAdapter is abstract, so getClass() is the caller's subclass, and its generic
         * superclass names the type argument for TypeUtils.argumentOf to read.
         */
        public Type getResponseClass() {
            return TypeUtils.argumentOf(getClass(), TypeAdapter.class);
        }
    }
}
