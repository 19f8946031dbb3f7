/*
 * Reads and updates the session rows of the polling chat, limited to the logged-in user's id as
 * owner, except deleteAll. The DAO is static and set by init, so init must succeed before any
 * other call. SQL errors are printed and turned into null, false or nothing.
 */
package com.bellalia.im.db.dao;

import android.content.Context;

import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

/**
 * Sessions of the older polling chat, per owner. init must run first.
 */
public class SessionMessageDBDao {

    /**
     * Shared by all the static methods. It stays null if init never ran or failed.
     */
    private static Dao<SessionMessageDB, Integer> dao;

    /**
     * Returns false when the DAO could not be made. In that case the field keeps its earlier
     * value.
     */
    public static boolean init(Context context) {
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
                    SessionMessageDB.class);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Read on every call, so a change of logged-in user takes effect immediately.
     */
    private static String owner() {
        return UserSp.getUserId("");
    }

    public static SessionMessageDB getSessionDBFromGroupId(String groupId) {
        try {
            return dao.queryBuilder().where().eq("ownerUserId", owner()).and().eq("groupId", groupId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean setUnReadMessageZero(String groupId) {
        try {
            UpdateBuilder<SessionMessageDB, Integer> builder = dao.updateBuilder();
            builder.where().eq("ownerUserId", owner()).and().eq("groupId", groupId);
            builder.updateColumnValue("unReadMessageNumber", 0);
            // True only if at least one of the owner's rows for the group changed. False covers
            // both "no such session" and a SQL error.
            return builder.update() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets column (e.g. "name", "avatarImageUri") of the owner's sessions with the user. */
    public static void updateColumnFromUserId(String userId, String column, Object value) {
        try {
            UpdateBuilder<SessionMessageDB, Integer> builder = dao.updateBuilder();
            builder.where().eq("ownerUserId", owner()).and().eq("userId", userId);
            // The column name goes through unchecked. A name that isn't in the table makes the
            // update fail and the error is only printed.
            builder.updateColumnValue(column, value);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Deletes the sessions of every owner.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
