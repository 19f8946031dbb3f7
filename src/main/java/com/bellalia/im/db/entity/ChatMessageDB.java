/*
 * A table row for one chat message: a generated _id, an indexed msgId for lookups, a timestamp and
 * the path of the message's local file.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of the older polling chat.
 */
@DatabaseTable
public class ChatMessageDB {
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(index = true)
    public String msgId;
    @DatabaseField
    public long timestamp;
    @DatabaseField
    public String localFilePath;
}
