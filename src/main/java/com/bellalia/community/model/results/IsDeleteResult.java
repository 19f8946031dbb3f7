package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

/** IsDeleteResult as read from the server reply. */
public class IsDeleteResult extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
