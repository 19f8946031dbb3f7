package com.bellalia.comments.model;

import java.io.Serializable;

/** CollectionSubmitVo as read from the server reply. */
public class CollectionSubmitVo implements Serializable {

    private int source;
    private String targetId;
    private int type;
    private int userType;

    public void setSource(int source) {
        this.source = source;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
