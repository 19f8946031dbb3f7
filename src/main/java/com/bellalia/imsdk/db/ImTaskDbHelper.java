/*
 * OrmLite SQLite helper for the ImSecretTask table, with one database file per user and
 * environment. getInstance keeps a current helper plus a map of helpers keyed by user and
 * environment, so switching back reuses an earlier helper. reset drops the current helper and that
 * key's entry, then builds a fresh one. Every static method except reset is synchronized.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellalia.imsdk.db.po.ImSecretTask;
import com.bellalia.imsdk.utils.ImUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;

public class ImTaskDbHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME_PREFIX = "im_task_";

    private static final String TAG = "ImTaskDbHelper";
    private static Map<String, ImTaskDbHelper> helperMap = new HashMap<String, ImTaskDbHelper>();
    private static ImTaskDbHelper instance;
    private static final int VERSION = 1;

    public String userId;
    public String mEnv;

    public synchronized static ImTaskDbHelper getInstance(Context context,
                                                          String userId) {

        // A null userId becomes "", so it shares the empty id's file and key and the equals call
        // below cannot hit null.
        if (userId == null)
            userId = "";
        // The environment is read on each call, so an environment change alone causes a switch
        // even for the same user.
        String env = ImUtils.getCurrentEnv(context);
        //如果userId没变化的话就不会去重新初始化.
        if (instance != null
                && instance.userId.equals(userId)
                && TextUtils.equals(env, instance.mEnv))
            return instance;

        instance = helperMap.get(ImDbHelper.makeUserEnvKey(userId, env));
        if (instance == null) {
            instance = new ImTaskDbHelper(context, userId, env);
            helperMap.put(ImDbHelper.makeUserEnvKey(userId, env), instance);
        }

        return instance;
    }

    public static void reset(Context context, String userId) {
        if (instance != null) {
            instance = null;
        }

        String key = ImDbHelper.makeUserEnvKey(userId == null ? "" : userId,
                ImUtils.getCurrentEnv(context));
        if (helperMap.get(key) != null) {
            // Storing null rather than removing still makes the map lookup miss, so getInstance
            // creates a new helper.
            helperMap.put(key, null);
        }

        getInstance(context, userId);
    }

    /**
     * Only the current reference is cleared; the map entry stays, so the next getInstance for the
     * same user and environment returns that cached helper.
     */
    public synchronized static void closeHelper() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The current instance survives this, and getInstance keeps returning it while user and
     * environment are unchanged.
     */
    public synchronized static void clearMap() {
        helperMap = new HashMap<>();
    }

    public ImTaskDbHelper(Context context, String userId, String env) {
        // The file name is env + "im_task_" + userId + ".db", so env "dev" and user "42" give
        // "devim_task_42.db".
        super(context, env + DB_NAME_PREFIX + userId + ".db", null, VERSION);
        this.userId = userId;
        this.mEnv = env;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // Failures are printed and swallowed, so the database still opens without the table.
            TableUtils.createTableIfNotExists(connectionSource,
                    ImSecretTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With VERSION at 1 this never runs; raising VERSION would change no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

}
