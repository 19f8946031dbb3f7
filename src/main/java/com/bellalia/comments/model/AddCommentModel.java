package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** AddCommentModel as read from the server reply. */
public class AddCommentModel implements Serializable {

    private String postId;
    private String routingKey;
    private String text;
    private List<String> pics;
    private String userType;
    private int type;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
