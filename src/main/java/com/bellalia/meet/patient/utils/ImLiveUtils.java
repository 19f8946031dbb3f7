/*
 * Static helpers that link IM group chats with live meetings: they create and edit meetings
 * through Volley POSTs, open a group chat (fetching and caching the group when it is not stored
 * locally), and, once in chat, query the live's state to offer joining the room or replaying its
 * recording. openLiveImUI stores the meeting id in a static field that showLiveInImDialog later
 * reads, so it must run first. getPageUrl fetches a page URL and relays the outcome to a callback.
 */
package com.bellalia.meet.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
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
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.base.ResponseCallBack;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.model.PageUrlModel;
import com.bellalia.meet.patient.model.WatchRecordItemModel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImLiveUtils {
    /**
     * Sent as meetingModel by both createMeeting and editMeeting, so both tag their meetings the
     * same way.
     */
    private static final String MEETING_MODE = "yhq_meeting";
    /**
     * Shared across calls: openLiveImUI writes it and showLiveInImDialog reads it, so it only ever
     * holds the most recent meeting id.
     */
    private static String preview2Chat_meetingId;

    /**
     * Builds a new meeting record and posts it asynchronously, and the listener receives the
     * server result. speaker must be non-null because its id and name are read directly.
     */
    public static void createMeeting(String topic, long startTime, long duration, String meetingNumber,
                                     VMeetingUserParam speaker, List<VMeetingUserParam> comperes, String imGroupId,
                                     int recordingStatus, final SimpleResultListenerV2 listener) {
        VMeetingInfoVO meetingInfoVO = new VMeetingInfoVO();
        meetingInfoVO.beginTime = startTime;
        // endTime is derived from the start and the duration. For example, startTime 1000 and
        // duration 500 give endTime 1500, in whatever unit the caller uses for both.
        meetingInfoVO.endTime = startTime + duration;
        meetingInfoVO.meetingModel = MEETING_MODE;
        meetingInfoVO.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        meetingInfoVO.name = topic;
        meetingInfoVO.meetingNumber = meetingNumber;
        meetingInfoVO.speakerId = speaker.userId;
        meetingInfoVO.speakerName = speaker.userName;
        meetingInfoVO.creator = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
        meetingInfoVO.recordingStatus = recordingStatus;
        meetingInfoVO.imGroupId = imGroupId;
        // The round trip through fastjson turns the VO into a mutable JSONObject, so the full
        // compere list and the speaker object can be added as extra keys beside the VO's own
        // fields.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(meetingInfoVO));
        jsonObject.put("comperes", comperes);
        jsonObject.put("speakerUser", speaker);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, PollingURLs.IM_BASE_URL + "meeting/v3/info/create", listener);
        request.setJsonObject(jsonObject);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Unlike createMeeting, this changes the caller's VO in place and leaves its id,
     * meetingNumber, creator and imGroupId as they were. The id is appended to the edit URL to
     * pick the meeting.
     */
    public static void editMeeting(VMeetingInfoVO meetingInfoVO, String topic, long startTime, long duration, VMeetingUserParam speaker,
                                   List<VMeetingUserParam> comperes, int recordingStatus, final SimpleResultListenerV2 listener) {
        meetingInfoVO.beginTime = startTime;
        meetingInfoVO.endTime = startTime + duration;
        meetingInfoVO.meetingModel = MEETING_MODE;
        meetingInfoVO.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        meetingInfoVO.name = topic;
        meetingInfoVO.speakerId = speaker.userId;
        meetingInfoVO.speakerName = speaker.userName;
        meetingInfoVO.recordingStatus = recordingStatus;
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(meetingInfoVO));
        jsonObject.put("comperes", comperes);
        jsonObject.put("speakerUser", speaker);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Edit() + meetingInfoVO.id, listener);
        Map<String, Object> params = new HashMap<>();
        // The edit endpoint receives the meeting wrapped under an updateMeeting key, not as the
        // top-level body.
        params.put("updateMeeting", jsonObject);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Runs only when the activity was opened with intent_extra_from set to LivePreviewActivity;
     * openLiveImUI passes the caller's simple class name as that extra. It fetches the live detail
     * for the stored meeting id and hands the fields to showLiveDialog.
     */
    public static void showLiveInImDialog(final Activity activity) {
        String mIntent_extra_from = activity.getIntent().getStringExtra("intent_extra_from");
        if (!"LivePreviewActivity".equals(mIntent_extra_from)) {
            return;
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl("/im-live/live/detail")
                .putParam("meetingId", preview2Chat_meetingId);
        DcNet.with(activity).doAsynRequest(builder, new NormalResponseCallback<ImMeetingInfoVO>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String httpCode, ResponseBean<ImMeetingInfoVO> responseBody) {
            }

            @Override
            public void onSuccessful(String resultMsg, ImMeetingInfoVO data) {
                // A successful response without data shows no dialog.
                if (data == null) return;
                // status is turned into a string so that showLiveDialog can compare it with "1"
                // and "9".
                showLiveDialog(activity, data.meetingId, data.meetingName, String.valueOf(data.status), data.recordUrl, data.recordingProcess, data.fromImGroupId);
            }
        });
    }

    /**
     * Chooses the message and buttons from status. Status "1", and status "9" with
     * recordingProcess 1, get both a positive and a negative button; every other case gets only a
     * negative one. The click handler branches on the same status.
     */
    private static void showLiveDialog(final Activity activity, final String meetingId, String topic, final String status, String recordUrl, int recordingProcess, String imGroupId) {
        String message = "";
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // Status "1" joins the meeting room for this IM group under the current user's
                // name. On success the current activity finishes, and on error the message is
                // shown as a toast.
                if ("1".equals(status)) {
                    VMeetingUtils.joinRoomV3ForIm(meetingId, activity, new SimpleResultListenerV2() {
                        @Override
                        public void onError(String msg) {
                            ToastUtil.showToast(activity, msg);
                        }

                        @Override
                        public void onSuccess(String msg) {
                            activity.finish();
                        }
                    }, imGroupId, DcUserDB.getUserName());
                } else if ("9".equals(status)) {
                    // Status "9" opens the recording from position 0 with an empty group id.
                    // jumpWatchRecordLive does nothing if recordUrl is empty.
                    jumpWatchRecordLive(activity, recordUrl, 0, "", meetingId);
                }
            }
        });
        if ("1".equals(status)) {
            message = "您已加入，" + topic + "直播进行中，立刻观看吧";
            builder.setPositive("立刻观看").setNegative("取消").setCancleColor(ContextCompat.getColor(activity, R.color.dialog_cancel));
        } else if ("9".equals(status)) {
            // Within status "9", recordingProcess decides whether a replay is offered.
            if (recordingProcess == 1) {
                message = "您已加入，" + topic + "直播已结束，可观看录播";
                builder.setPositive("立刻观看").setNegative("取消").setCancleColor(ContextCompat.getColor(activity, R.color.dialog_cancel));
            } else {
                message = "您已加入，" + topic + "直播已结束，您可以看看其他直播";
                builder.setNegative("好的");
            }
        } else {
            // Any status other than "1" or "9" lands here and gets only a negative button.
            message = "您已加入，" + topic + "直播未开始，先和大家聊聊吧";
            builder.setNegative("好的");
        }
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * Opens the full-screen player at playRange for recordUrl, tagged "im-live" and with an empty
     * record id. An empty or null recordUrl opens nothing.
     */
    public static void jumpWatchRecordLive(Activity activity, String recordUrl, long playRange, String groupId, String liveId) {
        if (TextUtils.isEmpty(recordUrl)) return;
        activity.startActivity(VideoFullScreenActivity.createIntent(activity, groupId, liveId, "", playRange, recordUrl, "im-live"));
    }

    /**
     * Works like the overload above but takes its ids from a watch-record item: vo.id, meetingId
     * and recordId fill the group, live and record positions. A null vo or an empty recordUrl does
     * nothing.
     */
    public static void jumpWatchRecordLive(Activity activity, WatchRecordItemModel vo, long playRange) {
        if (vo != null && !TextUtils.isEmpty(vo.recordUrl)) {
            activity.startActivity(VideoFullScreenActivity.createIntent(activity, vo.id, vo.meetingId, vo.recordId, playRange, vo.recordUrl, "im-live"));


        }
    }

    public static void openLiveImUI(Context context, String groupId, String publishMeetingId) {
        //如果在IM中已经存在，进会话界面
        //如果在IM中不存在，先请求详情，再本地入库，再进会话界面
        preview2Chat_meetingId = publishMeetingId;
        ChatGroupDao dao = new ChatGroupDao();
        // The local lookup by group id decides the path. A hit opens the chat at once with the
        // stored group name.
        final ChatGroupPo po = dao.queryForId(groupId);
        if (po != null) {
            PatientCirclePaths.ActivityCommunityGroupChat.create()
                    .setIntent_extra_group_id(groupId)
                    .setIntent_extra_group_name(po.name)
                    .setIntent_extra_from(context.getClass().getSimpleName())
                    .start(context);
        } else {
            // On a miss the group is fetched asynchronously, and the chat opens only from the
            // callback.
            SessionGroup session = new SessionGroup(context);
            session.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                @Override
                public void onGroupInfo(ChatGroupPo group, int errorCode) {
                    // Saving the fetched group means the next call for this id takes the local
                    // path.
                    dao.saveGroup(group);
                    PatientCirclePaths.ActivityCommunityGroupChat.create()
                            .setIntent_extra_group_id(groupId)
                            .setIntent_extra_group_name(group.name)
                            .setIntent_extra_from(context.getClass().getSimpleName())
                            .start(context);
                }

                @Override
                public void onGroupInfoFailed(String errorMessage) {

                }
            });
            session.getGroupInfoNew(groupId);
        }
    }

    /**
     * Fetches the bill page URL asynchronously using the IM SDK's context. callBack may be null,
     * and every branch checks it before calling.
     */
    public static void getPageUrl(final ResponseCallBack<PageUrlModel> callBack) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl("/im-live/number/billPageUrl");
        DcNet.with(ImSdk.getInstance().context).doAsynRequest(builder, new SimpleResponseCallback<PageUrlModel>() {

            @Override
            public void onFinish() {
                if (callBack != null) callBack.onFinish();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String httpCode, ResponseBean<PageUrlModel> responseBody) {
                if (callBack != null)
                    callBack.onFailure(resultMsg);
            }

            @Override
            public void onSuccessful(String resultMsg, ResponseBean<PageUrlModel> responseBody) {
                if (callBack != null) {
                    // Success needs both resultCode 1 and non-null data. For example, resultCode 0
                    // with data still goes to onFailure with the server's resultMsg, and a null
                    // body gives a fixed network-error text.
                    if (responseBody != null && responseBody.resultCode == 1 && responseBody.data != null) {
                        callBack.onSuccess(responseBody.data);
                    } else {
                        callBack.onFailure(responseBody == null ? "网络异常" : responseBody.resultMsg);
                    }
                }
            }
        });
    }
}
