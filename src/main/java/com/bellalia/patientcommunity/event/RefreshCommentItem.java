package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** RefreshCommentItem as read from the server reply. */
public class RefreshCommentItem implements Serializable {

    public int updateType;
    public String id;
    public String likeStatus;
    public int likeCount;
}
