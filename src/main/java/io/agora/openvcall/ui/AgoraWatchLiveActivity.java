/*
 * Runs the screen where an audience member watches a live video meeting, chats, sends likes and
 * gifts, and sees the meeting clock and viewer count. onCreate wires the views, a VMeetingPolling
 * instance that fills the message list, the reply-to-me list and the gift list. initUIandEvent
 * joins the RTC channel as audience only when the video manager tracks no users yet. One MyHandler
 * drives all timed work: a one-second clock, a five-second state poll while shown, panel
 * auto-hide, batched like sends and queued gift banners. Main-thread EventBus events and socket
 * notifications feed network state, layout, balance, polling, gift and like updates.
 */
package io.agora.openvcall.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingMsg.VMeetingMsgContent;
import com.bellalia.agoravideo.entity.VMeetingMsg.VMeetingMsgUser;
import com.bellalia.agoravideo.entity.VMeetingMsg.VMeetingReplySourceMsg;
import com.bellalia.agoravideo.entity.VMeetingOwnerState;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.entity.event.UserMoneyEvent;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.agoravideo.util.DocDESEncrypt;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.view.VMeetingPraiseView;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.bean.VChatRelativeEvent;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.RatioFrameLayout;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.event.CommonUserUpdate;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraWatchLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {
    private final static Logger log = LoggerFactory.getLogger(AgoraWatchLiveActivity.class);
    /**
     * Set in onCreate and cleared in onDestroy; getInstance hands it out, so callers must expect
     * null when no screen is alive.
     */
    private static AgoraWatchLiveActivity instance;

    /**
     * Values for the public mLayoutType field, which starts at LAYOUT_TYPE_DEFAULT.
     */
    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    /**
     * Action ids carried by PopItem; PopAdapter's row click switches on them to pick what to
     * toggle.
     */
    private static final int ACTION_MIC_TOGGLE = 3001;
    private static final int ACTION_SILENCE_TOGGLE = 3003;
    private static final int ACTION_VIDEO_INFO_TOGGLE = 3012;
    private static final int ACTION_CAMERA_TOGGLE = 3005;
    private static final int ACTION_CAMERA_SWITCH = 3007;
    private static final int ACTION_AUTO_SWITCH_VIDEO_TOGGLE = 3008;
    private static final int ACTION_SMALL_VIDEO_TOGGLE = 3010;

    /**
     * Message codes posted to mHandler and dispatched in MyHandler.handleMessage.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 2009;
    private static final int MSG_HIDE_GUIDE = 2010;
    private static final int MSG_HIDE_STATE = 2011;
    private static final int MSG_HIDE_PANEL = 2012;
    private static final int MSG_UPDATE_AUDIENCE_NUM = 2013;
    private static final int MSG_SEND_PRAISE = 2014;
    private static final int MSG_PLAY_GIFT_NOTIFY = 2015;

    private GiftAdapter mGiftAdapter;

    private TextView mTimeText;
    /**
     * Both start muted so the first join publishes nothing; initUIandEvent saves these values and
     * then reloads them from AgoraVideoSpUtils.
     */
    private volatile boolean mVideoMuted = true;
    private volatile boolean mAudioMuted = true;

    /**
     * mEarpiece and mSilence both mean the speakerphone is off. They are volatile because
     * headsetPlugged reads mSilence on its own background thread, and volatile makes main-thread
     * writes visible there.
     */
    private volatile boolean mEarpiece = false;
    private volatile boolean mWithHeadset = false;
    private volatile boolean mSilence = false;
    private volatile boolean mHideSmall = false;

    private BluetoothAdapter mBtAdapter;
    private BluetoothProfile mBluetoothProfile;
    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;
    private HeadsetBroadcastReceiver mHeadsetListener;

    /**
     * Callback for getProfileProxy in optional(). When the headset profile connects, any connected
     * device counts as a plugged headset, and the proxy is kept so optionalDestroy can close it.
     */
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile headset) {
            if (profile == BluetoothProfile.HEADSET) {
                log.debug("onServiceConnected " + profile + " " + headset);
                mBluetoothProfile = headset;
                List<BluetoothDevice> devices = headset.getConnectedDevices();
                // A null or empty device list counts as unplugged, so routing then follows
                // mSilence.
                headsetPlugged(devices != null && devices.size() > 0);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            mBluetoothProfile = null;
        }
    };

    private VideoPreProcessing mVideoPreProcessing;

    /**
     * Manager singleton captured once when the activity object is built; the rest of the class
     * reads meeting info, room id and flags through it.
     */
    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();

    public int mLayoutType = LAYOUT_TYPE_DEFAULT;
    private int mRole;
    private boolean mSendingMsg;
    private ImMsgHandler msgHandler;
    private ViewHolder mHolder;
    private RatioFrameLayout mLayoutVideo;
    private InputMethodManager mInputMethodManager;
    private EditText etInputMsg;
    private VMeetingMsgAdapter msgAdapter;
    private ListView lvMsg;
    private RecyclerView recyclerGift;
    private SwipeRefreshLayout srMsg;
    /**
     * Replaced in onCreate by the reply adapter's own backing list, so checkReplyMe adds rows
     * straight into the adapter.
     */
    private List<VMeetingMsg> mReplyMeList = new ArrayList<>();
    private ListView lvReplyMe;
    private ReplyAdapter mReplyAdapter;
    /**
     * mNewCount is the badge of unseen messages and is reset by hideSeeNew. mNewReplyCount counts
     * replies to me since the reply list was last opened.
     */
    private int mNewCount;
    private int mNewReplyCount;
    /**
     * The message being answered. onClickMsg sets it, and onClickShowInput or a successful send
     * clears it. sendMsg attaches its id as the source message.
     */
    private VMeetingMsg mReplyTarget;
    private VMeetingPolling mPolling;
    private ViewGroup layoutPraisePortrait;
    private ViewGroup layoutPraiseLandscape;
    private View vPraiseArea;
    private VMeetingPraiseView praiseView;
    /**
     * mLocalPraiseCount holds taps not yet sent. mSentPraiseCount holds taps sent but not yet
     * echoed back by a socket "praise" event. praiseTs is when the last batch went out, used to
     * throttle sends to one every 500 ms.
     */
    private int mLocalPraiseCount;
    private int mSentPraiseCount;
    private long praiseTs;
    /**
     * Filled from the server by fetchState; only mAudienceNum is shown, by refreshUserNum.
     */
    private int mAudienceNum;
    private int mGuestNum;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * FIFO of gift banners waiting to show; playingNotify is true while a banner is on screen and
     * its follow-up message is pending.
     */
    private LinkedList<VMeetingGiftNotifyInfo> mNotifyList = new LinkedList<>();
    private boolean playingNotify;
    private UserMoneyEvent mUserMoney;
    /**
     * Built on the first camera error event and reused after that.
     */
    private Dialog mCamErrDialog;
    /**
     * Kept up to date by the global layout listener from setListenerToRootView, which uses it to
     * detect the keyboard closing.
     */
    private boolean isKeyboardOpened;

    /**
     * Holds the activity only through a WeakReference, so delayed messages do not keep a destroyed
     * screen reachable. Messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends android.os.Handler {
        WeakReference<AgoraWatchLiveActivity> mActivityWeakReference;

        public MyHandler(AgoraWatchLiveActivity activity) {
            mActivityWeakReference = new WeakReference<AgoraWatchLiveActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            final AgoraWatchLiveActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            ViewHolder holder = ViewHolder.get(activity, activity.vRoot);
            switch (message.what) {
                case MSG_WHAT_UPDATE_TIME:
                    activity.updateTime();
                    break;
                case MSG_HIDE_STATE:
                    holder.setVisible(R.id.tv_net_state, false);
                    break;
                case MSG_HIDE_PANEL:
                    // Auto-hide after five idle seconds: hides the panel, the menu above the
                    // messages and the bottom margin, dismisses any open popup, and turns off the
                    // debug bitrate line and the small video list before laying the video out
                    // again.
                    holder.setVisible(R.id.layout_panel, false);
                    holder.setVisible(R.id.layout_menu_above_msg, false);
                    holder.setVisible(R.id.v_msg_bottom_margin, false);
                    if (activity.currentPop != null) activity.currentPop.dismiss();
                    activity.uiCtrl.mShowInfo = false;
                    activity.refreshTotalBit();
                    activity.uiCtrl.mHideList = true;
                    activity.uiCtrl.layoutVideoView();
                    break;
                case MSG_UPDATE_AUDIENCE_NUM:
                    // Self-rescheduling loop that fetches the state every 5000 ms. It stops once
                    // the screen is no longer shown, and onResume starts it again.
                    if(!activity.isCurrentShow){
                        return;
                    }
                    activity.fetchState();
                    sendEmptyMessageDelayed(MSG_UPDATE_AUDIENCE_NUM, 5000);
                    break;
                case MSG_SEND_PRAISE: {
                    // Throttle: taps at 0, 100 and 200 ms each post a message for 500 ms later. At
                    // 500 all three taps go out in one batch and praiseTs becomes 500. The
                    // messages at 600 and 700 are dropped because less than 500 ms has passed, and
                    // by then nothing is pending anyway.
                    long now = System.currentTimeMillis();
                    if (now - activity.praiseTs < 500) {
                        return;
                    }
                    activity.sendPraise(activity.mLocalPraiseCount);
                    activity.praiseTs = now;
                    break;
                }
                case MSG_PLAY_GIFT_NOTIFY: {
                    // poll() returns null on an empty queue; showGiftNotify then hides the banner
                    // and clears playingNotify, which ends the chain.
                    activity.showGiftNotify(activity.mNotifyList.poll());
                    break;
                }
            }
        }
    }

    private PopupWindow currentPop;

    /**
     * Runs on a fresh thread that waits one second and gives up if the activity is finishing. With
     * a headset it turns the speakerphone off; without one it turns it on unless silenced.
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
                if (isFinishing()) { return; }
                RtcEngine rtcEngine = rtcEngine();
                if (plugged) {
                    rtcEngine.setEnableSpeakerphone(false);
                } else {
                    rtcEngine.setEnableSpeakerphone(!mSilence);
                }
            }
        }).start();
    }

    /**
     * Static, so it outlives this activity and is shared by every instance. GiftAdapter is built
     * over it and findGift searches it.
     */
    private static ArrayList<VMeetingGift> mGiftList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        mInputMethodManager = (InputMethodManager) mThis.getSystemService(INPUT_METHOD_SERVICE);
        // With no current room the screen closes at once. onDestroy still runs, which is why it
        // null-checks praiseView and mPolling.
        if (AgoraVChatManager.getInstance().curRoomId == null) {finish();return;}

        // Creates the SDK worker thread if none exists, because initUIandEvent joins the channel
        // through worker().
        if (worker() == null) AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();

        setContentView(R.layout.agora_activity_watch_live);
        // Installed right after setContentView so the content view it measures already exists.
        setListenerToRootView();

        vRoot = (ViewGroup) findViewById(R.id.root_view);
        uiCtrl = new AgoraUiWatchLiveCtrl(mThis, vRoot);
        mHolder = ViewHolder.get(mThis, vRoot);
        mLayoutVideo = mHolder.getView(R.id.layout_video);
        etInputMsg = mHolder.getView(R.id.et_input_msg);
        etInputMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg(etInputMsg.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etInputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds text.
                mHolder.getView(R.id.btn_send).setEnabled(!TextUtils.isEmpty(s));
            }
        });
        // Links the video manager to this screen. deInitUIandEvent clears the link again unless
        // hasHangUp is set.
        videoManager.act = this;
        AgoraVChatManager.getInstance().isInChat = true;
        MeetingStateUtils.setVideoMeetingState(5);
        if (AgoraVideoSdk.getInstance().memberHandler.hideAdd()) {
            findViewById(R.id.add).setVisibility(View.GONE);
        }
        EventBus.getDefault().register(this);
        refreshNetState();
        // The first panel auto-hide fires five seconds after creation; dispatchTouchEvent pushes
        // it back on every touch.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 5000);

        if(vChatManager.docInfo != null){
            showDoc();
        }

        msgAdapter = new VMeetingMsgAdapter(mThis);
        // Polls messages for this meeting id into msgAdapter and reports new and older batches to
        // meetingPollingListener.
        mPolling = new VMeetingPolling(mThis, vChatManager.meetingInfo.id, msgAdapter);
        mPolling.setListener(meetingPollingListener);

        lvMsg = mHolder.getView(R.id.lv_msg);
        lvMsg.setAdapter(msgAdapter);
        msgAdapter.setMsgClickListener(new VMeetingMsgAdapter.OnMsgClickListener() {
            @Override
            public void onClickMsg(VMeetingMsg msg) {
                // Tapping someone else's message starts a reply: it sets the target, opens input
                // mode, shows the author's name and forces the keyboard. Own messages and messages
                // without a user are ignored.
                VMeetingMsgUser user = msg.user;
                if(user == null)return;
                if(!ImUtils.getLoginUserId().equals(user.id)){
                    mReplyTarget = msg;
                    AgoraWatchLiveActivity.this.toggleInputMode(true);
                    mHolder.setText(R.id.tv_reply_to, getString(R.string.vmeeting_act_reply_someone)+user.name);
                    etInputMsg.requestFocus();
                    mInputMethodManager.showSoftInput(etInputMsg, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        srMsg = mHolder.getView(R.id.sr_msg);
        srMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads older messages; onOldMsgList stops the spinner.
                mPolling.fetchOld();
            }
        });

        lvReplyMe = mHolder.getView(R.id.lv_reply_me);
        mReplyAdapter = new ReplyAdapter(mThis);
        mReplyMeList = mReplyAdapter.getData();
        lvReplyMe.setAdapter(mReplyAdapter);

        layoutPraiseLandscape = mHolder.getView(R.id.layout_praise_landscape);
        layoutPraisePortrait = mHolder.getView(R.id.layout_praise_portrait);
        // The like area is inflated once and starts in the portrait container;
        // onConfigurationChanged moves this same view between the portrait and landscape
        // containers.
        vPraiseArea = getLayoutInflater().inflate(R.layout.agora_layout_watch_live_praise, null);
        praiseView = (VMeetingPraiseView) vPraiseArea.findViewById(R.id.praise);
        layoutPraisePortrait.addView(vPraiseArea);

        mHolder.getView(R.id.layout_under_panel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger landing under the panel shows the panel. Returning false lets the touch
                // carry on to the views below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showPanelMenu(true);
                }
                return false;
            }
        });

        recyclerGift = mHolder.getView(R.id.recycler_gift);
        mGiftAdapter = new GiftAdapter(mThis, mGiftList);
        recyclerGift.setLayoutManager(new LinearLayoutManager(mThis, LinearLayoutManager.HORIZONTAL, false));
        recyclerGift.setAdapter(mGiftAdapter);
        // Loads the gift catalogue at start; onClickGiftBox fetches again if the list is still
        // empty.
        fetchGifts();

        mTimeText = (TextView) findViewById(R.id.time);
        // This screen always acts as audience, so the gift box button is always shown here.
        vChatManager.isAudience = true;
        mHolder.setVisible(R.id.btn_gift_box, vChatManager.isAudience);
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkUserMoney();
    }

    @Override
    protected void onDestroy() {
        // Stops the like animation, the polling and every pending handler message (clock, state
        // poll, likes, gift banners) before dropping the static instance.
        if (praiseView != null) praiseView.clearResource();
        if (mPolling != null) mPolling.cancelTask();
        mHandler.removeCallbacksAndMessages(null);
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initUIandEvent() {
        // Reads the channel name and encryption settings from the launching intent under these
        // exact keys; the engine is configured with them before any join.
        String channelName = getIntent().getStringExtra("ecHANEL");
        String encryptionKey = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");

        doConfigEngine(encryptionKey, encryptionMode);

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();

        // The numeric RTC uid derived by the manager from the logged-in user id; it is used both
        // for the local user entry and for the join.
        int vid = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());

        RtcEngine rtcEngine = rtcEngine();

        // An empty user list means no session is running yet, so it sets live-broadcast audience
        // mode, adds itself and joins. Otherwise the existing session is kept, and the silence
        // flag is read back from the current speakerphone state.
        if (videoManager.mUsers.size() == 0) {
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            UserStatusData userStatusData = videoManager.addUser(vid, null);
            worker().joinChannel(channelName, vid);
            // The audience's own entry is marked video-muted because it publishes no camera
            // stream.
            userStatusData.mVideoMute = true;

            rtcEngine.muteLocalVideoStream(mVideoMuted);
            rtcEngine.muteLocalAudioStream(mAudioMuted);
            AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
            AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
            mSilence = false;
            // A createState of 1 is used only once: it moves to 2 and this first join starts with
            // the speaker off.
            if(AgoraVChatManager.getInstance().createState == 1){
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }
            rtcEngine().setEnableSpeakerphone(!mSilence);
        } else {
            mSilence = !rtcEngine.isSpeakerphoneEnabled();
        }
        uiCtrl.layoutVideoView();

        // Reloaded after the join branch; on a fresh join these are the values just saved, and on
        // a running session they are what an earlier screen stored.
        mAudioMuted = AgoraVideoSpUtils.getAudioMuted();
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        // Registers headset and Bluetooth listeners; optionalDestroy, called from
        // deInitUIandEvent, releases them.
        optional();
        refreshWwHappy();
    }

    /**
     * Builds the local preview: a user id that is not numeric falls back to uid 0. Hidden render
     * mode fills the view and crops the overflow, and both z-order flags keep the surface below
     * other views.
     */
    private SurfaceView initLocalSurface(){
        String localUserId = ImSdk.getInstance().userId;
        int vid = 0;
        try {
            vid = Integer.parseInt(localUserId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RtcEngine rtcEngine = rtcEngine();
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, vid));
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        return surface;
    }

    @Override
    protected void onResume() {
        // isCurrentShow is read before super.onResume(): a screen already marked as shown waits
        // 1000 ms for its first state fetch, otherwise the fetch runs at once.
        long initTime = isCurrentShow ? 1000 : 0;
        super.onResume();
        mPolling.pollImmediately();
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_AUDIENCE_NUM, initTime);
        VChatFloatService.startWork(mThis, 2);
        // Starts the once-per-second clock loop; onPause removes it together with the state poll.
        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        mHandler.removeMessages(MSG_UPDATE_AUDIENCE_NUM);
        // Switches the floating-window service to mode 1 while paused; onResume sets mode 2.
        VChatFloatService.startWork(mThis, 1);
        mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
        super.onPause();
    }

    public void onClickHideIME(View view) {
        log.debug("onClickHideIME " + view);
        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text as a toast only; no message list is updated.
     */
    private void notifyMessageChanged(Message msg) {
        ToastUtil.showToast(mThis, msg.getContent());
    }

    /**
     * Sends over the RTC data stream held in mDataStreamId, which is separate from the
     * manager-wide pm.streamId used by sendStreamMsg. The stream is created the first time the id
     * is 0 or below.
     */
    private void sendChannelMsg(String channelMsg) {
        RtcEngine rtcEngine = rtcEngine();
        /**
         * Sending the message to all the audience in the channel.
         */
        if (mDataStreamId <= 0) {
            mDataStreamId = rtcEngine.createDataStream(true, true);
        }
        // A negative id from createDataStream is an error code, for example -5; it is logged and
        // toasted and nothing is sent. The next call tries to create the stream again.
        if (mDataStreamId < 0) {
            String msg = "Create data stream error happened " + mDataStreamId;
            log.warn(msg);
            showLongToast(msg);
            return;
        }

        byte[] encodedMsg;
        try {
            // Encodes as UTF-8 and falls back to the platform charset only if UTF-8 is reported
            // missing.
            encodedMsg = channelMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = channelMsg.getBytes();
        }

        rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    private void optional() {
        // Wired headsets are caught by the ACTION_HEADSET_PLUG receiver. A Bluetooth headset that
        // is already connected is picked up through the profile proxy, and later changes through
        // the broadcast receiver.
        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);

        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));

        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null &&
                BluetoothProfile.STATE_CONNECTED == mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
            mBtAdapter.getProfileProxy(getBaseContext(), mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        }
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothHeadsetBroadcastListener, filter);

        // Hardware volume keys then adjust the voice-call stream that the RTC audio plays on.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Each step nulls its field, so a second call skips what was already released. The proxy is
     * closed before the receivers are unregistered.
     */
    private void optionalDestroy() {
        if (mBtAdapter != null) {
            mBtAdapter.closeProfileProxy(BluetoothHeadset.HEADSET,mBluetoothProfile);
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
        log.info("onBtn0Clicked "+view+" "+mVideoMuted+" "+mAudioMuted);
        showMessageEditContainer();
    }

    public void onClick(View view){
        if(view.getId() == R.id.btn_back){
            onBackPressed();
        }
    }

    /**
     * Flips the requested orientation; onConfigurationChanged then re-lays the video and the like
     * area.
     */
    public void onClickRotate(View view) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Swaps the bottom bars for the input row and opens the keyboard. The listener reacts both to
     * the IME send action and to a hardware Enter key-down.
     */
    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        final EditText v = (EditText) findViewById(R.id.msg_content);
        v.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String msgContent = v.getText().toString();

                    // Returning false on empty text lets the editor handle the key as usual, and
                    // nothing is sent.
                    if (TextUtils.isEmpty(msgContent)) {
                        return false;
                    }

                    // Sends to the other channel members over the data stream, then clears the
                    // field and echoes the text locally as a toast from this client's uid.
                    sendChannelMsg(msgContent);
                    v.setText("");

                    Message msg = new Message(1, new User(config().mUid, String.valueOf(config().mUid)), msgContent);
                    notifyMessageChanged(msg);
                    return true;
                }
                return false;
            }
        });
        openIME(v);
    }

    public void onCustomizedFunctionClicked(View view) {
        log.info("onCustomizedFunctionClicked "+view+" "+mVideoMuted+" "+mAudioMuted);
        // The same button toggles the speaker while video is muted and switches the camera
        // otherwise.
        if (mVideoMuted) { onSwitchSpeakerClicked(); }
        else { onSwitchCameraClicked(view); }
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }

    public void onLockEnlargeClicked(View view){
        // When locked, uiCtrl does not auto-switch the enlarged video; the icon mirrors the flag.
        uiCtrl.mLockEnlarge = !uiCtrl.mLockEnlarge;
        mHolder.setImageResource(R.id.btn_lock_enlarge, uiCtrl.mLockEnlarge? R.drawable.vchat_meeting_lock_selected: R.drawable.vchat_meeting_lock);
    }

    private void onSwitchSpeakerClicked() {
        // Earpiece mode means the speakerphone is off; the blue tint marks the speaker as active.
        mEarpiece = !mEarpiece;
        rtcEngine().setEnableSpeakerphone(!mEarpiece);
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        if (mEarpiece) { iv.clearColorFilter(); }
        else { iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY); }
    }

    @Override
    protected void deInitUIandEvent() {
        // Always releases the audio listeners. The video manager's link to this screen is cleared
        // only when the call was not hung up.
        optionalDestroy();
        if(!hasHangUp) {
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    public void onEndCallClicked(View view) {
        // Users who can manage the meeting get the end menu (temporary quit or close the meeting);
        // everyone else leaves at once.
        if (vChatManager.canManage()) { showEndDialog(); }
        else {
            quitCall(true);
            AgoraVChatManager.getInstance().endCall();
        }
    }

    private void showEndDialog() {
        mHolder.setVisible(R.id.layout_end_menu, true);
    }

    private void showEndConfirmDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    endMeeting();
                }
                else if (which == DialogInterface.BUTTON_NEGATIVE) {}
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(R.string.vmeeting_act_sure_end_meeting)
                .setPositiveButton(R.string.vmeeting_act_end_meeting, listener)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    public void onClickEndMenu(View view){
        int id = view.getId();
        // The menu is hidden first, whatever was tapped. A temporary quit leaves the meeting
        // running for others, and closing asks for confirmation first.
        mHolder.setVisible(R.id.layout_end_menu, false);
        if(id == R.id.btn_quit_temp){
            quitCall(true);
            AgoraVChatManager.getInstance().endCall();
        }else if(id == R.id.btn_end_close_meeting){
            showEndConfirmDialog();
        }else if(id == R.id.btn_end_cancel){}
    }

    /**
     * Ends the meeting on the server. Only on success does it broadcast the end marker with the
     * room id over the data stream and leave; on failure it shows the error and stays.
     */
    private void endMeeting() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                sendStreamMsg("5://" + vChatManager.curRoomId);
                quitCall(true);
                AgoraVChatManager.getInstance().endCall();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2End()+vChatManager.meetingInfo.id, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void onHideClicked(View view) {
        quitCall(false);
    }

    @Override
    public void quitCall(boolean isCallQuit) {
        // hasHangUp only ever goes from false to true here. quitCall(false), used by
        // onHideClicked, finishes without setting it, so deInitUIandEvent then clears the
        // manager's link.
        if (isCallQuit && !hasHangUp) {
            hasHangUp = true;
        }
        finish();
    }

    private void sendTextMessage(String msg) {
        ImRequestManager.sendText(msg, AgoraVChatManager.getInstance().curGroupId, null);
    }

    /**
     * The image's tag holds the on/off state as a Boolean, and the preprocessing object is created
     * on first use. On means a blue tint with preprocessing enabled; off clears both.
     */
    public void onBtnNClicked(View view) {
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
        }

        ImageView iv = (ImageView) view;
        Object showing = view.getTag();
        if (showing != null && (Boolean) showing) {
            iv.setTag(null);
            mVideoPreProcessing.enablePreProcessing(false);
            iv.clearColorFilter();
        } else {
            iv.setTag(Boolean.valueOf(true));
            mVideoPreProcessing.enablePreProcessing(true);
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    private void resetCamera() {
        // With a headset the speakerphone goes off and mEarpiece becomes true; without one the
        // speaker comes back on and the icon returns to the camera switch.
        rtcEngine().setEnableSpeakerphone(!mWithHeadset);
        if (!mWithHeadset) { mEarpiece = false; } else { mEarpiece = true; }

        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.clearColorFilter();
        iv.setImageResource(R.drawable.agora_btn_switch_camera);
    }

    private void resetEarpiece() {
        // Same routing rule as resetCamera. Here the speaker button is also disabled while a
        // headset is attached, and tinted blue otherwise.
        rtcEngine().setEnableSpeakerphone(!mWithHeadset);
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

    public void onClickCloseDoc(View view) {
        hideDoc();
    }

    public void onClickGoWwHappy(View view){
        // Does nothing until wwHappyInfo is set, for example by the menu or the chooser flow.
        if(vChatManager.wwHappyInfo == null){return;}
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.openWeekHappy(vChatManager.wwHappyInfo.punchingActId);
    }

    public void onClickDocCover(View view){
        maxDoc();
    }

    public void onSilenceClicked(View view) {
        showVoicePop();
    }

    private void refreshSilence(View view) {
        // A null view falls back to the bottom-bar speaker button. The button is selected while
        // the speaker is on, and a toast reports the new state.
        if(view == null) view = findViewById(R.id.qav_bottombar_speaker);
        view.setSelected(!mSilence);
        if (mSilence) { ToastUtil.showToast(mThis, getString(R.string.vchat_act_speaker_turned_off_toast)); }
        else { ToastUtil.showToast(mThis, getString(R.string.vchat_act_speaker_turned_on_toast)); }
    }

    /**
     * An audience member switches to the broadcaster role so that the microphone state can be published.
     */
    private void ensureBroadcastMode() {
        RtcEngine rtcEngine = rtcEngine();
        if(AgoraVChatManager.getInstance().isAudience){
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            // Re-applies the stored mute flag right after the role change, before
            // onVoiceMuteClicked flips it.
            rtcEngine.muteLocalAudioStream(mAudioMuted);
        }
    }

    public void onVoiceMuteClicked(View view) {
        RtcEngine rtcEngine = rtcEngine();
        ensureBroadcastMode();
        // The flag, the button state and the saved preference change only when the engine returns
        // 0. Any other return value leaves everything as it was and shows no toast. view is null
        // when called from the popup.
        int state = rtcEngine.muteLocalAudioStream(!mAudioMuted);
        if (state==0){
            mAudioMuted = !mAudioMuted;
            if (view != null){view.setSelected(mAudioMuted);}
            AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
        }else {
            return;
        }

        if (mAudioMuted) { ToastUtil.showToast(mThis, getString(R.string.vchat_act_mic_turned_off_toast)); }
        else { ToastUtil.showToast(mThis, getString(R.string.vchat_act_mic_turned_on_toast)); }
    }

    public void onVideoChatClick(View view) {
        showCameraPop();
    }

    public void onClickSeeNew(View view) {
        // Jumping to the bottom lets the message adapter report the last row, and its
        // ShowLastEvent then clears the badge.
        scrollToBottom();
    }
    public void onClickSeeReplyMe(View view) {
        // Opening the reply list resets the counter, which also hides the reply button.
        mNewReplyCount = 0;
        refreshReplyBtn();
        mHolder.setVisible(R.id.layout_reply_me, true);
    }
    public void onClickVideo(View view) {
        showVideoPop(view.getId());
    }
    public void onClickToggleBarrage(View view) {
        // Toggles the message overlay between visible and invisible. The icon shows "off" once it
        // has been hidden.
        boolean showing = mHolder.getView(R.id.layout_msg).getVisibility() == View.VISIBLE;
        mHolder.setVisibleOrInv(R.id.layout_msg, !showing);
        ((ImageView)view).setImageResource(showing? R.drawable.vmeeting_barrage_off: R.drawable.vmeeting_barrage_on);
    }
    public void onClickGiftBox(View clicked) {
        mHolder.setVisible(R.id.layout_gift, true);
        // Retries the catalogue when the first load gave nothing.
        if(mGiftAdapter.getItemCount() == 0){
            fetchGifts();
        }
    }
    public void onClickPraise (View view){
        // The animation plays at once, while the server call is batched: each tap posts
        // MSG_SEND_PRAISE 500 ms later, and the handler's throttle merges taps that are close
        // together.
        praiseView.addItem(1, true);
        mLocalPraiseCount ++;
        mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
    }

    public void onHideListClick(View view) {
        // view is null when called from the popup's small-video action; uiCtrl uses the flag on
        // its next layout.
        mHideSmall = !mHideSmall;
        if(view != null) { view.setSelected(mHideSmall); }
        uiCtrl.mHideList = mHideSmall;
        uiCtrl.layoutVideoView();
    }

    public void onClickHideThis(View view) {
        // Closing the input overlay also hides the keyboard, brings back the bottom bar and
        // returns to full screen. Any other view is simply hidden.
        if (view.getId() == R.id.layout_input_msg) {
            mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
            mHolder.setVisible(R.id.layout_bottom, true);
            fullScreen(true);
        }
        view.setVisibility(View.GONE);
    }

    public void onClickShowInput(View view) {
        toggleInputMode(true);
        // A plain message, not a reply: any leftover reply target and its label are cleared first.
        if (mReplyTarget != null) {
            mReplyTarget = null;
            mHolder.setText(R.id.tv_reply_to, null);
        }
        etInputMsg.requestFocus();
        mInputMethodManager.showSoftInput(etInputMsg, InputMethodManager.SHOW_FORCED);
    }

    private void requestRemoteStreamType(final int state) {
        log.debug("requestRemoteStreamType "+state);
    }

    @Override
    public void notifyHeadsetPlugged(final boolean plugged, final Object... args) {
        log.info("notifyHeadsetPlugged "+plugged+" "+args);
        if(args != null && args.length>0){
            int streamId = (Integer) args[0];
        }
        // Routing is applied after headsetPlugged's one-second delay, but mWithHeadset is updated
        // right away for resetCamera and resetEarpiece.
        headsetPlugged(plugged);
        mWithHeadset = plugged;
    }

    public static AgoraWatchLiveActivity getInstance() {
        return instance;
    }

    private void updateTime() {
        // Removes the pending tick first so only one clock loop exists. Example: a start 3725 s
        // ago gives 3725/3600 = 1 hour, 3725/60%60 = 2 minutes and 3725%60 = 5 seconds, shown as
        // 1:02:05. A startTime of 0 shows 00:00.
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        long startTime = AgoraVChatManager.getInstance().startTime;
        if(startTime == 0){
            mTimeText.setText("00:00");
        }else{
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int second = time % 60;
            int minute = time / 60 % 60;
            int hour = time / 3600;
            mTimeText.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second));
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME, 1000);
    }

    @Override
    public void fetchState() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                VMeetingState state = JSON.parseObject(data, VMeetingState.class);
                mAudienceNum = state.joinNumber;
                mGuestNum = state.compereNumber;
                refreshUserNum();
                if(state.meetingData == null){
                    state.meetingData = new VMeetingOwnerState();
                }
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2FetchState() + vChatManager.meetingInfo.id, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void refreshUserNum() {
        // A count of zero hides the label; otherwise the label shows the number followed by the
        // word, with no separator in between.
        if(mAudienceNum == 0){
            mHolder.setVisible(R.id.tv_audience_num, false);
            return;
        }
        mHolder.setVisible(R.id.tv_audience_num, true);
        StringBuilder sb = new StringBuilder();
        sb.append(mAudienceNum).append("watching");
        mHolder.setText(R.id.tv_audience_num, sb.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VMeetingMsgAdapter.ShowLastEvent event){
        hideSeeNew();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SocketNotifyEvent event) {
        // Only "chat_new_message" notifications for "live_video" are handled; the params map
        // supplies the action and its data.
        if (event.params == null) return;
        final String messageType = (String) event.params.get("bizType");
        String bizType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        if ("chat_new_message".equals(messageType) && "live_video".equals(bizType)) {
            String bizId = (String) event.params.get("bizId");
            if ("message".equals(action)) {
                // Messages for another meeting id are ignored; for this meeting the list is polled
                // at once instead of waiting.
                if(!TextUtils.equals(bizId, vChatManager.meetingInfo.id)){return;}
                mPolling.pollImmediately();
            } else if ("gift".equals(action)){
                String giftId = (String) event.params.get("giftId");
                String head = (String) event.params.get("userHeadPic");
                String name = (String) event.params.get("userName");
                VMeetingGiftNotifyInfo info = new VMeetingGiftNotifyInfo(name, head, giftId);
                mNotifyList.add(info);
                // Starts the banner chain only when none is showing; otherwise the queued entry
                // waits for the next 1500 ms step.
                if(!playingNotify){
                    mHandler.sendEmptyMessage(MSG_PLAY_GIFT_NOTIFY);
                }
            } else if ("praise".equals(action)){
                int count = (Integer) event.params.get("count");
                // count includes this client's own sent taps, which were already animated locally.
                // Example: 3 sent and a count of 5 animates 2 as remote likes, and 3 - 5 = -2 is
                // clamped to 0. The animation is capped at 100 items.
                int localPraiseCount = count - mSentPraiseCount;
                mSentPraiseCount -= count;
                if(mSentPraiseCount < 0){ mSentPraiseCount = 0; }
                if(localPraiseCount > 100){ localPraiseCount = 100; }
                praiseView.addItem(localPraiseCount, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVInviteChangeEvent event) {
        refreshInviteList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVLayoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VChatRelativeEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserRemoveEvent event){
        uiCtrl.layoutVideoView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserEmptyEvent event){

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserChangeEvent event){
        uiCtrl.layoutVideoView();
        refreshUserNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVNetChangeEvent event){
        refreshNetState();
    }

    @Override
    public void refreshNetState(){
        // Going offline or a meUpNetworkState above 3 shows a lasting warning and cancels any
        // pending hide. Otherwise "connected" is shown and hidden after 3000 ms.
        ViewHolder holder = ViewHolder.get(mThis, vRoot);
        AgoraVChatManager pm = AgoraVChatManager.getInstance();
        if(pm.meOffLine || pm.meUpNetworkState > 3){
            mHandler.removeMessages(MSG_HIDE_STATE);
            holder.setVisible(R.id.tv_net_state, true);
            if(pm.meOffLine){
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_err));
            }else{
                holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_unstable));
            }
        }else{
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_STATE, 3000);
             holder.setText(R.id.tv_net_state, getString(R.string.vchat_act_connect_success));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVCameraErrEvent event){
        // The dialog is built once; both the button and the dismiss callback only close it.
        if(mCamErrDialog == null){
            CustomDialog.CustomClickEvent cc = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }
            };
            String content = getString(R.string.vchat_act_cam_retry);
            mCamErrDialog = new CustomDialog.Builder(mThis, cc)
                    .setTitle(getString(R.string.vchat_act_cam_start_fail))
                    .setMessage(content)
                    .setPositive(getString(R.string.vchat_confirm)).create();
        }
        // Shown only when the camera permission is granted.
        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED){
            mCamErrDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserMoneyEvent event){
        // Keeps the latest balance event and shows the amount with the currency name for its
        // reward type.
        this.mUserMoney = event;
        mHolder.setText(R.id.tv_my_money, getString(R.string.vmeeting_tlive_remain_money) + ":"+ event.num + VMeetingGift.makeCurrencyName(event.rewardType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVSilenceChangeEvent event){
        // Takes the silence flag from the event; refreshSilence updates the speaker button and
        // shows a toast.
        mSilence = event.silence;
        refreshSilence(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonUserUpdate event){
        uiCtrl.refreshUserInfo(event.user);
    }

    private void showPanelMenu(boolean show){
        mHolder.setVisible(R.id.layout_panel, show);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long start = System.currentTimeMillis();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeMessages(MSG_HIDE_PANEL);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 5000);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait it hangs up, ends the call and
        // closes.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            hasHangUp = true;
            AgoraVChatManager.getInstance().endCall();
            super.onBackPressed();
        }
    }
    @Override
    protected int getVideoProfileIndex() {
        // A meeting profile of 0 falls back to profile 50.
        return vChatManager.meetingInfo.agoraRtcVideoProfile == 0 ? 50 : vChatManager.meetingInfo.agoraRtcVideoProfile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    public void refreshTotalBit(){
        // Sums receivedBitrate over users that have stats and divides by 8. Example: 800 + 1200 =
        // 2000 shows "250KB/s". With info off, the text is cleared.
        if(uiCtrl.mShowInfo) {
            int totalRate = 0;
            for (UserStatusData user : AgoraVChatManager.getInstance().getVideoManager().mUsers) {
                if(user.videoStats == null)continue;
                totalRate += user.videoStats.receivedBitrate;
            }
            mHolder.setText(R.id.tv_total_bit, totalRate / 8 + "KB/s");
        }else{
            mHolder.setText(R.id.tv_total_bit, null);
        }
    }
    private void ensureStreamId(){
        AgoraVChatManager pm = AgoraVChatManager.getInstance();
        // The id lives on the manager, so it is shared with other screens and created only while
        // it is 0 or below.
        if(pm.streamId > 0){return;}
        pm.streamId = rtcEngine().createDataStream(true, true);
    }
    private boolean sendStreamMsg(String data){
        ensureStreamId();
        AgoraVChatManager pm = AgoraVChatManager.getInstance();
        // Returns true only when the engine accepts the message with 0; each failure path shows
        // its own short toast and returns false.
        if(pm.streamId <= 0){ ToastUtil.showToast(mThis, "err1"); return false;}
        try {
            int result = rtcEngine().sendStreamMessage(pm.streamId, data.getBytes("UTF-8"));
            if (result == 0) {
                return true;
            } else {
                ToastUtil.showToast(mThis, "err2");
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtil.showToast(mThis, "err3");
        }
        return false;
    }

    /**
     * Shrinks the document view to the fixed corner size and shows the cover that maxDoc hides
     * again. A tap on the cover calls maxDoc through onClickDocCover.
     */
    public void miniDoc() {
        View view = mHolder.getView(R.id.layout_doc);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_margin_bottom);
        lp.width = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_width);
        lp.height = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_height);
        view.requestLayout();

        mHolder.setVisible(R.id.btn_close_doc, false);
        mHolder.setVisible(R.id.layout_doc_cover, true);
    }

    public void maxDoc() {
        View view = mHolder.getView(R.id.layout_doc);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.bottomMargin = 0;
        // -1 is MATCH_PARENT, so the document view fills its parent.
        lp.width = -1;
        lp.height = -1;
        view.requestLayout();

        mHolder.setVisible(R.id.btn_close_doc, true);
        mHolder.setVisible(R.id.layout_doc_cover, false);
    }

    @Override
    public void refreshInviteList(){

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Item 1 shares a document: a random sync number from 1 to 10000 and an encrypted
        // timestamp go into the manager url, and the client url is broadcast over the data stream.
        // The doc info is stored and shown. An encryption failure is only printed, and the item
        // still counts as handled.
        if(item.getItemId() == 1){
            //播放ppt
            String pr = String.valueOf(new Random().nextInt(10000)+1);
            String ts = TimeUtils.gg_format.format(new Date());
            try {
                ts = new DocDESEncrypt().encode(ts);
                VMeetingOwnerState.VMeetingDocInfo doc = new VMeetingOwnerState.VMeetingDocInfo();
                doc.sendUserId = ImUtils.getLoginUserId();
                doc.managerUrl = "http://ow365.cn/?i=YOUR_OW365_ID&syn="+pr+"&synctl="+ts+"&furl=http://docs.example/test.pptx";
                doc.clientUrl = "http://ow365.cn/?i=YOUR_OW365_ID&syn="+pr+"&furl=http://docs.example/test.pptx";
                sendStreamMsg("1://"+"http://ow365.cn/?i=YOUR_OW365_ID&syn="+pr+"&furl=http://docs.example/test.pptx");
                AgoraVChatManager.getInstance().docInfo = doc;
                showDoc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }else if(item.getItemId() == 2){
            //关闭ppt
            hideDoc();
            AgoraVChatManager.getInstance().docInfo = null;
            // Closing the document is broadcast only by the owner; every user hides it locally.
            if(AgoraVChatManager.getInstance().isOwner()){
                sendStreamMsg("2://");
            }
            return true;
        }else if(item.getItemId() == 3){
            //选择周周乐
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, REQ_CODE_WEEK_HAPPY);
            return true;
        }else if(item.getItemId() == 4){
            //关闭周周乐
            vChatManager.wwHappyInfo = null;
            // As with the document, only the owner broadcasts the close; the banner refreshes
            // locally for everyone.
            if(AgoraVChatManager.getInstance().isOwner()){
                sendStreamMsg("4://");
            }
            refreshWwHappy();
            return true;
        }
        return false;
    }

    /**
     * Posts the owner state for this meeting: the room id as a string, the shared document and the
     * weekly info. Either of these may be null, and the result goes to the caller's listener.
     */
    public void saveState(VMeetingOwnerState.VMeetingDocInfo docInfo, VMeetingOwnerState.VMeetingHappyInfo happyInfo, SimpleResultListenerV2 listener){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("meetingId", vChatManager.meetingInfo.id);
        VMeetingOwnerState meetingData = new VMeetingOwnerState();
        meetingData.num = String.valueOf(vChatManager.curRoomId);
        meetingData.shareFile = docInfo;
        meetingData.sendPunchingMusic = happyInfo;
        paramMap.put("meetingData", meetingData);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2SaveState(), listener);
        request.setJsonObject(paramMap);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void showCameraPop() {

    }

    private void showVideoPop(int clickViewId) {

    }

    private void showVoicePop() {
    }

    private static class MasterMenuItem {
        public int textRes;
        public int imgRes;

        public MasterMenuItem(int textRes, int imgRes) {
            this.textRes = textRes;
            this.imgRes = imgRes;
        }
    }

    /**
     * One popup row: isDefault rows get white text, the others blue.
     */
    private static class PopItem{
        public int actionId;
        public String text;
        public boolean isDefault;

        public PopItem(int actionId, String text, boolean isDefault) {
            this.actionId = actionId;
            this.text = text;
            this.isDefault = isDefault;
        }
    }

    public void onAddClicked(View view) {

    }

    private void showPop(int anchorId, List<PopItem> list) {
        View contentView = getLayoutInflater().inflate(R.layout.vmeeting_pop, null);
        RelativePopupWindow pop = new RelativePopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touch and focus lets a tap outside close
        // the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        PopAdapter adapter = new PopAdapter(mThis, pop);
        adapter.update(list);
        listView.setAdapter(adapter);
        // shown above the anchor, horizontally centered
        pop.showOnAnchor(mHolder.getView(anchorId), 1, 0);
        // Kept so MSG_HIDE_PANEL can dismiss it; the dismiss listener clears it again.
        currentPop = pop;
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPop = null;
            }
        });
    }

    private class PopAdapter extends CommonAdapterV2<PopItem> {
        private PopupWindow pop;

        public PopAdapter(Context context, PopupWindow pop) {
            super(context);
            this.pop = pop;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_pop, i);
            final PopItem item = getItem(i);
            holder.setText(R.id.text_view, item.text);
            holder.setTextColor(R.id.text_view, item.isDefault? 0xFFFFFFFF: 0xFF4BA6F7);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the action runs, so an action that opens something
                    // new does not stack on it.
                    pop.dismiss();
                    switch (item.actionId){
                        case ACTION_MIC_TOGGLE:
                            AgoraWatchLiveActivity.this.onVoiceMuteClicked(null);
                            break;
                        case ACTION_SILENCE_TOGGLE:
                            // Flips the silence flag and applies it straight to the speakerphone;
                            // mSilence true means speaker off.
                            mSilence = !mSilence;
                            AgoraWatchLiveActivity.this.rtcEngine().setEnableSpeakerphone(!mSilence);
                            break;
                        case ACTION_VIDEO_INFO_TOGGLE:
                            // Toggles the debug overlay, relayouts the video and refreshes the
                            // bitrate line.
                            uiCtrl.mShowInfo = !uiCtrl.mShowInfo;
                            uiCtrl.layoutVideoView();
                            refreshTotalBit();
                            ToastUtil.showToast(mThis, "DEBUG INFO "+(uiCtrl.mShowInfo? "on": "off"));
                            break;
                        case ACTION_CAMERA_SWITCH:
                            AgoraWatchLiveActivity.this.rtcEngine().switchCamera();
                            break;
                        case ACTION_SMALL_VIDEO_TOGGLE:
                            onHideListClick(null);
                            break;
                        case ACTION_AUTO_SWITCH_VIDEO_TOGGLE:
                            uiCtrl.mLockEnlarge = !uiCtrl.mLockEnlarge;
                            break;
                    }
                }
            });
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    public void sendMsg(String content){
        // Blank text or a request already in flight is ignored. The flag is cleared in onDone
        // after either outcome, which allows one send at a time.
        if(TextUtils.isEmpty(content) || mSendingMsg)return;
        mSendingMsg = true;
        VMeetingMsg msg = new VMeetingMsg();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // Polls at once so the sent message shows up, then clears the input and the reply
                // target.
                mPolling.pollImmediately();
                mReplyTarget = null;
                etInputMsg.setText(null);
                mHolder.setText(R.id.tv_reply_to, null);
                ToastUtil.showToast(mThis, R.string.vmeeting_act_send_suc);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_send_fail) + error);
            }

            @Override
            public void onDone() {
                mSendingMsg = false;
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.chatSendMsg(), listener);
        msg.bizId = vChatManager.meetingInfo.id;
        msg.bizType = "live_video";
        VMeetingMsgContent c = new VMeetingMsgContent();
        c.text = content;
        msg.content = c;
        // A reply carries only the id of the message it answers.
        if(mReplyTarget != null) {
            c.sourceMsg = new VMeetingReplySourceMsg();
            c.sourceMsg.msgId = mReplyTarget.id;
        }
        request.setJsonObject(msg);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    private VMeetingPolling.VMeetingPollingListener meetingPollingListener = new VMeetingPolling.VMeetingPollingListener() {
        @Override
        public void onNewMsgList(List<VMeetingMsg> list) {
            checkReplyMe(list);
            // Checks whether the user was at the bottom before this batch. Example: 50 rows after
            // 5 new ones, first visible row 35 and 10 children give 45 >= 45, so it scrolls down.
            // With first visible row 30, 40 < 45, and the badge grows by 5.
            boolean lastPosition = lvMsg.getFirstVisiblePosition() + lvMsg.getChildCount() >= (msgAdapter.getCount()-list.size());
            boolean showing = mHolder.getView(R.id.layout_msg).getVisibility() == View.VISIBLE;
            if(!(showing && lastPosition)){
                if(list.size()>0) {
                    mNewCount += list.size();
                    mHolder.setVisibility(R.id.layout_see_new, View.VISIBLE);
                    mHolder.setText(R.id.tv_new_msg_count, String.valueOf(mNewCount));
                }
            }else{
                scrollToBottom();
            }
        }

        @Override
        public void onOldMsgList(List<VMeetingMsg> list, boolean hasMore, String msg) {
            // The spinner always stops. A null list means an error whose text is in msg, and
            // hasMore false means the top has been reached.
            srMsg.setRefreshing(false);
            if(list == null) {
                ToastUtil.showToast(mThis, msg);
            } else if(!hasMore){
                ToastUtil.showToast(mThis, R.string.vmeeting_act_no_more_msg);
            }
        }
    };

    private void scrollToBottom(){
        lvMsg.setSelection(msgAdapter.getCount()-1);
    }

    public void hideSeeNew(){
        // Called when the adapter reports the last row as visible, or on demand; it clears the
        // badge.
        mNewCount = 0;
        mHolder.setVisibility(R.id.layout_see_new, View.GONE);
    }

    /**
     * Collects messages that reply to one of the logged-in user's messages. mReplyMeList is the
     * reply adapter's own list (set in onCreate), so adding to it is what shows them.
     */
    private void checkReplyMe(List<VMeetingMsg> list){
        if(list == null) return;
        for(VMeetingMsg msg: list){
            VMeetingReplySourceMsg sourceMsg = msg.content != null ? msg.content.sourceMsg : null;
            // Skips messages with no content, no source message or no source author.
            if(sourceMsg == null || sourceMsg.user == null) continue;
            if(ImUtils.getLoginUserId().equals(sourceMsg.user.id)){
                // Each match counts and is kept; entries are only ever added, so the list grows
                // for the life of the screen.
                mNewReplyCount ++;
                mReplyMeList.add(msg);
            }
        }
        refreshReplyBtn();
        mReplyAdapter.notifyDataSetChanged();
    }
    private void refreshReplyBtn() {
        // The button shows only while the counter is above zero; its text carries the count.
        mHolder.setVisible(R.id.layout_see_reply_me, mNewReplyCount > 0);
        mHolder.setText(R.id.tv_reply_me_count, getString(R.string.vmeeting_act_receive_n_reply, mNewReplyCount));
    }

    private class ReplyAdapter extends CommonAdapterV2<VMeetingMsg>{
        public ReplyAdapter(Context context) {
            super(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_reply_list, position);
            VMeetingMsg data = getItem(position);
            holder.setText(R.id.tv_content, getString(R.string.vmeeting_act_reply_me) + data.content.text);
            VMeetingMsgUser user = data.user;
            // A message without a user gets an empty one, so the name and avatar fall back to
            // their empty defaults.
            if(user == null) user = new VMeetingMsgUser();
            holder.setText(R.id.tv_name, user.name);

            ImageView avatarIv = (ImageView) holder.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(ImageUtil.checkUrlForLoader(user.headPic,R.drawable.avatar_normal), avatarIv);
            holder.setText(R.id.tv_time, TimeUtils.md_long_2_str(data.sendTime));

            if(data.content.sourceMsg != null){
                // Shows the quoted source as its author's name in orange followed by its text; a
                // missing author leaves just ": " before the text.
                String sourceNamePrefix = "" + (data.content.sourceMsg.user != null ? data.content.sourceMsg.user.name : "");
                String html = String.format(Locale.CHINA, "<font color='#F5A623'>%s</font>%s", sourceNamePrefix+": ", data.content.sourceMsg.text);
                holder.setText(R.id.tv_source, Html.fromHtml(html));
            }
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
    /**
     * Adds count to mSentPraiseCount and takes it off the pending mLocalPraiseCount before the
     * request. On success the next batch is scheduled only if taps arrived meanwhile. On error the
     * count goes back to the pending one, so the retry sends it again in full.
     */
    public void sendPraise(final int count){
        mSentPraiseCount += count;
        mLocalPraiseCount -= count;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // Example: five taps send 5, so sent becomes 5 and pending 0. Two more taps during
                // the request make pending 2, and success schedules them. After leaving the screen
                // nothing is scheduled, and the taps wait in the counter.
                if(!isCurrentShow)return;
                if(mLocalPraiseCount > 0) mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
            }
            @Override
            public void onError(String error) {
                mSentPraiseCount -= count;
                mLocalPraiseCount += count;
                if(!isCurrentShow)return;
                mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.chatPraise(), listener);
        Map<String, String> params = new HashMap<>();
        params.put("bizType", "live_video");
        params.put("bizId", vChatManager.meetingInfo.id);
        params.put("count", String.valueOf(count));
        request.setParams(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void sendGift(final VMeetingGift gift){
        // The progress dialog covers the request and is closed in onDone after either outcome.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // After a gift goes through, the SDK listener is asked to re-check the balance.
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkUserMoney();
                ToastUtil.showToast(mThis, R.string.vmeeting_act_gift_sended);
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
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("giftId", gift.giftId);
        paramMap.put("meetingId",vChatManager.meetingInfo.id);
        // The gift is credited to the meeting's caller.
        paramMap.put("rewardUserId", vChatManager.callerId);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2GiftSend(), listener);
        request.setJsonObject(paramMap);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);

    }

    private void fetchGifts(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<VMeetingGift> list = JSON.parseArray(data, VMeetingGift.class);
                mGiftAdapter.update(list);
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
        String url = VChatUrls.meetingV2GiftList();
        // The gift list endpoint is suffixed with the SDK's app code.
        String code = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        url += code;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private class GiftAdapter extends CommonRecyclerAdapter<VMeetingGift>{
        /**
         * Single selection by gift id: tapping a row selects it and rebinds all rows, so only the
         * chosen one shows the frame and send button.
         */
        public String chosenGiftId;
        public GiftAdapter(Context context, List<VMeetingGift> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.vmeeting_item_gift, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder = ViewHolder.get(mThis, viewHolder.itemView);
            final VMeetingGift item = getItem(i);
            holder.setText(R.id.tv_gift_name, item.giftName);
            // A price of 0 shows the free label; otherwise the amount is followed by the currency
            // name.
            String finalPrice = item.rewardNumber == 0? getString(R.string.vmeeting_act_free): String.valueOf(item.rewardNumber) + VMeetingGift.makeCurrencyName(item.rewardType);
            holder.setText(R.id.tv_gift_cost, finalPrice);
            boolean chosen = TextUtils.equals(chosenGiftId, item.giftId);
            holder.setVisible(R.id.iv_sel_frame, chosen);
            holder.setVisible(R.id.btn_send, chosen);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenGiftId = item.giftId;
                    notifyDataSetChanged();
                }
            });
            holder.getView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(item);
                }
            });
            ImageView iv = (ImageView) holder.getView(R.id.iv_gift_pic);
            Glide.with(mThis).load(item.resIconUrl).into(iv);
        }
    }
    /**
     * Linear search of the static catalogue; returns null before the catalogue loads or for an
     * unknown id.
     */
    private VMeetingGift findGift(String id){
        for(VMeetingGift item: mGiftList){
            if(TextUtils.equals(item.giftId, id)){
                return item;
            }
        }
        return null;
    }
    private void showGiftNotify(VMeetingGiftNotifyInfo info) {
        // Each shown banner posts the next poll 1500 ms later. A null entry, or one whose gift is
        // not in mGiftList, hides the banner and ends the chain with playingNotify false.
        playingNotify = false;
        VMeetingGift gift = info != null ? findGift(info.giftId): null;
        mHolder.setVisible(R.id.layout_gift_notify, gift != null);
        mHolder.setVisible(R.id.iv_gift_notify_center, gift != null);
        if(gift==null)return;

        playingNotify = true;
        mHolder.setText(R.id.tv_gift_notify_user_name, info.userName);
        mHolder.setText(R.id.tv_gift_notify_info, getString(R.string.vmeeting_act_send_out_one) + gift.giftName);

        ImageView iv = (ImageView) mHolder.getView(R.id.iv_gift_notify_user_head);
        ImageLoader.getInstance().displayImage(info.userHead, iv, ImUtils.getAvatarCircleImageOptions());
        mHandler.sendEmptyMessageDelayed(MSG_PLAY_GIFT_NOTIFY, 1500);

        ImageView iv2 = (ImageView) mHolder.getView(R.id.iv_gift_notify_pic);
        Glide.with(mThis).load(gift.resIconUrl).into(iv2);

        ImageView iv3 = (ImageView) mHolder.getView(R.id.iv_gift_notify_center);

        // Clears the previous animation before the new one loads, so the old gift does not linger.
        iv3.setImageResource(0);
        Glide.with(mThis).load(gift.resAnimationUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(iv3);
    }

    private int mDataStreamId;//会话时的消息通道id
    private static final int REQ_CODE_ADD_MEMBER = 1001;
    /**
     * Request code passed to the weekly chooser from the menu.
     */
    private static final int REQ_CODE_WEEK_HAPPY = 1002;
    private static final int REQ_CODE_DOC = 1003;

    private void fullScreen(boolean enable) {
        // Adds one of the two flags and clears the other, so the window is always in exactly one
        // of the two modes.
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Treats the soft keyboard as open when it covers more than a third of the root view.
    private void setListenerToRootView() {
        final View activityRootView =getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootHeight = activityRootView.getRootView().getHeight();
                // heightDiff is the part of the window the content does not cover. Example: a root
                // of 1920 and content of 1100 give 820 > 640, so the keyboard counts as open.
                int heightDiff = rootHeight - activityRootView.getHeight();
                if (heightDiff > rootHeight / 3) {
                    if (!isKeyboardOpened) {
                        isKeyboardOpened = true;
                    }
                } else {
                    // Only the open-to-closed change acts: closing the keyboard leaves input mode.
                    if (isKeyboardOpened) {
                        isKeyboardOpened = false;
                        toggleInputMode(false);
                    }
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void toggleInputMode(boolean on){
        // Input on shows the input row, leaves full screen and hides the bottom bar and panel; off
        // reverses all of that. Either way the panel auto-hide is scheduled again.
        mHolder.setVisible(R.id.layout_input_msg, on);
        fullScreen(!on);
        mHolder.setVisible(R.id.layout_bottom, !on);
        showPanelMenu(!on);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 5000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape sets the video frame's ratio to 0, and portrait sets it to 0.5625, which
            // is 9/16.
            mLayoutVideo.setRatio(0);
            // The like view is removed from one container before it is added to the other, because
            // an Android view can have only one parent.
            layoutPraisePortrait.removeAllViews();
            layoutPraiseLandscape.addView(vPraiseArea);
        }else{
            mLayoutVideo.setRatio(0.5625f);
            layoutPraiseLandscape.removeAllViews();
            layoutPraisePortrait.addView(vPraiseArea);
        }
    }
}
