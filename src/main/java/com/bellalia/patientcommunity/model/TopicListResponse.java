/*
 * Response wrapper whose data is a single TopicListModel, accessed through getData and setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class TopicListResponse extends BaseResponse {
    private TopicListModel data;

    public TopicListModel getData() {
        return data;
    }

    public void setData(TopicListModel data) {
        this.data = data;
    }
}
