/*
 * Sends the meeting lifecycle requests to the server: starting a meeting, inviting people,
 * joining, leaving and ending it, plus fetching a meeting's details when an invitation arrives.
 * Each method fills a MeetingDetailParam with the channel id and the logged-in user id. It
 * attaches that object as the JSON body of a DCommonRequestV2 aimed at a VChatUrls endpoint and
 * adds the request to a Volley queue, so every call returns before the server answers. Callers see
 * the reply only through an optional SimpleResultListenerV2; methods that pass null give the
 * caller no way to see it. startMeeting and findInviteMeeting also touch shared AgoraVChatManager
 * state.
 */
package com.bellalia.agoravideo.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.activity.VMeetingInvitedActivity;
import com.bellalia.agoravideo.entity.MeetingDetailParam;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.List;

public class VChatRequestManager {

    /**
     * 邀请多人入会
     * @param channelId 频道
     * @param inviteesList 邀请人的id集合
     */
    public static void invite(String channelId, List<String> inviteesList){
        // The logged-in user goes in as inviter, and no listener is given, so the caller never
        // learns whether the invitation went through.
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.invite(), null);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        param.inviter = ImUtils.getLoginUserId();
        param.inviteesList = inviteesList;
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * 发起视频会诊
     * @param channelId 频道
     * @param gid 群聊id
     * @param inviteesList 受邀人的id集合
     */
    public static void startMeeting(String channelId, String gid, List<String> inviteesList){
        // Delegates with no meeting name and no listener, and that overload in turn supplies
        // meeting type 1.
        startMeeting(channelId, gid, inviteesList, null, null);
    }

    public static void startMeeting(String channelId, String gid, List<String> inviteesList,
                                    String meetingName, SimpleResultListenerV2 listener){
        // Fixes the meeting type at 1, so a type is always sent from here; only the full overload
        // can pass 0 to omit it.
        startMeeting(channelId, gid, inviteesList, meetingName, 1, listener);
    }

    /**
     * 发起会诊
     * @param meetingType 会议类型，为0时不设置
     */
    public static void startMeeting(String channelId, String gid, List<String> inviteesList,
                                    String meetingName, int meetingType, SimpleResultListenerV2 listener){
        // Marks the manager as having created a meeting and turns the speakerphone off on the RTC
        // engine before the request is even queued, so both changes stand even if the server call
        // later fails.
        AgoraVChatManager.getInstance().createState = 1;
        AgoraVChatManager.getInstance().getVideoManager().rtcEngine().setEnableSpeakerphone(false);
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.start(), listener);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        param.gid = gid;
        // The caller is recorded as sponsor, the same field end() sends, while invite() uses
        // inviter and join/exit use invitees.
        param.sponsor = ImUtils.getLoginUserId();
        param.inviteesList = inviteesList;
        param.meetingName = meetingName;
        // Zero means no type: the field then keeps whatever default MeetingDetailParam gives it,
        // whereas the 5-argument overload's value 1 is copied here.
        if (meetingType != 0) {
            param.meetingType = meetingType;
        }
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }



    /**
     * 加入会诊
     */
    public static void join(String channelId){
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.join(), null);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        // Here invitees carries the single joining user's id, not a list; exit() uses the same
        // field the same way.
        param.invitees = ImUtils.getLoginUserId();
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * 加入会诊
     * @param joinWay 加入方式
     */
    public static void join(String joinWay, String channelId, SimpleResultListenerV2 listener){
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.join(), listener);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        param.invitees = ImUtils.getLoginUserId();
        // Same body as the one-argument join plus joinWay, and this time the caller's listener
        // receives the reply.
        param.joinWay = joinWay;
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * 退出会议
     */
    public static void exit(String channelId){
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.exitMeeting(), null);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        param.invitees = ImUtils.getLoginUserId();
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * 结束会诊
     */
    public static void end(String channelId){
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.endMeeting(), null);
        MeetingDetailParam param = new MeetingDetailParam();
        param.channelId = channelId;
        param.sponsor = ImUtils.getLoginUserId();
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * 根据ID请求会诊信息，不在会诊中时打开受邀界面
     */
    public static void findInviteMeeting(final Context context, final String meetingId, final VMeetingUser fromUser, final String callId){
        // Opens the invitation screen only when the reply parses to a VMeetingInfoVO and the user
        // is not already in a room.
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                VMeetingInfoVO vInfo = JSON.parseObject(json, VMeetingInfoVO.class);
                if(vInfo == null){
                    return;
                }
                // A non-null curRoomId means a meeting is already in progress, so the invitation
                // is dropped instead of interrupting it.
                if(AgoraVChatManager.getInstance().curRoomId != null){
                    return;
                }
                VMeetingInvitedActivity.openUi(context, meetingId, vInfo, fromUser, callId);
            }

            @Override
            public void onError(String msg) {

            }
        };
        // GET with the meeting id appended to a path that ends in a slash, e.g. .../queryInfo/
        // followed by the id; unlike the other methods it uses the given context's queue rather
        // than the SDK context.
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryInfo()+meetingId, listener);
        VolleyUtil.getQueue(context).add(req);
    }

}
