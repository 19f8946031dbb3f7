/*
 * Extends BaseResponse with a single LiveListData payload, read and replaced through getData and
 * setData.
 */
package com.bellalia.live.model;

import com.bellalia.common.http.BaseResponse;

public class LiveListResponse extends BaseResponse{
    private LiveListData data;

    public LiveListData getData() {
        return data;
    }

    public void setData(LiveListData data) {
        this.data = data;
    }
}
