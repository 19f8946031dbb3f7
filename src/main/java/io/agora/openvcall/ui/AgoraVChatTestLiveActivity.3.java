/*
 * Runs the screen of a live-broadcast video meeting built on the Agora RtcEngine, with part of the
 * activity's members here. initUIandEvent configures the engine and, on a first entry with no
 * users yet, joins the channel. It then lays out views by role through refreshViewForRole and
 * registers the headset listeners in optional, which optionalDestroy undoes. onResume and onPause
 * switch the local video stream, the float service mode, polling and delayed handler messages as
 * the screen comes and goes. Clicks are sent to the dialog and user-list managers. Text typed in
 * the message bar goes out over an RTC data stream kept in mDataStreamId.
 */
package io.agora.openvcall.ui;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.model.Message;
import io.agora.openvcall.model.User;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.HeadsetPlugManager;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.UnsupportedEncodingException;
import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatTestLiveActivity.class);

    public VMeetingUserListManager mUserListManager;
    public VMeetingDialogManager mDialogManager;
    public ViewHolder mHolder;
    public AgoraVChatManager vChatManager;
    public EditText etInputMsg;

    /**
     * Both mute flags are read by dialog callbacks and lifecycle methods; initUIandEvent reloads
     * them from AgoraVideoSpUtils after joining, so saved preferences win over the defaults set
     * during join.
     */
    private volatile boolean mVideoMuted;
    private volatile boolean mAudioMuted;
    /**
     * Holds the id from createDataStream; zero or a negative error code makes the next send try to
     * create the stream again.
     */
    private int mDataStreamId;
    private InputMethodManager mInputMethodManager;
    private VMeetingPolling mPolling;
    private VMeetingState mState;
    private BluetoothAdapter mBtAdapter;
    private BluetoothProfile mBluetoothProfile;
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener;
    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;
    private HeadsetBroadcastReceiver mHeadsetListener;
    private MyHandler mHandler;
    /**
     * Flipped by tapping tv_manage_key; refreshManageKey reads it to show either the real manage
     * key or a mask.
     */
    private boolean mShowManageKey;
    private MediaProjection mediaProjection;
    /**
     * Lets onResume skip the first resume after screen sharing starts; a later resume with a
     * projection still present stops the share.
     */
    private boolean firstInitShareScreen;
    private String showingPluginId;
    private String meetingId;

    /**
     * Sets each control's visibility from two inputs: vChatManager.isAudience (can the user
     * broadcast) and canManage() (host rights). The admin flag is pushed into all three user-list
     * adapters, and notifyDataSetChanged makes rows already on screen redraw with or without admin
     * actions.
     */
    public void refreshViewForRole() {
        mHolder.setVisible(R.id.btn_switch_camera, !vChatManager.isAudience);
        mHolder.setVisible(R.id.v_window_offline_cover, vChatManager.isAudience);
        mHolder.setVisible(R.id.btn_out_panel_mic, !vChatManager.isAudience);
        mHolder.setVisible(R.id.tv_audience_num, false);

        if (vChatManager.isAudience) {
            mHolder.setVisible(R.id.btn_toggle_camera, false);
            mHolder.setVisible(R.id.btn_toggle_mic, false);
            mHolder.setVisible(R.id.layout_hand_up, true);
            mHolder.setVisible(R.id.btn_share_screen, false);
        } else {
            mHolder.setVisible(R.id.btn_toggle_camera, true);
            mHolder.setVisible(R.id.btn_toggle_mic, true);
            mHolder.setVisible(R.id.layout_hand_up, false);
            // For broadcasters, the SDK listener can still hide the share-screen button.
            boolean hideShareScreen = AgoraVideoSdk.getInstance().agoraVideoSdkListener.hideShareScreen();
            mHolder.setVisible(R.id.btn_share_screen, !hideShareScreen);
        }

        mHolder.setVisible(R.id.layout_setting_resolution, !vChatManager.isAudience);

        boolean manage = vChatManager.canManage();
        boolean hideInvite = AgoraVideoSdk.getInstance().agoraVideoSdkListener.hideInviteImMeeting();
        boolean showInvite = !hideInvite && manage;
        mHolder.setVisible(R.id.iv_quick_invite, showInvite);

        mHolder.setVisible(R.id.layout_window_online_admin, manage);
        mHolder.setVisible(R.id.tab_window_user_handup, manage);
        mHolder.setVisible(R.id.tab_window_user_invite, manage);
        mHolder.setVisible(R.id.tv_manage_key, manage);
        mHolder.setVisible(R.id.tv_apply_manager, !manage);
        mHolder.setVisible(R.id.tv_user_list_search, manage);
        mHolder.setVisible(R.id.iv_arrow_join_range, manage);
        mHolder.setVisible(R.id.iv_arrow_join_role, manage);
        mHolder.setVisible(R.id.iv_arrow_public_type, manage);

        mUserListManager.mOnlineGuestAdapter.isAdmin = manage;
        mUserListManager.mOnlineGuestAdapter.notifyDataSetChanged();
        mUserListManager.mOnlineAudienceAdapter.isAdmin = manage;
        mUserListManager.mOnlineAudienceAdapter.notifyDataSetChanged();
        mUserListManager.mSearchAdapter.isAdmin = manage;
        mUserListManager.mSearchAdapter.notifyDataSetChanged();

        // Only managers see the key and the hand-up list, so both are loaded only here; other
        // users just lose the hand-up tip.
        if (manage) {
            refreshManageKey();
            mUserListManager.fetchHandUpList();
        } else {
            mHolder.setVisible(R.id.layout_hand_up_tip, false);
        }

        // Non-managers get a single leave button; managers choose between leaving for now and
        // ending the meeting.
        mHolder.setVisible(R.id.btn_audience_quit, !manage);
        mHolder.setVisible(R.id.btn_quit_temp, manage);
        mHolder.setVisible(R.id.btn_end_close_meeting, manage);
    }

    /**
     * Example: with mShowManageKey false the label is the host-password prefix plus "****" and a
     * closed-eye icon; after a tap it shows meetingInfo.manageKey and an open eye.
     */
    private void refreshManageKey() {
        TextView view = (TextView) mHolder.getView(R.id.tv_manage_key);
        if (mShowManageKey) {
            mHolder.setText(R.id.tv_manage_key, getString(R.string.vmeeting_act_host_pwd_colon)
                    + vChatManager.meetingInfo.manageKey);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vmeeting_eye_open, 0, 0, 0);
        } else {
            mHolder.setText(R.id.tv_manage_key, getString(R.string.vmeeting_act_host_pwd_colon)
                    + "****");
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vmeeting_eye_close, 0, 0, 0);
        }
    }

    @Override
    protected void initUIandEvent() {
        String channelName = getIntent().getStringExtra("ecHANEL");
        String encryptionKey = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");
        // The engine must be configured with the encryption settings before the channel is joined
        // below.
        doConfigEngine(encryptionKey, encryptionMode);

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        int id = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());

        RtcEngine rtcEngine = rtcEngine();
        refreshViewForRole();

        boolean toManageMeeting = getIntent().getBooleanExtra("toManageMeeting",
                false);

        // An empty user list marks a fresh entry. When users already exist, the join block is
        // skipped and only the shared UI setup below runs.
        if (videoManager.mUsers.size() == 0) {

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            // Both tracks start muted so nothing is published the moment the channel is joined.
            mVideoMuted = true;
            mAudioMuted = true;

            // The local preview is attached to the temporary layout before joining, so the user
            // sees the camera at once.
            SurfaceView surface = initLocalSurface();
            FrameLayout localLayout = (FrameLayout) mHolder.getView(R.id.layout_local_temp);
            localLayout.addView(surface);

            if (vChatManager.canBroadcast())
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            else
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);

            // The local user is registered under the same numeric id that is passed to
            // joinChannel, with video marked muted to match the stream.
            videoManager.addUser(id, surface).mVideoMute = true;

            worker().joinChannel(channelName, id);

            rtcEngine.muteLocalVideoStream(mVideoMuted);

            saveSp();
            mSilence = false;
            // Silence is switched on when createState is 1, which is then moved to 2 so this
            // happens once; it is also switched on when opened with toManageMeeting.
            if (AgoraVChatManager.getInstance().createState == 1) {
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }
            if (toManageMeeting) {
                mSilence = true;
            }
        }

        rtcEngine().setEnableSpeakerphone(true);

        uiCtrl.layoutVideoView();

        TextView textChannelName = (TextView) findViewById(R.id.channel_name);
        textChannelName.setText(channelName);

        refreshSilence(null);

        // These saved values overwrite the true/true set during join; the camera button is
        // selected when video is on.
        mAudioMuted = AgoraVideoSpUtils.getAudioMuted();
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        muteMic(mAudioMuted);
        mHolder.getView(R.id.btn_toggle_camera).setSelected(!mVideoMuted);

        optional();

        refreshWwHappy();
    }


    /**
     * Example: a user id of "12345" gives uid 12345; a non-numeric id fails to parse and falls
     * back to uid 0. RENDER_MODE_HIDDEN fills the view and crops the overflow. startPreview begins
     * camera capture before any join.
     */
    private SurfaceView initLocalSurface() {
        String userId = ImSdk.getInstance().userId;
        int uid;
        try {
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            uid = 0;
            e.printStackTrace();
        }
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        VideoCanvas canvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        rtcEngine().setupLocalVideo(canvas);
        // Keeps this surface below overlay surfaces such as small video windows.
        surface.setZOrderMediaOverlay(false);
        rtcEngine().startPreview();

        return surface;
    }

    @Override
    protected void onResume() {
        // The delayed 2013 message waits 1000 ms while isCurrentShow is set, and is sent with no
        // delay otherwise.
        long delay = 0;
        if (isCurrentShow) {
            delay = 1000;
        }
        super.onResume();

        // With a share active, the first resume only clears firstInitShareScreen. Any later resume
        // ends the share and tells the user.
        if (mediaProjection != null) {
            if (firstInitShareScreen) {
                firstInitShareScreen = false;
            } else {
                stopShareScreen();
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_share_screen_ended));
            }
        }

        String channelName = getIntent().getStringExtra("ecHANEL");
        int id = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());

        // Undoes the mute applied in onPause, going back to the user's own camera choice.
        rtcEngine().muteLocalVideoStream(mVideoMuted);

        mPolling.pollImmediately();
        mHandler.sendEmptyMessageDelayed(2013, delay);
        mHandler.sendEmptyMessageDelayed(2016, 5 * 1000);
        // onResume passes mode 2 to the float service and onPause passes mode 1.
        VChatFloatService.startWork(mThis, 2);

        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        // Drops any pending 2009 message so it cannot run while the screen is paused.
        mHandler.removeMessages(2009);
        VChatFloatService.startWork(mThis, 1);
        mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
        super.onPause();
        // Camera video is stopped in the background, but it is left running during screen sharing
        // so the shared stream goes on.
        if (mediaProjection == null) {
            rtcEngine().muteLocalVideoStream(true);
        }
    }

    // Asks to turn on the microphone and the camera
    private void showOpenCamTip() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button does nothing for an audience member. For others, each muted
                // track is toggled through its own handler, so a track that is already on stays
                // on.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (vChatManager.isAudience) {
                            return;
                        }
                        if (mAudioMuted) {
                            onVoiceMuteClicked(null);
                        }
                        if (mVideoMuted) {
                            changeVideoMute();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mThis)
                .setTitle(getString(R.string.vmeeting_act_turn_on_mic_camera_alert))
                .setPositiveButton(getString(R.string.vmeeting_act_turn_on), clickListener)
                .setNegativeButton(getString(R.string.cancel), clickListener)
                .show();
    }

    /**
     * Reverses showMessageEditContainer: hides the keyboard and input bar and restores both bottom
     * action bars.
     */
    public void onClickHideIME(View view) {
        log.debug("onClickHideIME " + view);
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }

    private void notifyMessageChanged(Message message) {
        ToastUtil.showToast(mThis, message.getContent());
    }

    private void sendChannelMsg(String msg) {
        RtcEngine rtc = rtcEngine();
        // The stream is created lazily on the first send, reliable and ordered. A negative result
        // is an error code: it is logged and shown, and since it stays at or below zero, the next
        // send tries again.
        if (mDataStreamId <= 0) {
            mDataStreamId = rtc.createDataStream(true, true); // boolean reliable, boolean ordered
        }
        if (mDataStreamId < 0) {
            String error = "Create data stream error happened " + mDataStreamId;
            log.warn(error);
            showLongToast(error);
            return;
        }
        byte[] encodedMsg;
        // Example: "hi" encodes to 2 bytes. The platform default charset is used only if UTF-8 is
        // reported as unsupported.
        try {
            encodedMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = msg.getBytes();
        }
        rtc.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    /**
     * Must pair with optionalDestroy, which unregisters the same two receivers and the plug
     * listener.
     */
    private void optional() {
        // listen headset plug
        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);
        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // listen bluetooth headset
        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // A headset profile proxy is requested only when a Bluetooth headset is already connected;
        // later connections are seen by the broadcast receiver registered below.
        if (null != mBtAdapter && BluetoothProfile.STATE_CONNECTED == mBtAdapter
                .getProfileConnectionState(BluetoothHeadset.HEADSET)) {
            mBtAdapter.getProfileProxy(getBaseContext(), mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        }

        // One receiver covers headset connection changes, headset audio changes and SCO audio
        // state updates.
        IntentFilter iFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        iFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothHeadsetBroadcastListener, iFilter);

        // volume keys adjust the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Each field is nulled after release, so a second call skips the unregister steps instead of
     * unregistering a receiver twice, which Android rejects with an exception.
     */
    private void optionalDestroy() {
        if (null != mBtAdapter) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothProfile);
            mBluetoothProfile = null;
            mBtAdapter = null;
        }

        if (mBluetoothHeadsetBroadcastListener != null) {
            unregisterReceiver(mBluetoothHeadsetBroadcastListener);
            mBluetoothHeadsetBroadcastListener = null;
        }

        if (mHeadsetListener != null) {
            unregisterReceiver(mHeadsetListener);
            mHeadsetListener = null;
        }

        HeadsetPlugManager.getInstance().unregisterHeadsetPlugListener(this);
    }

    public void onBtn0Clicked(View view) {
        log.info("onBtn0Clicked " + view + " " + mVideoMuted + " " + mAudioMuted);
        showMessageEditContainer();
    }

    /**
     * Routes clicks by view id. The public-type, join-range and join-role settings return silently
     * for users without manage rights, but the resolution setting is open to everyone.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_apply_join_v2_accept) {
            mDialogManager.replyApplyJoin(true);

        } else if (viewId == R.id.tv_apply_manager) {
            mDialogManager.showApplyManagerDialog();

        } else if (viewId == R.id.layout_time_passed) { // nothing to do
        } else if (viewId == R.id.iv_quick_invite) {
            onClickAudience(null);
            mUserListManager.changeTab(R.id.tab_window_user_invite);

        } else if (viewId == R.id.btn_apply_join_v2_refuse) {
            mDialogManager.replyApplyJoin(false);

        } else if (viewId == R.id.iv_share_screen_cover_stop) {
            stopShareScreen();

        } else if (viewId == R.id.layout_setting_public_type) {
            if (!vChatManager.canManage()) {
                return;
            }
            mDialogManager.dPublicType.show();

        } else if (viewId == R.id.btn_video_link_invite_contact) {
            // Each invite channel passes its own request code: the contact picker gets 20003, and
            // the WeChat, SMS and link buttons ask fetchInviteText for 1003, 1001 and 1002.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goInviteVideoLinkUser(mThis, 20003);

        } else if (viewId == R.id.btn_video_link_invite_wechat) {
            fetchInviteText(1003);

        } else if (viewId == R.id.btn_video_link_invite_sms) {
            fetchInviteText(1001);

        } else if (viewId == R.id.btn_video_link_invite_link) {
            fetchInviteText(1002);

        } else if (viewId == R.id.layout_video_link_countdown) {
            // Nothing happens until mState is set. The purchase call gets true when
            // allowLongTermUse is 0, along with the meeting number.
            if (mState == null) {
                return;
            }
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goBuyVideoLink(mThis, mState.allowLongTermUse == 0
                    , vChatManager.meetingInfo.meetingNumber);

        } else if (viewId == R.id.btn_admin_invite_other) {
            // The built-in invite panel appears only when the listener reports that it used the
            // default invite flow.
            boolean used = AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultInvite(
                    mThis, meetingId);
            if (used) {
                mHolder.setVisible(R.id.layout_admin_invite_container, true);
            }

        } else if (viewId == R.id.tv_manage_key) {
            mShowManageKey = !mShowManageKey;
            refreshManageKey();

        } else if (viewId == R.id.layout_setting_resolution) {
            mDialogManager.dResolution.show();

        } else if (viewId == R.id.layout_setting_join_range) {
            if (!vChatManager.canManage()) {
                return;
            }
            mDialogManager.dJoinRange.show();

        } else if (viewId == R.id.layout_setting_join_role) {
            if (!vChatManager.canManage()) {
                return;
            }
            mDialogManager.dJoinRole.show();

        } else if (viewId == R.id.iv_plugin_close) {
            // The plugin close is recorded before the web view is torn down.
            behaveRecordOpenPlugin(false, showingPluginId, true);
            ensureCloseWebView();

        } else if (viewId == R.id.btn_net_reconnecting_quit) {
            quitCall(true);

        } else if (viewId == R.id.btn_admin_more) {
            // The allow dialog is shown first and then refreshed, so its controls show current
            // values.
            mDialogManager.dSetAllow.show();
            mDialogManager.refreshAllowDialog();

        }
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }

    private static final JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Swaps the bottom bars for the input bar and opens the keyboard. A new editor listener is set
     * each time, replacing the previous one.
     */
    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText et = (EditText) findViewById(R.id.msg_content);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME send action or on a hardware Enter key-down. Empty text returns
                // false, so the event is not consumed and nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction()
                        == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String msgStr = v.getText().toString();
                    if (TextUtils.isEmpty(msgStr)) {
                        return false;
                    }

                    sendChannelMsg(msgStr);

                    v.setText("");

                    // Sent messages are not echoed back over the data stream, so the local copy is
                    // shown right away as a toast under the user's own uid.
                    Message msg = new Message(1,
                            new User(config().mUid, String.valueOf(config().mUid)), msgStr);
                    notifyMessageChanged(msg);

                    return true;
                } else {
                    return false;
                }
            }
        });
        openIME(et);
    }

}
