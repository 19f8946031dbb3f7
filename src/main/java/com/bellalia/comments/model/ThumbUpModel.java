/*
 * Carries a routingKey, a targetId and an int type through plain getters and setters; routingKey
 * also appears on AddCommentModel.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a ThumbUpModel as exchanged with the server (JSON). */
public class ThumbUpModel implements Serializable {

    private String routingKey;
    private String targetId;
    /**
     * Reads 0 until set, unlike the two strings, which stay null.
     */
    private int type;

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
