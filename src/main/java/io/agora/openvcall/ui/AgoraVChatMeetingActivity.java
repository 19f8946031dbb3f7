/*
 * Runs the in-call screen of a group video meeting on the Agora RtcEngine. When no users exist yet
 * it joins the channel as a muted live-broadcast audience member, and button callbacks then toggle
 * the mic, camera, speaker, picture-in-picture and text messages. A static MyHandler drives a
 * one-second call-time ticker and the delayed hiding of the network banner and control panel, and
 * touches bring the panel back. Room id, start time, audience flag and network state live in the
 * AgoraVChatManager singleton; EventBus events from elsewhere re-lay out video or refresh banners
 * on the main thread. Wired and Bluetooth headset receivers registered in optional() move audio
 * off the speaker, and optionalDestroy releases them.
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
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.model.Message;
import io.agora.openvcall.model.User;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.HeadsetPlugManager;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements IHeadsetPlugListener so HeadsetPlugManager can report wired or Bluetooth headset
 * changes through notifyHeadsetPlugged.
 */
public class AgoraVChatMeetingActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatMeetingActivity.class);
    private TextView mTimeText;
    private ViewHolder mHolder;
    private VideoPreProcessing mVideoPreProcessing;
    private BluetoothProfile mBluetoothProfile;

    private static final int REQ_CODE_ADD_MEMBER = 1001;
    private int mDataStreamId;
    private HeadsetBroadcastReceiver mHeadsetListener;
    private BluetoothAdapter mBtAdapter;
    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;
    /**
     * These flags are volatile because headsetPlugged reads mSilence on its own worker thread
     * while UI callbacks write the flags on the main thread.
     */
    private volatile boolean mVideoMuted = false;
    private volatile boolean mAudioMuted = false;
    private volatile boolean mEarpiece = false;
    private volatile boolean mWithHeadset = false;
    private volatile boolean mSilence = false;
    private volatile boolean mHideList = false;
    private Dialog mCamErrDialog;
    /**
     * Message codes understood by MyHandler; each is posted delayed and cancelled with
     * removeMessages, so at most the latest pending one matters.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 2009;
    private static final int MSG_HIDE_GUIDE = 2010;
    private static final int MSG_HIDE_STATE = 2011;
    private static final int MSG_HIDE_MENU = 2012;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper and every handled message may touch views.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no meeting
     * screen is alive.
     */
    private static AgoraVChatMeetingActivity instance;

    /**
     * Static and holding only a WeakReference, so delayed messages still queued after the screen
     * closes do not keep the activity reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<AgoraVChatMeetingActivity> mActivityWeakReference;

        public MyHandler(AgoraVChatMeetingActivity activity) {
            this.mActivityWeakReference = new WeakReference<AgoraVChatMeetingActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AgoraVChatMeetingActivity activity = mActivityWeakReference.get();
            // The activity has already been collected; the message is dropped instead of touching
            // views that no longer exist.
            if (activity == null) {
                return;
            }

            ViewHolder holder = ViewHolder.get(activity, activity.vRoot);

            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME: {
                    // updateTime posts the next tick itself, so handling this code keeps the clock
                    // running once per second.
                    activity.updateTime();
                    break;
                }

                case MSG_HIDE_GUIDE: {
                    break;
                }
                case MSG_HIDE_STATE: {
                    holder.setVisible(R.id.tv_net_state, false);
                    break;
                }
                case MSG_HIDE_MENU: {
                    holder.setVisible(R.id.layout_panel, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Receives the headset profile proxy requested in optional(); a connected headset switches
     * audio away from the speakerphone.
     */
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                log.debug("onServiceConnected " + profile + " " + proxy);
                mBluetoothProfile = proxy;
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                // A null or empty device list counts as no headset, which restores the speaker
                // according to mSilence.
                boolean connected = devices != null && devices.size() > 0;
                headsetPlugged(connected);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            // The proxy is gone; optionalDestroy later closes the profile with whatever value is
            // stored here.
            mBluetoothProfile = null;
        }
    };

    /**
     * Applies headset routing on a new thread after a one-second wait: plugged turns the
     * speakerphone off, unplugged turns it back on unless the user silenced the speaker (mSilence
     * true keeps it off).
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
                // Skips the engine call if the screen started finishing during the wait.
                if (isFinishing()) {
                    return;
                }
                RtcEngine rtcEngine = rtcEngine();
                if (plugged) {
                    rtcEngine.setEnableSpeakerphone(false);
                } else {
                    rtcEngine.setEnableSpeakerphone(!mSilence);
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // Without a current room there is nothing to show, so the activity closes before inflating
        // the layout or registering for events.
        if (AgoraVChatManager.getInstance().curRoomId == null) {
            finish();
            return;
        }

        // The worker thread must exist before any later worker() or rtcEngine() call, including
        // those in initUIandEvent.
        if (worker() == null) {
            AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        }

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();

        setContentView(R.layout.agora_activity_meeting_chat);

        vRoot = ((ViewGroup) findViewById(R.id.root_view));
        uiCtrl = new AgoraUiMeetingCtrl(mThis, vRoot);
        mHolder = ViewHolder.get(mThis, vRoot);

        // Gives the video manager a back reference to this screen; deInitUIandEvent clears it only
        // when the call was not hung up.
        videoManager.act = this;
        AgoraVChatManager.getInstance().isInChat = true;
        MeetingStateUtils.setVideoMeetingState(5);

        mTimeText = (TextView) findViewById(R.id.time);

        // The member handler decides whether the add-member button is offered at all.
        if (AgoraVideoSdk.getInstance().memberHandler.hideAdd()) {
            findViewById(R.id.add).setVisibility(View.GONE);
        }

        EventBus.getDefault().register(this);
        refreshNetState();
        // The control panel hides itself five seconds after opening unless a touch reschedules it
        // in dispatchTouchEvent.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, 5000);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getVideoProfileIndex() {
        return 50;
    }

    @Override
    protected void initUIandEvent() {
        // The channel name and the two values passed to doConfigEngine come from the launching
        // intent under the keys shown.
        Intent i = getIntent();
        String channelName = i.getStringExtra("ecHANEL");

        doConfigEngine(i.getStringExtra("xdL_encr_key_"), i.getStringExtra("tOK_edsx_Mode"));

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        String userId = ImUtils.getLoginUserId();

        // The numeric uid derived from the login user id is the identity used when joining the
        // channel.
        int uid = AgoraVChatManager.getInstance().getIntId(userId);

        RtcEngine engine = rtcEngine();

        // An empty user list means this screen is the first to enter the meeting: it adds itself,
        // joins as a live-broadcast audience member with video muted, and sets the speaker.
        // Otherwise the engine is already in the channel and mSilence is read back from it, e.g.
        // speakerphone enabled gives mSilence false and a selected speaker button.
        if (videoManager.mUsers.size() == 0) {
            UserStatusData user = videoManager.addUser(uid, null);

            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);

            worker().joinChannel(channelName, uid);

            AgoraVChatManager.getInstance().isAudience = true;

            user.mVideoMute = true;
            mVideoMuted = true;
            AgoraVideoSpUtils.saveVideoMute(true);

            AgoraVideoSpUtils.saveAudioMute(false);

            mSilence = false;

            // createState 1 is consumed once: it advances to 2 and this entry starts with the
            // speaker silenced.
            if (AgoraVChatManager.getInstance().createState == 1) {
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }

            rtcEngine().setEnableSpeakerphone(!mSilence);
            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);
        } else {
            mSilence = !engine.isSpeakerphoneEnabled();
            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);
        }

        uiCtrl.layoutVideoView();


        TextView name = (TextView) findViewById(R.id.channel_name);
        name.setText(channelName);
        // In both branches the mic starts muted: the saved flag, the field, the engine stream and
        // the button are all set to muted, overriding the value saved above.
        AgoraVideoSpUtils.saveAudioMute(true);
        mAudioMuted = true;
        engine.muteLocalAudioStream(true);
        View audioBtn = findViewById(R.id.qav_bottombar_mute);
        audioBtn.setSelected(mAudioMuted);

        // The video flag is reloaded from preferences; the camera button is selected when video is
        // on, so after a first entry (saved true) it starts unselected.
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        View videoBtn = findViewById(R.id.qav_bottombar_camera);
        videoBtn.setSelected(!mVideoMuted);

        optional();
        initMessageList();
    }

    //创建本地view
    private SurfaceView initLocalSurface() {
        // Falls back to uid 0 when the SDK user id is not a number.
        int uid = 0;
        String userId = ImSdk.getInstance().userId;
        try {
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // RENDER_MODE_HIDDEN scales the local preview to fill the view, cropping the excess; both
        // z-order flags keep the surface beneath other windows and overlays.
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        return surface;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float service is told a different value on resume than on pause, so its behaviour
        // follows whether this screen is in front.
        VChatFloatService.startWork(mThis, 2);
        // Restarts the call clock; onPause removes the pending tick so the clock stops while
        // hidden.
        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        VChatFloatService.startWork(mThis, 1);
        super.onPause();
    }

    /**
     * Reverses showMessageEditContainer: closes the keyboard, hides the input row and brings back
     * the end-call button and bottom bar.
     */
    public void onClickHideIME(View view) {
        log.debug("onClickHideIME " + view);
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }


    private void notifyMessageChanged(Message msg) {
        ToastUtil.showToast(mThis, msg.getContent());
    }

    /**
     * Sends text to the channel over an RTC data stream that is created lazily on first use.
     */
    private void sendChannelMsg(String msg) {
        RtcEngine rtc = rtcEngine();
        // Any id at or below zero counts as not created, so a previous failure (a negative id) is
        // retried on the next send.
        if (mDataStreamId <= 0) {
            mDataStreamId = rtc.createDataStream(true, true); // boolean reliable, boolean ordered
        }

        // A negative id after creation means the engine refused the stream; the user is told and
        // nothing is sent.
        if (mDataStreamId < 0) {
            String errMsg = "Create data stream error happened " + mDataStreamId;
            log.warn(errMsg);
            showLongToast(errMsg);
            return;
        }

        byte[] encodedMsg;
        try {
            encodedMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = msg.getBytes();
        }

        rtc.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    /**
     * Registers for headset changes: this object with HeadsetPlugManager, a wired-headset
     * receiver, and a Bluetooth receiver for connection, audio and SCO state changes. The headset
     * proxy is only requested when a Bluetooth headset is already connected; later changes arrive
     * through the broadcast receiver.
     */
    private void optional() {
        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);
        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null && BluetoothAdapter.STATE_CONNECTED == mBtAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
            mBtAdapter.getProfileProxy(getBaseContext(), mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        }
        IntentFilter intent = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intent.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intent.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothHeadsetBroadcastListener, intent);

        // Hardware volume keys now adjust the voice-call stream that carries the meeting audio.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Undoes optional(); fields are nulled after release so a second call skips the proxy and both
     * receivers.
     */
    private void optionalDestroy() {
        if (mBtAdapter != null) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothProfile);
            mBluetoothProfile = null;
            mBtAdapter = null;
        }
        if (null != mBluetoothHeadsetBroadcastListener) {
            unregisterReceiver(mBluetoothHeadsetBroadcastListener);
            mBluetoothHeadsetBroadcastListener = null;
        }
        if (null != mHeadsetListener) {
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
     * Swaps the bottom bar for the message input and opens the keyboard; each call installs a
     * fresh editor listener on the same field.
     */
    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText mEditText = (EditText) findViewById(R.id.msg_content);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean finished = false;
                // Either the keyboard's send action or a hardware Enter key-down sends the
                // message.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String msgContent = v.getText().toString();
                    // Empty text returns false, leaving the key to default handling and sending
                    // nothing.
                    if (TextUtils.isEmpty(msgContent)) {
                        return false;
                    }

                    sendChannelMsg(msgContent);
                    v.setText("");

                    // The sent text is echoed to the sender as a toast, attributed to the
                    // configured uid.
                    Message msg = new Message(1, new User(config().mUid, String.valueOf(config().mUid)), msgContent);
                    notifyMessageChanged(msg);

                    finished = true;
                }
                return finished;
            }
        });
        openIME(mEditText);
    }

    /**
     * The centre button has two roles: with video muted it toggles the speaker, otherwise it
     * switches between cameras.
     */
    public void onCustomizedFunctionClicked(View view) {
        log.info("onCustomizedFunctionClicked " + view + " " + mVideoMuted + " " + mAudioMuted);
        if (mVideoMuted) {
            onSwitchSpeakerClicked();
        } else {
            onSwitchCameraClicked(view);
        }
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }

    /**
     * Toggles the layout controller's lock flag and swaps the icon to match.
     */
    public void onLockEnlargeClicked(View view) {
        uiCtrl.mLockEnlarge = !uiCtrl.mLockEnlarge;
        mHolder.setImageResource(R.id.btn_lock_enlarge, uiCtrl.mLockEnlarge ? R.drawable.vchat_meeting_lock_selected : R.drawable.vchat_meeting_lock);
    }

    /**
     * mEarpiece true routes audio off the speakerphone; the icon is tinted blue while the speaker
     * is on.
     */
    private void onSwitchSpeakerClicked() {
        mEarpiece = !mEarpiece;
        rtcEngine().setEnableSpeakerphone(!mEarpiece);
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        if (mEarpiece) {
            iv.clearColorFilter();
        } else {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void deInitUIandEvent() {
        optionalDestroy();
        if (!hasHangUp) {
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    /**
     * Marks the call as hung up and closes the screen, then ends the call in the manager;
     * onHideClicked closes the screen without hanging up.
     */
    public void onEndCallClicked(View view) {
        log.info("onEndCallClicked " + view);

        quitCall(true);
        AgoraVChatManager.getInstance().endCall();
    }

    public void onHideClicked(View view) {
        quitCall(false);
    }

    @Override
    public void quitCall(boolean hangUp) {
        // hasHangUp only moves from false to true here; leaving without hanging up keeps its
        // earlier value.
        if (hangUp && !hasHangUp) {
            hasHangUp = true;
        }

        finish();
    }

    private void sendTextMessage(String msg) {
        ImRequestManager.sendText(msg, AgoraVChatManager.getInstance().curGroupId, null);
    }

    /**
     * Toggles video pre-processing using the button's tag as the state: a null or false tag
     * enables it and stores true, a true tag disables it and clears the tag. The processor is
     * created once and reused.
     */
    public void onBtnNClicked(View view) {
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
        }

        ImageView iv = (ImageView) view;
        Object tag = view.getTag();
        if (tag == null || ((boolean) ((Boolean) tag)) == false) {
            mVideoPreProcessing.enablePreProcessing(true);
            view.setTag(true);
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            mVideoPreProcessing.enablePreProcessing(false);
            view.setTag(null);
            iv.clearColorFilter();
        }
    }

    /**
     * Routes audio by headset presence, with the speakerphone off when a headset is in, and
     * restores the camera-switch icon without tint.
     */
    private void resetCamera() {
        rtcEngine().setEnableSpeakerphone(!mWithHeadset);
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
     * With a headset the speaker button is shown untinted and disabled; without one it is tinted
     * blue as speaker on.
     */
    private void resetEarpiece() {
        rtcEngine().setEnableSpeakerphone(!mWithHeadset);
        ImageView iv = ((ImageView) findViewById(R.id.customized_function_id));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAddClicked(View view) {
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.goAddMember(mThis);
    }

    /**
     * Toggles silence and applies it to the engine at once; refreshSilence then updates the button
     * and tells the user.
     */
    public void onSilenceClicked(View view) {
        mSilence = !mSilence;
        rtcEngine().setEnableSpeakerphone(!mSilence);

        refreshSilence(view);
    }

    private void refreshSilence(View view) {
        // The EventBus path passes null, so the speaker button is looked up by id.
        if (view == null) {
            view = findViewById(R.id.qav_bottombar_speaker);
        }
        view.setSelected(!mSilence);
        if (mSilence) {
            ToastUtil.showToast(mThis, getString(R.string.vchat_act_speaker_turned_off_toast));
        } else {
            ToastUtil.showToast(mThis, getString(R.string.vchat_act_speaker_turned_on_toast));
        }
    }

    /**
     * An audience member cannot publish, so unmuting the mic or camera first switches the client
     * role to broadcaster.
     */
    private void ensureBroadcastMode() {
        RtcEngine rtc = rtcEngine();
        if (AgoraVChatManager.getInstance().isAudience) {
            rtc.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    public void onVoiceMuteClicked(View view) {
        RtcEngine rtc = rtcEngine();

        ensureBroadcastMode();

        // Stops/Resumes sending the local audio stream.
        int r = rtc.muteLocalAudioStream(!mAudioMuted);
        if (r != 0) {
            return;
        }
        mAudioMuted = !mAudioMuted;
        view.setSelected(mAudioMuted);
        AgoraVideoSpUtils.saveAudioMute(mAudioMuted);

        if (mAudioMuted) {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_off_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_on_toast);
        }
    }

    /**
     * Toggles the local camera. The user must already be in the video manager's list, otherwise
     * nothing happens.
     */
    public void onVideoChatClick(View view) {
        ensureBroadcastMode();

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        if (videoManager.mUsers.size() == 0) {
            return;
        }

        UserStatusData me = videoManager.getUserData(ImUtils.getLoginUserId());
        if (me == null) {
            return;
        }

        SurfaceView surface = me.mView.get();
        // The preview is held through a SoftReference, so a cleared reference is rebuilt and
        // stored again.
        if (surface == null) {
            surface = initLocalSurface();
            me.mView = new SoftReference<SurfaceView>(surface);
        }

        RtcEngine rtc = rtcEngine();

        // Camera permission is checked only when turning video on, that is while it is still
        // muted.
        if (mVideoMuted) {
            checkSelfPermission(Manifest.permission.CAMERA, 3);
        }
        // The flag is flipped inside the call, so the engine receives the new state, e.g. true
        // becomes false and video starts.
        rtc.muteLocalVideoStream(mVideoMuted = !mVideoMuted);

        if (view != null) {
            view.setSelected(!mVideoMuted);
        }
        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
        me.mVideoMute = mVideoMuted;

        uiCtrl.layoutVideoView();
    }

    /**
     * Toggles the small-video list; the button is selected while the list is hidden, and the toast
     * reports picture-in-picture off in that case.
     */
    public void onHideListClick(View view) {
        mHideList = !mHideList;
        view.setSelected(mHideList);
        uiCtrl.mHideList = mHideList;
        uiCtrl.layoutVideoView();
        ToastUtil.showToast(mThis, getString(mHideList ? R.string.vchat_act_pip_off : R.string.vchat_act_pip_on));
    }

    private void requestRemoteStreamType(int currentHostCount) {
        log.debug("requestRemoteStreamType " + currentHostCount);
    }

    @Override
    public void notifyHeadsetPlugged(final boolean plugged, Object... extra) {
        log.info("notifyHeadsetPlugged " + plugged + " " + extra);
        int hasExtra = 0;
        if (extra != null && extra.length > 0) {
            hasExtra = (int) extra[0];
        }
        headsetPlugged(plugged);
        mWithHeadset = plugged;
    }

    public static AgoraVChatMeetingActivity getInstance() {
        return instance;
    }

    /**
     * 通知显示通话时间
     */
    private void updateTime() {
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        long curTime = System.currentTimeMillis();
        long startTime = AgoraVChatManager.getInstance().startTime;
        // A start time of zero means the call has not started, shown as 00:00.
        if (startTime == 0) {
            mTimeText.setText("00:00");
        } else {
            // Elapsed seconds are split into hours, minutes and seconds, e.g. 3,725,000 ms gives
            // 3725 s, then s 5, 62 minutes giving m 2 and h 1, shown as 1:02:05.
            int second = (int) ((curTime - startTime) / 1000);
            int s = second % 60;
            second = second / 60;
            int m = second % 60;
            int h = second / 60;
            String midText = String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
            mTimeText.setText(midText);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME, 1000);
    }

    @Override
    public void refreshInviteList() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVInviteChangeEvent event) {
        refreshInviteList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserRemoveEvent event) {
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVLayoutEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserChangeEvent event) {
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserEmptyEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVNetChangeEvent event) {
        refreshNetState();
    }

    @Override
    public void refreshNetState() {
        ViewHolder holder = ViewHolder.get(mThis, vRoot);
        AgoraVChatManager chatManager = AgoraVChatManager.getInstance();
        if (chatManager.meOffLine || chatManager.meUpNetworkState > 3) {
            mHandler.removeMessages(MSG_HIDE_STATE);
            holder.setVisible(R.id.tv_net_state, true);
            if (chatManager.meOffLine) {
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_err));
            } else {
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_unstable));
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_STATE, 3000);
            holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_connect_success));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVCameraErrEvent event) {
        // The camera-error dialog is built once and reused; both its button and its dismiss
        // callback just close it.
        if (mCamErrDialog == null) {
            CustomDialog.CustomClickEvent clickListener = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();

                }
            };
            String message = getString(R.string.vchat_act_cam_retry);
            mCamErrDialog =
                    new CustomDialog.Builder(mThis, clickListener)
                            .setTitle(getString(R.string.vchat_act_cam_start_fail)).setMessage(message)
                            .setPositive(getString(R.string.vchat_confirm))
                            .create();
        }
        boolean hasCameraPermission = (PermissionChecker
                .checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PermissionChecker.PERMISSION_GRANTED);
        // The dialog appears only when camera permission is granted.
        if (hasCameraPermission) {
            mCamErrDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVSilenceChangeEvent event) {
        // Takes the silence state from the event and updates the speaker button and toast; the
        // engine is not changed here.
        mSilence = event.silence;
        refreshSilence(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewHolder holder = ViewHolder.get(this, vRoot);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeMessages(MSG_HIDE_MENU);
            holder.setVisible(R.id.layout_panel, true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, 5000);
        }
        return super.dispatchTouchEvent(ev);
    }


    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;
    public int mLayoutType = LAYOUT_TYPE_DEFAULT;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackPressed() {
        hasHangUp = true;
        super.onBackPressed();
    }

    private void initMessageList() {

    }


}
