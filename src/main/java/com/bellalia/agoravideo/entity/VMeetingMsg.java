/*
 * Meeting chat message model, with every part extending BaseModel. A message carries its ids, send
 * time, business type and id, a sender role and user, and a content object. The content object
 * holds msgType alongside slots for text, picture, voice, reply source, call payload and params.
 * isFromMe compares the sender with the logged-in user.
 */
package com.bellalia.agoravideo.entity;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.List;

public class VMeetingMsg extends BaseModel{
    /**
     * Codes for VMeetingMsgContent.msgType; 3 and 4 have no constant here.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_GIFT = 5;

    public String id;
    public String clientMsgId;
    public VMeetingMsgContent content;
    public long sendTime;
    public String bizType;
    public String bizId;
    public int role;
    public VMeetingMsgUser user;
    /**
     * Defaults to false; nothing in this class sets it.
     */
    public boolean giftPlayed;

    /**
     * True only when user is present and its id equals the logged-in user id. TextUtils.equals
     * treats two nulls as equal, so a null sender id with no logged-in id also returns true.
     */
    public boolean isFromMe() {
        return user != null && TextUtils.equals(user.id, ImUtils.getLoginUserId());
    }


    public static class VMeetingMsgContent extends BaseModel {
        public int msgType;
        public String text;
        public VMeetingPictureMsg pic;
        public VMeetingVoiceMsg voice;
        public VMeetingReplySourceMsg sourceMsg;
        public VMeetingCallMsg callMsg;
        public String params;
    }

    public static class VMeetingReplySourceMsg extends BaseModel {
        public String msgId;
        public String text;
        public GroupInfo2Bean.Data.UserInfo user;
    }

    public static class VMeetingMsgUser extends BaseModel {
        public String id;
        public String name;
        public String headPic;
    }

    public static class VMeetingPictureMsg extends BaseModel {
        public String url;
        public String size;
        public int width;
        public int height;
    }

    public static class VMeetingVoiceMsg extends BaseModel {
        public String url;
        public String size;
        public int seconds;

    }

    public static class VMeetingCallMsg extends BaseModel{
        public List<String> userIdList;
    }

    /**
     * Carries a rewardId plus the gift id, name, reward count and icon and animation URLs.
     * VMeetingMsgContent has no field of this type.
     */
    public static class VMeetingGiftMsg extends BaseModel {
        public String rewardId;
        public String giftId;
        public String giftName;
        public int rewardNumber;
        public String resIconUrl;
        public String resAnimationUrl;
    }
}
