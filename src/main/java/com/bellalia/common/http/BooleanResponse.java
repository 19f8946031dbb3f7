package com.bellalia.common.http;

/** A reply whose data is true or false. */
public class BooleanResponse extends BaseResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
