/*
 * A server reply whose data is a single boolean, read through isData; it is false until set or
 * parsed.
 */
package com.bellalia.imsdk.archive.entity;

import com.bellalia.common.http.BaseResponse;

public class ReturnBooleanResponse extends BaseResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
