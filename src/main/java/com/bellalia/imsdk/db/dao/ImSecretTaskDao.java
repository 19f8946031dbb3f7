/*
 * Wraps an ORMLite DAO for ImSecretTask rows keyed by String, opened from the task database of one
 * user. The no-argument constructor picks the logged-in user and leaves userId null, and the other
 * takes the user explicitly. Each operation catches SQLException and prints it instead of
 * throwing.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImTaskDbHelper;
import com.bellalia.imsdk.db.po.ImSecretTask;
import com.bellalia.imsdk.utils.ImUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImSecretTaskDao {
    private static final String TAG = "ImSecretTaskDao";
    public String userId;
    private Dao<ImSecretTask, String> mDao;
    private Context context = ImSdk.getInstance().context;

    public ImSecretTaskDao() {
        try {
            mDao = ImTaskDbHelper.getInstance(context, ImUtils.getLoginUserId()).getDao(ImSecretTask.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ImSecretTaskDao(String userId) {
        this.userId = userId;
        try {
            mDao = ImTaskDbHelper.getInstance(context, userId).getDao(ImSecretTask.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null if opening it failed in the constructor.
     */
    public Dao<ImSecretTask, String> getDao() {
        return mDao;
    }

    /**
     * Unlike findAll, this returns null on a query error, so callers must check for it.
     */
    public List<ImSecretTask> query(String groupId) {
        try {
            QueryBuilder<ImSecretTask, String> builder = mDao.queryBuilder();
            builder.where().eq("groupId", groupId);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts when the key is new, or else replaces the stored row.
     */
    public void save(ImSecretTask secretTask) {
        try {
            mDao.createOrUpdate(secretTask);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose msgId matches, not just the first.
     */
    public void delete(String msgId) {
        try {
            DeleteBuilder<ImSecretTask, String> builder = mDao.deleteBuilder();
            builder.where().eq("msgId", msgId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ImSecretTask> findAll() {
        try {
            return mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
