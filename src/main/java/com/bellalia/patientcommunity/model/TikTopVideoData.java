/*
 * Joins one video entry's id with its author, its Statistics counts and its TikTopCardBean card,
 * each a nested object that the accessors store and return by reference.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.comments.model.AuthorModel;

/** Fields of a TikTopVideoData as exchanged with the server (JSON). */
public class TikTopVideoData extends BaseModel {

    private String id;
    private AuthorModel author;
    /**
     * Any nested object may be null until set, so callers should check before reading counts or
     * card fields.
     */
    private Statistics statistics;
    private TikTopCardBean card;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setCard(TikTopCardBean card) {
        this.card = card;
    }

    public TikTopCardBean getCard() {
        return card;
    }
}
