package com.bellalia.common.listener;

import okhttp3.Interceptor;

/** What the app gives the common library: the interceptor every request goes through. */
public interface DCommonLibListener {
    Interceptor getInterceptor();
}
