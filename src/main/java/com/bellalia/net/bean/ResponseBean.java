package com.bellalia.net.bean;

/**
 * A parsed reply: {"resultCode":1,"resultMsg":"...","detailMsg":"...","data":...}, data parsed
 * into the caller's type. resultCode 1 is success.
 */
public class ResponseBean<T> {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public T data;

    @Override
    public String toString() {
        return "ResponseBean{resultCode=" + resultCode + ", resultMsg='" + resultMsg + "', data=" + data + '}';
    }
}
