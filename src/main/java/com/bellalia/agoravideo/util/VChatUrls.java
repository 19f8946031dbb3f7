/*
 * Builds the full server URL for each meeting, chat, user-directory and reporting endpoint the
 * video module calls. Every accessor hands a fixed relative path to makeUrl, which inserts a
 * guest/ segment when the SDK listener reports a guest session and then prepends
 * PollingURLs.IM_BASE_URL. Because the guest check runs on each call, URLs are rebuilt every time
 * and follow the current login mode rather than being cached. Paths ending in a slash expect the
 * caller to append an id, as VChatRequestManager.findInviteMeeting does with the meeting id.
 */
package com.bellalia.agoravideo.util;

import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.imsdk.net.PollingURLs;

/**
 * Holds only static accessors and keeps no state of its own.
 */
public class VChatUrls {

    /**
     * 结束会诊
     */
    public static String endMeeting() {
        // Used by VChatRequestManager.end; for a guest the path becomes meeting/guest/endMeeting
        // before the base URL is added.
        return makeUrl(  "meeting/endMeeting");
    }
    /**
     * 退出会诊
     */
    public static String exitMeeting() {
        // Used by VChatRequestManager.exit, which sends the leaving user in the invitees field.
        return makeUrl(  "meeting/exitMeeting");
    }
    /**
     * 邀请多人加入已存在的会诊
     */
    public static String invite() {
        // Target of VChatRequestManager.invite, which adds people to a meeting that already
        // exists.
        return makeUrl(  "meeting/inviteJoinMeeting");
    }
    /**
     * 加入会诊
     */
    public static String join() {
        // Shared by both VChatRequestManager.join overloads; the request body, not the URL,
        // carries the optional join way.
        return makeUrl(  "meeting/joinMeeting");
    }
    /**
     * 发起会诊
     */
    public static String start() {
        // Target of every VChatRequestManager.startMeeting overload.
        return makeUrl(  "meeting/startMeeting");
    }


    //查询会议
    public static String meetingV2List(){ return makeUrl(  "meeting/v2/info/query/"); }

    //加入会议
    public static String meetingV2Join(){ return makeUrl(  "meeting/v2/info/joinMeeting/"); }

    /**
     * Unlike the v2 join path, this one has no trailing slash, so callers are not expected to
     * append an id to it.
     */
    public static String meetingV3Join() {
        return makeUrl(  "meeting/v3/info/joinMeeting");
    }

    //查询会议号
    public static String meetingV2QueryRoomNumber(){ return makeUrl(  "meeting/v2/info/queryInfos/"); }

    //查询会议详情
    public static String meetingV2QueryInfo(){ return makeUrl(  "meeting/v2/info/queryInfo/"); }
    //离开会议
    public static String meetingV2Leave(){ return makeUrl(  "meeting/v2/info/leaveMeeting/"); }
    //开始会议/创建会议
    public static String meetingV2Start(){ return makeUrl(  "meeting/v2/info/create"); }
    //开始会议/创建会议
    public static String meetingV2Create2(){ return makeUrl(  "meeting/v2/info/create2"); }
    //修改会议
    public static String meetingV2Edit(){ return makeUrl(  "meeting/v2/info/edit/"); }
    //结束会议
    public static String meetingV2End(){ return makeUrl(  "meeting/v2/info/hangUpMeeting/"); }
    //已加入人数
    public static String meetingV2AudienceNum(){ return makeUrl(  "meeting/v2/info/queryJoinCount/"); }
    //查询会议状态
    public static String meetingV2FetchState(){ return makeUrl(  "meeting/v2/info/queryMeetingData/"); }
    //保存状态
    public static String meetingV2SaveState(){ return makeUrl(  "meeting/v2/info/saveMeetingData"); }
    //查询人员状态
    public static String meetingV2UserState(){ return makeUrl(  "meeting/user/queryOnlineUser/"); }
    //查询礼物列表
    public static String meetingV2GiftList(){ return makeUrl(  "meeting/reward/getGifts/"); }
    //赠送礼物
    public static String meetingV2GiftSend(){ return makeUrl(  "meeting/reward/rewardGift"); }
    //我的会议列表
    public static String meetingV2MyCalendar(){ return makeUrl(  "meeting/v2/info/myMeetingCalendar/"); }
    //今天会议列表
    public static String meetingV2TodayList(){ return makeUrl(  "meeting/v2/info/queryTodayMeeting"); }
    //历史会议列表
    public static String meetingV2HistoryList(){ return makeUrl(  "meeting/v2/info/queryHistoryMeeting/"); }
    //删除会议
    public static String meetingV2Del(){ return makeUrl(  "meeting/v2/info/delete/"); }

    //挂断用户
    public static String meetingV2HangUpUser(){ return makeUrl(  "meeting/v3/info/hangUpUser"); }
    //修改用户角色
    public static String meetingV3ChangeRole(){ return makeUrl(  "meeting/v3/info/changeUserRole"); }
    //处理举手申请
    public static String meetingV3AgreeHandUp(){ return makeUrl(  "meeting/v3/info/applyResult"); }
    //举手
    public static String meetingV2ApplyHandUp(){ return makeUrl(  "meeting/v2/info/applyCompereRole/"); }
    //取消举手
    public static String meetingV2CancelHandUp(){ return makeUrl(  "meeting/v2/info/applyCompereRoleCancle/"); }
    //用户禁麦
    public static String meetingV3SilenceUser(){ return makeUrl(  "meeting/v3/info/silent/"); }
    //邀请别人
    public static String meetingV2AdminInvite(){ return makeUrl(  "meeting/v2/info/invite"); }


    //获取agora账号
    public static String meetingUserInfo(){ return makeUrl(  "meeting/user/agoraUser/"); }

    //上传统计数据
    public static String meetingV2UploaStats(){ return makeUrl(  "meeting/v2/info/qualityDataCollect"); }

    //查询推流信息
    public static String meetingPushInfo(){ return makeUrl(  "meeting/pushflow/getPushflowInfo/"); }

    //搜索用户
    public static String meetingV2UserSearch(){ return makeUrl(  "meeting/user/searchOnlineUser"); }

    //我的个人会议号
    public static String meetingV2MyPersonalRoom(){ return makeUrl(  "meeting/user/getUserMeetingNumber/"); }

    //开始会议
    public static String meetingV2Begin(){ return makeUrl(  "meeting/v2/info/startMeeting/"); }

    //我的固定会议列表
    public static String meetingV2MyFixed(){ return makeUrl(  "meeting/fixed/myFixedMeetingList"); }

    //查询固定会议列表
    public static String meetingV2FixedList(){ return makeUrl(  "meeting/fixed/queryFixedMeetingList"); }

    //呼叫回调
    public static String meetingCallBack(){ return makeUrl(  "meeting/call/callback"); }

    //呼叫某人
    public static String meetingCallUser(){ return makeUrl(  "meeting/call/callout"); }

    //呼叫会议内所有人
    public static String meetingCallAllUser(){ return makeUrl(  "meeting/call/calloutMeetingUser/"); }

    //查询私密会议
    public static String meetingV2QueryPrivate(){ return makeUrl(  "meeting/privatemeeting/queryInfo"); }

    //总时长
    public static String meetingV2TotalTime(){ return makeUrl(  "meeting/v2/info/getTotalTime/"); }
    //会议管理
    public static String meetingV2Manage(){ return makeUrl(  "meeting/v2/info/manageMeeting"); }
    //文件分割
    public static String meetingV2Split(){ return makeUrl(  "meeting/v2/info/splitPushflowFile"); }

    //发送消息
    public static String chatSendMsg(){ return makeUrl(  "chat/sendMsg"); }
    //查询消息列表
    public static String chatMsgList(){ return makeUrl(  "chat/msgList"); }
    //点赞
    public static String chatPraise(){ return makeUrl(  "chat/praise"); }

    //查询全部科室
    public static String getAllDepartment(){ return makeUrl(  "meeting-user/getAllDepts"); }
    //查询全部区域
    public static String getAllArea(){ return makeUrl(  "meeting-user/getArea"); }
    //查询全部医院等级
    public static String getAllHospitalLevel(){ return makeUrl(  "meeting-user/hospitalLevel"); }
    //查询科室下用户列表
    public static String searchDepartmentUserList(){ return makeUrl(  "meeting-user/user/list"); }
    //查询公司下用户列表
    public static String searchCompanyUserList(){ return makeUrl(  "meeting-user/company/user/list"); }
    //检查用户科室会议权限
    public static String checkDepartmentPermission(){ return makeUrl(  "edept-meeting/user/check/"); }
    //创建科室会议
    public static String startDepartmentMeeting(){ return makeUrl(  "edept-meeting/manager/create"); }

    //数据上报
    public static String bigDataReport(){ return makeUrl(  "buryingpoint/meeting/reportData"); }

    //反馈体验分
    public static String collectDpiGrade(){ return makeUrl(  "meeting/v2/info/collectDpiGrade"); }

    //申请入会
    public static String applyJoin(){ return makeUrl(  "meeting/v3/info/joinApply/"); }
    //取消入会申请
    public static String cancelApplyJoin(){ return makeUrl(  "meeting/v3/info/cancleJoinApply/"); }
    //设置入会方式
    public static String setJoinType(){ return makeUrl(  "meeting/v3/info/setJoinType/"); }
    //回复入会申请
    public static String replyJoinApply(){ return makeUrl(  "meeting/v3/info/replyJoinApply"); }



    //添加邀请
    public static String addInvitation(){ return makeUrl(  "meeting/invitation/addInvitation"); }

    //获取会议邀请文本
    public static String getMeetingInviteText(){ return makeUrl(  "meeting/videocomm/app/getMeetingInvitationText/"); }

    // 访客身份时在路径前缀后插入 guest/
    public static String makeUrl(String url){
        // The SDK listener is asked about guest mode on every call. Only three prefixes are
        // rewritten, each at its first segment: meeting/ becomes meeting/guest/, chat/ becomes
        // chat/guest/ and buryingpoint/ becomes buryingpoint/guest/.
        if(AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkGuest()){
            // The trailing slash in each test keeps meeting-user/ and edept-meeting/ paths from
            // matching, so those stay unchanged for guests, e.g. meeting-user/getArea. Since
            // startsWith already holds, replaceFirst rewrites the leading segment, and the
            // patterns hold no regex metacharacters, so they match literally.
            if(url.startsWith("meeting/"))
                url = url.replaceFirst("meeting/", "meeting/guest/");
            else if(url.startsWith("chat/"))
                url = url.replaceFirst("chat/", "chat/guest/");
            else if(url.startsWith("buryingpoint/"))
                url = url.replaceFirst("buryingpoint/", "buryingpoint/guest/");
        }

        // The base is joined with no separator added, and every relative path here starts without
        // a slash; e.g. start() for a non-guest yields IM_BASE_URL followed by
        // meeting/startMeeting.
        return PollingURLs.IM_BASE_URL + url;
    }

}
