/*
 * Maps one message to an ORMLite table row. id is generated locally, while the indexed msgId and
 * clientMsgId link the row to the server and to the sending client. Fields without @DatabaseField
 * are display state only and are never stored.
 */
package com.bellalia.imsdk.db.po;

import com.bellalia.imsdk.ImSdk;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天消息缓存
 */
@DatabaseTable
public class ChatMessagePo implements Serializable {

    /** requestState: 0 new, 1 sent, 2 send failed, 4 file uploaded, 5 upload failed */
    public static final int REQUEST_STATE_NEW = 0;
    public static final int REQUEST_STATE_SENT = 1;
    public static final int REQUEST_STATE_SEND_FAILED = 2;
    public static final int REQUEST_STATE_UPLOADED = 4;
    public static final int REQUEST_STATE_UPLOAD_FAILED = 5;

    /**
     * ChatMessageDao copies an existing row's id onto a new object so that saving overwrites that
     * row.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(index = true)
    public String msgId;
    @DatabaseField(index = true)
    public String clientMsgId;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField
    public String fromUserId;
    @DatabaseField
    public String userName;
    @DatabaseField
    public String userPic;
    @DatabaseField
    public int userType;
    @DatabaseField
    public int type;
    @DatabaseField
    public int subType;
    @DatabaseField
    public String content;
    /** JSON of the message's own params */
    @DatabaseField
    public String param;
    /**
     * Every time-range query and ordering in ChatMessageDao uses this.
     */
    @DatabaseField
    public long sendTime;
    @DatabaseField
    public int requestState;
    /**
     * Holds ChatMessageDao.STATUS_READ or STATUS_DELETED; deleted rows are filtered out of query
     * results.
     */
    @DatabaseField
    public int status;
    @DatabaseField
    public int isRetract;
    @DatabaseField
    public int onlySent;
    @DatabaseField
    public String voiceToText;

    /** 1: the voice's text is shown under it */
    public int isFold;
    /** 1: the translation is shown under it */
    public int translateIsShow;
    /**
     * Not persisted, like the fields around it.
     */
    public String translateText;
    public boolean translateTextComplete;
    public boolean voiceToTextComplete;

    /**
     * Compares the sender with the SDK's current userId; false when fromUserId is null.
     */
    public boolean isMySend() {
        return fromUserId != null && fromUserId.equals(ImSdk.getInstance().userId);
    }

    public boolean isUploaded() {
        // SENT counts as uploaded as well; NEW, SEND_FAILED and UPLOAD_FAILED do not.
        return requestState == REQUEST_STATE_UPLOADED || requestState == REQUEST_STATE_SENT;
    }
}
