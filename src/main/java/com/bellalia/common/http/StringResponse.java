package com.bellalia.common.http;

/** A reply whose data is text. */
public class StringResponse extends BaseResponse {
    public String data;
}
