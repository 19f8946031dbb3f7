package com.bellalia.common.http;

/** A reply whose data is true or false. */
public class BaseBooleanResponse extends BaseResponse {
    public boolean data;
}
