/*
 * Holds a user's publish, attention and collect counts, all strings that the accessors store and
 * return without parsing.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a UserDynamicModel as exchanged with the server (JSON). */
public class UserDynamicModel extends BaseModel {

    /**
     * Being strings, an unset count is null rather than 0, and callers must parse before doing
     * arithmetic.
     */
    private String publishCount;
    private String attentionCount;
    private String collectCount;

    public String getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(String publishCount) {
        this.publishCount = publishCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }
}
