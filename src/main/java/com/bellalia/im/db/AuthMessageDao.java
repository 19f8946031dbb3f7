package com.bellalia.im.db;

import android.content.Context;
import android.util.Log;

import com.bellalia.im.entity.AuthMessage;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

@Deprecated
public class AuthMessageDao {
    private static final String TAG = "AuthMessageDao";

    private static Dao<AuthMessage, Integer> dao;
    private static Context context;

    public static boolean init(Context context) {
        boolean result = true;
        AuthMessageDao.context = context;

        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
                    AuthMessage.class);
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private static Dao<AuthMessage, Integer> getDao() {
        return dao;
    }

    public static boolean isAuthMessage(ChatMsgEntity message) {
        if (message == null) {
            return false;
        }

        // 12: auth message type
        if (message.getMsgType() == 12
                && (message.getPresenceStatus() == 0 || message.getPresenceStatus() == 1 || message.getPresenceStatus() == 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把对象类型从ChatMsgEntity转为AuthMessage
     *
     * @param chatMessage
     * @return
     */
    public static AuthMessage ChatMsgEntity2AuthMessage(ChatMsgEntity chatMessage) {
        if (!isAuthMessage(chatMessage)) {
            return null;
        }

        AuthMessage authMessage = new AuthMessage();

        authMessage.setOwnerId(UserSp.getInstance(context).getUserId(""));
        authMessage.setFromUserId(chatMessage.getFromUserId());
        authMessage.setToUserId(chatMessage.getToUserId());
        authMessage.setFromType(chatMessage.getStrFromType());
        authMessage.setToType(chatMessage.getStrToType());

        authMessage.setImgFileName("");
        authMessage.setImgFileSize("0");
        authMessage.setImgHeight(0);
        authMessage.setImgWidth(0);
        authMessage.setImgLocalFile("");
        authMessage.setImgRemoteUri("");
        authMessage.setSendDateTime(chatMessage.getTimeSend());
        authMessage.setIsapply(chatMessage.getIsapply());
        authMessage.setMsgContent(chatMessage.getMsgContent());
        authMessage.setMsgId(chatMessage.getMsgId());
        authMessage.setPresenceStatus(chatMessage.getPresenceStatus());
        authMessage.setFromUserName(chatMessage.getFromUserName());
        authMessage.setToUserName(chatMessage.getToUserName());

        return authMessage;
    }

    /**
     * 收到新的消息的时候调用这个方法
     *
     * @param chatMessage
     */
    public static void handlerReceive(ChatMsgEntity chatMessage) {
        if (isAuthMessage(chatMessage)) {
            handlerReceive(ChatMsgEntity2AuthMessage(chatMessage));
        }
    }

    public static void handlerReceive(AuthMessage authMessage) {
        if (authMessage == null) {
            return;
        }

        String myUserId = UserSp.getInstance(context).getUserId("");

        Log.e(TAG, "message.getPresenceStatus():" + authMessage.getPresenceStatus());

        if (authMessage.getPresenceStatus() == 0) { // 请求权限
            try {
                QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where().eq("ownerId", myUserId).and()
                            .eq("toUserId", myUserId).and()
                            .eq("fromUserId", authMessage.getFromUserId()).and()
                            .eq("fromType", authMessage.getFromType());
                    List<AuthMessage> queryResult = queryBuilder.query();

                    if (queryResult == null || queryResult.isEmpty()) {
                        // 本地不存在, 插入本地数据库
                        int insertResult = getDao().create(authMessage);
                        Log.e(TAG, "handlerReceive():insertResult:" + insertResult);
                    } else {
                        // 本地已存在, 则用后台传来的update.
                        for (AuthMessage updateMsg : queryResult) {
                            authMessage.set_id(updateMsg.get_id());
                            authMessage.setOwnerId(myUserId);
                            int updateResult = getDao().update(authMessage);

                            Log.e(TAG, "handlerReceive():updateResult:" + updateResult);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (authMessage.getPresenceStatus() == 1 || authMessage.getPresenceStatus() == 2) { // 1 同意，2 拒绝
            try {
                QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where().eq("ownerId", myUserId).and()
                            .eq("fromUserId", myUserId).and()
                            .eq("toUserId", authMessage.getFromUserId()).and()
                            .eq("toType", authMessage.getFromType());

                    List<AuthMessage> queryResult = queryBuilder.query();
                    if (queryResult == null || queryResult.isEmpty()) {
                        // 本地不存在, 插入本地数据库
                        int insertResult = getDao().create(authMessage);
                        Log.e(TAG, "handlerReceive():insertResult:" + insertResult);
                    } else {
                        for (AuthMessage updateMsg : queryResult) {
                            updateMsg.setPresenceStatus(authMessage.getPresenceStatus());
                            int updateResult = getDao().update(updateMsg);
                            Log.e(TAG, "handlerReceive():updateResult:" + updateResult);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<AuthMessage> queryMySend(int toType) {
        String myUserId = UserSp.getInstance(context).getUserId("");

        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where().eq("ownerId", myUserId).and()
                        .eq("fromUserId", myUserId).and()
                        .eq("toType", toType);

                return queryBuilder.query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<AuthMessage> queryReceive(int fromType) {
        String myUserId = UserSp.getInstance(context).getUserId("");

        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where().eq("ownerId", myUserId).and()
                        .eq("toUserId", myUserId).and()
                        .eq("fromType", fromType);

                List<AuthMessage> queryResult = queryBuilder.query();

                for (AuthMessage msg : queryResult) {
                    Log.w(TAG, "queryReceive():" + msg.toString());
                }

                return queryResult;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean addMySend(ChatMsgEntity chatMessage, int toType) {
        if (!isAuthMessage(chatMessage)) {
            return false;
        }

        AuthMessage authMessage = ChatMsgEntity2AuthMessage(chatMessage);
        if (authMessage == null) {
            return false;
        }

        String myUserId = UserSp.getInstance(context).getUserId("");

        try {
            QueryBuilder<AuthMessage, Integer> queryBuilder = getDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where().eq("ownerId", myUserId).and()
                        .eq("fromUserId", myUserId).and()
                        .eq("toUserId", authMessage.getToUserId()).and()
                        .eq("toType", toType);

                List<AuthMessage> queryResult = queryBuilder.query();

                if (queryResult == null || queryResult.isEmpty()) {
                    int insertResult = getDao().create(authMessage);
                    Log.e(TAG, "addMySend():insertResult:" + insertResult);

                    if (insertResult > 0) {
                        return true;
                    }
                } else {
                    for (AuthMessage updateMsg : queryResult) {
                        authMessage.set_id(updateMsg.get_id());
                        authMessage.setOwnerId(myUserId);
                        int updateResult = getDao().update(authMessage);
                        Log.e(TAG, "addMySend():updateResult:" + updateResult);

                        if (updateResult > 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean myClickAgree(String targetUserId, int fromType) {
        String myUserId = UserSp.getInstance(context).getUserId("");

        try {
            UpdateBuilder<AuthMessage, Integer> updateBuilder = getDao().updateBuilder();
            if (updateBuilder != null) {
                updateBuilder.where().eq("ownerId", myUserId).and()
                        .eq("toUserId", myUserId).and()
                        .eq("fromUserId", targetUserId).and()
                        .eq("fromType", fromType);

                updateBuilder.updateColumnValue("presenceStatus", 1);

                int updateResult = updateBuilder.update();
                Log.e(TAG, "myClickAgree():updateResult:" + updateResult);

                if (updateResult > 0) {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean myClickRepulse(String targetUserId, int fromType) {
        String myUserId = UserSp.getInstance(context).getUserId("");

        try {
            UpdateBuilder<AuthMessage, Integer> updateBuilder = getDao().updateBuilder();
            if (updateBuilder != null) {
                updateBuilder.where().eq("ownerId", myUserId).and()
                        .eq("toUserId", myUserId).and()
                        .eq("fromUserId", targetUserId).and()
                        .eq("fromType", fromType);

                updateBuilder.updateColumnValue("presenceStatus", 2);

                int updateResult = updateBuilder.update();
                Log.e(TAG, "myClickRepulse():updateResult:" + updateResult);

                if (updateResult > 0) {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

}
