/*
 * Process-wide singleton of the net library. init swaps in a configuration, and each
 * getOkHttpClientBuilder call makes a new builder from the configuration current at that moment.
 * All clients built here share one Dispatcher, so cancel reaches their calls. postToThread and
 * postToUi move work to a cached pool or the main looper, and the GlobalResponseHandle is a
 * settable slot for other classes.
 */
package com.bellalia.net;

import android.os.Handler;
import android.os.Looper;

import com.bellalia.net.response.GlobalResponseHandle;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared pieces of the net library: the OkHttp client builder (one dispatcher for all tasks),
 * a worker pool and the main-thread handler.
 */
public class DCHttpManager {

    private static final DCHttpManager INSTANCE = new DCHttpManager();

    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Dispatcher dispatcher = new Dispatcher();
    /**
     * Starts with the defaults, so builders work even if init is never called.
     */
    private DCHttpConfiguration configuration = new DCHttpConfiguration.Builder().build();
    private GlobalResponseHandle responseHandle;

    public static DCHttpManager getInstance() {
        return INSTANCE;
    }

    void init(DCHttpConfiguration configuration) {
        // A null configuration keeps the current one; builders made earlier keep the configuration
        // they captured.
        if (configuration != null) this.configuration = configuration;
    }

    DCHttpConfiguration getConfiguration() {
        return configuration;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        // Copied to a local so the interceptor keeps this configuration even if init later
        // replaces it.
        final DCHttpConfiguration config = configuration;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(config.timeout, TimeUnit.SECONDS)
                .readTimeout(config.timeout, TimeUnit.SECONDS)
                .writeTimeout(config.timeout, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Common headers and query params are added where the request has none of its own.
                        Request request = chain.request();
                        Request.Builder rb = request.newBuilder();
                        // Checked against the original request, so a header it already carries
                        // wins; with a common Accept-Language: en and a request that sets its own
                        // Accept-Language, the request's value is kept.
                        for (String name : config.commonHeaders.names()) {
                            if (request.header(name) == null) rb.header(name, config.commonHeaders.get(name));
                        }
                        HttpUrl.Builder ub = request.url().newBuilder();
                        for (Map.Entry<String, String> e : config.commonParams.entrySet()) {
                            // Params go into the URL query whatever the method, so a POST carries
                            // them in its URL, not its body.
                            if (request.url().queryParameter(e.getKey()) == null) ub.addQueryParameter(e.getKey(), e.getValue());
                        }
                        return chain.proceed(rb.url(ub.build()).build());
                    }
                });
        // Added after the common interceptor, so these see the request with common headers and
        // params already in it.
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    public void postToThread(Runnable runnable) {
        worker.execute(runnable);
    }

    public void postToUi(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public GlobalResponseHandle getResponseHanlde() {
        return responseHandle;
    }

    public void setResponseHanlde(GlobalResponseHandle handle) {
        responseHandle = handle;
    }

    /** Cancels every queued and running call. */
    public void cancel() {
        // Reaches only calls of clients built with this shared dispatcher.
        dispatcher.cancelAll();
    }
}
