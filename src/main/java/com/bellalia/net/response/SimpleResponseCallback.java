package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * ResponseCallBack whose data type is the one the subclass names:
 * new SimpleResponseCallback&lt;X&gt;(){...}. onSuccessful gets every reply that arrived,
 * whatever its resultCode.
 */
public abstract class SimpleResponseCallback<T> implements ResponseCallBack<T> {

    @Override
    public void onPreRequest() {
    }

    @Override
    public Type getResponseClass() {
        return TypeUtils.argumentOf(getClass(), SimpleResponseCallback.class);
    }

    @Override
    public ResponseBean<T> onWorkThreadHandle(int resultCode, String json, ResponseBean<T> bean) {
        return bean;
    }

    @Override
    public void onSuccessful(String json, ResponseBean<T> bean) {
    }

    @Override
    public void onFailure(int code, String msg, String json, ResponseBean<T> bean) {
    }

    @Override
    public void onFinish() {
    }
}
