/*
 * Serializable meeting record made of many public fields, with string constants for meetingModel
 * and int constants for status and role. makeStateStr turns status into a localized label through
 * the SDK context. isVideoLink and isWjy test meetingModel against the constants. The id and user
 * lists declared with initializers start empty. tagIdList, tagList, shareFiles and pluginInfoList
 * stay null until set.
 */
package com.bellalia.agoravideo.entity;

import android.content.Context;

import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VMeetingInfoVO implements Serializable {
    public static final String MODEL_MEETING = "meeting";
    public static final String MODEL_PRIVATE = "private_meeting";
    public static final String MODEL_IMGROUP_MEETING = "imgroup_meeting";
    public static final String MODEL_LIVE = "live";
    public static final String MODEL_ONLINE = "online_meeting";
    public static final String MODEL_FIXED = "fixed_meeting";
    public static final String MODEL_VIDEO_LINK = "video_comm";
    public static final String MODEL_WJY = "wjy_meeting";
    /**
     * makeStateStr reads these codes: 1 counts as ongoing and 0 or 8 as joinable. Any other value,
     * including 9 and the -1 set by the constructor, counts as history.
     */
    public static final int STATUS_END = 9;
    public static final int STATUS_NOT_START = 8;
    public static final int STATUS_IN_MEETING = 1;
    public static final int STATUS_EMPTY = 0;

    /**
     * Role codes matching currentUserRole; no method in this class reads them.
     */
    public static final int ROLE_CREATOR = 1;
    public static final int ROLE_GUEST = 2;
    public static final int ROLE_AUDIENCE = 3;
    public static final int ROLE_NO_INVITE = 4;
    /**
     * id
     */
    public String id;
    /**
     * 会议号
     */
    public String meetingNumber;
    /**
     * meetingNumber,偏好字段
     */
    public String manageKey;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 会议名称
     */
    public String name;
    /**
     * 创建者userId
     */
    public String creatorId;
    /**
     * 创建者用户名
     */
    public String creatorName;
    /**
     * 创建者头像地址
     */
    public String creatorHeadPic;
    public VMeetingUserParam creator;
    /**
     * 会议介绍
     */
    public String intro;
    public String imgCover;
    /**
     * 会议开始时间
     */
    public long beginTime;
    /**
     * 会议结束时间
     */
    public long endTime;
    /**
     * 参会人ID
     */
    public ArrayList<String> audiences = new ArrayList<>();
    /**
     * Paired with audiences: the ids and the matching user objects sit in separate lists, and
     * nothing here keeps the two in step.
     */
    public ArrayList<VMeetingUser> audiencesUser = new ArrayList<>();
    /**
     * 主播集合
     */
    public ArrayList<String> comperes = new ArrayList<>();
    public ArrayList<VMeetingUser> comperesUser = new ArrayList<>();
    /**
     * 管理者id集合
     */
    public ArrayList<String> managerIds = new ArrayList<>();
    public ArrayList<VMeetingUser> managerUser = new ArrayList<>();
    /**
     * deptAudiences，deptComperes的类型是DeptCard
     */
    public ArrayList<DeptInMeeting> deptAudiences = new ArrayList<>();
    public ArrayList<DeptInMeeting> deptComperes = new ArrayList<>();
    /**
     * IM group participants for each side, kept as ImGroupInfo entries rather than plain ids.
     */
    public List<ImGroupInfo> imGroupComperes = new ArrayList<>();
    public List<ImGroupInfo> imGroupAudiences= new ArrayList<>();
    public String imGroupId;
    /**
     * 会议状态 8:未开始,1:进行中,9:已结束
     */
    public int status;
    /**
     * 主持人角色 1:创建者,2:主持人,3:参会人
     */
    public int currentUserRole;
    /**
     * 主讲人ID
     */
    public String speakerId;
    /**
     * 主讲人头像
     */
    public String speakerIntroImg;
    /**
     * 主讲人名称
     */
    public String speakerName;
    /**
     * 主讲人信息（参见VMeetingUser数据结构）
     */
    public VMeetingUser speakerUser;
    /**
     * 权限设置    0 指定人员 1 企业成员 2 全平台成员
     */
    public int joinRange;
    /**
     * 入会设置    0 主持人和参会人可入会 1 参会人可入会 2 主持人可入会
     */
    public int joinRole;
    public int joinType;
    /**
     * 会议记录状态
     */
    public int recordingStatus;
    /**
     * 会议录制进度，取值[0, 100]
     */
    public int recordingProcess;
    public String sid;
    public String bizId;  //业务id（对应各自系统的id，写入后服务器做转发处理，文档取bizid，生产许愿墙取roomId）
    public String createFrom;  //接入会议类型的来源唯一标识
    public String meetingType;   //会议是否允许邀请他人 free—能，limit—不能
    public String meetingModel;   //会议所属模式
    public int agoraRtcVideoProfile;  //视频编码分辨率（分辨率宽 * 分辨率高）/fps（帧率）/kBitRate（码率）
    public String partNumber;  //会议关联地区会议Id（地区会议间的关联）
    public String areaNumber;  //会议关联地区会议编号（地区会议间的关联）
    public ArrayList<String> tagIdList;  //分享给指定标签用户，每条数据为用户标签Id
    public ArrayList<UserTagVo> tagList; //返回标签列表
    public ArrayList<ArchiveItem> shareFiles; //提前分享的文件列表，java已有对应实体类
    public String meetingIcon;  //会议图标（对应许愿墙直播间封面）
    public int creatorOnlineStatus;   //主持人在线状态  1-在线 2-后台 3-离线
    public String primaryMeetingNumber;  //主会议号
    public int onlyOneScreen; //大屏分享
    public int allowOpenCamera;//允许打开摄像头
    public int allowCloseMute;//允许闭麦按钮
    public List<PluginPackageInfoVO> pluginInfoList;//插件
    public int publicType = 1;

    /**
     * Starts status at -1 instead of the int default 0. An unset status then does not equal
     * STATUS_EMPTY, and makeStateStr reports it as history rather than joinable.
     */
    public VMeetingInfoVO() {
        status = -1;
    }


    /**
     * Returns meetingNumber unchanged; unlike FixedMeetingInfo.makeNumber, it ignores areaNumber
     * and partNumber.
     */
    public String makeNumber() {
        return meetingNumber;
    }

    /**
     * Needs the ImSdk context to be set. Status 1 yields the ongoing label, 0 or 8 the to-join
     * label, and every other value the history label.
     */
    public String makeStateStr() {
        Context context = ImSdk.getInstance().context;
        if (status == STATUS_IN_MEETING) {
            return context.getString(R.string.vmeeting_state_ongoing);
        }
        if (status == STATUS_EMPTY || status == STATUS_NOT_START) {
            return context.getString(R.string.vmeeting_state_to_join);

        }
        return context.getString(R.string.vmeeting_state_history);
    }

    /**
     * Serializable so that the enclosing record, which holds lists of these, can itself be
     * serialized.
     */
    public static class ImGroupInfo implements Serializable {
        public String imGroupId;
        public String imGroupName;
        public String imGroupHeadPic;
    }

    /**
     * The constant is the receiver, so a null meetingModel returns false instead of throwing;
     * isWjy works the same way.
     */
    public boolean isVideoLink() {
        return MODEL_VIDEO_LINK.equals(meetingModel);
    }

    public boolean isWjy(){
        return MODEL_WJY.equals(meetingModel);
    }

}
