package com.bellalia.common.json;

/** A reply with data of type T. */
public class ResultTemplate<T> {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public T data;
}
