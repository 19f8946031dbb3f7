/*
 * Static helpers that take the user into a video meeting from a meeting number, a meeting id or a
 * scanned result, and that share meeting cards into chats. Most entry points queue a Volley
 * request on the queue of the SDK's stored context and carry on inside the listener. The join
 * paths parse a VMeetingInfoVO and pass it to goMeeting. goMeeting checks the shared
 * AgoraVChatManager state and the camera and microphone permissions, then calls realGoMeeting.
 * realGoMeeting fills that state, restarts the worker thread and opens the meeting activity. The
 * share paths build a ForwardMsgInfo card and offer it to the IM listener first, falling back to
 * the chat picker.
 */
package com.bellalia.agoravideo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingApplyCallActivity;
import com.bellalia.agoravideo.activity.VMeetingDepartmentStartActivity;
import com.bellalia.agoravideo.activity.VMeetingPermissionDialogActivity;
import com.bellalia.agoravideo.activity.VMeetingResumeDialogActivity;
import com.bellalia.agoravideo.entity.DepartmentMeetingQrResult;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUserParam;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatGroupActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.out.OnImSdkListener;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;

import io.agora.openvcall.ui.AgoraVChatTestLiveActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VMeetingUtils {
    /**
     * Asks the server for an invitation id for this meeting, and only once it arrives builds a
     * meeting card whose link carries both meeting.id and that id. A failed request shows the
     * not-exist toast rather than the server's message.
     */
    public static void share(final VMeetingInfoVO meeting, final Activity activity) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String invitationId) {
                //分享
                ForwardMsgInfo info = new ForwardMsgInfo(1);
                info.title = ImSdk.getInstance().context.getString(R.string.com_meeting);
                // The format string is filled with name, start time, end time and creator name, in
                // that order, with both times formatted by TimeUtils.
                info.desc = ImSdk.getInstance().context.getString(R.string.vchat_format_share_card_desc, meeting.name, TimeUtils.c_long_2_str(meeting.beginTime), TimeUtils.c_long_2_str(meeting.endTime), meeting.creatorName);
                info.picUrl = "";
                // Example: meeting id 42 and invitation id abc give a link ending in
                // meetingDetail/42?invitationId=abc. The {{server_name}} text stays in the link
                // exactly as written.
                info.url = "lightapps://{{server_name}}/videoMeeting/web/dist/#/meetingDetail/" + meeting.id + "?invitationId=" + invitationId;
                info.footer = ImSdk.getInstance().context.getString(R.string.vchat_see_detail);
                info.style = 0;

                final OnImSdkListener imSdkListener = ImObserverManager.imSdkListener;
                // The IM listener gets the first chance to forward the card. The built-in
                // ChatGroupActivity opens with the card under the msgInfo extra only when no
                // listener is registered or the listener returns false.
                if (imSdkListener == null || !imSdkListener.onForwardMessage(activity, info)) {
                    activity.startActivity(new Intent(activity, ChatGroupActivity.class).putExtra("msgInfo", info));
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(activity, R.string.vmeeting_join_err_no_exist);
            }
        };
        Map<String, Object> params = new HashMap<>();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.addInvitation(), listenerV2);
        params.put("meetingId", meeting.id);
        params.put("userId", ImUtils.getLoginUserId());
        // The body goes out as JSON and ties the invitation to both the meeting and the logged-in
        // user.
        request.setJsonObject(params);
        // The request is queued on the SDK's stored context, not on the activity. The listener
        // runs later, after this method has returned.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }


    /**
     * Joins by meeting number. The creator skips the lookup and goes straight to the room-number
     * query. Anyone else first fetches the private meeting by number and company, and the reply
     * decides between a refusal toast, a confirm dialog and the apply-call screen.
     */
    public static void joinPrivateRoom(final Activity activity, String meetingNumber, String companyId, final String creatorId) {
        if (TextUtils.equals(ImUtils.getLoginUserId(), creatorId)) {
            //如果用户与创建者是同一个用户,则直接请求roomNumber
            joinRoomNumber(meetingNumber, activity);
        } else {
            SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    // The reply is a single meeting object; a null parse shows the not-exist
                    // toast.
                    final VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                    if (info == null) {
                        ToastUtil.showToast(activity, R.string.vmeeting_join_err_no_exist);
                    } else if (info.currentUserRole == 4 && info.publicType == 2) {
                        //非成员加入私密会议
                        ToastUtil.showToast(activity, R.string.vmeeting_join_no_allow);
                    } else if (info.creatorOnlineStatus == 1) {
                        // When creatorOnlineStatus is 1, confirming joins directly by the
                        // meeting's id through joinRoom. The cancel button has no listener, so it
                        // only closes the dialog.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                joinRoom(info.id, activity);
                            }
                        };
                        // The title is the creator's name with the localized in-room text
                        // appended.
                        new AlertDialog.Builder(activity).setTitle(info.creatorName + activity.getString(R.string.vmeeting_join_private_is_in_room)).setPositiveButton(R.string.vchat_confirm, onClickListener).setNegativeButton(R.string.cancel, null).show();
                    } else {
                        // Any other online status opens the apply-call screen, passing the whole
                        // parsed meeting object under the classId extra.
                        activity.startActivity(new Intent(activity, VMeetingApplyCallActivity.class).putExtra("classId", info));
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showToast(activity, message);
                }
            };

            // The meeting number and company id are attached through setParams on this GET.
            DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryPrivate(), listenerV2);
            Map<String, String> params = new HashMap<>();
            params.put("meetingNumber", meetingNumber);
            params.put("companyId", companyId);
            getMeetingNumberRequest.setParams(params);
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
        }
    }

    /**
     * Resolves a meeting number to a meeting id. The server answers with a list: a null or empty
     * list shows the not-exist toast, and otherwise only the first entry's id is passed to
     * joinRoom.
     */
    public static void joinRoomNumber(String meetingNumber, final Context context) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                List<VMeetingInfoVO> vMeetingInfoVOList = JSON.parseArray(result, VMeetingInfoVO.class);
                if (vMeetingInfoVOList == null || vMeetingInfoVOList.size() == 0) {
                    ToastUtil.showToast(context, R.string.vmeeting_join_err_no_exist);
                } else {
                    joinRoom(vMeetingInfoVOList.get(0).id, context);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        };

        // The meeting number is appended to the query URL as is, with no separator added here.
        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryRoomNumber() + meetingNumber, listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
    }

    /**
     * Same as the three-argument form with no listener, so failures appear as toasts.
     */
    public static void joinRoom(String meetingId, final Context context) {
        joinRoom(meetingId, context, null);
    }

    /**
     * Fetches join data for the meeting id and the logged-in user, then hands it to goMeeting.
     * With a joinListener, every outcome goes to that listener instead of a toast: server errors,
     * a null parse, and goMeeting's own success or already-in-meeting result.
     */
    public static void joinRoom(String meetingId, final Context context, final SimpleResultListenerV2 joinListener) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {

                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                if (info == null) {
                    // A null parse is routed through onError, so a caller's listener hears about
                    // it the same way as a server error.
                    onError(ImSdk.getInstance().context.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                goMeeting(info, context, joinListener);
            }

            @Override
            public void onError(String message) {
                if (joinListener != null) {
                    joinListener.onError(message);
                } else {
                    ToastUtil.showToast(context, message);
                }
            }
        };
        // The path is the meeting id, a slash, then the login user id; for example m1 and u7 give
        // m1/u7 after the join URL.
        String url = VChatUrls.meetingV2Join() + meetingId + "/" + ImUtils.getLoginUserId();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public static void goMeeting(final VMeetingInfoVO vo, final Context context) {
        goMeeting(vo, context, null);
    }

    /**
     * Chooses one of three outcomes from the shared AgoraVChatManager state: reopen the running
     * call, refuse because another call is active, or start fresh. The listener gets
     * onSuccess("ok") in both the first and the last case, even when the permission screen opens
     * instead of the meeting. So "ok" reports that the hand-off happened, not that the user is in
     * the room.
     */
    public static void goMeeting(final VMeetingInfoVO vo, final Context context, final SimpleResultListenerV2 listener) {
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        // curRoomId is compared as text: a room id of 1234 matches meetingNumber "1234". A null
        // meetingNumber never matches, because String.valueOf always yields a non-null string.
        if (instance.isInChat && TextUtils.equals(String.valueOf(instance.curRoomId), vo.meetingNumber)) {
            //重连
            Intent intent = new Intent(context, AgoraVUtils.findActivity(instance.videoType));
            // CLEAR_TOP brings the existing meeting screen forward instead of stacking a second
            // one. NEW_TASK is added here whatever kind of context is passed.
            intent.putExtra("ecHANEL", vo.meetingNumber).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) {
                listener.onSuccess("ok");
            }
        } else if (instance.isInChat) {
            //已经在其他会议中
            new CustomDialog.Builder(context, null).setMessage(R.string.vchat_already_in_other_meeting).setPositive(context.getString(R.string.vmeeting_act_i_know)).create().show();
            // The dialog and the listener's error use the same string resource.
            if (listener != null) {
                listener.onError(context.getString(R.string.vchat_already_in_other_meeting));
            }
        } else {
            // Both camera and microphone must be granted. If either is missing, the permission
            // screen receives the meeting object under classId and nothing here starts the call.
            if (PermissionChecker.checkSelfPermission(context, "android.permission.CAMERA") == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PermissionChecker.PERMISSION_GRANTED) {
                realGoMeeting(context, vo);
            } else {
                Intent intent = new Intent(context, VMeetingPermissionDialogActivity.class);
                intent.putExtra("classId", vo);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            if (listener != null) {
                listener.onSuccess("ok");
            }
        }
    }

    /**
     * Starts a new call for the meeting. It repeats goMeeting's reconnect and busy checks, so a
     * direct caller cannot start a second call over a running one. For a fresh call it stamps the
     * start time and clears the group id. It stores the meeting and creator on the shared manager
     * and sets the room id before opening the activity chosen by videoType.
     */
    public static void realGoMeeting(Context context, VMeetingInfoVO meetingInfo) {
        AgoraVChatManager instance = AgoraVChatManager.getInstance();
        if (instance.isInChat && TextUtils.equals(String.valueOf(instance.curRoomId), meetingInfo.meetingNumber)) {
            //重连
            Intent intent = new Intent(context, AgoraVUtils.findActivity(instance.videoType));
            intent.putExtra("ecHANEL", meetingInfo.meetingNumber).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        if (instance.isInChat) {
            //已经在其他会议中
            new CustomDialog.Builder(context, null).setMessage(R.string.vchat_already_in_other_meeting).setPositive(context.getString(R.string.vmeeting_act_i_know)).create().show();
            return;
        }
        instance.startTime = System.currentTimeMillis();
        // Emptying curGroupId keeps a group id from an earlier call from carrying over into this
        // meeting.
        instance.curGroupId = "";
        instance.meetingInfo = meetingInfo;
        instance.callerId = meetingInfo.creatorId;
        instance.setRoomId(meetingInfo.meetingNumber, -1);

        //重新初始化工作线程
        AgoraVideoSdk.getInstance().deInitWorkerThread();
        AgoraVideoSdk.getInstance().initWorkerThread(context);

        Intent intent = new Intent(context, AgoraVUtils.findActivity(instance.videoType));
        intent.putExtra("ecHANEL", meetingInfo.meetingNumber);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posts bizId, callId and type as a JSON body. The reply is ignored, and no error handler is
     * overridden here.
     */
    public static void callBack(String bizId, String callId, String type) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingCallBack(), listenerV2);
        Map<String, Object> params = new HashMap<>();
        params.put("bizId", bizId);
        params.put("callId", callId);
        params.put("type", type);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Checks whether the QR code's founding user and the logged-in user pass the department check.
     * The path is foundingUserId, a slash, then the login user id.
     */
    public static void checkDepartmentPermission(final Activity activity, final DepartmentMeetingQrResult qrResult) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // A null reply ends silently, with no toast and no screen.
                if (result == null) {
                    return;
                }
                // The reply is lowercased before comparing, so both "true" and "TRUE" open the
                // start screen with the QR result. Any other text shows the not-from-department
                // toast.
                if ("true".equals(result.toLowerCase())) {
                    activity.startActivity(new Intent(activity, VMeetingDepartmentStartActivity.class).putExtra("qrResult", qrResult));
                } else {
                    ToastUtil.showToast(ImSdk.getInstance().context, R.string.vmeeting_err_not_from_department);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(ImSdk.getInstance().context, message);
            }
        };

        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.GET, VChatUrls.checkDepartmentPermission() + qrResult.foundingUserId + "/" + ImUtils.getLoginUserId(), listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
    }

    /**
     * 获取到meeting详情后建群并分享到指定userid
     */
    public static void createChatGroupAndShareWithMeetingId(final Activity act, final String meetingId, final List<String> userIdList, final String chatBizType) {

        // Three requests run as a chain: the meeting is queried, an invitation for the listed
        // users is added, then a chat group is created and the card is sent into it. Each step
        // starts only inside the previous step's success callback, so a failure at any step stops
        // the chain with a toast.
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                final VMeetingInfoVO res = JSON.parseObject(result, VMeetingInfoVO.class);
                if (res == null) {
                    ToastUtil.showToast(act, R.string.vmeeting_join_err_no_exist);
                } else {
                    SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
                        @Override
                        public void onSuccess(String invitationId) {
                            //分享
                            createChatGroupAndShareWithMeetingInfo(act, res, userIdList, invitationId, chatBizType);
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtil.showToast(act, R.string.vmeeting_join_err_no_exist);
                        }
                    };
                    Map<String, Object> params = new HashMap<>();
                    DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.addInvitation(), listenerV2);
                    // The invitation body lists the target user ids and uses the meetingId
                    // argument, not the id from the parsed reply.
                    params.put("invitationUserIds", userIdList);
                    params.put("meetingId", meetingId);
                    params.put("userId", ImUtils.getLoginUserId());
                    request.setJsonObject(params);
                    VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(act, message);
            }
        };
        queryMeeting(meetingId, listenerV2);
    }

    /**
     * Creates a group with the given users and bizType. When the group info comes back, it is
     * saved to the local database first, and then a card carrying the invitation id is forwarded
     * into the new group. On forward success the user is taken to the group and act is finished,
     * but only when an IM listener is registered; without one, nothing further happens.
     */
    private static void createChatGroupAndShareWithMeetingInfo(final Activity act, final VMeetingInfoVO vo, final List<String> userIdList, final String invitationId, final String bizType) {


        SessionGroup sessionGroup = new SessionGroup(ImSdk.getInstance().context);
        sessionGroup.setCallback(new SessionGroup.SessionGroupCallback() {
                                     @Override
                                     public void onGroupInfo(final GroupInfo2Bean.Data data, int resultCode) {
                                         //保存数据库
                                         new ChatGroupDao().saveOldGroupInfo(data);

                                         ForwardMsgInfo forwardMsgInfo = new ForwardMsgInfo(1);
                                         forwardMsgInfo.title = act.getString(R.string.com_meeting);
                                         forwardMsgInfo.desc = ImSdk.getInstance().context.getString(R.string.vchat_format_share_card_desc, vo.name, TimeUtils.c_long_2_str(vo.beginTime), TimeUtils.c_long_2_str(vo.endTime), vo.creatorName);
                                         forwardMsgInfo.picUrl = "";
                                         forwardMsgInfo.url = "lightapps://{{server_name}}/videoMeeting/web/dist/#/meetingDetail/" + vo.id + "?invitationId=" + invitationId;
                                         forwardMsgInfo.footer = act.getString(R.string.vchat_see_detail);
                                         forwardMsgInfo.style = 0;

                                         ImRequestManager.forwardMsg(forwardMsgInfo, data.gid, 0, new SimpleResultListener() {
                                             @Override
                                             public void onSuccess() {
                                                 OnImSdkListener imSdkListener = ImSdk.getInstance().getImSdkListener();
                                                 if (imSdkListener == null) {
                                                     return;
                                                 }
                                                 imSdkListener.goTargetGroup(act, data.gid);
                                                 // act is finished after goTargetGroup, so the group
                                                 // screen is launched before the screen that started
                                                 // the share goes away.
                                                 act.finish();
                                             }

                                             @Override
                                             public void onError(String message) {
                                                 ToastUtil.showToast(act, message);
                                             }
                                         });
                                     }

                                     @Override
                                     public void onGroupInfoFailed(String error) {
                                         ToastUtil.showToast(act, error);
                                     }
                                 }
        );

        // createGroup is called only after setCallback, so the group result has a handler to
        // arrive at.
        sessionGroup.createGroup(userIdList, bizType);


    }

    /**
     * 查询会议后转发会议卡片
     */
    public static void shareInPost(final Activity act, String meetingId) {
        // Queries the meeting and forwards a card for it without requesting an invitation. The
        // link therefore ends at the meeting id, and the meetingId argument is also stored on the
        // card itself.
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                final VMeetingInfoVO vo = JSON.parseObject(result, VMeetingInfoVO.class);
                if (vo == null) {
                    ToastUtil.showToast(act, R.string.vmeeting_join_err_no_exist);
                } else {
                    //分享
                    ForwardMsgInfo info = new ForwardMsgInfo(1);
                    info.title = ImSdk.getInstance().context.getString(R.string.com_meeting);
                    info.desc = ImSdk.getInstance().context.getString(R.string.vchat_format_share_card_desc, vo.name, TimeUtils.c_long_2_str(vo.beginTime), TimeUtils.c_long_2_str(vo.endTime), vo.creatorName);
                    info.picUrl = "";
                    info.url = "lightapps://{{server_name}}/videoMeeting/web/dist/#/meetingDetail/" + vo.id;
                    info.footer = ImSdk.getInstance().context.getString(R.string.vchat_see_detail);
                    info.style = 0;
                    info.meetingId = meetingId;

                    final OnImSdkListener imSdkListener = ImObserverManager.imSdkListener;
                    // Same forwarding rule as in share: the IM listener first, and the chat picker
                    // only if it is absent or declines.
                    if (imSdkListener == null || !imSdkListener.onForwardMessage(act, info)) {
                        act.startActivity(new Intent(act, ChatGroupActivity.class).putExtra("msgInfo", info));
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(act, message);
            }
        };
        queryMeeting(meetingId, listenerV2);

    }

    /**
     * Shared lookup for the share, group-share and resume paths: a GET on the info URL with the id
     * appended. The caller's listener receives the raw reply string.
     */
    public static void queryMeeting(final String meetingId, SimpleResultListenerV2 listener) {
        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryInfo() + meetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
    }


    public static final String EVENT_ACTION_ANSWER = "21";
    public static final String EVENT_ACTION_REFUSE = "22";
    public static final String EVENT_ACTION_TIME_OUT = "23";
    public static final String EVENT_ACTION_BUSY = "24";

    /**
     * Builds the V3 join body from three parts: the current user's parameters from the SDK
     * listener, the meeting id, and the camera and microphone uids from addAgoraId. The caller's
     * listener receives the raw reply.
     */
    public static void reqJoinMeetingV3(String meetingId, SimpleResultListenerV2 listener) {
        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV3Join(), listener);
        HashMap<String, Object> map = new HashMap<>();
        map.put("joinUser", AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam());
        map.put("meetingId", meetingId);
        addAgoraId(map);
        getMeetingNumberRequest.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
    }


    public static void joinRoomV3(String meetingId, final Context context) {
        joinRoomV3(meetingId, context, null);
    }

    /**
     * V3 form of joinRoom, with the same error routing to joinListener or a toast, but the join
     * goes through reqJoinMeetingV3's POST.
     */
    public static void joinRoomV3(String meetingId, final Context context, final SimpleResultListenerV2 joinListener) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // The null check here is on the reply text, before parsing.
                if (result == null) {
                    onError(ImSdk.getInstance().context.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                goMeeting(info, context, joinListener);
            }

            @Override
            public void onError(String message) {
                if (joinListener != null) {
                    joinListener.onError(message);
                } else {
                    ToastUtil.showToast(context, message);
                }
            }
        };
        reqJoinMeetingV3(meetingId, listenerV2);
    }

    /**
     * 加入会议
     *
     * @param meetingId      会议id
     * @param context        上下文
     * @param imGroupId      IM群id
     * @param customUserName 自定义用户名,为空时使用默认用户名
     */
    public static void joinRoomV3ForIm(String meetingId, final Context context, String imGroupId, String customUserName) {
        joinRoomV3ForIm(meetingId, context, null, imGroupId, customUserName);
    }


    /**
     * Same join and error routing as joinRoomV3, but the body is built here so that the user's
     * display name can be replaced and the IM group id added.
     */
    public static void joinRoomV3ForIm(String meetingId, final Context context, final SimpleResultListenerV2 joinListener, String imGroupId, String customUserName) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                if (info == null) {
                    onError(ImSdk.getInstance().context.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                goMeeting(info, context, joinListener);
            }

            @Override
            public void onError(String message) {
                if (joinListener != null) {
                    joinListener.onError(message);
                } else {
                    ToastUtil.showToast(context, message);
                }
            }
        };


        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV3Join(), listenerV2);
        HashMap<String, Object> map = new HashMap<>();
        VMeetingUserParam param = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
        // A null or empty customUserName keeps the name produced by makeMyUserParam.
        if (!TextUtils.isEmpty(customUserName)) {
            param.userName = customUserName;
        }
        map.put("joinUser", param);
        map.put("meetingId", meetingId);
        map.put("imGroupId", imGroupId);
        addAgoraId(map);
        getMeetingNumberRequest.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);

    }

    /**
     * Records a click event under module meeting_into with burying point type 1. The four
     * arguments are written into a JSON string under the keys meetingid, status, into_ways and
     * postid, and the record is handed to BehaviorRecord.
     */
    public static void trackVideoInfo(String meetingId, int status, String into_ways, String postid) {
        BehaviorInfo info = new BehaviorInfo();
        info.setModuleName("meeting_into");
        info.setEventType("item_click");
        info.setTimestamp(System.currentTimeMillis());
        info.setBuryingPointType(1);
        JSONObject object = new JSONObject();
        object.put("meetingid", meetingId);
        object.put("status", status);
        object.put("into_ways", into_ways);
        object.put("postid", postid);
        info.setEventParam(object.toString());
        BehaviorRecord.addRecord(info);
    }



    /**
     * Like joinRoomV3ForIm, but the join is tagged with businessId instead of an IM group id, and
     * the default user name is kept.
     */
    public static void joinRoomV3ForBizId(String meetingId, final Context context, final SimpleResultListenerV2 joinListener, String bizId) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                if (info == null) {
                    onError(ImSdk.getInstance().context.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                goMeeting(info, context, joinListener);
            }

            @Override
            public void onError(String message) {
                if (joinListener != null) {
                    joinListener.onError(message);
                } else {
                    ToastUtil.showToast(context, message);
                }
            }
        };

        DCommonRequestV2 getMeetingNumberRequest = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV3Join(), listenerV2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("joinUser", AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam());
        map.put("meetingId", meetingId);
        map.put("businessId", bizId);
        addAgoraId(map);
        getMeetingNumberRequest.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(getMeetingNumberRequest);
    }

    /**
     * Uses the SDK user id, parsed as an int, for both cameraUid and micUid; user id "1024" puts
     * 1024 under both keys. A null, non-numeric or out-of-range id such as "3000000000" throws
     * NumberFormatException, which is caught. The map then goes out with neither key, and the join
     * is not stopped.
     */
    public static void addAgoraId(HashMap<String, Object> map) {
        try {
            int id = Integer.parseInt(ImSdk.getInstance().userId);
            map.put("cameraUid", id);
            map.put("micUid", id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to resume a meeting whose id was saved in shared preferences. Nothing happens while
     * the live meeting activity has an instance. Otherwise, a saved id belonging to the current
     * user triggers a lookup. Only a meeting that is found and whose status is neither 9 nor -1
     * opens the resume dialog.
     */
    public static void checkResume() {
        if (AgoraVChatTestLiveActivity.getInstance() != null) {
            return;
        }
        SharedPreferences sp = AgoraVideoSpUtils.sp();
        final String meetingId = sp.getString("toResumeMeetingId", null);
        String userId = sp.getString("toResumeUserId", null);
        // The saved user id must equal the current SDK user id, so an entry saved under another
        // account is never offered.
        if (meetingId != null && TextUtils.equals(userId, ImSdk.getInstance().userId)) {
            queryMeeting(meetingId, new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    final VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                    Context context = ImSdk.getInstance().context;
                    // Each failed check goes through onError, which is empty. A missing, ended or
                    // deleted meeting therefore ends silently, with no prompt and no toast.
                    if (info == null) {
                        onError(context.getString(R.string.vmeeting_err_meeting_no_find));
                    } else if (info.status == 9) {
                        onError(context.getString(R.string.vmeeting_err_meeting_ended));
                    } else if (info.status == -1) {
                        onError(context.getString(R.string.vmeeting_err_meeting_deleted));
                    } else {
                        // The resume dialog receives only the meeting id string under classId, not
                        // the parsed object.
                        Intent intent = new Intent(context, VMeetingResumeDialogActivity.class).putExtra("classId", meetingId);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onError(String message) {
                }
            });
        }
        // The saved meeting id is removed right after the lookup is queued, without waiting for
        // the reply, and also when the user did not match. Each saved entry is therefore offered
        // at most once. The saved user id key is left in place.
        sp.edit().remove("toResumeMeetingId").apply();

    }

    /**
     * An instance method, unlike the rest of the class: it only puts roomInfo into the given
     * intent under Intent.EXTRA_RETURN_RESULT. The caller still has to deliver that intent itself,
     * for example through setResult.
     */
    public void returnChosenRoom(Intent intent, MeetingRoomInfo roomInfo) {
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, roomInfo);
    }
}
