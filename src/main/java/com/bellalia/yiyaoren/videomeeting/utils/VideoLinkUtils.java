/*
 * Static entry points that chain Volley GET requests to meeting endpoints and open screens based
 * on the results. Calling a user runs callSingleUser, then checkRoomStateToCall, then
 * checkInMeeting. That chain looks up the callee's meeting number, checks the room's time volume,
 * then either opens the call-creation screen or joins the meeting already running. The detail and
 * join helpers fetch one meeting and branch on its status, currentUserRole and publicType. Each
 * listener's onError shows a toast, and success handlers call onError themselves to reuse that
 * path.
 */
package com.bellalia.yiyaoren.videomeeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingApplyJoinActivity;
import com.bellalia.agoravideo.activity.VMeetingBeginDialogActivity;
import com.bellalia.agoravideo.activity.VideoLinkCreateCallActivity;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingUserNumberVO;
import com.bellalia.yiyaoren.videomeeting.ui.PersonalAccountActivity;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;

public class VideoLinkUtils {

    /**
     * A null response means the callee has no meeting room. Otherwise the parsed meeting number
     * and toName go on to the room check; toId is used only in the URL.
     */
    public static void callSingleUser(final Activity ct, String toId, String toName){
        SimpleResultListenerV2 requestListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                if (response == null){
                    ToastUtil.showToast(ct, R.string.vmeeting_no_find_user_room);
                    return;
                }
                MeetingUserNumberVO numberVO = JSON.parseObject(response, MeetingUserNumberVO.class);
                checkRoomStateToCall(ct,numberVO.meetingNumber,toName);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        };

        // 0: GET
        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.makeUrl("meeting/number/getUserMeetingNumber/"+ toId), requestListener);
        // The request goes on the queue for the IM SDK's context rather than the calling
        // activity's.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public static void checkRoomStateToCall(Activity ct,String meetingNumber,String toName){
        SimpleResultListenerV2 requestListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                if (response == null){
                    onError(ct.getString(R.string.vmeeting_err_room_data));
                    return;
                }
                MeetingRoomInfo numberVO = JSON.parseObject(response, MeetingRoomInfo.class);
                // Only a time volume below -1 is refused. For example, -2 stops with the no-money
                // message, while -1 or more goes on to checkInMeeting.
                if (numberVO.timeVolume < -1){
                    onError(ct.getString(R.string.vmeeting_err_room_no_money));
                    return;
                }
                checkInMeeting(ct,meetingNumber,toName);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.makeUrl("meeting/number/getMeetingNumberInfo/"+meetingNumber), requestListener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }


    public static void checkInMeeting(Activity ct,String meetingNumber,String toName) {
        SimpleResultListenerV2 requestListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                // A null reply from the starting-meeting endpoint means nothing is running. The
                // create-call screen then opens with the meeting number as classId and the
                // callee's name. Otherwise the running meeting is joined by its id.
                if (response == null) {
                    Intent intent = new Intent(ct, VideoLinkCreateCallActivity.class);
                    intent.putExtra("classId", meetingNumber);
                    intent.putExtra("targetName", toName);
                    ct.startActivity(intent);
                    return;
                }
                VMeetingInfoVO meetingVO = JSON.parseObject(response, VMeetingInfoVO.class);
                VMeetingUtils.joinRoomV3(meetingVO.id,ct);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.makeUrl("meeting/videocomm/getStartingMeeting/" + meetingNumber), requestListener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * The fetched meeting object itself, not its id, goes into the "classId" extra; imGroupId may
     * be null.
     */
    public static void goMeetingDetail(Context ct,String classId,String imGroupId){
        VMeetingUtils.queryMeeting(classId, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO meetingVO = JSON.parseObject(response, VMeetingInfoVO.class);
                if (meetingVO == null){
                    onError(ct.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                Intent intent = new Intent(ct, VideoLinkOrderedActivity.class);
                intent.putExtra("imGroupId",imGroupId);
                intent.putExtra("classId",meetingVO);
                // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context such as an application context.
                if (!(ct instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ct.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        });
    }
    /**
     * Delegates with a null group id.
     */
    public static void goMeetingDetail(Context ct,String classId){
        goMeetingDetail(ct, classId,null);
    }

    /**
     * Works like goMeetingDetail, but status 9 is refused with the ended message and status -1
     * with the deleted message before any screen opens.
     */
    public static void goMeetingDetailAlertEnd(Context ct,String classId,String imGroupId){
        VMeetingUtils.queryMeeting(classId, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO meetingVO = JSON.parseObject(response, VMeetingInfoVO.class);
                if (meetingVO == null){
                    onError(ct.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                if (meetingVO.status == 9){
                    onError(ct.getString(R.string.vmeeting_err_meeting_ended));
                    return;
                }
                if (meetingVO.status == -1){
                    onError(ct.getString(R.string.vmeeting_err_meeting_deleted));
                    return;
                }
                Intent intent = new Intent(ct, VideoLinkOrderedActivity.class);
                intent.putExtra("imGroupId",imGroupId);
                intent.putExtra("classId",meetingVO);
                if (!(ct instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ct.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        });
    }

    /**
     * This is only an Activity-typed alias of the two-argument goMeetingDetail.
     */
    public static void goDetailMeeting(Activity ct,String classId){
        goMeetingDetail(ct,classId);
    }

    public static void goPersonalAccount(Activity ct){
        ct.startActivity(new Intent(ct,PersonalAccountActivity.class));
    }


    /**
     * The URL depends on appIsSxt: a path on the IM base URL in that variant, otherwise a fixed
     * external page. Both open in the light-app screen.
     */
    public static void goDevices(Activity ct){
        String url="";
        if (VLinkLibraryUtils.appIsSxt()){
            url = PollingURLs.IM_BASE_URL+"xgShiXunTong/web/dist/#/shopping-mall?appType=VCS";
        }else {
            url = "https://h5.vendor.example/introduce";
        }
        CommonPaths.ActivityLightApp.create().setUrl(url).start(ct);
    }

    //---------------快捷接口----------------//

    public static void joinMeetingForId(Activity ct,String meetingId){
        SimpleResultListenerV2 requestListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO meetingVO = JSON.parseObject(response, VMeetingInfoVO.class);
                if (meetingVO == null){
                    ToastUtil.showToast(ct, R.string.vmeeting_join_err_no_exist);
                    return;
                }

                // For status 8 the join always stops with the not-started toast. A creator who
                // matches the login id also gets the begin dialog first.
                if (meetingVO.status == 8) {
                    if (TextUtils.equals(meetingVO.creatorId, ImUtils.getLoginUserId())) {
                        // 活动创建者，提示
                        ct.startActivity(new Intent(ct, VMeetingBeginDialogActivity.class).putExtra("classId",meetingVO.id));
                    }
                    ToastUtil.showToast(ct, R.string.vmeeting_join_err_no_start);
                    return;
                }
                // Role 4 combined with publicType 3 opens the apply-to-join screen instead of
                // joining directly.
                if (meetingVO.currentUserRole == 4 && meetingVO.publicType == 3) {
                    ct.startActivity(new Intent(ct,VMeetingApplyJoinActivity.class).putExtra("classId",meetingVO));
                    return;
                }
                VideoLinkUtils.joinMeeting(ct,meetingVO.id);
            }
            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        };
        // The meeting id is appended directly to the base query URL.
        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.meetingV2QueryInfo()+meetingId, requestListener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * The join request goes through VMeetingUtils. A non-null parsed reply is handed to goMeeting,
     * and a null one gets the not-found toast.
     */
    private static void joinMeeting(Activity ct, String meetingId){
        VMeetingUtils.reqJoinMeetingV3(meetingId, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO vo = JSON.parseObject(response, VMeetingInfoVO.class);
                if (vo == null) {
                    onError(ct.getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                VMeetingUtils.goMeeting(vo, ct);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }

            @Override
            public void onDone() {
            }
        });
    }

    public static void joinMeetingOrDetail(Activity ct, String classId){
        joinMeetingOrDetail(ct, classId,null);
    }
    /**
     * This differs from joinMeetingForId only for status 8, where it opens the detail screen
     * instead of toasting. No new-task flag is needed because ct is always an Activity.
     */
    public static void joinMeetingOrDetail(Activity ct, String classId, String imGroupId){
        SimpleResultListenerV2 requestListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO meetingVO = JSON.parseObject(response, VMeetingInfoVO.class);
                if (meetingVO == null){
                    ToastUtil.showToast(ct, R.string.vmeeting_join_err_no_exist);
                    return;
                }

                if (meetingVO.status == 8) {
                    Intent intent = new Intent(ct, VideoLinkOrderedActivity.class);
                    intent.putExtra("imGroupId", imGroupId);
                    intent.putExtra("classId", meetingVO);
                    ct.startActivity(intent);
                    return;
                }

                if (meetingVO.currentUserRole == 4 && meetingVO.publicType == 3) {
                    ct.startActivity(new Intent(ct,VMeetingApplyJoinActivity.class).putExtra("classId",meetingVO));
                    return;
                }
                VideoLinkUtils.joinMeeting(ct,meetingVO.id);

            }
            @Override
            public void onError(String error) {
                ToastUtil.showToast(ct, error);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.meetingV2QueryInfo()+classId, requestListener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

}
