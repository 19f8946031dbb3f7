package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A session of the older polling chat (e.g. "GROUP_002", the system notices) of one owner.
 */
@DatabaseTable
public class SessionMessageDB {
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(index = true)
    public String ownerUserId;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField(index = true)
    public String userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String avatarImageUri;
    @DatabaseField
    public int unReadMessageNumber;
}
