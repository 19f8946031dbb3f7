/*
 * Holds the comment, read and thumb-up counts of one video entry, nested inside TikTopVideoData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a Statistics as exchanged with the server (JSON). */
public class Statistics extends BaseModel {

    /**
     * All three counts are ints that start at 0 and are not checked for negative values.
     */
    private int commentCount;
    private int readCount;
    private int thumbUpCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }
}
