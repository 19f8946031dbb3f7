/*
 * Turns incoming IM events into video chat and video meeting actions: handleEvent picks a handler
 * by eventType, and most handlers decode the JSON under the "invite" param key and check it
 * against the room held by the AgoraVChatManager singleton. Depending on the event, a handler then
 * updates that manager's invite and user lists, shows a toast, opens or closes the invite screen,
 * or posts a refresh on EventBus. Invites older than the freshness window are dropped, and while a
 * room is active new invites get a busy reply instead of being shown. This class keeps no state of
 * its own; the shared state lives in the manager.
 */
package com.bellalia.agoravideo.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VChatInvitedActivity;
import com.bellalia.agoravideo.entity.VMeetingInviteParam;
import com.bellalia.agoravideo.entity.event.VMeetingUserRefreshEvent;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatCallerCancelParam;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.entity.VChatRejectParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VChatEventUtils {

    private static final String TAG = "VChatEventUtils";

    /**
     * Returns true whenever the eventType matches a handled code, even if the handler then ignores
     * the event. Types 31 and 32 both reach the reject handler, and 32 is also the type that
     * sendBusyEvent sends.
     */
    public static boolean handleEvent(EventPL e) {
        if ("30".equals(e.eventType)) {
            handleVChatInviteEvent(e);
        } else if ("34".equals(e.eventType)) {//邀请
            handleVChatAddEvent(e);
        } else if ("31".equals(e.eventType) || "32".equals(e.eventType)) {//拒绝
            handleVChatReject(e);
        } else if ("33".equals(e.eventType)) {//主叫方取消
            handleVChatCancel(e);
        } else if ("35".equals(e.eventType)) {//退出
            handleVChatExit(e);
        } else if ("meeting_call_out".equals(e.eventType)) {
        	handleVMeetingActionEvent(e);
        } else if ("meeting_call".equals(e.eventType)) {
        	handleVMeetingInviteEvent(e);
        } else {
           return false;
        }
        return true;
    }



    public static void handleVChatInviteEvent(EventPL e) {
        Logger.d(TAG, "isValidEvent=" + isValidEvent(e));
        if (!isValidEvent(e)) {
            return;
        }
        if (e.param == null) {
            return;
        }
        VChatInviteParam vChatInviteEvent = JSON.parseObject(e.param.get("invite"),
                VChatInviteParam.class);
        if (vChatInviteEvent == null) {
            return;
        }
        // A non-null current room means a call is in progress, so the invite is answered as busy
        // instead of being shown.
        if (AgoraVChatManager.getInstance().curRoomId != null) {
            //正在视频
            sendBusyEvent(vChatInviteEvent);
            return;
        }
        // Only invites that pass the freshness, null and busy checks get their id map merged and
        // the screen opened.
        AgoraVChatManager.getInstance().updateIdMap(vChatInviteEvent.intIdMap);
        Context context = ImSdk.getInstance().context;
        Intent intent = new Intent(context, VChatInvitedActivity.class);
        intent.putExtra(VChatInvitedActivity.INTENT_PARAM, vChatInviteEvent);
        // Android requires this flag when starting an activity from a Context that is not an
        // Activity, which the SDK-wide context here may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.e("startVideo", "from event");
    }

    private static void sendBusyEvent(VChatInviteParam vChatEvent) {
        // An invite for the room already joined gets no busy reply.
        if (vChatEvent.roomId == AgoraVChatManager.getInstance().getIntRoomId()) {
            return;
        }
        EventSender eventSender = EventSender.getInstance(ImSdk.getInstance().context);
        VChatRejectParam requestBusyInfo = new VChatRejectParam();
        requestBusyInfo.gid = vChatEvent.gid;
        requestBusyInfo.roomId = vChatEvent.roomId;
        requestBusyInfo.rejectId = ImUtils.getLoginUserId();
        // Recipients are all listed users except the logged-in one, joined with a trailing pipe:
        // users 7, 9 and self give "7|9|". A missing or empty list sends nothing.
        StringBuilder sb = new StringBuilder();
        if (vChatEvent.userList == null || vChatEvent.userList.size() == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("invite", JSON.toJSONString(requestBusyInfo));
        for (GroupInfo2Bean.Data.UserInfo uid : vChatEvent.userList) {
            if (ImUtils.getLoginUserId().equals(uid.id)) {
                continue;
            }
            sb.append(uid.id);
            sb.append("|");
        }
        // Sent as type 32, which handleEvent routes to handleVChatReject, where it is shown as
        // busy.
        eventSender.sendEvent(32, sb.toString(), map);
    }

    public static void handleVChatAddEvent(EventPL e) {
        if (e.param == null) {
            return;
        }
        VChatInviteParam vChatAddEvent = JSON.parseObject(e.param.get("invite"),
                VChatInviteParam.class);
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        // Events for another room, or that fail to parse, are ignored. When the sender is this
        // user, the id map is still merged but the invite list is left unchanged.
        if (vChatAddEvent == null || vChatAddEvent.roomId != instance.getIntRoomId()) {
            return;
        }
        instance.updateIdMap(vChatAddEvent.intIdMap);
        if (ImUtils.getLoginUserId().equals(vChatAddEvent.fromUserId)) {
            return;
        }
        instance.addInviteList(new HashSet<>(vChatAddEvent.userList), true);
    }

    /**
     * Age is local time plus the server offset minus the event timestamp, in milliseconds. With
     * local 1,000,000, offset 500 and ts 975,000 the age is 25,500, under 30,000, so the event is
     * valid. Events stamped ahead of the corrected clock give a negative age and also pass.
     */
    private static boolean isValidEvent(EventPL e) {
        return System.currentTimeMillis() + ImPolling.getServerTimeDiff() - e.ts < 30 * 1000;
    }


    public static void handleVChatReject(EventPL e) {
        if (e.param == null) {
            return;
        }
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        VChatRejectParam vChatEvent = JSON.parseObject(e.param.get("invite"),
                VChatRejectParam.class);
        if (vChatEvent == null || vChatEvent.roomId != instance.getIntRoomId()) {
            return;
        }
        // A user already present in the video manager's data has joined, so a late reject from
        // them is ignored.
        if (AgoraVChatManager.getInstance().getVideoManager().getUserData(vChatEvent.rejectId) != null) {
            return;
        }
        // The rejecter is taken out of the pending invites first, and out of the joined users only
        // if no invite was pending; a null from both means no toast.
        GroupInfo2Bean.Data.UserInfo userInfo = instance.removeInvite(vChatEvent.rejectId);
        if (userInfo == null) {
            userInfo = instance.removeUser(vChatEvent.rejectId);
        }
        if (userInfo != null) {
            String content = "";
            // Type 32 and reasons 0 and 1 all produce the busy text. Any other reason leaves
            // content empty, and the toast is still shown with that empty string.
            if (e.eventType.equals("32")) {
                content = userInfo.name + ImSdk.getInstance().context.getString(R.string.vchat_toast_is_busy);
            } else {
                if (vChatEvent.reason == 0) {
                    content = userInfo.name + ImSdk.getInstance().context.getString(R.string.vchat_toast_is_busy);
                } else if (vChatEvent.reason == 1) {
                    content = userInfo.name +  ImSdk.getInstance().context.getString(R.string.vchat_toast_is_busy);
                }
            }
            ToastUtil.showToast(ImSdk.getInstance().context, content);
        }
    }


    public static void handleVChatCancel(EventPL e) {
        if (e.param == null) {
            return;
        }
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        VChatCallerCancelParam vChatEvent = JSON.parseObject(e.param.get("invite"),
                VChatCallerCancelParam.class);
        // The toast and finish happen only when the invite screen is open and the cancel names the
        // current room; otherwise the event is dropped silently.
        if (vChatEvent != null && VChatInvitedActivity.getInstance() != null && instance.getIntRoomId() == vChatEvent.roomId) {
            //主动方取消
            ToastUtil.showToast(ImSdk.getInstance().context, R.string.vchat_toast_invite_cancelled);
            VChatInvitedActivity.getInstance().finish();
        }
    }


    public static void handleVChatExit(EventPL e) {
        if (e.param == null) {
            return;
        }
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        VChatCallerCancelParam vChatEvent = JSON.parseObject(e.param.get("invite"),
                VChatCallerCancelParam.class);
        if (vChatEvent == null || vChatEvent.roomId != instance.getIntRoomId()) {
            return;
        }
        AgoraVChatManager.getInstance().getVideoManager().getUserData(vChatEvent.fromUSerId);
        // The leaver is removed from pending invites if present, otherwise from the joined users
        // with true passed to removeUser.
        if (instance.removeInvite(vChatEvent.fromUSerId) == null) {
            instance.removeUser(vChatEvent.fromUSerId, true);
        }
    }
    
    
    public static void handleVMeetingInviteEvent(EventPL e) {
        Logger.d(TAG, "isValidEvent=" + isValidEvent(e));
        if (!isValidEvent(e)) {
            return;
        }
        if (e.param == null) {
            return;
        }
        VMeetingInviteParam vChatInviteEvent = JSON.parseObject(e.param.get("invite"),
                VMeetingInviteParam.class);
        if (vChatInviteEvent == null) {
            return;
        }
        // While in a call, the meeting invite is answered through VMeetingUtils with code 24
        // instead of opening anything.
        if (AgoraVChatManager.getInstance().curRoomId != null) {
            //正在视频
        	VMeetingUtils.callBack(vChatInviteEvent.meetingId, vChatInviteEvent.callId, "24");
            return;
        }
        // Fresh invites that arrive while idle are handed on, with meeting id, inviting user and
        // call id, to VChatRequestManager.
        VChatRequestManager.findInviteMeeting(ImSdk.getInstance().context, vChatInviteEvent.meetingId, vChatInviteEvent.user, vChatInviteEvent.callId);
    }
	
	
	public static void handleVMeetingActionEvent(EventPL e) {
        if (!isValidEvent(e)) {
            return;
        }
        if (e.param == null) {
            return;
        }
        // Action events are skipped both when stale and when no room is active, unlike invites,
        // which get an answer.
        if (AgoraVChatManager.getInstance().curRoomId == null) {
        	//当前未在视频会议
            return;
        }
        String action = e.param.get("action");
        // Only actions 21, 22, 23 and 24 trigger a refresh; any other value, or a missing action,
        // is ignored.
        if ("21".equals(action) || "24".equals(action) || "22".equals(action) || "23".equals(action)) {
        	EventBus.getDefault().post(new VMeetingUserRefreshEvent());
        }
    }
}
