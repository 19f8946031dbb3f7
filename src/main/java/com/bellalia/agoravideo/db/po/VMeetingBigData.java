/*
 * ORMLite table entity with a database-generated id, a long ts, a sessionId string and a data
 * string column; _id names the id column for builders.
 */
package com.bellalia.agoravideo.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VMeetingBigData {
    public static final String _id = "id";

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long ts;
    @DatabaseField
    public String sessionId;
    @DatabaseField
    public String data;
}
