/*
 * Stores per-user payment bridge settings (pay type and limit for an app id and action code) in a
 * local ORMLite table. Each row's key string joins appId, actionCode and a user id. add and addAll
 * fill missing fields before writing. queryByAppidandActionCode and queryAll read rows back for
 * the user id held in shared preferences under "id". When the DAO cannot be created, every method
 * returns 0 or null, or does nothing.
 */
package com.bellalia.openbridges.db;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.database.BellaliaSqlLite;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PayBridgeModelDao {
    private Dao<PayBridgeModel, Integer> articleDao;
    private BellaliaSqlLite helper;
    Context context;

    /**
     * DAO creation failures are printed and leave articleDao null, which each method checks first.
     */
    public PayBridgeModelDao(Context context) {
        this.context = context;
        try {
            try {
                articleDao = DaoManager.createDao(BellaliaSqlLite.getHelper().getConnectionSource(), PayBridgeModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int clearAll(){
        try {
            if (null == articleDao) {
                return 0;
            }
            DeleteBuilder<PayBridgeModel, Integer> deleteBuilder = articleDao.deleteBuilder();
            // Only rows owned by the current preference user id are removed; the result is the
            // deleted row count, or 0 on error.
            deleteBuilder.where().eq("usrId", SharedPreferenceUtil.getString(context, "id", ""));
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public void addAll(final ArrayList<PayBridgeModel> entities) {
        if (null == articleDao) {
            return;
        }
        try {
            // callBatchTasks groups the writes into one batch; an exception inside the loop is
            // printed and stops the remaining entries.
            articleDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (PayBridgeModel data : entities) {
                        if (TextUtils.isEmpty(data.usrId)) {
                            data.usrId = UserInfo.getInstance(context).getId();
                        }
                        // The lookup key uses the preference user id, not data.usrId, so the
                        // stored values merged here come from the current user's row.
                        PayBridgeModel queryBridge = queryByAppidandActionCode(data.appId, data.actionCode);
                        // Zero counts as unset: a zero payType or limit takes the stored row's
                        // value, e.g. an incoming limit 0 with a stored limit 500 is saved as 500.
                        if (data.payType == 0 && queryBridge != null) {
                            data.payType = queryBridge.payType;
                        }
                        if (data.limit == 0 && queryBridge != null) {
                            data.limit = queryBridge.limit;
                        }
                        // Key example: appId "a1", actionCode "PAY", usrId "7" gives "a1PAY7"; the
                        // parts are joined with no separator.
                        data.appId_actionCode_userId = data.appId + data.actionCode+data.usrId;
                        // createOrUpdate updates the row whose id field matches and inserts one
                        // otherwise.
                        articleDao.createOrUpdate(data);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fill-in and key steps as addAll for a single entity without a batch; on an error the
     * exception is printed and the entity is not saved.
     */
    public void add(PayBridgeModel entities) {
        if (null == articleDao) {
            return;
        }
        try {

            if (TextUtils.isEmpty(entities.usrId)) {
                entities.usrId = UserInfo.getInstance(context).getId();
            }
            PayBridgeModel queryBridge = queryByAppidandActionCode(entities.appId, entities.actionCode);
            if (entities.payType == 0 && queryBridge != null) {
                entities.payType = queryBridge.payType;
            }
            if (entities.limit == 0 && queryBridge != null) {
                entities.limit = queryBridge.limit;
            }
            entities.appId_actionCode_userId = entities.appId + entities.actionCode+entities.usrId;
            articleDao.createOrUpdate(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PayBridgeModel queryByAppidandActionCode(String appId, String actionCode) {
        if (null == articleDao) {
            return null;
        }
        QueryBuilder<PayBridgeModel, Integer> queryBuilder = articleDao.queryBuilder();
        String usrId = SharedPreferenceUtil.getString(context, "id", "");
        try {
            queryBuilder.where().eq("appId_actionCode_userId", appId + actionCode+ SharedPreferenceUtil.getString(context, "id", ""));
            // Returns the first matching row, or null when none matches or the query fails.
            PayBridgeModel model = queryBuilder.queryForFirst();
            return model;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row for the preference user id; null, rather than an empty list, means a
     * missing DAO or a failed query.
     */
    public List<PayBridgeModel> queryAll() {
        if (null == articleDao) {
            return null;
        }
        QueryBuilder<PayBridgeModel, Integer> queryBuilder = articleDao.queryBuilder();
        String usrId = SharedPreferenceUtil.getString(context, "id", "");
        try {
            queryBuilder.where().eq("usrId", SharedPreferenceUtil.getString(context, "id", ""));
            List<PayBridgeModel> query = queryBuilder.query();
            return query;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
