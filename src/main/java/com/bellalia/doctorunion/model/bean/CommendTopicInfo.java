/*
 * Holds a recommended post's id and its card, whose title and body form a nested model object.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A recommended community post and its card. */
public class CommendTopicInfo extends BaseModel {
    public Card card;
    public String postId;

    public static class Card extends BaseModel {
        public String title;
        public String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Null until set, so getCard().getTitle() needs a check first.
     */
    public Card getCard() {
        return card;
    }

    public String getPostId() {
        return postId;
    }
}
