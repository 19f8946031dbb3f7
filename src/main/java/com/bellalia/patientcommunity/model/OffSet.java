/*
 * Holds two separate int offsets, one for topics and one for platforms. Both start at 0 until set,
 * and each can change without affecting the other.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class OffSet extends BaseModel {
    private int topicOffset;
    private int platOffset;
    public int getTopicOffset() {
        return topicOffset;
    }

    public void setTopicOffset(int topicOffset) {
        this.topicOffset = topicOffset;
    }

    public int getPlatOffset() {
        return platOffset;
    }

    public void setPlatOffset(int platOffset) {
        this.platOffset = platOffset;
    }
}
