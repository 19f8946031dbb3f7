/*
 * Maps one chat message to an ORMLite table, with one column per annotated field and plain getters
 * and setters over them. The nested classes hold int codes for apply state, message type and send
 * status. Those codes are kept next to the columns, but nothing in this class checks a stored
 * value against them. Only isUpload is left unannotated, so it lives in memory only and is not
 * saved.
 */
package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
@Deprecated
public class ChatMsgEntity {

    /**
     * ORMLite has the database assign this key when a row is created and writes it back into the
     * object. It stays 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * This is a plain column with no unique or index flag, so two rows may hold the same msgId.
     */
    @DatabaseField
    private String msgId;
    @DatabaseField
    private String msgContent;
    /**
     * ChatMsgType below defines codes 1 through 12 for this column. The column itself accepts any
     * int.
     */
    @DatabaseField
    private int msgType;
    @DatabaseField
    private String fromUserId;
    @DatabaseField
    private String toUserId;
    @DatabaseField
    private int timeLen;
    /**
     * The send time is kept as text, so an SQL ordering on this column compares strings, not
     * numbers.
     */
    @DatabaseField
    private String timeSend;
    /**
     * The 0, 1 and 2 values match the constants in ChatMsgChangedType below.
     */
    @DatabaseField
    private int msgChanged;// 消息状态：0正在发送，1成功，2失败
    /**
     * This is an int column. Nothing in this class links its value to roomId or roomName.
     */
    @DatabaseField
    private int roomFlag;
    @DatabaseField
    private String roomId;// 群聊时
    @DatabaseField
    private String roomName;
    @DatabaseField
    private int msgIsRead;
    @DatabaseField
    private int msgIsSend;
    @DatabaseField
    private String msgFileName;// 图片原图名字、语音名、视频名
    @DatabaseField
    private String imgWidth;// 图片的宽度
    @DatabaseField
    private String imgHeight;// 图片的高度
    /**
     * The size is stored as text, so callers must parse it before doing arithmetic, just as with
     * imgWidth and imgHeight.
     */
    @DatabaseField
    private String fileSize;
    @DatabaseField
    private String fromUserName;// 发送者名
    @DatabaseField
    private String toUserName;// 接收者名
    @DatabaseField
    private String cardName;// 名片的名字
    @DatabaseField
    private int presenceStatus;
    /**
     * This is a String column. The int codes in ChatMsgApplyType are not converted into it
     * anywhere in this class.
     */
    @DatabaseField
    private String isapply;
    private boolean isUpload;//是否已压缩上传
    /**
     * The boxed Float lets the column hold null. A row that was never measured reads back as null
     * rather than 0, so unboxing it without a check throws.
     */
    @DatabaseField
    private Float contentViewHight;
    @DatabaseField
    private int strFromType;
    @DatabaseField
    private int strToType;
    /**
     * This is the last persisted column. It has a getter and setter but is not part of toString.
     */
    @DatabaseField
    private String localFilePath;

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int get_Id() {
        return _id;
    }

    public void set_Id(int _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(String timeSend) {
        this.timeSend = timeSend;
    }

    public int getMsgChanged() {
        return msgChanged;
    }

    public void setMsgChanged(int msgChanged) {
        this.msgChanged = msgChanged;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getMsgIsRead() {
        return msgIsRead;
    }

    public void setMsgIsRead(int msgIsRead) {
        this.msgIsRead = msgIsRead;
    }

    public int getMsgIsSend() {
        return msgIsSend;
    }

    public void setMsgIsSend(int msgIsSend) {
        this.msgIsSend = msgIsSend;
    }

    public String getMsgFileName() {
        return msgFileName;
    }

    public void setMsgFileName(String msgFileName) {
        this.msgFileName = msgFileName;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getPresenceStatus() {
        return presenceStatus;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public String getIsapply() {
        return isapply;
    }

    public void setIsapply(String isapply) {
        this.isapply = isapply;
    }

    public Float getContentViewHight() {
        return contentViewHight;
    }

    public void setContentViewHight(Float contentViewHight) {
        this.contentViewHight = contentViewHight;
    }

    public int getStrFromType() {
        return strFromType;
    }

    public void setStrFromType(int strFromType) {
        this.strFromType = strFromType;
    }

    public int getStrToType() {
        return strToType;
    }

    public void setStrToType(int strToType) {
        this.strToType = strToType;
    }

    /**
     * The getter and setter are named for the bean property "upload" over the isUpload field. Like
     * the field, the value is lost once the object is reloaded.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    /**
     *  申请状态
     */
    @Deprecated
    public static class ChatMsgApplyType {
        /** 申请中 **/
        public static final int chatMsgApplying = 0;
        /** 同意 **/
        public static final int chatMsgApplyOk = 1;
        /** 拒绝 **/
        public static final int chatMsgApplyNo = 2;
        /** 申请已取消 **/
        public static final int chatMsgApplyDel = 3;
    }

    /***
     * 消息类型
     */
    @Deprecated
    public static class ChatMsgType {
        /** 文本 **/
        public static final int chatMsgTypeText = 1;
        /** 图片 **/
        public static final int chatMsgTypeImage = 2;
        /** 语音 **/
        public static final int chatMsgTypeVoice = 3;
        /** 地址 **/
        public static final int chatMsgTypeLocation = 4;
        /** gif **/
        public static final int chatMsgTypeGif = 5;
        /** 视频 **/
        public static final int chatMsgTypeVideo = 6;
        /** 音频 **/
        public static final int chatMsgTypeAudio = 7;
        /** 名片 **/
        public static final int chatMsgTypeCard = 8;
        /** 文件 **/
        public static final int chatMsgTypeFile = 9;
        /** 提醒 **/
        public static final int chatMsgTypeRemind = 10;
        /** 讨论组邀請 **/
        public static final int chatMsgTypeRoomInvite = 11;
        /** 好友验证 **/
        public static final int chatMsgTypeFriendApply = 12;
    }

    /**
     * 消息状态
     */
    @Deprecated
    public static class ChatMsgChangedType {
        /** 0正在发送 **/
        public static final int chatMsgChangedStart = 0;
        /** 1成功 **/
        public static final int chatMsgChangedSuccess = 1;
        /** 2失败 **/
        public static final int chatMsgChangedFailure = 2;
    }
    /**
     * Lists the fields in declaration order up to strToType, then isUpload. localFilePath is left
     * out, so a new field has to be added here by hand.
     */
    @Override
    public String toString() {
        return "ChatMsgEntity [_id=" + _id + ", msgId=" + msgId + ", msgContent=" + msgContent + ", msgType=" + msgType
                + ", fromUserId=" + fromUserId + ", toUserId=" + toUserId + ", timeLen=" + timeLen + ", timeSend="
                + timeSend + ", msgChanged=" + msgChanged + ", roomFlag=" + roomFlag + ", roomId=" + roomId
                + ", roomName=" + roomName + ", msgIsRead=" + msgIsRead + ", msgIsSend=" + msgIsSend + ", msgFileName="
                + msgFileName + ", imgWidth=" + imgWidth + ", imgHeight=" + imgHeight + ", fileSize=" + fileSize
                + ", fromUserName=" + fromUserName + ", toUserName=" + toUserName + ", cardName=" + cardName
                + ", presenceStatus=" + presenceStatus + ", isapply=" + isapply + ", contentViewHight="
                + contentViewHight + ", strFromType=" + strFromType + ", strToType=" + strToType + ", isUpload="
                + isUpload + "]";
    }

}
