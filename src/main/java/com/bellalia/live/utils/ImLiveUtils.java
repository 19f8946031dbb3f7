/*
 * Static helpers for live meetings tied to IM group chats. Two methods build a meeting payload
 * from VMeetingInfoVO, add the host list and the speaker object as extra JSON keys, and post it
 * through Volley, with the result going to the caller's listener. openLiveImUI opens a group chat
 * and records the meeting id in a static field. showLiveInImDialog, called later from the chat
 * screen, reads that id, fetches the live detail and shows a dialog that joins the live room or
 * plays the recording, depending on status. The jumpWatchRecordLive overloads open the full-screen
 * video player.
 */
package com.bellalia.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUserParam;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.VideoFullScreenActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.live.R;
import com.bellalia.live.model.ImMeetingInfoVO;
import com.bellalia.live.model.WatchRecordItemModel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.HashMap;
import java.util.List;

public class ImLiveUtils {

    /**
     * Meeting mode sent with every meeting created or edited through these helpers.
     */
    private static final String MEETING_MODE = "yhq_meeting";

    /**
     * Creates a meeting on the server. The password argument is sent as meetingNumber, and the
     * creator is the current user supplied by the video SDK listener. speakEr must be non-null
     * because its id and name are read directly. The server response reaches the listener through
     * the Volley queue.
     */
    public static void createMeeting(String meetingName, long beginTime, long endTime, String password,
                                     VMeetingUserParam speakEr, List<VMeetingUserParam> hosts,
                                     String imgroupId, int recordingStatus, SimpleResultListenerV2 listener) {
        VMeetingInfoVO meetingInfoVO = new VMeetingInfoVO();
        meetingInfoVO.beginTime = beginTime;
        meetingInfoVO.endTime = endTime;
        meetingInfoVO.meetingModel = MEETING_MODE;
        meetingInfoVO.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        meetingInfoVO.name = meetingName;
        meetingInfoVO.meetingNumber = password;
        meetingInfoVO.speakerId = speakEr.userId;
        meetingInfoVO.speakerName = speakEr.userName;
        meetingInfoVO.creator = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
        meetingInfoVO.recordingStatus = recordingStatus;
        meetingInfoVO.imGroupId = imgroupId;
        // Round-trips the VO through fastjson to get a mutable JSONObject, so the host list and
        // the whole speaker object can be attached as extra keys beside the VO's own serialized
        // fields.
        JSONObject origin = JSON.parseObject(JSON.toJSONString(meetingInfoVO));
        origin.put("comperes", hosts);
        origin.put("speakerUser", speakEr);
        DCommonRequestV2 request = new
                DCommonRequestV2(DCommonRequestV2.Method.POST, PollingURLs.IM_BASE_URL + "meeting/v3/info/create", listener);
        request.setJsonObject(origin);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Edits an existing meeting. The new values are written into the caller's meetingInfoVO
     * itself, so that object reflects the edit even if the request fails. Fields not set here,
     * such as meetingNumber, creator and imGroupId, are sent with whatever values the object
     * already holds.
     */
    public static void editMeeting(VMeetingInfoVO meetingInfoVO, String meetingName, long beginTime, long endTime,
                                   VMeetingUserParam speakEr, List<VMeetingUserParam> hosts, int recordingStatus, SimpleResultListenerV2 listener) {
        meetingInfoVO.beginTime = beginTime;
        meetingInfoVO.endTime = endTime;
        meetingInfoVO.meetingModel = MEETING_MODE;
        meetingInfoVO.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        meetingInfoVO.name = meetingName;
        meetingInfoVO.speakerId = speakEr.userId;
        meetingInfoVO.speakerName = speakEr.userName;
        meetingInfoVO.recordingStatus = recordingStatus;
        JSONObject postData = JSON.parseObject(JSON.toJSONString(meetingInfoVO));
        postData.put("comperes", hosts);
        postData.put("speakerUser", speakEr);
        DCommonRequestV2 request = new
                DCommonRequestV2(DCommonRequestV2.Method.POST, VChatUrls.meetingV2Edit() + meetingInfoVO.id, listener);
        HashMap<String, Object> requestParams = new HashMap<>();
        // The edit endpoint receives the meeting nested under an updateMeeting key, not as the
        // top-level body.
        requestParams.put("updateMeeting", postData);
        request.setJsonObject(requestParams);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }


    /**
     * Meeting id stored by openLiveImUI and read by showLiveInImDialog. Because the field is
     * static, the latest call wins and the value outlives the activity that set it. It stays null
     * until openLiveImUI runs.
     */
    private static String preview2Chat_meetingId;

    // =========================================preview to chatUI for dialog chat===============================================================


    /**
     * 从预览页到IM聊天页之后;
     * 显示弹窗提示是否直接跳转到直播详情聊天页
     */

    public static void showLiveInImDialog(final Activity activity) {
        // openLiveImUI writes this extra as the caller's class simple name, so the dialog appears
        // only when the chat was opened from a class named LivePreviewActivity. Any other way into
        // the chat returns here.
        if (!"LivePreviewActivity".equals(activity.getIntent().getStringExtra("intent_extra_from"))) {
            return;
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("/im-live/live/detail")
                .putParam("meetingId", preview2Chat_meetingId);
        DcNet.with(activity).doAsynRequest(builder, new NormalResponseCallback<ImMeetingInfoVO>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String errMsg, String url, ResponseBean<ImMeetingInfoVO> responseBean) {
            }

            @Override
            public void onSuccessful(String url, ImMeetingInfoVO imMeetingInfoVO) {
                // An empty response body shows no dialog.
                if (imMeetingInfoVO == null) {
                    return;
                }
                // Status is passed on as a string so showLiveDialog can compare it with "1" and
                // "9".
                showLiveDialog(activity, imMeetingInfoVO.meetingId, imMeetingInfoVO.meetingName, String.valueOf(imMeetingInfoVO.status), imMeetingInfoVO.recordUrl, imMeetingInfoVO.recordingProcess, imMeetingInfoVO.fromImGroupId);
            }
        });
    }

    /**
     * Builds the prompt from the status. "1" offers to watch now; on confirm it joins the room and
     * finishes this activity on success, or toasts the error. "9" offers the recording only when
     * replayState is 1; otherwise it shows a single acknowledge button. Any other status says the
     * live has not started. For example, status 9 with replayState 0 shows the "watch other lives"
     * message with one 好的 button.
     */
    private static void showLiveDialog(final Activity activity, final String meetingId, String meetingName, final String meetingStatus, final String recordUrl, int replayState, final String groupid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                // The click handler re-checks the status, so one handler serves every dialog
                // variant. Statuses other than 1 and 9 only dismiss the dialog.
                if ("1".equals(meetingStatus)) {
                    VMeetingUtils.joinRoomV3ForIm(meetingId, activity, new SimpleResultListenerV2() {
                        @Override
                        public void onSuccess(String result) {
                            activity.finish();
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtil.showToast(activity, error);
                        }
                    }, groupid, DcUserDB.getUserName());
                } else if ("9".equals(meetingStatus)) {
                    // Plays the recording from the start. An empty recordUrl makes
                    // jumpWatchRecordLive return without opening anything.
                    jumpWatchRecordLive(activity, recordUrl, 0);
                }
            }
        });
        String msg;
        if ("1".equals(meetingStatus)) {
            msg = "您已加入，" + meetingName + "直播进行中，立刻观看吧";
            builder.setPositive("立刻观看").setNegative("取消").setCancleColor(ContextCompat.getColor(activity, R.color.dialog_cancel));
        } else if ("9".equals(meetingStatus)) {
            if (replayState == 1) {
                msg = "您已加入，" + meetingName + "直播已结束，可观看录播";
                builder.setPositive("立刻观看").setNegative("取消").setCancleColor(ContextCompat.getColor(activity, R.color.dialog_cancel));
            } else {
                msg = "您已加入，" + meetingName + "直播已结束，您可以看看其他直播";
                builder.setNegative("好的");
            }
        } else {
            msg = "您已加入，" + meetingName + "直播未开始，先和大家聊聊吧";
            builder.setNegative("好的");
        }
        builder.setMessage(msg);
        builder.create().show();
    }

    /**
     * Plays a recording by URL in the full-screen player. position is always 0, and the caller's
     * time is passed separately under "time". A null or empty URL opens nothing.
     */
    public static void jumpWatchRecordLive(Activity activity, String recordUrl, long time) {
        if (TextUtils.isEmpty(recordUrl)) {
            return;
        }
        Intent intent = new Intent(activity, VideoFullScreenActivity.class);
        intent.putExtra("videoUrl", recordUrl);
        intent.putExtra("position", 0L);
        intent.putExtra("time", time);
        activity.startActivity(intent);
    }

    /**
     * Opens the player for a watch-record entry, passing its ids, the resume position and the
     * fixed source tag patient-meeting. Null data or an empty URL opens nothing.
     */
    public static void jumpWatchRecordLive(Activity activity, WatchRecordItemModel data, long position) {
        if (data == null || TextUtils.isEmpty(data.recordUrl)) {
            return;
        }
        Intent intent = VideoFullScreenActivity.createIntent(activity, data.id, data.meetingId, data.recordId, position, data.recordUrl, "patient-meeting");
        activity.startActivity(intent);
    }

    /**
     * Opens the chat screen for groupId after storing meetingId for showLiveInImDialog. A group
     * already in the local table opens at once. Otherwise the group info is fetched and saved, and
     * the chat opens from the callback, so the screen appears only after that request succeeds.
     */
    public static void openLiveImUI(final Context context, final String groupId, String meetingId) {
        preview2Chat_meetingId = meetingId;
        final ChatGroupDao dao = new ChatGroupDao();
        ChatGroupPo po = dao.queryForId(groupId);
        if (po != null) {
            PatientCirclePaths.ActivityCommunityGroupChat.create()
                    .setIntent_extra_group_id(groupId)
                    .setIntent_extra_group_name(po.name)
                    .setIntent_extra_from(context.getClass().getSimpleName())
                    .start(context);
        } else {
            SessionGroup sessionGroup = new SessionGroup(context);
            sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                @Override
                public void onGroupInfoFailed(String error) {

                }

                @Override
                public void onGroupInfo(ChatGroupPo po, int type) {
                    // Saving first means the next call finds the group locally and skips the
                    // network fetch.
                    dao.saveGroup(po);
                    PatientCirclePaths.ActivityCommunityGroupChat.create()
                            .setIntent_extra_group_id(groupId)
                            .setIntent_extra_group_name(po.name)
                            .setIntent_extra_from(context.getClass().getSimpleName())
                            .start(context);
                }
            });
            sessionGroup.getGroupInfoNew(groupId);
        }
    }

}
