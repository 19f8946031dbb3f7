/*
 * An ORMLite table row with an owner, a friend, and one message's content, type and send time,
 * filled only through setters. The database generates _id on insert, and the owner and friend
 * columns are indexed for lookups by those ids.
 */
package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last message with each contact of the older chat.
 */
@DatabaseTable
public class LatestMsgEntity {
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField(index = true)
    private String ownerId;
    @DatabaseField(index = true)
    private String friendId;
    @DatabaseField
    private String content;
    @DatabaseField
    private int msgType;
    @DatabaseField
    private String timeSend;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimeSend(String timeSend) {
        this.timeSend = timeSend;
    }
}
