package com.bellalia.patientcommunity.event;

/**
 * Tells the comment lists that one comment changed: updateType 1 rewarded, 2 like state and count.
 */
public class RefreshCommentItem {

    public String id;
    public int updateType;
    public boolean likeStatus;
    public int likeCount;

    public RefreshCommentItem(String id, int updateType, boolean likeStatus) {
        this.id = id;
        this.updateType = updateType;
        this.likeStatus = likeStatus;
    }

    public RefreshCommentItem(String id, int updateType, boolean likeStatus, int likeCount) {
        this(id, updateType, likeStatus);
        this.likeCount = likeCount;
    }
}
