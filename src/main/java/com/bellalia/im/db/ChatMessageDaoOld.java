package com.bellalia.im.db;

import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

/**
 * Messages of the older chat: what downloads change on them.
 */
public class ChatMessageDaoOld {

    private static ChatMessageDaoOld instance;

    public static synchronized ChatMessageDaoOld getInstance() {
        if (instance == null) {
            instance = new ChatMessageDaoOld();
        }
        return instance;
    }

    /**
     * The message (by its row id) now points at its downloaded file, when downloaded.
     */
    public void updateMessageDownloadState(String ownerId, String toUserId, int id, boolean downloaded, String path) {
        if (!downloaded) {
            return;
        }
        try {
            UpdateBuilder<ChatMsgEntity, Integer> builder = SQLiteHelper.getHelper(DApplication.getInstance())
                    .getChatMsgDao().updateBuilder();
            builder.where().idEq(id);
            builder.updateColumnValue("msgContent", path);
            builder.updateColumnValue("localFilePath", path);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
