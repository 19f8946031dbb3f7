/*
 * Maps one conversation to an ORMLite table row keyed by groupId. Several String columns hold JSON
 * of the nested static classes declared here, which callers parse themselves. status packs flags
 * as bits that getStateOnPos reads one at a time.
 */
package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会话（聊天组）缓存
 */
@DatabaseTable
public class ChatGroupPo implements Serializable {

    /**
     * Supplied by the caller, not generated; ChatGroupDao.createOrUpdate matches rows on it.
     */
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
    /**
     * ChatGroupDao.queryInType compares this with numbers parsed from strings.
     */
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
    /**
     * Sorted descending by queryInBizTypeExcept, so larger values list first.
     */
    @DatabaseField
    public int top;
    /**
     * Summed by unreadCountExceptOr and reset by setUnreadZero.
     */
    @DatabaseField
    public int unreadCount;
    /**
     * The ordering key of every list query in ChatGroupDao, newest first.
     */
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
    /**
     * Matched exactly by queryInFolder.
     */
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
        // Shifts right by pos, then keeps the lowest bit. For example, status 6 (binary 110) gives
        // 1 at pos 1 and 0 at pos 0.
        return (status >> pos) & 1;
    }

    /**
     * Returns a manager whose fields are all at Java defaults: false and 0.
     */
    public static ChatGroupManager makeDefManager() {
        return new ChatGroupManager();
    }

    /** 会话的业务参数（订单、患者、服务时间） */
    public static class ChatGroupParam {
        public String orderId;
        public int orderType;
        public int packType;
        public String orderCreatorId;
        public String patientId;
        public String patientName;
        public String illHistoryInfoId;
        public String groupName;
        public String title;
        public String departments;
        public String hospitalName;
        public String cancelReason;
        /** 可以聊天的时间总长（分钟） */
        public int duraTime;
        public int beUseCount;
        public long serviceBeginTime;
        public int timeLong;
        public int ysqAuthenInteractStatus;
    }

    /** 群管理设置 */
    public static class ChatGroupManager {
        public boolean banned;
        public boolean canEdit;
        public boolean displayUser;
        /** 入群方式 */
        public int joinGroupCheckMode;
        public int liveOpenStatus;
    }

    public static class ChatGroupNotifyParam {
        public int notify_type;
    }

    public static class ChatGroupFolderParam {
        public String name;
        public String pic;
    }

    public static class LiveParam {
        /** e.g. "beginning" */
        public String liveStatus;
    }

    /** 聊天页底部的活动按钮 */
    public static class ImButtonParam {
        public String buttonName;
        public String buttonIcon;
        /** 在哪些群显示: "all", "yhq" ... */
        public String buttonShow;
        /** where the button leads */
        public String buttonUrl;
        public boolean redPoint;
    }
}
