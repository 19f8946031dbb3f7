package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A system notice of one owner.
 */
@DatabaseTable
public class SystemNotificationDB {
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(index = true)
    public String ownerUserId;
    @DatabaseField
    public int ownerUserType;
    @DatabaseField(index = true)
    public String messageId;
    @DatabaseField
    public int messageType;
    @DatabaseField(index = true)
    public long timestamp;
    @DatabaseField
    public int unReadMessageNumber;
    @DatabaseField
    public String userId;
    @DatabaseField
    public int userType;
    @DatabaseField
    public String name;
    @DatabaseField
    public String content;
    @DatabaseField
    public String uri;
    /** the notice's params as JSON */
    @DatabaseField
    public String body;
    /** the whole message (or its cards) as JSON */
    @DatabaseField
    public String bodyMessage;
}
