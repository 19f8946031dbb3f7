package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

/** Fields of a IsDeleteResult as exchanged with the server (JSON). */
public class IsDeleteResult extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
