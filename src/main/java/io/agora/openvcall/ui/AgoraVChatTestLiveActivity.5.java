package io.agora.openvcall.ui;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.MeetingPushFlowVO;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingOwnerState;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.DocDESEncrypt;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.bean.WwHappyRelativeEvent;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.utils.ImUtils;
import io.agora.openvcall.screencapture.AgoraTextureRecord;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatTestLiveActivity.class);

    public EditText etInputMsg;

    private VMeetingMsg mReplyTarget;

    private InputMethodManager mInputMethodManager;

    private String meetingId;
    public ViewHolder mHolder;

    private IVideoSource defaultSource;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private AgoraTextureRecord screenCaptureTextureSource;
    private IVideoSink defaultRender;

    /**
     * mVideoMutedBeforeProject holds mVideoMuted as it was when sharing started; stopShareScreen
     * reads it to restore the mute state.
     */
    private volatile boolean mVideoMuted;
    private volatile boolean mVideoMutedBeforeProject;
    private volatile boolean mEarpiece;

    /**
     * Set by notifyHeadsetPlugged: mBtEarpiece when the first argument is 2, mEarpiece for any
     * other call, including one with no arguments.
     */
    private volatile boolean mBtEarpiece;

    private MyHandler mHandler;

    private static AgoraVChatTestLiveActivity instance;

    public VMeetingDialogManager mDialogManager;
    private TextView mTimeText;
    public VMeetingUserListManager mUserListManager;
    /**
     * Set to true only after the capture permission result arrives, just before the share texture
     * is built.
     */
    private boolean firstInitShareScreen;
    private int mGuestNum;
    private int mAudienceNum;
    /**
     * Flipped by onHideListClick and copied into uiCtrl.mHideList before the video views are laid
     * out again.
     */
    private volatile boolean mHideSmall;
    /**
     * Time of the last successful fetchState response, or 0 if none has succeeded yet; fetchState
     * uses it to decide whether to schedule the next poll.
     */
    private long heartBeatOkTs;
    /**
     * Reset to false when each fetchState starts and set to true only in its success callback.
     */
    private boolean heartBeatSuc;
    /**
     * While null, onClickPush requests push info instead of showing the QR layout.
     */
    private MeetingPushFlowVO mPushInfo;
    private VMeetingState mState;
    /**
     * Passed to the close record when the plugin area is hidden.
     */
    private String showingPluginId;
    public AgoraVChatManager vChatManager;

    /**
     * Shows the QR layout only once push info is held; otherwise it requests the push info for the
     * current meeting id.
     */
    public void onClickPush(View view) {
        if (mPushInfo != null) {
            mHolder.setVisible(R.id.layout_push_qr, true);
        } else {
            fetchLivePushInfo(vChatManager.meetingInfo.id);
        }
    }

    public void onHideListClick(View view) {
        // The button's selected state mirrors the new flag, so the next tap flips both back.
        mHideSmall = !mHideSmall;
        if (view != null) {
            view.setSelected(mHideSmall);
        }
        uiCtrl.mHideList = mHideSmall;
        uiCtrl.layoutVideoView();
    }


    /**
     * The tapped view is hidden first, then cleanup depends on its id: input layouts hide the
     * keyboard and restore full screen, the plugin area records the close and shuts the web view,
     * and the invite layout refetches the current tag list.
     */
    public void onClickHideThis(View view) {
        int id = view.getId();
        view.setVisibility(View.GONE);
        if (id == R.id.layout_input_msg || id == R.id.layout_input_user_search) {
            mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
            fullScreen(true);
        } else if (id == R.id.layout_plugin_area) {
            behaveRecordOpenPlugin(false, showingPluginId, true);
            ensureCloseWebView();
        } else if (id == R.id.layout_admin_invite) {
            mUserListManager.fetchCurTag();
        }
    }

    public void onClickShowInput(View view) {
        toggleInputMode(true);
        // Opening input from here always starts a plain message, so any pending reply target and
        // its label are cleared before focus.
        if (mReplyTarget != null) {
            mReplyTarget = null;
            mHolder.setText(R.id.tv_reply_to, null);
        }
        etInputMsg.requestFocus();
        mInputMethodManager.showSoftInput(etInputMsg, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Both URLs share one random sync id in the range 1 to 10000, so presenter and viewers join
     * the same session. Only managerUrl carries the encrypted time stamp. An exception from
     * encoding is caught before the dialog is shown, so nothing is saved in that case.
     */
    private void startDoc(String fileUrl) {
        String sid = String.valueOf(new Random().nextInt(10000) + 1);
        String tl = TimeUtils.gg_format.format(new Date());
        try {
            tl = new DocDESEncrypt().encode(tl);
            VMeetingOwnerState.VMeetingDocInfo docInfo = new VMeetingOwnerState.VMeetingDocInfo();
            docInfo.sendUserId = ImUtils.getLoginUserId();
            docInfo.managerUrl = "http://ow365.cn/?i=YOUR_OW365_APP_ID&syn=" + sid + "&synctl=" + tl + "&furl=" + fileUrl;
            docInfo.clientUrl = "http://ow365.cn/?i=YOUR_OW365_APP_ID&syn=" + sid + "&furl=" + fileUrl;
            // Shown before the request; onDone dismisses it whether the save succeeded or failed.
            mDialog.show();
            SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    // Local state changes only after the server accepts it, so a failed save
                    // leaves the previous doc state in place.
                    vChatManager.docInfo = docInfo;
                    sendStreamMsg("6://");
                    showDoc();
                }

                @Override
                public void onError(String desc) {
                    ToastUtil.showToast(mThis, desc);
                }

                @Override
                public void onDone() {
                    mDialog.dismiss();
                }
            };
            // The current wwHappy info is passed unchanged so that only the document part of the
            // saved state differs.
            saveState(docInfo, vChatManager.wwHappyInfo, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a null document while keeping the current wwHappy info; the local doc is cleared and
     * hidden only on success.
     */
    private void endDoc() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                vChatManager.docInfo = null;
                sendStreamMsg("6://");
                hideDoc();
            }

            @Override
            public void onError(String desc) {
                ToastUtil.showToast(mThis, desc);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        saveState(null, vChatManager.wwHappyInfo, listener);
    }

    /**
     * Mirrors startDoc for the wwHappy activity: the saved state keeps the current docInfo, and on
     * success the SDK listener opens the activity by its id.
     */
    private void startWwHappy(String pId) {
        VMeetingOwnerState.VMeetingHappyInfo happyInfo = new VMeetingOwnerState.VMeetingHappyInfo();
        happyInfo.sendUserId = ImUtils.getLoginUserId();
        happyInfo.punchingActId = pId;
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                vChatManager.wwHappyInfo = happyInfo;
                sendStreamMsg("6://");
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.openWeekHappy(vChatManager.wwHappyInfo.punchingActId);
                refreshWwHappy();
            }

            @Override
            public void onError(String desc) {
                ToastUtil.showToast(mThis, desc);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        saveState(vChatManager.docInfo, happyInfo, listener);
    }

    /**
     * Saves a null wwHappy entry with the current docInfo kept; the local field is cleared only
     * once the save succeeds.
     */
    private void endWwHappy() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                vChatManager.wwHappyInfo = null;
                sendStreamMsg("6://");
                refreshWwHappy();
            }

            @Override
            public void onError(String desc) {
                ToastUtil.showToast(mThis, desc);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        saveState(vChatManager.docInfo, null, listener);
    }

    /**
     * Acts as a toggle on the owner menu: with no document it starts one with a fixed file URL,
     * otherwise it ends the current one.
     */
    public void onClickOwnerDoc(View view) {
        mHolder.setVisible(R.id.layout_owner_menu, false);
        if (vChatManager.docInfo == null) {
            startDoc("http://files.example/test.pptx");
        } else {
            endDoc();
        }
    }

    /**
     * With no activity running it opens the SDK's picker with request code 1002; otherwise it ends
     * the running activity.
     */
    public void onClickOwnerHappy(View view) {
        mHolder.setVisible(R.id.layout_owner_menu, false);
        if (vChatManager.wwHappyInfo == null) {
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, 1002);
        } else {
            endWwHappy();
        }
    }

    private void requestRemoteStreamType(int type) {
        log.debug("requestRemoteStreamType " + type);
    }

    @Override
    public void notifyHeadsetPlugged(final boolean plugged, final Object... args) {
        // The first argument is unboxed as an int and compared with 2 to choose which flag is
        // updated.
        log.info("notifyHeadsetPlugged " + plugged + " " + (args != null ? args : "null"));
        if (args != null && args.length > 0 && (int) args[0] == 2) {
            mBtEarpiece = plugged;
        } else {
            mEarpiece = plugged;
        }
        headsetPlugged();
    }

    public static AgoraVChatTestLiveActivity getInstance() {
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result that is not OK returns here, so none of the branches below, including the
        // call to super, sees a cancelled result.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 20001 and 20002 both invite the picked users, and the flag passed is true only for
        // 20001; an empty pick is ignored.
        if (requestCode == 20002 || requestCode == 20001) {
            ArrayList<String> idList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultIdList(data);
            if (idList.size() > 0) {
                adminInviteUser(idList, requestCode == 20001);
            }
        } else if (requestCode == 20003) {
            // Unlike the admin invite above, this list is passed on even when it is empty.
            ArrayList<String> idList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultIdList(data);
            inviteVideoLinkContact(idList);
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // getMediaProjection needs API 21; on older devices mediaProjection keeps its previous
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            }
            firstInitShareScreen = true;
            initScreenShareTexture();
            doConfigEngine();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initScreenShareTexture() {
        // Releases any earlier capture source so that the engine is never fed by two at once.
        if (screenCaptureTextureSource != null) {
            screenCaptureTextureSource.sourceRelease();
            screenCaptureTextureSource = null;
        }

        notifyScreenShareStart(0);

        final RtcEngine engine = rtcEngine();
        // Saves the mute state before forcing video on, because a shared screen must be sent;
        // stopShareScreen restores from this value.
        mVideoMutedBeforeProject = mVideoMuted;
        changeVideoMute(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The capture source is sized to the full display, for example 1080x2340 at 440 dpi.
        screenCaptureTextureSource = new AgoraTextureRecord(this, dm.widthPixels, dm.heightPixels, dm.densityDpi, mediaProjection);
        EglBase.Context mediaRecorderContext = screenCaptureTextureSource.getEglContext();
        AgoraSurfaceView surfaceView = new AgoraSurfaceView(this);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        // The preview surface is built on the capture source's EGL context so it can draw the OES
        // textures that source produces.
        surfaceView.init(mediaRecorderContext);
        surfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);

        // Renderer and source are both swapped before startPreview so the preview starts with the
        // capture frames.
        engine.setLocalVideoRenderer(surfaceView);
        engine.setVideoSource(screenCaptureTextureSource);
        engine.startPreview();

        refreshForShareScreen();
    }

    public void stopShareScreen() {
        // Returns at once when no share is running, so repeated calls do nothing.
        if (mediaProjection == null) {
            return;
        }
        if (screenCaptureTextureSource != null) {
            screenCaptureTextureSource.sourceRelease();
            screenCaptureTextureSource = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection.stop();
        }

        notifyScreenShareStop();
        // Cleared before doConfigEngine and refreshForShareScreen so both see the not-sharing
        // state.
        mediaProjection = null;
        doConfigEngine();
        RtcEngine engine = rtcEngine();
        // When the activity is finishing, the default source and renderer are not restored and
        // only the button state is refreshed.
        if (!isFinishing()) {
            engine.setVideoSource(defaultSource);
            engine.setLocalVideoRenderer(defaultRender);

            uiCtrl.layoutVideoView();
            // restore the video mute state from before screen sharing
            if (mVideoMutedBeforeProject) {
                if (!mVideoMuted) {
                    changeVideoMute();
                }
            } else {
                // The local stream is muted at the engine before changeVideoMute(false) runs.
                engine.muteLocalVideoStream(true);
                changeVideoMute(false);
            }
        }
        refreshForShareScreen();
    }

    private void refreshForShareScreen() {
        // The cover layout and the end icon are shown only while a projection exists.
        mHolder.setVisible(R.id.layout_share_screen_cover, mediaProjection != null);
        ((ImageButton) mHolder.getView(R.id.btn_share_screen)).setImageResource(mediaProjection == null ?
                R.drawable.vmeeting_share_screen_start : R.drawable.vmeeting_share_screen_end);
    }

    @Override
    public void refreshInviteList() {
        onVoiceMuteChange();
    }

    private void updateTime() {
        // Removing any pending 2009 message before posting a new one keeps a single one-second
        // tick queued.
        mHandler.removeMessages(2009);
        long startTime = AgoraVChatManager.getInstance().startTime;
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            mTimeText.setText("00:00");
        } else {
            // Hours are not wrapped at 24. For example, 3,725,000 ms gives 3725 seconds, so minute
            // = 62 % 60 = 2, second = 5, hour = 1, and the text is "1:02:05".
            long mTime = now - startTime;
            int second = (int) (mTime / 1000);
            int minute = second / 60 % 60;
            second = second % 60;
            int hour = (int) (mTime / 1000) / 3600;
            String text = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
            mTimeText.setText(text);
        }
        mDialogManager.updateAutoDealApplyCountDown();
        mDialogManager.refreshForApplyJoin();
        refreshFreeVideoLinkTime();
        mHandler.sendEmptyMessageDelayed(2009, 1000);
        // The visible user list is refetched at most about every 10 seconds on the tick.
        if (mHolder.getView(R.id.layout_user_list).isShown() && now - mUserListManager.lastTs > 10000) {
            mUserListManager.fetchCurTag();
        }
    }

    @Override
    public void fetchState() {
        heartBeatSuc = false;
        // Polls every 5 seconds until three minutes pass with no success. For example, with the
        // last success at T, a call at T+170 s schedules the next poll and a call at T+181 s does
        // not.
        if (this.heartBeatOkTs == 0 || this.heartBeatOkTs + 3 * 60000 > System.currentTimeMillis()) {
            mHandler.sendEmptyMessageDelayed(2020, 5000);
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String result) {
                heartBeatSuc = true;
                heartBeatOkTs = System.currentTimeMillis();
                behaveRecordHeartBeat(true, null);
                // The whole response becomes mState, and the audience and guest counts are copied
                // from it before the user count is redrawn.
                VMeetingState state = JSON.parseObject(result, VMeetingState.class);
                mState = state;
                mAudienceNum = state.joinNumber;
                mGuestNum = state.compereNumber;

                refreshUserNum(state);

                // With no meetingData, an empty one is used so the handlers below get null fields
                // and clear any local doc and wwHappy state.
                if (state.meetingData == null) {
                    state.meetingData = new VMeetingOwnerState();
                }

                handleDocState(state.meetingData.shareFile);
                handleHappyState(state.meetingData.sendPunchingMusic);
                // Status 9 ends the call. Otherwise, under 300 seconds left (with -1 excluded)
                // only the creator is shown the buy dialog, except when allowLongTermUse is 1 and
                // volumeType is "cube" in any case. For example, 120 seconds with allowLongTermUse
                // 0 calls showVideoLinkBuyDialog(true, 120).
                if (state.status == 9) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_act_already_end_toast);
                    quitCall(true);
                } else if (state.remainingTime < 300 && state.remainingTime != -1) {
                    if (TextUtils.equals(ImSdk.getInstance().userId, vChatManager.meetingInfo.creatorId)
                            && !(state.allowLongTermUse == 1
                            && "cube".equalsIgnoreCase(state.volumeType))) {
                        showVideoLinkBuyDialog(state.allowLongTermUse == 0, state.remainingTime);
                    }
                }
                refreshVideoLinkBuyTip();
                // The split user list is fetched when none is loaded yet or when the server sets
                // refreshUserList to 1.
                if (uiCtrl.onlineUsers == null || state.refreshUserList == 1) {
                    fetchOnlineUserForSplit();
                }
            }

            @Override
            public void onError(String desc) {
                ToastUtil.showToast(mThis, desc);
                behaveRecordHeartBeat(false, desc);
            }

        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2FetchState()
                + vChatManager.meetingInfo.id, listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", vChatManager.meetingInfo.sid);
        request.setParams(params);
        // 5000 ms timeout with no retries, so each poll makes one attempt and the 5-second
        // scheduler handles repeats.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0.0F);
        request.setRetryPolicy(retryPolicy);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Records every heartbeat result: operationRet is 1 on success and 0 on failure, with the
     * error text as reason (null on success) and the meeting sid as commandID.
     */
    private void behaveRecordHeartBeat(boolean b, String desc) {
        BehaviorInfo behaviorInfo = new BehaviorInfo();
        JSONObject json = new JSONObject();
        behaviorInfo.setModuleName("meeting");
        behaviorInfo.setModuleItemID(meetingId);
        behaviorInfo.setEventType("abnormalHeartbeat");
        behaviorInfo.setTimestamp(System.currentTimeMillis());
        behaviorInfo.setBuryingPointType(1);
        json.put("reason", desc);
        json.put("commandID", vChatManager.meetingInfo.sid);
        json.put("operationRet", b ? 1 : 0);
        behaviorInfo.setEventParam(json.toString());
        BehaviorRecord.addRecord(behaviorInfo);
    }

    /**
     * Replaces uiCtrl.onlineUsers with the manager and compere list, then lays out the videos
     * again; there is no error handler, so on failure the old list stays.
     */
    public void fetchOnlineUserForSplit() {
        SimpleResultListenerV2 splitUserListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                uiCtrl.onlineUsers = JSON.parseArray(result, VMeetingUser.class);
                uiCtrl.layoutVideoView();
            }
        };
        String url = VChatUrls.makeUrl("meeting/user/getManagerAndCompereList/") + vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, splitUserListener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * The document is redrawn only when clientUrl differs from the local one, so repeated polls
     * with the same file do nothing. A missing file or URL clears and hides it on every poll.
     */
    private void handleDocState(VMeetingOwnerState.VMeetingDocInfo shareFile) {
        String urlBefore = vChatManager.docInfo != null ? vChatManager.docInfo.clientUrl : null;
        if (shareFile != null && shareFile.clientUrl != null) {
            if (!TextUtils.equals(shareFile.clientUrl, urlBefore)) {
                vChatManager.docInfo = shareFile;
                showDoc();
            }
        } else {
            vChatManager.docInfo = null;
            hideDoc();
        }
    }

    /**
     * A new activity id is stored and opened through onClickGoWwHappy. When the server has none
     * but an id was held locally, a WwHappyRelativeEvent of type 1 with that old id is posted
     * before clearing. refreshWwHappy runs on every call.
     */
    private void handleHappyState(VMeetingOwnerState.VMeetingHappyInfo wwHappyInfo) {
        String idBefore = vChatManager.wwHappyInfo != null
                ? vChatManager.wwHappyInfo.punchingActId
                : null;
        if (wwHappyInfo != null && wwHappyInfo.punchingActId != null) {
            if (!wwHappyInfo.punchingActId.equals(idBefore)) {
                vChatManager.wwHappyInfo = wwHappyInfo;
                onClickGoWwHappy(null);
            }
        } else {
            if (!TextUtils.isEmpty(idBefore)) {
                WwHappyRelativeEvent event = new WwHappyRelativeEvent(1);
                event.id = idBefore;
                EventBus.getDefault().post(event);
            }
            vChatManager.wwHappyInfo = null;
        }
        refreshWwHappy();
    }

}
