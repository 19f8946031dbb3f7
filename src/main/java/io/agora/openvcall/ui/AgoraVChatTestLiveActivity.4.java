/*
 * Handles the click and toggle logic of a live meeting screen: microphone and camera muting,
 * speaker and earpiece routing, leaving or ending the meeting, opening the hand-up, user list,
 * document, gift and barrage panels, and starting screen sharing. The mute flags are volatile
 * fields that each toggle changes first and then pushes to the RtcEngine through checkAllMute.
 * checkAllMute also logs a BehaviorRecord and re-applies audio routing, so every mute change ends
 * with the speakerphone state set again. Camera, microphone and overlay permissions are checked
 * before any engine call, and each missing permission shows a dialog that leads to the system
 * settings. Leaving and ending the meeting send HTTP requests through the shared Volley queue, and
 * quitCall uses the hasHangUp flag so the leave request is sent at most once.
 */
package io.agora.openvcall.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.PermissionChecker;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.RtcEngine;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Its public methods that take a View are the screen's handlers. Meeting state is read from the
 * shared AgoraVChatManager singleton rather than copied into this class.
 */
public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {
    public ViewHolder mHolder;
    public AgoraVChatManager vChatManager;

    private String meetingId;

    public VMeetingDialogManager mDialogManager;
    private MediaProjectionManager projectionManager;
    /**
     * Read and written by changeVideoMute, then passed to muteLocalVideoStream in checkAllMute.
     */
    private volatile boolean mVideoMuted;	// true means mute

    private volatile boolean mAudioMuted;	// true means mute
    /**
     * If either this flag or mBtEarpiece is true, refreshEarpiece turns the speakerphone off.
     */
    private volatile boolean mEarpiece;
    private volatile boolean mBtEarpiece;
    private volatile boolean mUseSpeaker;
    /**
     * Flipped inside a synchronized block, then used to show or hide the message layer.
     */
    private volatile boolean mShowBarrage;


    /**
     * Non-null while a screen share is running. startShareScreen treats a non-null value as a
     * request to stop the share.
     */
    private MediaProjection mediaProjection;

    private boolean myApply;	// 我是否申请举手
    /**
     * Reset to zero when the reply-me panel is opened, before the reply button is redrawn.
     */
    private int mNewReplyCount;

    public VMeetingUserListManager mUserListManager;

    /**
     * Created lazily on the first tap of the N button and kept for later toggles.
     */
    private VideoPreProcessing mVideoPreProcessing;
    private GiftAdapter mGiftAdapter;

    /**
     * Flips the lock flag on uiCtrl and swaps the lock icon to match.
     */
    public void onLockEnlargeClicked(View view) {
        uiCtrl.mLockEnlarge = !uiCtrl.mLockEnlarge;
        mHolder.setImageResource(R.id.btn_lock_enlarge,
                uiCtrl.mLockEnlarge ? R.drawable.vchat_meeting_lock_selected : R.drawable.vchat_meeting_lock);
    }

    public void onSwitchSpeakerClicked(View view) {
        mUseSpeaker = !mUseSpeaker;
        mHolder.setText(R.id.btn_use_speaker, mUseSpeaker ? "speaker on" : "speaker off");
        // Applied straight to the engine. A later refreshEarpiece call can override it, because
        // every mute change ends in refreshEarpiece.
        rtcEngine().setEnableSpeakerphone(mUseSpeaker);
    }

    /**
     * The earpiece wins over the speaker. For example, with mBtEarpiece true the speakerphone is
     * switched off whatever mUseSpeaker holds, and only with both flags false is it switched back
     * on.
     */
    private void refreshEarpiece() {
        if (mEarpiece || mBtEarpiece) {
            rtcEngine().setEnableSpeakerphone(false);
        } else {
            rtcEngine().setEnableSpeakerphone(true);
        }
    }

    @Override
    protected void deInitUIandEvent() {
        optionalDestroy();

        // The video manager's act reference is cleared only when no hang-up has happened yet.
        // After quitCall(true), hasHangUp is already true and this step is skipped.
        if (!hasHangUp) {
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    public void onEndCallClicked(View view) {
        // Routes the end-call button through the same back handling as the system back key.
        onBackPressed();
    }

    private void showQuitDialog() {
        mHolder.setVisible(R.id.layout_end_menu, true);
    }

    /**
     * Only the positive button ends the meeting. The negative button has no listener, so it just
     * dismisses the dialog.
     */
    private void showEndConfirmDialog() {
        DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        endMeeting();
                        break;
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(getString(R.string.vmeeting_act_end_meeting_alert))
                .setPositiveButton(getString(R.string.vmeeting_act_close_meeting), o)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    public void onClickEndMenu(View view) {
        int id = view.getId();
        // The end menu is hidden first for every button, including cancel. Both quit buttons then
        // leave the call the same way.
        mHolder.setVisible(R.id.layout_end_menu, false);
        if (id == R.id.btn_quit_temp) {
            quitCall(true);
        } else if (id == R.id.btn_audience_quit) {
            quitCall(true);
        } else if (id == R.id.btn_end_close_meeting) {
            showEndConfirmDialog();
        } else if (id == R.id.btn_end_cancel) {
            // cancel only closes the menu
        }
    }

    /**
     * Ends the meeting for everyone by requesting the end URL with the meeting id appended. On
     * success it leaves through quitCall(true). On error it only shows the message, so the user
     * stays in the call.
     */
    private void endMeeting() {
        SimpleResultListenerV2 o = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                quitCall(true);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        DCommonRequestV2 v = new DCommonRequestV2(0, VChatUrls.meetingV2End() + vChatManager.meetingInfo.id, o);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(v);
    }

    @Override
    public void quitCall(boolean reason) {
        // The hasHangUp guard keeps the leave request and stopShareScreen to a single run, even
        // when quitCall is called repeatedly.
        if (reason && !hasHangUp) {
            hasHangUp = true;
            // With no meeting id the leave request is skipped, but the share is still stopped and
            // the screen still closes.
            if (!TextUtils.isEmpty(vChatManager.meetingInfo.id)) {
                // The leave URL is the leave base, then the meeting id, a slash, and the logged-in
                // user id. Its listener is null, so the response is not handled.
                DCommonRequestV2 v = new DCommonRequestV2(0, VChatUrls.meetingV2Leave() + vChatManager.meetingInfo.id + "/" + ImUtils.getLoginUserId(), null);
                HashMap<String, String> map = new HashMap<>();
                map.put("sid", vChatManager.meetingInfo.sid);
                v.setParams(map);
                VolleyUtil.getQueue(ImSdk.getInstance().context).add(v);
            }


            stopShareScreen();
        }
        // finish and endCall run on every call, even when reason is false or the hang-up already
        // happened.
        finish();

        AgoraVChatManager.getInstance().endCall();
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String text) {
        // Sends to the group currently stored on the manager, with no result listener.
        ImRequestManager.sendText(text, AgoraVChatManager.getInstance().curGroupId, null);
    }

    /**
     * The view's tag stores the toggle state. On the first tap the tag is null, so preprocessing
     * is enabled, the tag becomes true and the icon is tinted. On the next tap preprocessing is
     * disabled, the tag is cleared and the tint is removed.
     */
    public void onBtnNClicked(View view) {
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
        }

        ImageView iv = (ImageView) view;
        Object tag = view.getTag();
        if (tag != null && (boolean) tag) {
            mVideoPreProcessing.enablePreProcessing(false);
            iv.setTag(null);
            iv.clearColorFilter();
        } else {
            mVideoPreProcessing.enablePreProcessing(true);
            iv.setTag(true);
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void onAddClicked(View view) {
        showOwnerMenu();
    }


    public void onClickCloseDoc(View view) {
        hideDoc();
    }

    public void onClickAudience(View view) {
        showUserList();
        // Only the hand-up tip opens the hand-up tab. A null view or any other view opens the
        // guest tab.
        if (view != null && view.getId() == R.id.layout_hand_up_tip) {
            mUserListManager.changeTab(R.id.tab_window_user_handup);
        } else {
            mUserListManager.changeTab(R.id.tab_window_user_guest);
        }
    }

    private void showUserList() {
        mHolder.setVisible(R.id.layout_user_list, true);
    }

    public void onClickShowDoc(View view) {
        showDoc(false);
    }

    public void onClickGoWwHappy(View view) {
        // With no wwHappyInfo loaded, the tap does nothing.
        if (vChatManager.wwHappyInfo == null) {
            return;
        }
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.openWeekHappy(vChatManager.wwHappyInfo.punchingActId);
    }

    public void onClickDocCover(View view) {
        maxDoc();
    }

    public void onSilenceClicked(View view) {
        RtcEngine ae = rtcEngine();
        // The assignment flips mSilence and passes its new value. A value of true mutes all remote
        // audio streams.
        ae.muteAllRemoteAudioStreams(mSilence = !mSilence);
        refreshSilence(view);
        uiCtrl.layoutVideoView();
    }

    private void refreshSilence(View view) {
        // A null view falls back to the speaker toggle button, so callers without a view can still
        // refresh it.
        if (view == null) {
            view = mHolder.getView(R.id.btn_toggle_speaker);
        }

        // The button counts as selected while sound is on, which is the opposite of mSilence.
        view.setSelected(!mSilence);
        if (!mSilence) {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_on_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_off_toast);
        }
    }

    /**
     * Local mutes are not marked as server commands, so their behaviour record gets the reason
     * "active".
     */
    public void muteMic(boolean mute) {
        muteMic(mute, false);
    }

    /**
     * The order matters: the flag is set before checkAllMute pushes it to the engine, then the
     * user's status entry, the buttons, the stored preference and the layout follow. The mic
     * button is selected while muted, and the outer panel button is activated while unmuted.
     */
    public void muteMic(boolean mute, boolean notifyToServer) {
        View view = mHolder.getView(R.id.btn_toggle_mic);
        rtcEngine();
        this.mAudioMuted = mute;
        checkAllMute(true, notifyToServer);
        UserStatusData userData = vChatManager.getVideoManager().getUserData(ImUtils.getLoginUserId());
        if (userData != null) {
            userData.mAudioMute = mAudioMuted;
        }

        if (view != null) {   // 打开/关闭麦克风按钮
            view.setSelected(mAudioMuted);
        }

        mHolder.setActivated(R.id.btn_out_panel_mic, !mAudioMuted);

        // The displayed volume is reset to 0 only when muting.
        if (mute) {
            updateMyVol(0);
        }


        AgoraVideoSpUtils.saveAudioMute(mAudioMuted);

        uiCtrl.layoutVideoView();
    }

    public void onVoiceMuteClicked(View view) {
        // Only unmuting is gated. If the meeting has allowCloseMute set to 0 and the user cannot
        // manage, unmuting is refused, but muting is always allowed.
        if (mAudioMuted && vChatManager.meetingInfo.allowCloseMute == 0 && !vChatManager.canManage()) {
            ToastUtil.show(mThis, getString(R.string.vmeeting_act_mic_not_allowed));
            return;
        }

        // The record-audio permission is checked for both directions of the toggle. Without it the
        // dialog offers the permission page or a dismiss, and the mute state is left unchanged.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String msg2 = getString(R.string.vmeeting_act_no_mic_permisson_alert);
            MessageDialog dialog = new MessageDialog(mThis, getString(R.string.vmeeting_act_no_mic_permisson_title), getString(R.string.vmeeting_act_go_open_permission), getString(R.string.cancel), msg2);
            dialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequesPermission.jumpPermissionPage(AgoraVChatTestLiveActivity.this.mThis, getPackageName());
                }
            });
            dialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        muteMic(!mAudioMuted);

        // The toast reports the state after the toggle.
        if (!mAudioMuted) {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_on_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_off_toast);
        }
    }

    public void onClickHandUp(View view) {
        // Sends the opposite of the current hand-up request, so each tap alternates between
        // applying and withdrawing.
        applyHandUp(!myApply);
    }

    public void onClickSeeNew(View view) {
        scrollToBottom();
    }

    public void onClickSeeReplyMe(View view) {
        mNewReplyCount = 0;
        refreshReplyBtn();
        mHolder.setVisible(R.id.layout_reply_me, true);
    }

    public void onClickSetting(View view) {
        mHolder.setVisible(R.id.layout_setting, true);
    }


    /**
     *  打开/关闭摄像头
     */
    public void toggleCamera(View view) {
        // Mirrors the mic gate. Turning the camera on is refused when allowOpenCamera is 0 and the
        // user cannot manage, while turning it off is always allowed.
        if (mVideoMuted && vChatManager.meetingInfo.allowOpenCamera == 0 && !vChatManager.canManage()) {
            ToastUtil.show(mThis, getString(R.string.vmeeting_act_camera_not_allowed));
            return;
        }

        changeVideoMute();
    }

    private void changeVideoMute() {
        changeVideoMute(!mVideoMuted);
    }

    private void changeVideoMute(boolean mute) {
        changeVideoMute(mute, false);
    }

    private void changeVideoMute(boolean mute, boolean notifyToServer) {
        // Without camera permission it shows the settings dialog and returns before any state
        // changes.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final String msg2 = this.getString(R.string.vmeeting_act_no_camera_permisson_alert);
            final MessageDialog dialog = new MessageDialog(mThis, this.getString(R.string.vmeeting_act_no_camera_permisson_title), this.getString(R.string.vmeeting_act_go_open_permission), this.getString(R.string.cancel), msg2);
            dialog.setBtn1ClickListener(v -> RequesPermission.jumpPermissionPage(mThis, getPackageName()));
            dialog.setBtn2ClickListener(v -> dialog.dismiss());
            dialog.show();
            return;
        }
        AgoraVideoManager manager = AgoraVChatManager.getInstance().getVideoManager();
        // With no users, or no entry for the logged-in user, it returns silently, so mVideoMuted
        // keeps its old value.
        if (manager.mUsers.size() == 0) {
            return;
        }
        UserStatusData userStatusData = manager.getUserData(ImUtils.getLoginUserId());
        if (userStatusData == null) {
            return;
        }
        // The soft reference may have been cleared, so a new local surface is created before the
        // mute is applied.
        if (userStatusData.mView.get() == null) {
            userStatusData.mView = new SoftReference<>(initLocalSurface());
        }

        RtcEngine ae = rtcEngine();
        boolean oldMute = mVideoMuted;
        mVideoMuted = mute;

        checkAllMute(false, notifyToServer);

        View view = mHolder.getView(R.id.btn_toggle_camera);
        if (view != null) {
            // Unlike the mic button, the camera button is selected while the camera is on, which
            // is the inverse of mVideoMuted.
            view.setSelected(!mVideoMuted);
        }

        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);

        // Kept in step with the flag so the layout pass sees the new camera state.
        userStatusData.mVideoMute = mVideoMuted;

        uiCtrl.layoutVideoView();
    }


    /**
     * The engine is touched and a record logged only when the user can broadcast. The operationRet
     * value is true exactly when the engine call returns 0. For example, an active mic mute with
     * result 0 logs event closeMic with {"operationRet":true,"reason":"active"}. Audio routing is
     * refreshed in every case.
     */
    private void checkAllMute(boolean checkAudio, boolean notifyToServer) {
        if (AgoraVChatManager.getInstance().canBroadcast()) {
            RtcEngine ae = rtcEngine();
            BehaviorInfo info = new BehaviorInfo();
            JSONObject object = new JSONObject();
            info.setModuleName("meeting");
            info.setModuleItemID(meetingId);
            if (checkAudio) {
                int result = ae.muteLocalAudioStream(mAudioMuted);
                info.setEventType(mAudioMuted ? "closeMic" : "openMic");
                object.put("operationRet", (result == 0) ? true : false );
            } else {
                int result = ae.muteLocalVideoStream(mVideoMuted);
                info.setEventType(mVideoMuted ? "closeCamera" : "openCamera");
                object.put("operationRet", (result == 0) ? true : false );
            }
            info.setTimestamp(System.currentTimeMillis());
            info.setBuryingPointType(1);
            object.put("reason", notifyToServer ? "command" : "active");
            info.setEventParam(object.toString());
            BehaviorRecord.addRecord(info);
        }

        refreshEarpiece();
    }

    /**
     * Logs a broadcaster or audience switch. The reason is "intelligence" when active is true and
     * "command" otherwise, and state is stored as the operation result.
     */
    private void behaveRecordRoleChange(boolean active, boolean isBroadcaster, boolean state) {
        BehaviorInfo info = new BehaviorInfo();
        JSONObject object = new JSONObject();
        info.setModuleName("meeting");
        info.setModuleItemID(meetingId);
        info.setEventType(isBroadcaster ? "changeBroadcaster" : "changeAudience");
        info.setTimestamp(System.currentTimeMillis());
        info.setBuryingPointType(1);
        object.put("reason", active ? "intelligence" : "command");
        object.put("operationRet", state);
        info.setEventParam(object.toString());
        BehaviorRecord.addRecord(info);
    }

    /**
     * Logs a plugin event with the command id, a fixed reason of "active" and an operationRet of
     * 1.
     */
    private void behaveRecordOpenPlugin(boolean ret, String cmdId, boolean isOpenPlugin) {
        BehaviorInfo info = new BehaviorInfo();
        JSONObject object = new JSONObject();
        info.setModuleName("meeting");
        info.setModuleItemID(meetingId);
        info.setEventType(isOpenPlugin ? "closeMeetingPlug" : "openMeetingPlug");
        info.setTimestamp(System.currentTimeMillis());
        info.setBuryingPointType(1);
        object.put("reason", "active");
        object.put("commandID", cmdId);
        object.put("operationRet", 1);
        info.setEventParam(object.toString());
        BehaviorRecord.addRecord(info);
    }

    public void onClickToggleBarrage(View v) {
        // Only the flip is synchronized. The view updates below read the field afterwards.
        synchronized (this) {
            mShowBarrage = !mShowBarrage;
        }

        mHolder.setVisibleOrInv(R.id.layout_msg, mShowBarrage);
        ImageView iv = (ImageView) mHolder.getView(R.id.btn_toggle_barrage);
        // The icon follows the new value: the "on" drawable when the barrage is shown.
        iv.setImageResource(!mShowBarrage ? R.drawable.vmeeting_barrage_off : R.drawable.vmeeting_barrage_on);
    }


    public void onClickGiftBox(View v) {
        mHolder.setVisible(R.id.layout_gift, true);
        // Gifts are fetched only while the adapter is empty, so reopening the panel reuses the
        // list already loaded.
        if (mGiftAdapter.getItemCount() == 0) {
            fetchGifts();
        }
    }

    public void onClickShareScreen(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showToast(mThis, R.string.vmeeting_act_version_too_low);
        } else {
            // A muted mic in a meeting with allowCloseMute set to 1 shows the mic prompt first,
            // with its mic button deactivated, instead of starting the share.
            if (mAudioMuted && vChatManager.meetingInfo.allowCloseMute == 1) {
                mDialogManager.hScreenMic.getView(R.id.btn_mic).setActivated(false);
                mDialogManager.dScreenMic.show();
            } else {
                startShareScreen();
            }
        }
    }

    public void startShareScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            DialogInterface.OnClickListener o = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 100);
                        break;
                }
            };

            String s = this.getString(R.string.vmeeting_act_plz_open_float_permission);
            AlertDialog dialog = new AlertDialog.Builder(mThis).setMessage(s).setPositiveButton(getString(R.string.vmeeting_act_go_open_permission), o).
                    setNegativeButton(getString(R.string.cancel), o).create();
            // Touching outside the dialog does not close it, so the user must pick one of its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }

        // The same call both starts and stops sharing. A running projection is stopped, and
        // otherwise permissions and meeting rules are checked before capture is requested.
        if (mediaProjection != null) {
            stopShareScreen();
        } else {
            if (checkNoCamMicPermission()) {
                return;
            }

            // Non-managers in a meeting limited to one shared screen go through the single-share
            // check. Everyone else asks for capture directly.
            if (!vChatManager.canManage() && vChatManager.meetingInfo.onlyOneScreen == 1) {
                checkForOnlyOneShareScreen();
            } else {
                reqCaptureIntent();
            }
        }
    }

    /**
     * 请求捕捉屏幕意图
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reqCaptureIntent() {
        // @TargetApi only affects lint, so the runtime version check is still needed before the
        // projection API is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The projection service is fetched once and cached for later shares.
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // The capture consent screen's answer comes back through the activity result with request
        // code 1004.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1004);
    }
}
