package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A read secret message waiting to be deleted: expire seconds after startTime (0 until the reader
 * leaves it).
 */
@DatabaseTable
public class ImSecretTask {
    @DatabaseField(id = true)
    public String msgId;
    @DatabaseField
    public String groupId;
    @DatabaseField
    public int expire;
    @DatabaseField
    public long startTime;
}
