/*
 * Carries a targetId plus source, type and userType ints through plain getters and setters.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a CollectionSubmitVo as exchanged with the server (JSON). */
public class CollectionSubmitVo implements Serializable {

    /**
     * The three ints read 0 until set, so a missed setter leaves 0 in place; only targetId can be
     * null.
     */
    private int source;
    private String targetId;
    private int type;
    private int userType;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
