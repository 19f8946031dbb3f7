/*
 * Keeps one summary row, holding content, type and send time, for each sender and receiver pair of
 * the chat. Each call gets the DAO through SQLiteHelper with the static context, so that context
 * must be set first.
 */
package com.bellalia.im.db;

import android.content.Context;

import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The last message with each contact of the older chat; context is set by the application.
 */
public class LatestMsgDao {

    /**
     * Must be assigned before the first call, since every DAO lookup passes it to SQLiteHelper.
     */
    public static Context context;
    private static LatestMsgDao instance;

    public static synchronized LatestMsgDao getInstance() {
        if (instance == null) {
            instance = new LatestMsgDao();
        }
        return instance;
    }

    private Dao<LatestMsgEntity, Integer> dao() throws SQLException {
        return SQLiteHelper.getHelper(context).getLatestMsgDao();
    }

    /** Keeps message as the last one between its sender and receiver. */
    public void updateLatestChatMessage(ChatMsgEntity message) {
        try {
            Dao<LatestMsgEntity, Integer> dao = dao();
            // The row is keyed by the message's sender as owner and its receiver as friend. A
            // reply in the other direction therefore gets its own row.
            LatestMsgEntity entity = dao.queryBuilder().where().eq("ownerId", message.getFromUserId())
                    .and().eq("friendId", message.getToUserId()).queryForFirst();
            // The first message between a pair creates the row and sets its key fields only once.
            if (entity == null) {
                entity = new LatestMsgEntity();
                entity.setOwnerId(message.getFromUserId());
                entity.setFriendId(message.getToUserId());
            }
            entity.setContent(message.getMsgContent());
            entity.setMsgType(message.getMsgType());
            entity.setTimeSend(message.getTimeSend());
            // createOrUpdate inserts a new entity and updates one that was read from the table, so
            // each pair keeps a single row.
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Clears the rows of every owner, not only the logged-in user's.
            dao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
