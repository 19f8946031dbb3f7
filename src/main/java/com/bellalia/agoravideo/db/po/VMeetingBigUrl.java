/*
 * ORMLite table entity with a database-generated id and one url string column; _id names the id
 * column for query builders.
 */
package com.bellalia.agoravideo.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VMeetingBigUrl {

    public static final String _id = "id";

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String url;

}
