package com.bellalia.comments.model;

import java.io.Serializable;

/** ThumbUpModel as read from the server reply. */
public class ThumbUpModel implements Serializable {

    private String routingKey;
    private String targetId;
    private int type;

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
