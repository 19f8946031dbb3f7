/*
 * Stores and reads group members in a local ORMLite table, one row per group and user pair,
 * through a lazily created shared instance whose DAO is opened for the SDK user at first use.
 * Single saves and batch saves both look up the stored row first and carry its fid over before
 * createOrUpdate. Batch saves run on one thread connection and can stop midway when a given
 * Activity is finishing.
 */
package com.bellalia.imsdk.db.dao;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.GroupUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoDao {

    private static final String TAG = "GroupUserInfoDao";
    private Dao<GroupUserPo, Integer> mDao;
    /**
     * Read once, when the shared instance is built, so later changes to the SDK context or user
     * are not picked up.
     */
    private Context context = ImSdk.getInstance().context;

    public static GroupUserInfoDao instance;

    public static synchronized GroupUserInfoDao getInstance() {
        if (instance == null) {
            instance = new GroupUserInfoDao();
        }
        return instance;
    }
    public GroupUserInfoDao() {
        try {
            // If opening the DAO throws, mDao stays null.
            mDao = ImDbHelper.getInstance(context, ImSdk.getInstance().userId).getDao(GroupUserPo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static Dao<GroupUserPo, Integer> getDao() {
        return getInstance().mDao;
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public static GroupUserPo query(String groupId, String userId) {
        try {
            QueryBuilder<GroupUserPo, Integer> builder = getDao().queryBuilder();
            builder.where().eq("groupId", groupId).and().eq("userId", userId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On a query error this gives an empty list, so callers can loop without a null check.
     */
    public static List<GroupUserPo> queryGroupUserPo(String groupId) {
        try {
            QueryBuilder<GroupUserPo, Integer> builder = getDao().queryBuilder();
            builder.where().eq("groupId", groupId);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Maps each stored row through toUserInfo, keeping query order.
     */
    public static List<GroupInfo2Bean.Data.UserInfo> queryGroupUserInfo(String groupId) {
        List<GroupUserPo> userPos = queryGroupUserPo(groupId);
        List<GroupInfo2Bean.Data.UserInfo> userInfo = new ArrayList<>();
        for (int i = 0; i < userPos.size(); i++) {
            userInfo.add(userPos.get(i).toUserInfo());
        }
        return userInfo;
    }

    public static void saveUser(GroupUserPo userPo) {
        try {
            // Copying the stored fid onto the incoming object means a pair already saved keeps its
            // fid when createOrUpdate runs.
            GroupUserPo query = query(userPo.groupId, userPo.userId);
            if (query != null) {
                userPo.fid = query.fid;
            }
            getDao().createOrUpdate(userPo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveUserList(List<GroupUserPo> list) {
        try {
            // A null context makes isFinished always false, so the whole list is processed, with
            // auto-commit turned off.
            insertOrUpdate(null, list, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserList(Context context, List<GroupUserPo> list) {
        try {
            // Here auto-commit is on, so each row is written as it goes and rows saved before an
            // early stop remain.
            insertOrUpdate(context, list, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户列表批量入库
     *
     * @param chatMs 群成员列表
     */
    public static void insertOrUpdate(Context context, List<GroupUserPo> chatMs, boolean isPost) throws Exception {
        int size = chatMs.size();
        if (size <= 0) {
            return;
        }
        // Thread CPU time, not wall-clock time, so the logged duration leaves out time spent
        // blocked.
        long startTime = SystemClock.currentThreadTimeMillis();
        Log.i("OrmLiteDao", "start batch time : " + startTime);
        DatabaseConnection conn = null;
        try {

            //得到一个连接，并按参数设置自动提交
            conn = getDao().startThreadConnection();
            getDao().setAutoCommit(conn, isPost);

            // An early return skips the commit and the final log line, but finally still releases
            // the connection.
            if (isFinished(context)) {
                return;
            }
            for (GroupUserPo msg : chatMs) {
                if (isFinished(context)) {
                    return;
                }
                GroupUserPo query = query(msg.groupId, msg.userId);
                if (query != null) {
                    msg.fid = query.fid;
                }
                if (isFinished(context)) {
                    return;
                }
                getDao().createOrUpdate(msg);
            }
            getDao().commit(conn);
        } catch (Exception e) {
            // Undoes uncommitted writes; the exception is printed, not rethrown.
            getDao().rollBack(conn);
            e.printStackTrace();
        } finally {
            try {
                getDao().endThreadConnection(conn);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        Log.i("OrmLiteDao", "batch task time : " + (SystemClock.currentThreadTimeMillis() - startTime));
    }

    /**
     * Returns false for a null context; a non-null context must be an Activity, or the cast
     * throws.
     */
    public static boolean isFinished(Context context) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }



}
