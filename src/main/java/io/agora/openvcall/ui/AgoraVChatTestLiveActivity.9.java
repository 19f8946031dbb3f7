/*
 * Drives an in-meeting video screen. It fills user details, the room number and a time-limit
 * banner through the shared ViewHolder, and sends Volley requests to the meeting backend whose
 * listeners update the UI when responses arrive. Most requests are keyed by
 * vChatManager.meetingInfo.id, and the screen-share calls return early while that id is null.
 * Media control goes through the RTC engine: sound-only mode toggles video streams, and live push
 * sets up a one-user transcoding layout before publishing to a server-supplied URL. Invitation
 * flows fetch server-prepared text, then send it by SMS, clipboard or an external share callback.
 */
package io.agora.openvcall.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.InvitationText;
import com.bellalia.agoravideo.entity.MeetingPushFlowVO;
import com.bellalia.agoravideo.entity.RecentScreenShareInfo;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.entity.VMeetingUploadStats;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    public ImMsgHandler msgHandler;
    public AgoraVChatManager vChatManager;
    public VMeetingUserListManager mUserListManager;
    public EditText etInputMsg;
    /**
     * Null until fetchLivePushInfo succeeds; refreshPushView reads its null state to pick the push
     * button label.
     */
    private MeetingPushFlowVO mPushInfo;

    public ViewHolder mHolder;
    /**
     * When true, refreshRoomNum shows placeholder strings instead of the real meeting number.
     */
    private boolean mHideRoomNum;

    /**
     * Hospital and department are joined with "|", skipping null ones: both set gives "A|B", one
     * gives just that value, and neither gives an empty string. The title row is hidden when the
     * academic title is null or empty.
     */
    public void showUserDetail(VMeetingUser user) {
        mHolder.setVisible(R.id.layout_window_user_detail_container, true);
        ImageView ivHead = (ImageView) mHolder.getView(R.id.iv_user_list_detail_head);
        msgHandler.showHeadPic(ivHead, user.userHeadPic);
        mHolder.setText(R.id.tv_user_list_detail_name, user.userName);
        mHolder.setText(R.id.tv_user_list_detail_title, user.academicTitle);
        mHolder.setVisible(R.id.tv_user_list_detail_title, !TextUtils.isEmpty(user.academicTitle));
        ArrayList<String> list = new ArrayList<>();
        if (user.hospitalName != null) {
            list.add(user.hospitalName);
        }
        if (user.deptName != null) {
            list.add(user.deptName);
        }
        String info = TextUtils.join("|", list);
        mHolder.setText(R.id.tv_user_list_detail_info, info);
    }

    @Override
    public void onVoiceMuteChange() {
        // View.isShown is true only when the view and all its ancestors are visible, so the
        // adapters are refreshed only while the online-guest panel is actually on screen.
        if (!mHolder.getView(R.id.layout_online_guest).isShown()) {
            return;
        }
        mUserListManager.mOnlineGuestAdapter.notifyDataSetChanged();
        mUserListManager.mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCamMuteChange() {
        if (!mHolder.getView(R.id.layout_online_guest).isShown()) {
            return;
        }
        mUserListManager.mOnlineGuestAdapter.notifyDataSetChanged();
        mUserListManager.mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * The id list goes under "comperes" when isTeamers is true and under "audiences" otherwise, so
     * one endpoint serves both roles. On success the offline list is fetched again so invited
     * users' state is refreshed.
     */
    private void adminInviteUser(List<String> agoraUserIdList, boolean isTeamers) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_has_invited);
                mUserListManager.fetchOffline();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        HashMap<String, Object> entity = new HashMap();
        entity.put("meetingId", vChatManager.meetingInfo.id);
        entity.put(isTeamers ? "comperes" : "audiences", agoraUserIdList);
        String adminInvite = VChatUrls.meetingV2AdminInvite();
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, adminInvite, listener);
        req.setJsonObject(entity);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * Sends a best-effort network and bitrate snapshot for the local user; both listener callbacks
     * are empty, so failures are ignored.
     */
    private void uploadStats() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
            }
        };
        AgoraVideoManager videoManager = vChatManager.getVideoManager();
        VMeetingUploadStats stats = new VMeetingUploadStats();
        stats.agoraUserId = ImUtils.getLoginUserId();
        stats.downNetworkQuality = vChatManager.meDownNetworkState;
        stats.upNetworkQuality = vChatManager.meUpNetworkState;
        stats.meetingId = vChatManager.meetingInfo.id;
        // Local send stats stay at their defaults when no local stats have arrived yet.
        if (videoManager.mLocalStats != null) {
            // Dividing by eight turns bits into bytes in the same time unit; for example, 800
            // becomes 100.
            stats.sendBitrate = videoManager.mLocalStats.sentBitrate / 8;
            stats.sendFrameRate = videoManager.mLocalStats.sentFrameRate;
        }
        // Sums received bitrate over all remote users, skipping null entries, users without video
        // stats, and the entry whose uid matches the logged-in user, so the local stream is not
        // counted.
        for (UserStatusData data : videoManager.mUsers) {
            if (data == null || data.videoStats == null) {
                continue;
            }
            if (!TextUtils.equals(String.valueOf(data.mUid), stats.agoraUserId)) {
                stats.receivedBitrate += data.videoStats.receivedBitrate / 8;
            }
        }
        String remoteUrls = VChatUrls.meetingV2UploaStats();
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, remoteUrls, listener);
        req.setJsonObject(stats);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * In sound-only mode both remote and local video are muted. Leaving it unmutes remote video
     * but restores local video to the user's own mVideoMuted choice, so a camera the user had
     * turned off stays off.
     */
    private void refreshSoundOnly() {
        RtcEngine engine = rtcEngine();
        if (vChatManager.soundOnly) {
            engine.muteAllRemoteVideoStreams(true);
            engine.muteLocalVideoStream(true);
        } else {
            engine.muteAllRemoteVideoStreams(false);
            engine.muteLocalVideoStream(mVideoMuted);
        }
    }

    /**
     * The two branches take the number from different sources: the room id label uses
     * meetingInfo.makeNumber(), and the user-list label uses the singleton's meetingNumber field.
     */
    private void refreshRoomNum() {
        if (mHideRoomNum) {
            mHolder.setText(R.id.tv_room_id, getString(R.string.vmeeting_act_see_meeting_info));
            mHolder.setText(R.id.tv_user_list_total_time, getString(R.string.vmeeting_act_room_num_hidden));
        } else {
            mHolder.setText(R.id.tv_room_id,
                    getString(R.string.vmeeting_act_room_num_colon) + vChatManager.meetingInfo.makeNumber());
            mHolder.setText(R.id.tv_user_list_total_time,
                    getString(R.string.vmeeting_act_room_num_colon) + AgoraVChatManager.getInstance().meetingInfo.meetingNumber);
        }
    }

    /**
     * Fetches push settings for the given meeting id. On success it starts publishing to the test
     * publish URL, renders the test play URL as a QR code, and flips the button label now that
     * mPushInfo is set.
     */
    private void fetchLivePushInfo(String id) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                mPushInfo = JSON.parseObject(result, MeetingPushFlowVO.class);
                startPush(mPushInfo.testRtmpPublishUrl);
                try {
                    // encodeAsBitmap returns null when the text cannot be encoded, which leaves
                    // the QR image view with no bitmap.
                    Bitmap qr = encodeAsBitmap(mPushInfo.testRtmpPlayUrl);
                    ((ImageView) mHolder.getView(R.id.iv_push_qr)).setImageBitmap(qr);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                refreshPushView();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingPushInfo() + id + "/none", listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    private void refreshPushView() {
        // The label only reflects whether push info has been fetched, not whether publishing
        // actually succeeded.
        mHolder.setText(R.id.btn_push, mPushInfo != null ? "see push" : "start push");
    }

    /**
     * Encodes the text as a 500x500 QR code, or returns null if it cannot be encoded.
     */
    Bitmap encodeAsBitmap(String content) throws WriterException {
        BitMatrix matrix;
        try {
            // No encode hints are passed, so the writer's defaults apply.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row: for a 500-wide matrix, module (x=3, y=2) lands at index
        // 2*500+3 = 1003, with set modules black and unset ones white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 500, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Builds a 640x720 canvas at 30 fps with 44.1 kHz stereo audio, holding exactly one user: the
     * logged-in user, placed at the origin and filling the whole canvas. The layout is applied to
     * the engine before the publish URL is added.
     */
    private void startPush(String publishUrl) {
        RtcEngine engine = rtcEngine();
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.width = 640;
        transcoding.height = 720;
        transcoding.videoFramerate = 30;
        transcoding.userCount = 1;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        // getIntId converts the string login id into the integer uid the engine uses for this
        // user.
        user.uid = vChatManager.getIntId(ImUtils.getLoginUserId());
        transcoding.addUser(user);
        user.x = 0;
        user.audioChannel = 2;
        user.y = 0;
        user.width = 640;
        user.height = 720;
        engine.setLiveTranscoding(transcoding);
        engine.addPublishStreamUrl(publishUrl, false);
    }

    @Override
    public boolean isMyAudioMuted() {
        return mAudioMuted;
    }

    @Override
    public boolean isMyVideoMuted() {
        return mVideoMuted;
    }

    private InputMethodManager mInputMethodManager;
    public EditText etInputUserSearch;

    /**
     * Clears the search results, reloads the list for the current tag, hides the keyboard and
     * returns to full screen, undoing what onClickUserListSearch set up.
     */
    public void onClickUserListSearchCancel(View v) {
        mHolder.setVisible(R.id.layout_input_user_search, false);
        mUserListManager.mSearchAdapter.update(null);
        mUserListManager.fetchCurTag();
        mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
        fullScreen(true);
    }

    /**
     * Full screen is turned off before focusing the search box so the forced soft keyboard can
     * appear alongside the input row. Earlier search text is cleared first.
     */
    public void onClickUserListSearch(View v) {
        mHolder.setVisible(R.id.layout_input_user_search, true);
        etInputUserSearch.setText(null);
        fullScreen(false);
        etInputUserSearch.requestFocus();
        mInputMethodManager.showSoftInput(etInputUserSearch, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Volatile so that reads in isMyAudioMuted and isMyVideoMuted see the latest value when it is
     * written from another thread.
     */
    private volatile boolean mAudioMuted;
    private volatile boolean mVideoMuted;

    private Toast mUserInOutToast;

    /**
     * Any earlier toast is cancelled before a new one is made, so fast join and leave events
     * replace each other instead of queueing. Each toast is centred at the top, offset down by the
     * dp_50 dimension.
     */
    public void showUserInOutToast(String text) {
        if (mUserInOutToast != null) {
            mUserInOutToast.cancel();
        }
        mUserInOutToast = Toast.makeText(mThis, "", Toast.LENGTH_LONG);
        mUserInOutToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.dp_50));
        mUserInOutToast.setText(text);
        mUserInOutToast.show();
    }

    private void inviteVideoLinkContact(ArrayList<String> userIds) {
        // A null or empty list returns before the progress dialog is shown, so there is nothing
        // left to dismiss.
        if (userIds == null || userIds.size() == 0) {
            return;
        }
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_invite_suc);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.addInvitation(), listener);
        // The body carries the current user id, the meeting id and the list of invited user ids.
        HashMap map = new HashMap();
        map.put("userId", ImSdk.getInstance().userId);
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("invitationUserIds", userIds);
        req.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    // action: 1001 = SMS, 1002 = copy to clipboard, 1003 = share to WeChat
    private void fetchInviteText(final int action) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the activity starts finishing; acting then would
                // start intents or touch the UI of a closing screen.
                if (isFinishing()) {
                    return;
                }
                InvitationText st = JSON.parseObject(result, InvitationText.class);
                // An action code matching none of the three branches does nothing after the text
                // is fetched, apart from the dialog being dismissed in onDone.
                if (action == 1003) {
                    String url = st.makeWxPage(vChatManager.meetingInfo.id);
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.shareUrlToWx(mThis,
                            ImSdk.getInstance().userName + (getString(R.string.vmeeting_act_invite_you_to_meeting)),
                            st.wxContent,
                            url);
                } else if (action == 1001) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // An ACTION_VIEW intent on a bare "sms:" URI with an "sms_body" extra opens a
                    // messaging app with the invitation text prefilled and no recipient.
                    intent.setData(Uri.parse("sms:"));
                    intent.putExtra("sms_body", st.smsContent);
                    startActivity(intent);
                } else if (action == 1002) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("invite", st.copyContent);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showToast(mThis, R.string.vmeeting_ordered_link_copied);
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET, VChatUrls.getMeetingInviteText() + vChatManager.meetingInfo.id, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * Null until a meeting state is assigned; refreshVideoLinkBuyTip treats null as having nothing
     * to show.
     */
    private VMeetingState mState;

    /**
     * The banner is hidden first, and shown again only for the creator of a video-link meeting
     * with 300 seconds or less left. The remaining time -1 and long-term "cube" volumes are
     * excluded. Free meetings get a live seconds countdown; others get rounded-up minutes.
     */
    private void refreshVideoLinkBuyTip() {
        if (!vChatManager.meetingInfo.isVideoLink()) {
            return;
        }
        mHolder.setVisible(R.id.layout_video_link_countdown, false);
        if (mState == null || mState.remainingTime > 300 || mState.remainingTime == -1) {
            return;
        }
        boolean myMeeting = TextUtils.equals(ImSdk.getInstance().userId, vChatManager.meetingInfo.creatorId);
        if (!myMeeting) {
            return;
        }
        boolean isLongTime;
        isLongTime = mState.allowLongTermUse == 1 && "cube".equalsIgnoreCase(mState.volumeType);
        if (isLongTime) {
            return;
        }
        mHolder.setVisible(R.id.layout_video_link_countdown, true);
        if (mState.allowLongTermUse == 0) {
            mHolder.setText(R.id.tv_video_link_countdown_go, getString(R.string.vmeeting_act_go_upgrade));
            // remainingTime is in seconds, so it is scaled to milliseconds to store an absolute
            // end time that refreshFreeVideoLinkTime counts down against.
            freeVideoLinkEndTs = System.currentTimeMillis() + mState.remainingTime * 1000;
            refreshFreeVideoLinkTime();
        } else {
            mHolder.setText(R.id.tv_video_link_countdown_go, getString(R.string.vmeeting_act_go_recharge));
            // Adding 59 before the integer division rounds up to whole minutes: 61 seconds shows
            // 2, 120 shows 2, and 0 shows 0.
            mHolder.setText(R.id.tv_video_link_countdown_time, (mState.remainingTime + 59) / 60 + getString(R.string.vmeeting_act_minute));
        }
    }

    /**
     * Absolute end time in epoch milliseconds for the free countdown; 0 means no countdown is
     * running.
     */
    private long freeVideoLinkEndTs;

    /**
     * Each call recomputes the remaining time from the clock. For example, 125000 ms left shows 2
     * minutes 5 seconds, and 45000 ms shows only 45 seconds because the minute part is left out
     * when it is zero.
     */
    private void refreshFreeVideoLinkTime() {
        if (freeVideoLinkEndTs == 0) {
            return;
        }
        long leftMills = freeVideoLinkEndTs - System.currentTimeMillis();
        // Once the end time has passed, the counter is reset to 0 and shows zero seconds a final
        // time; later calls then return early.
        if (leftMills < 0) {
            freeVideoLinkEndTs = 0;
            leftMills = 0;
        }
        int leftSeconds = (int) (leftMills / 1000);
        int min = leftSeconds / 60;
        int s = leftSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (min > 0) {
            sb.append(min).append(getString(R.string.vmeeting_act_min));
        }
        sb.append(s).append(getString(R.string.vmeeting_act_sec));
        mHolder.setText(R.id.tv_video_link_countdown_time, sb);
    }

    /**
     * The server list is taken to be ordered, with its first entry treated as the current sharer.
     * The video layout is rebuilt on every successful response, and errors are ignored.
     */
    public void fetchRecentScreenShare() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                List<RecentScreenShareInfo> scs = JSON.parseArray(result, RecentScreenShareInfo.class);
                // No active shares clears the share list and lays the videos out again without a
                // shared screen.
                if (scs == null || scs.size() == 0) {
                    uiCtrl.shareScreenUserIdList.clear();
                    uiCtrl.layoutVideoView();
                    return;
                }
                ArrayList<String> ids = new ArrayList<>();
                for (RecentScreenShareInfo sc : scs) {
                    ids.add(String.valueOf(sc.agoraUserId));
                }
                String newShareScreenId = ids.get(0);
                String oldShareScreenId = null;
                if (uiCtrl.shareScreenUserIdList.size() > 0) {
                    oldShareScreenId = (String) uiCtrl.shareScreenUserIdList.get(0);
                }
                // The enlarged view jumps to a sharer only when the first sharer changes, so a
                // user's own enlarged choice survives repeated polls with the same sharer.
                boolean differentNew = !newShareScreenId.equals(oldShareScreenId);
                if (differentNew) {
                    uiCtrl.enlargeUserId = newShareScreenId;
                }
                uiCtrl.shareScreenUserIdList = ids;
                uiCtrl.layoutVideoView();
            }

            @Override
            public void onError(String error) {
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.makeUrl("meeting/screen/getScreenShareList/") + vChatManager.meetingInfo.id, listener);
        VolleyUtil.getQueue(mThis).add(req);
    }

    /**
     * Uses the same share-list endpoint as fetchRecentScreenShare, but as a gate: screen capture
     * is requested only when nobody is sharing; otherwise a toast says someone else is.
     */
    public void checkForOnlyOneShareScreen() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Skips both the capture request and the toast when the activity is already
                // finishing.
                if (isFinishing()) {
                    return;
                }
                mDialog.dismiss();
                List<RecentScreenShareInfo> scs = JSON.parseArray(result, RecentScreenShareInfo.class);
                if (scs == null || scs.size() == 0) {
                    reqCaptureIntent();
                } else {
                    ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_other_sharing_screen));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.makeUrl("meeting/screen/getScreenShareList/") + vChatManager.meetingInfo.id, listener);
        VolleyUtil.getQueue(mThis).add(req);
    }

    /**
     * Holds the raw response string from the start-share request; it stays unchanged if that
     * request fails.
     */
    private String startShareId;

    public void notifyScreenShareStart(int uid) {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                startShareId = result;
            }

            @Override
            public void onError(String error) {
            }
        };
        // The same configured local uid, config().mUid, is sent as both the screen-share uid and
        // the mic uid.
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.makeUrl("meeting/screen/startShare"), listener);
        HashMap map = new HashMap();
        map.put("shareScreenUid", config().mUid);
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("micUid", config().mUid);
        req.setJsonObject(map);
        VolleyUtil.getQueue(mThis).add(req);
    }
}
