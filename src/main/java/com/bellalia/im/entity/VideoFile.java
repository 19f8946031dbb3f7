package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A table SQLiteHelper keeps for the older chat; nothing reads or writes it now.
 */
@DatabaseTable
public class VideoFile {
    @DatabaseField(generatedId = true)
    private int _id;
}
