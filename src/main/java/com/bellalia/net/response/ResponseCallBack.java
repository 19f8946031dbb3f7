package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

import java.lang.reflect.Type;

/**
 * What a request reports to. onWorkThreadHandle runs on the worker thread, the rest on the main
 * thread; onFinish follows every outcome.
 */
public interface ResponseCallBack<T> {

    void onPreRequest();

    /** The type data is parsed into. */
    Type getResponseClass();

    /** May replace the parsed bean; null keeps it. */
    ResponseBean<T> onWorkThreadHandle(int resultCode, String json, ResponseBean<T> bean);

    void onSuccessful(String json, ResponseBean<T> bean);

    void onFailure(int code, String msg, String json, ResponseBean<T> bean);

    void onFinish();
}
