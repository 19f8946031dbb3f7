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
    /** Paging of a list reply. */
    public Page page;

    public static class Page {
        public int total;
    }

    public String getErrorMsg() {
        return resultMsg != null && !resultMsg.isEmpty() ? resultMsg : detailMsg;
    }

    @Override
    public String toString() {
        return "ResponseBean{resultCode=" + resultCode + ", resultMsg='" + resultMsg + "', data=" + data + '}';
    }
}
