package com.bellalia.common.http;

/** A reply whose data is text. */
public class CommonResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
