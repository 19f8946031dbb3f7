/*
 * Carries a post id, routing key, text, a list of pics, a user type string and an int type as a
 * Serializable bean; every getter returns the stored value as is and every setter replaces it
 * without checks.
 */
package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a AddCommentModel as exchanged with the server (JSON). */
public class AddCommentModel implements Serializable {

    private String postId;
    private String routingKey;
    private String text;
    /**
     * Stored and returned by reference, so changing the list after setPics changes this model too;
     * null until set.
     */
    private List<String> pics;
    private String userType;
    private int type;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
