/*
 * Opens the vmeeting_db SQLite database through ORMLite as one shared helper and keeps its schema
 * current. Fresh installs create both tables in onCreate. Existing databases are brought to
 * version 4 by onUpgrade, whose steps are cumulative on oldVersion.
 */
package com.bellalia.agoravideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.agoravideo.db.po.VMeetingBigData;
import com.bellalia.agoravideo.db.po.VMeetingBigUrl;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class VMeetingDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 调试用
     */
    private static final String TAG = "VMeetingDbHelper";

    /**
     * 数据库名
     */
    public static final String DB_NAME = "vmeeting_db";

    /**
     * Raising this makes ORMLite call onUpgrade with the stored version, so each new schema step
     * needs its own oldVersion check there.
     */
    public static final int VERSION = 4;

    private static VMeetingDbHelper instance;

    //创建单例
    public static synchronized VMeetingDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VMeetingDbHelper(context);
        }
        return instance;
    }

    private VMeetingDbHelper(Context context) {

        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, VMeetingBigData.class);
            TableUtils.createTableIfNotExists(connectionSource, VMeetingBigUrl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps are cumulative: from version 1 both run, and from 2 or 3 only the table creation
        // runs. Failures are printed and swallowed, so later steps still run.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE VMeetingBigData ADD COLUMN 'sessionId' TEXT;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, VMeetingBigUrl.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
