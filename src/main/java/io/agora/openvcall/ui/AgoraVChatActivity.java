/*
 * Runs the in-call screen of a video chat. onCreate checks that the chat manager holds a current
 * room, inflates a fixed layout and hands it to AgoraUiCtrl, and registers on EventBus so manager
 * events can re-lay out videos, refresh the network banner, mirror silence or show a camera error
 * dialog. On the first entry, when the manager has no users, initUIandEvent creates the local
 * preview, joins the channel with video muted, and then restores mic and camera state from saved
 * preferences. Button handlers drive the RTC engine for mic, camera, speaker, video preprocessing
 * and data-stream text, while headset receivers registered in optional() switch the speakerphone.
 * A weakly referenced Handler ticks the call timer each second while the screen is resumed and
 * hides the network banner after a delay.
 */
package io.agora.openvcall.ui;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;

import bellalia.aspectjx.track.ViewTrack;

import io.agora.openvcall.model.Message;
import io.agora.openvcall.model.User;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.HeadsetPlugManager;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直播会议界面代码
 */

public class AgoraVChatActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatActivity.class);

    /**
     * Loaded from saved preferences at the end of initUIandEvent and flipped by onVideoChatClick;
     * onCustomizedFunctionClicked reads it to choose between switching speaker and switching
     * camera.
     */
    private volatile boolean mVideoMuted = false;

    /**
     * Mirrors the local microphone mute; onVoiceMuteClicked flips it only after
     * muteLocalAudioStream returns 0, so a failed engine call leaves it unchanged.
     */
    private volatile boolean mAudioMuted = false;

    /**
     * When true the speakerphone is off; onSwitchSpeakerClicked, resetCamera and resetEarpiece set
     * it and pass its negation to setEnableSpeakerphone.
     */
    private volatile boolean mEarpiece = false; // earpiece is disabled in default

    /**
     * Last plug state reported through notifyHeadsetPlugged; resetCamera and resetEarpiece keep
     * the speakerphone off while it is true.
     */
    private volatile boolean mWithHeadset = false;

    /**
     * True while the speakerphone is turned off by the user or by an AgoraVSilenceChangeEvent; it
     * is read on the background thread started by headsetPlugged, hence volatile.
     */
    private volatile boolean mSilence = false;

    /**
     * Created on the first onBtnNClicked and reused for every later toggle.
     */
    private VideoPreProcessing mVideoPreProcessing;

    private TextView mTimeText;


    /**
     * Engine data stream for chat text; 0 means not yet created and a negative value is an error
     * from createDataStream, so sendChannelMsg tries to create it again on every send while the id
     * is 0 or below.
     */
    private int mDataStreamId;

    /**
     * Codes handled by MyHandler: the timer tick reschedules itself through updateTime, and the
     * state code hides the network banner.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 0x7d9;
    private static final int MSG_HIDE_GUIDE = 0x7da;
    private static final int MSG_HIDE_STATE = 0x7db;

    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    public int mLayoutType = LAYOUT_TYPE_DEFAULT;

    static {
        // Builds the static join points when the class loads, so onCreate and onDestroy have them
        // ready to pass to ActivityStartTimeTrack.
        ajc$preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Describes onCreate and onDestroy as method-execution join points; Factory.makeJP in those
     * methods pairs them with the running instance.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AgoraVChatActivity.java", AgoraVChatActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "io.agora.openvcall.ui.AgoraVChatActivity",
                        "android.os.Bundle",
                        "savedInstanceState", "",
                        "void"), 144);
            ajc$tjp_1 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("4", "onDestroy",
                            "io.agora.openvcall.ui.AgoraVChatActivity",
                            "", "", "",
                            "void"), 170);
    }




    /**
     * Applies a headset change to the speakerphone on a new thread after a one-second pause, and
     * drops the change if the activity started finishing in the meantime. A plugged headset forces
     * the speaker off; an unplugged one turns it back on unless the user has silenced it.
     */
    private void headsetPlugged(final boolean plugged) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isFinishing()) {
                    return;
                }
                RtcEngine rtcEngine = rtcEngine();
                // if plugged headphone, disable speaker, vice versa
                if (plugged) {
                    rtcEngine.setEnableSpeakerphone(false);
                } else {
                    // With mSilence true, unplugging leaves the speakerphone off instead of
                    // switching it on.
                    rtcEngine.setEnableSpeakerphone(!mSilence);
                }
            }
        }).start();
    }

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so getInstance
     * returns null when no chat screen exists.
     */
    private static AgoraVChatActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports creation to ActivityStartTimeTrack before super.onCreate runs.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);
        instance = this;
        String roomId = AgoraVChatManager.getInstance().curRoomId;
        // With no current room there is nothing to show, so the screen closes before any layout or
        // EventBus registration.
        if (roomId == null) {
            finish();
            return;
        }
        // The worker thread is started only when worker() returns null, so a re-created screen
        // reuses the running one.
        if (worker() == null) {
            AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        }

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        // 布局定死，採用AgoraUiCtrl 控制器
        setContentView(R.layout.agora_activity_chat);
        vRoot = (ViewGroup) findViewById(R.id.root_view);
        uiCtrl = new AgoraUiCtrl(mThis, vRoot);

        // Gives the video manager a back reference to this screen; deInitUIandEvent clears it
        // unless hasHangUp is set.
        videoManager.act = this;
        AgoraVChatManager.getInstance().isInChat = true;
        MeetingStateUtils.setVideoMeetingState(5);
        mTimeText = (TextView) findViewById(R.id.time);
        // 隐藏“邀请”按钮
        if (AgoraVideoSdk.getInstance().memberHandler.hideAdd()) {
            findViewById(R.id.add).setVisibility(View.GONE);
        }
        // Registration comes after vRoot and uiCtrl are set because the subscribers use them;
        // refreshNetState then shows the initial banner state.
        EventBus.getDefault().register(this);
        refreshNetState();
    }

    @Override
    protected void onDestroy() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(makeJP);
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VChatFloatService.startWork(mThis, 2);
        // Starts the one-second timer loop, which onPause stops by removing pending
        // MSG_WHAT_UPDATE_TIME messages.
        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        // Stops the timer loop first so no tick updates the screen while it is paused.
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        VChatFloatService.startWork(mThis, 1);
        super.onPause();
    }

    /**
     * Closes the keyboard and swaps the message input row back for the bottom action bar and
     * end-call button, reversing showMessageEditContainer.
     */
    public void onClickHideIME(View v) {
        log.debug("onClickHideIME " + v);
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message content as a toast.
     */
    private void notifyMessageChanged(Message msg) { ToastUtil.showToast(mThis, msg.getContent()); }

    /**
     * Sends text to the channel over a data stream created on first use with reliable and ordered
     * delivery. The text is encoded as UTF-8, falling back to the platform default charset only if
     * UTF-8 is reported unsupported.
     */
    private void sendChannelMsg(String msg) {
        RtcEngine rtcEngine = rtcEngine();
        if (mDataStreamId <= 0) {
            mDataStreamId = rtcEngine.createDataStream(true, true);
        }
        // A negative id is an engine error: it is logged and shown as a long toast, and nothing is
        // sent.
        if (mDataStreamId < 0) {
            String errorMsg = "Create data stream error happened " + mDataStreamId;
            log.warn(errorMsg);
            showLongToast(errorMsg);
            return;
        }
        byte[] encodedMsg = null;
        try {
            encodedMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = msg.getBytes();
        }
        rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    /**
     * Wired and Bluetooth headset handles, created in optional() and released in
     * optionalDestroy().
     */
    private HeadsetBroadcastReceiver mHeadsetListener;
    private BluetoothAdapter mBtAdapter;
    private BluetoothProfile mBluetoothProfile;
    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;

    /**
     * Routes hardware volume keys to the voice-call stream and registers for wired and Bluetooth
     * headset changes. If a Bluetooth headset is already connected, it also requests the headset
     * profile proxy so mBluetoothHeadsetListener can apply the current state. Runs at the end of
     * initUIandEvent and is undone by optionalDestroy from deInitUIandEvent.
     */
    private void optional() {
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);

        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(
                Intent.ACTION_HEADSET_PLUG));

        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // The proxy is requested only when an adapter exists and the headset profile reports
        // connected, so devices without Bluetooth skip it.
        if ((null != mBtAdapter)
                && (BluetoothProfile.STATE_CONNECTED == mBtAdapter
                .getProfileConnectionState(BluetoothProfile.HEADSET))) {
            mBtAdapter.getProfileProxy(getBaseContext(),
                    mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter
                    .getProfileConnectionState(BluetoothProfile.HEADSET);
        }

        // One receiver covers headset connection, headset audio and SCO audio state broadcasts.
        IntentFilter bluetoothHeadsetFilter = new IntentFilter(
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        bluetoothHeadsetFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        bluetoothHeadsetFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        registerReceiver(mBluetoothHeadsetBroadcastListener,
                bluetoothHeadsetFilter);
    }

    /**
     * When the headset profile proxy connects, it stores the proxy and treats any connected device
     * as a plugged headset, passing that through headsetPlugged; on disconnect the stored proxy is
     * dropped.
     */
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                log.debug("onServiceConnected " + profile + " " + proxy);
                mBluetoothProfile = proxy;
                List<BluetoothDevice> mDevices = mBluetoothProfile.getConnectedDevices();
                headsetPlugged(null != mDevices && mDevices.size() > 0);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            mBluetoothProfile = null;
        }

    };

    /**
     * Releases what optional() acquired; the adapter and both receivers are nulled after release,
     * so a repeated call skips them.
     */
    private void optionalDestroy() {
        if (mBtAdapter != null) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET,
                    mBluetoothProfile);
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

    public void onBtn0Clicked(View v) {
        log.info("onBtn0Clicked " + v + " " + mVideoMuted + " " + mAudioMuted);
        showMessageEditContainer();
    }

    /**
     * Hides the action bar and end-call button, shows the input row and installs an editor
     * listener that sends on the IME send action or an Enter key press; each call replaces the
     * previous listener.
     */
    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText et = (EditText) findViewById(R.id.msg_content);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private JoinPoint.StaticPart ajc$tjp_0;

            // join point used by the click tracking aspect
            {
                Factory factory = new Factory("AgoraVChatActivity.java", getClass());
                ajc$tjp_0 = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onEditorAction",
                                "io.agora.openvcall.ui.AgoraVChatActivity$3",
                                "android.widget.TextView:int:android.view.KeyEvent",
                                "v:actionId:event", "",
                                "boolean"), 392);
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The finally block reports every editor action to ViewTrack, including those that
                // return early.
                JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{v, Conversions.intObject(actionId), event});
                try {
                    // Proceeds only for IME_ACTION_SEND or an Enter key-down event; anything else,
                    // including Enter key-up, returns false and is left to the editor.
                    if ((actionId != EditorInfo.IME_ACTION_SEND) && (event == null || event.getAction() != KeyEvent.ACTION_DOWN
                            || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                        return false;
                    }
                    String msgContent = v.getText().toString();
                    // Empty text is neither sent nor cleared.
                    if (TextUtils.isEmpty(msgContent)) {
                        return false;
                    }
                    sendChannelMsg(msgContent);
                    v.setText("");
                    // Builds the local echo using the configured uid as both id and name, then
                    // shows it.
                    Message localMsg = new Message(1, new User(config().mUid, String.valueOf(config().mUid)), msgContent);

                    notifyMessageChanged(localMsg);
                    return true;
                } finally {
                    ViewTrack.aspectOf().onClick(makeJP);
                }
            }
        });

        openIME(et);
    }

    /**
     * One button serves two roles: with local video muted it toggles between speaker and earpiece,
     * otherwise it switches cameras.
     */
    public void onCustomizedFunctionClicked(View v) {
        log.info("onCustomizedFunctionClicked " + v + " " + mVideoMuted + " " + mAudioMuted);
        if (mVideoMuted) {
            onSwitchSpeakerClicked();
        } else {
            onSwitchCameraClicked();
        }
    }

    private void onSwitchCameraClicked() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.switchCamera();
    }

    /**
     * Flips the earpiece flag and drives the speakerphone from its negation; the icon is tinted
     * blue while the speaker is on and untinted while on earpiece.
     */
    private void onSwitchSpeakerClicked() {
        mEarpiece = !mEarpiece;
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mEarpiece);

        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        if (mEarpiece) {
            iv.clearColorFilter();
        } else {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Releases the headset receivers; the manager's back reference is dropped only when hasHangUp
     * is false.
     */
    @Override
    protected void deInitUIandEvent() {
        optionalDestroy();

        if(!hasHangUp){
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    /**
     * quitCall(true) runs before the manager's endCall; onHideClicked passes false and does not
     * end the call.
     */
    public void onEndCallClicked(View v) {
        log.info("onEndCallClicked " + v);
        quitCall(true);
        AgoraVChatManager.getInstance().endCall();
    }

    public void onHideClicked(View v) {
        quitCall(false);
    }

    /**
     * Back first leaves an enlarged single-user view by clearing enlargeUserId and re-laying out;
     * only when nothing is enlarged is the default back handling used.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(uiCtrl.enlargeUserId)) {
            uiCtrl.enlargeUserId = null;
            uiCtrl.layoutVideoView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends text through the IM request manager to the manager's current group, not over the RTC
     * data stream.
     */
    private void sendTextMessage( String content){
        ImRequestManager.sendText(content,AgoraVChatManager.getInstance().curGroupId,null);
    }
    /**
     * Toggles video preprocessing and keeps the on state in the view's tag: tag true means enabled
     * with the icon tinted blue, a null tag means disabled.
     */
    public void onBtnNClicked(View v) {
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
        }
        ImageView iv = (ImageView) v;
        Object showing = v.getTag();

        if (showing != null && (Boolean) showing) {
            mVideoPreProcessing.enablePreProcessing(false);

            iv.setTag(null);
            iv.clearColorFilter();
        } else {
            mVideoPreProcessing.enablePreProcessing(true);

            iv.setTag(true);
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Puts the button back into camera-switch mode: speakerphone on unless a headset is plugged,
     * mEarpiece set to match, and the camera icon shown untinted.
     */
    private void resetCamera() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mWithHeadset);
        if (!mWithHeadset) {
            mEarpiece = false;
        } else {
            mEarpiece = true;
        }

        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.clearColorFilter();
        iv.setImageResource(R.drawable.agora_btn_switch_camera);
    }

    /**
     * Puts the button into speaker mode; with a headset plugged it forces earpiece and disables
     * the button, otherwise it marks the speaker on with a blue tint.
     */
    private void resetEarpiece() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mWithHeadset);

        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.setImageResource(R.drawable.agora_btn_speaker);
        if (mWithHeadset) {
            mEarpiece = true;
            iv.clearColorFilter();
            iv.setClickable(false);
            iv.setEnabled(false);
        } else {
            mEarpiece = false;
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void onAddClicked(View v) {
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.goAddMember(mThis);
    }

    /**
     * Toggles silence, which keeps the speakerphone off while set, then updates the button and
     * shows a toast for the new state.
     */
    public void onSilenceClicked(View v) {
        mSilence = !mSilence;
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mSilence);

        refreshSilence(v);
    }

    /**
     * A null view means the call came from an event rather than a click, so the speaker button is
     * looked up; the button is selected while the speaker is on.
     */
    private void refreshSilence(View v) {
        View iv = v == null ? findViewById(R.id.qav_bottombar_speaker) : v;
        iv.setSelected(!mSilence);

        if (mSilence) {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_off_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_on_toast);
        }
    }

    /**
     * Asks the engine for the opposite mute state and commits it to the flag, the button and the
     * saved preference only when the engine returns 0.
     */
    public void onVoiceMuteClicked(View v) {
        RtcEngine rtcEngine = rtcEngine();
        int res = rtcEngine.muteLocalAudioStream(!mAudioMuted);
        if (res == 0) {
            mAudioMuted = !mAudioMuted;
            v.setSelected(mAudioMuted);
            AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
            if (mAudioMuted) {
                ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_off_toast);
            } else {
                ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_on_toast);
            }
        }
    }

    /**
     * Toggles local video. Returns unchanged when the manager has no users or no entry for the
     * logged-in user; a local surface whose soft reference has been cleared is recreated and
     * stored first.
     */
    public void onVideoChatClick(View v) {
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        if (videoManager.mUsers.size() == 0) {
            return;
        }
        UserStatusData localUser = videoManager.getUserData(ImUtils.getLoginUserId());
        if (localUser == null) {
            return;
        }
        SurfaceView surface = localUser.mView.get();
        if (surface == null) {
            surface = initLocalSurface();
            localUser.mView = new SoftReference<>(surface);
        }

        RtcEngine rtcEngine = rtcEngine();
        if (mVideoMuted) {
            // Turning video back on first runs the camera permission check with request code 3.
            checkSelfPermission(Manifest.permission.CAMERA, 3);
        }
        // Stores and passes the new state in one step; the button is selected while video is on,
        // and the saved preference and the user record get the muted flag.
        rtcEngine.muteLocalVideoStream(mVideoMuted = !mVideoMuted);
        v.setSelected(!mVideoMuted);
        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);

        localUser.mVideoMute = mVideoMuted;

        uiCtrl.layoutVideoView();
    }

    /**
     * Creates a renderer view and binds it as the local video canvas in hidden render mode, using
     * the IM user id parsed as an int; a non-numeric id leaves uid at 0. Both z-order flags are
     * cleared, so the surface is not drawn over other windows or media surfaces.
     */
    private SurfaceView initLocalSurface() {
        String s = ImSdk.getInstance().userId;
        int uid = 0;
        try {
            uid = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine().setupLocalVideo(
                new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        return surface;
    }

    /**
     * On the first entry (manager has no users) this creates the local preview, registers the
     * local user, joins the channel, mutes video and saves video-muted and audio-unmuted
     * preferences; later entries only read the engine's speakerphone state. Both paths then reload
     * the mic and camera flags from preferences, so on the first entry mVideoMuted ends as the
     * true just saved.
     */
    @Override
    protected void initUIandEvent() {
        // The channel name and the two engine configuration values come from intent extras.
        String channelName = getIntent().getStringExtra("ecHANEL");
        doConfigEngine(getIntent().getStringExtra("xdL_encr_key_"),getIntent().getStringExtra("tOK_edsx_Mode"));
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        int localUid = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());

        RtcEngine rtcEngine = rtcEngine();
        if (videoManager.mUsers.size() == 0) { // 第一次进入聊天界面
            SurfaceView localProfile = initLocalSurface();

            UserStatusData data = videoManager.addUser(localUid, localProfile);
            worker().preview(true, localProfile, localUid);
            worker().joinChannel(channelName, localUid);
            rtcEngine.muteLocalVideoStream(true);
            data.mVideoMute = true;
            this.mVideoMuted = true;

            AgoraVideoSpUtils.saveVideoMute(true);
            AgoraVideoSpUtils.saveAudioMute(false);
            mSilence = false;

            // A createState of 1 is consumed once: it advances to 2 and the session starts
            // silenced.
            if(AgoraVChatManager.getInstance().createState == 1){
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }

            rtcEngine.setEnableSpeakerphone(!mSilence);
            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);

        } else {
            // On re-entry the silence flag comes from the engine, so the button matches the live
            // audio route.
            mSilence = !rtcEngine.isSpeakerphoneEnabled();
            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);
        }
        uiCtrl.layoutVideoView();
        ((TextView) findViewById(R.id.channel_name)).setText(channelName);

        mAudioMuted = AgoraVideoSpUtils.getAudioMuted();
        findViewById(R.id.qav_bottombar_mute).setSelected(mAudioMuted);
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        findViewById(R.id.qav_bottombar_camera).setSelected(!mVideoMuted);
        optional();
        initMessageList();
    }

    private void requestRemoteStreamType(final int status) {
        log.debug("requestRemoteStreamType " + status);
    }

	@Override
    public void notifyHeadsetPlugged(final boolean plugged, Object... args) {
        log.info("notifyHeadsetPlugged " + plugged + " " + args);

        if (args != null && args.length > 0) {
            final int state = (int) args[0];
        }
        headsetPlugged(plugged);
        mWithHeadset = plugged;
    }

    public static AgoraVChatActivity getInstance(){
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private static final int REQ_CODE_ADD_MEMBER = 1001;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected int getVideoProfileIndex() {
        return 22;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private void initMessageList() {}

    @Override
    public void refreshInviteList() {
    }

    /**
     * Shows elapsed call time as minutes:seconds since the manager's startTime, or 00:00 while
     * startTime is 0, then schedules the next tick one second later. Removing pending ticks first
     * keeps a single loop when onResume calls it again. Example: 125000 ms elapsed gives 125 s,
     * shown as 02:05; minutes are not capped, so 3725 s shows 62:05.
     */
    private void updateTime(){
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        long startTime = AgoraVChatManager.getInstance().startTime;
        if(startTime == 0){
            mTimeText.setText("00:00");
        }else{
            int delTime = (int)((System.currentTimeMillis() - startTime)/1000);
            int minutes = delTime / 60;
            int seconds = delTime % 60;
            mTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d",minutes,seconds));
        }

        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME,1000);
    }

    /**
     * Hides the layout panel while a user is enlarged, keeping its space with INVISIBLE, and shows
     * it otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVLayoutEvent event){

        if(uiCtrl.enlargeUserId == null){
            findViewById(R.id.layout_panel).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_panel).setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserEmptyEvent event){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVInviteChangeEvent event){
        refreshInviteList();
    }

    /**
     * User removals and user changes both re-run the video layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserRemoveEvent event){
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserChangeEvent event){
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVNetChangeEvent event){
        refreshNetState();
    }

    /**
     * The network counts as unavailable when the manager marks this user offline or the uplink
     * state is above 3. When available, the banner shows the success text and a hide is queued for
     * 3 seconds later; when unavailable, any pending hide is cancelled and the banner shows the
     * offline or unstable text.
     */
    @Override
    public void refreshNetState() {
        ViewHolder holder = ViewHolder.get(mThis,vRoot);
        AgoraVChatManager veManager = AgoraVChatManager.getInstance();
        // For example, meUpNetworkState 4 with meOffLine false shows the unstable text, and
        // meUpNetworkState 3 counts as available.
        boolean netInavailable = veManager.meOffLine || veManager.meUpNetworkState > 3;
        if(!netInavailable){
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_STATE,3000);
            holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_connect_success));
        }else {
            mHandler.removeMessages(MSG_HIDE_STATE);
            holder.setVisible(R.id.tv_net_state, true);
            if(veManager.meOffLine) {
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_err));
            }else{
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_unstable));
            }
        }
    }

    /**
     * Built on the first camera error event and reused for later ones.
     */
    private Dialog mCamErrDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVCameraErrEvent event) {
        if (mCamErrDialog == null) {
            CustomDialog.CustomClickEvent customClickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dlg) {
                    dlg.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog dlg) {
                    dlg.dismiss();
                }
            };
            String confirmTxt = getString(R.string.vchat_act_cam_retry);
            mCamErrDialog = new CustomDialog.Builder(mThis, customClickEvent)
                    .setTitle(getString(R.string.vchat_act_cam_start_fail)).setMessage(confirmTxt).setPositive(getString(R.string.common__confirm)).create();
        }
        // The dialog is shown only when camera permission is granted.
        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            mCamErrDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVSilenceChangeEvent event) {
        mSilence = event.silence;
        refreshSilence(null);
    }

    /**
     * Holds the activity weakly, so pending delayed messages do not keep a destroyed screen in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class  MyHandler extends Handler{

        WeakReference<AgoraVChatActivity> mActivityWeakReference;

        public MyHandler(AgoraVChatActivity activity){
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AgoraVChatActivity activity = mActivityWeakReference.get();
            if(activity == null){
                return;
            }

            switch (msg.what){

                case MSG_WHAT_UPDATE_TIME:{
                    activity.updateTime();
                }break;
                // Hides the network banner once refreshNetState's 3-second delay has passed.
                case MSG_HIDE_STATE :{
                    ViewHolder holder = ViewHolder.get(activity,activity.vRoot);
                    holder.setVisible(R.id.tv_net_state,false);
                } break;
            }
        }
    }
    /**
     * Created with the activity, on the thread that constructs it, so it already exists when
     * onCreate calls refreshNetState.
     */
    private MyHandler mHandler = new MyHandler(this);
}
