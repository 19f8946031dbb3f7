package com.bellalia.common.json;

/** A reply read without its data's type: data stays JSON text. */
public class EmptyResult {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public String data;
}
