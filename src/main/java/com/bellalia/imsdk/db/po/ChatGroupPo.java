package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会话（聊天组）缓存
 */
@DatabaseTable
public class ChatGroupPo {

    @DatabaseField(id = true)
    public String groupId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String title;
    @DatabaseField
    public String gpic;
    @DatabaseField
    public int type;
    @DatabaseField
    public String bizType;
    @DatabaseField
    public String bizSubType;
    @DatabaseField
    public int bizStatus;
    /** 按位存放的状态，见 getStateOnPos */
    @DatabaseField
    public int status;
    @DatabaseField
    public int existState;
    @DatabaseField
    public int top;
    @DatabaseField
    public int unreadCount;
    @DatabaseField
    public long updateStamp;
    @DatabaseField
    public int userCount;
    @DatabaseField
    public String number;
    @DatabaseField
    public String creator;
    @DatabaseField
    public String introduce;
    @DatabaseField
    public String lastMsgContent;
    @DatabaseField
    public String departmentsName;
    @DatabaseField
    public String doctorGroupName;
    @DatabaseField
    public String folder;
    /** JSON of ChatGroupFolderParam */
    @DatabaseField
    public String folderParam;
    /** JSON of ChatGroupParam */
    @DatabaseField
    public String param;
    /** JSON of ChatGroupManager */
    @DatabaseField
    public String manager;
    /** JSON of ChatGroupNotifyParam */
    @DatabaseField
    public String notifyParam;
    /** JSON of the group's video (live) params */
    @DatabaseField
    public String videoParams;
    /** JSON array of GroupInfo2Bean.Data.UserInfo */
    @DatabaseField
    public String groupUsers;

    public int getExistState() {
        return existState;
    }

    /**
     * The bit of status at pos (0 or 1).
     */
    public static int getStateOnPos(int status, int pos) {
        return (status >> pos) & 1;
    }

    public static ChatGroupManager makeDefManager() {
        return new ChatGroupManager();
    }

    public static class ChatGroupParam {
    }

    public static class ChatGroupManager {
    }

    public static class ChatGroupNotifyParam {
    }

    public static class ChatGroupFolderParam {
    }

    public static class LiveParam {
    }

    public static class ImButtonParam {
    }
}
