package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** UserDynamicModel as read from the server reply. */
public class UserDynamicModel extends BaseModel {

    private String publishCount;
    private String attentionCount;
    private String collectCount;

    public String getPublishCount() {
        return publishCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getCollectCount() {
        return collectCount;
    }
}
