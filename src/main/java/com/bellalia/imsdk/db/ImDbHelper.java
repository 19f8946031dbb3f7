/*
 * Opens one ORMLite SQLite helper per pair of user id and server environment. The helpers are
 * cached in a map, and the last one returned is kept as a fast path. The database file name joins
 * the environment, the prefix and the user id, so a change of user or environment goes to a
 * separate file. onCreate makes the four cache tables the first time a file is opened.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.db.po.CommonUserPo;
import com.bellalia.imsdk.db.po.GroupUserPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM cache (groups, messages, members, users): one database per user and environment.
 */
public class ImDbHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME_PREFIX = "im_";
    private static final int VERSION = 1;

    /**
     * Helpers stay here for the life of the process, keyed by makeUserEnvKey.
     */
    private static Map<String, ImDbHelper> helperMap = new HashMap<String, ImDbHelper>();
    private static ImDbHelper instance;

    public String userId;
    public String mEnv;

    public static String makeUserEnvKey(String userId, String env) {
        return userId + "@" + env;
    }

    public synchronized static ImDbHelper getInstance(Context context, String userId) {
        // A null user maps to the empty id, which gives the key "@" + env and the file name env +
        // "im_.db".
        if (userId == null)
            userId = "";
        String env = ImUtils.getCurrentEnv(context);
        // The fast path applies only when both the user and the current environment match. The
        // environment is read again on every call, so a change of environment yields another
        // helper.
        if (instance != null && instance.userId.equals(userId) && TextUtils.equals(env, instance.mEnv))
            return instance;
        // A miss on the fast path looks up the map before creating a helper, so each key gets only
        // one helper.
        instance = helperMap.get(makeUserEnvKey(userId, env));
        if (instance == null) {
            instance = new ImDbHelper(context, userId, env);
            helperMap.put(makeUserEnvKey(userId, env), instance);
        }
        return instance;
    }

    public synchronized static void closeHelper() {
        // Only forgets the fast-path helper. The map keeps it and no database is closed, so the
        // next getInstance for the same key returns the same object.
        instance = null;
    }

    public ImDbHelper(Context context, String userId, String env) {
        // For example, env "test" and user "42" give "testim_42.db".
        super(context, env + DB_NAME_PREFIX + userId + ".db", null, VERSION);
        this.userId = userId;
        this.mEnv = env;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChatGroupPo.class);
            TableUtils.createTableIfNotExists(connectionSource, ChatMessagePo.class);
            TableUtils.createTableIfNotExists(connectionSource, GroupUserPo.class);
            TableUtils.createTableIfNotExists(connectionSource, CommonUserPo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No steps run on a version change; existing tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
