/*
 * Runs the in-meeting live video screen on top of the shared AgoraVChatManager state. onCreate
 * closes at once when no room is current; otherwise it builds the message, reply, gift and plugin
 * views. initUIandEvent configures the RTC engine, joins the channel on first entry and restores
 * the saved mic and camera flags. Timed work goes through one MyHandler (a one-second clock tick,
 * a 30-second state heartbeat with a 5-second retry, stats uploads, praise batching, gift banners
 * and the hand-up countdown), and onDestroy drops all of it. Server pushes arrive as EventBus
 * SocketNotifyEvent objects and are routed by bizType, businessType and action into role, mute,
 * camera, hang-up, screen-share and plugin handling, while screen sharing runs startShareScreen,
 * reqCaptureIntent, onActivityResult and initScreenShareTexture, and stopShareScreen undoes it.
 */
package io.agora.openvcall.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.agoravideo.activity.VMeetingKickedDialogActivity;
import com.bellalia.agoravideo.activity.VMeetingStartActivity;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.InvitationText;
import com.bellalia.agoravideo.entity.MeetingPushFlowVO;
import com.bellalia.agoravideo.entity.PluginPackageInfoVO;
import com.bellalia.agoravideo.entity.RecentScreenShareInfo;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.UserRoleInfoVo;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingOwnerState;
import com.bellalia.agoravideo.entity.VMeetingPluginState;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.entity.VMeetingUploadStats;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.entity.event.UserMoneyEvent;
import com.bellalia.agoravideo.entity.event.VMeetingUserRefreshEvent;
import com.bellalia.agoravideo.service.MultiClickListener;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.agoravideo.util.AgoraVideoUtils;
import com.bellalia.agoravideo.util.DocDESEncrypt;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.agoravideo.view.VMeetingPraiseView;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.bean.VChatRelativeEvent;
import com.bellalia.common.bean.WwHappyRelativeEvent;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.network.NetworkType;
import com.bellalia.common.utils.network.NetworkUtilsKt;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.event.CommonUserUpdate;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;
import io.agora.openvcall.model.Message;
import io.agora.openvcall.model.User;
import io.agora.openvcall.screencapture.AgoraTextureRecord;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.HeadsetPlugManager;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.AgoraDefaultRender;
import io.agora.rtc.mediaio.AgoraDefaultSource;
import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {
    private static final int ACTION_MIC_TOGGLE = 3001;
    private static final int ACTION_SILENCE_TOGGLE = 3003;
    private static final int ACTION_CAMERA_TOGGLE = 3005;
    private static final int ACTION_CAMERA_SWITCH = 3007;
    private static final int ACTION_AUTO_SWITCH_VIDEO_TOGGLE = 3008;
    private static final int ACTION_VIDEO_INFO_TOGGLE = 3012;

    /**
     * These what codes are handled by MyHandler.handleMessage. The clock, heartbeat and stats
     * loops remove their own pending message before queuing the next one, and onDestroy removes
     * every pending message at once.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 2009;
    private static final int MSG_HIDE_GUIDE = 2010;
    private static final int MSG_HIDE_STATE = 2011;
    private static final int MSG_HIDE_PANEL = 2012;
    private static final int MSG_UPDATE_AUDIENCE_NUM = 2013;
    private static final int MSG_SEND_PRAISE = 2014;
    private static final int MSG_PLAY_GIFT_NOTIFY = 2015;
    private static final int MSG_UPLOAD_STATS = 2016;
    private static final int MSG_HAND_UP_COUNTDOWN = 2017;
    private static final int MSG_REFRESH_USER = 2018;
    private static final int MSG_FETCH_RECENT_SHARE = 2019;
    private static final int MSG_HEART_BEAT_TIME_OUT = 2020;
    private static final int MSG_OFFLINE_TOO_LONG = 2021;

    /**
     * Request codes for startActivityForResult or for SDK listener calls that open pickers.
     * onActivityResult acts on the two invite codes, the video-link code and the screen-share
     * code; any other code, such as the 100 used for the overlay settings screen, matches no
     * branch there.
     */
    private static final int REQ_CODE_ADD_MEMBER = 1001;
    private static final int REQ_CODE_WEEK_HAPPY = 1002;
    private static final int REQ_CODE_DOC = 1003;
    public static final int REQ_CODE_SHARE_SCREEN = 1004;

    private static final int REQ_CODE_INVITE_GUEST = 20001;
    private static final int REQ_CODE_INVITE_AUDIENCE = 20002;

    private static final int REQ_CODE_VIDEO_LINK_INVITE = 20003;

    /**
     * A full grant under this code continues with checkMeGuest. A denial opens a dialog that
     * points to the app's permission settings.
     */
    private static final int REQ_CODE_PERMISSIONS = 30003;

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatTestLiveActivity.class);
    /**
     * Set as the first step of onCreate and cleared in finish, so getInstance returns null once
     * this screen has finished, including when onCreate bails out because no room is current.
     */
    private static AgoraVChatTestLiveActivity instance;
    /**
     * Static, so the gift catalogue outlives each activity instance. GiftAdapter displays this
     * same list object, and findGift searches it when a gift push arrives.
     */
    private static ArrayList<VMeetingGift> mGiftList = new ArrayList<>();

    public final int HAND_UP_TIMER = 30;

    /**
     * Singleton that holds the meeting info, the document and music state, the role flags and the
     * video manager, all of which this screen reads and writes.
     */
    public AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();

    /**
     * Replaced in onCreate by the ReplyAdapter's own data list, so messages that checkReplyMe adds
     * show up in the reply list after notifyDataSetChanged.
     */
    private List<VMeetingMsg> mReplyMeList = new ArrayList<>();
    /**
     * FIFO of pending gift banners. Pushes append to it, and MSG_PLAY_GIFT_NOTIFY takes one item
     * every 1.5 s until poll returns null.
     */
    private LinkedList<VMeetingGiftNotifyInfo> mNotifyList = new LinkedList<>();

    /**
     * Holds the activity only weakly. onDestroy removes every pending message and callback from
     * it.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Non-null only while a screen capture feeds the engine, between initScreenShareTexture and
     * stopShareScreen. Both methods release any previous source first.
     */
    private AgoraTextureRecord screenCaptureTextureSource;

    /**
     * Tracked by the global-layout listener from setListenerToRootView. Only the change from open
     * to closed acts, by leaving input mode.
     */
    private boolean isKeyboardOpened;

    public ImMsgHandler msgHandler;

    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    /**
     * Set right after the projection is granted. The next onResume clears it, and any later resume
     * while a projection exists stops sharing.
     */
    private boolean firstInitShareScreen;//是否第一次初始化共享屏幕功能

    /**
     * Latest heartbeat response from fetchState. It is null until the first success, and until
     * then the video-link countdown click and the buy tip do nothing.
     */
    private VMeetingState mState;
    public int mLayoutType = LAYOUT_TYPE_DEFAULT;
    private Toast mUserInOutToast;
    private Dialog mCamErrDialog;

    /**
     * Both mute flags start true. initUIandEvent restores them from preferences, and muteMic,
     * changeVideoMute and saveSp write them back; true means the local stream is off.
     */
    private volatile boolean mVideoMuted = true;
    /**
     * Camera mute state captured when screen sharing starts. stopShareScreen reads it to put the
     * camera back as it was.
     */
    private volatile boolean mVideoMutedBeforeProject = false;
    private volatile boolean mAudioMuted = true;
    /**
     * Toggled only by onSwitchSpeakerClicked. refreshEarpiece sets the speakerphone from the
     * headset flags without reading this field.
     */
    private volatile boolean mUseSpeaker = true;
    /**
     * When true, the small-video list stays visible whatever the panel does; see refreshAlwaysShow
     * and showPanelMenu.
     */
    private volatile boolean mAlwaysShowVideo;
    /**
     * Mirror of the auto-switch toggle. uiCtrl.mLockEnlarge is kept as its inverse.
     */
    private volatile boolean mAutoChange;
    /**
     * Wired-headset flag set by notifyHeadsetPlugged. mBtEarpiece is the Bluetooth flag, set there
     * or by the profile proxy, and either flag being true turns the speakerphone off in
     * refreshEarpiece.
     */
    private volatile boolean mEarpiece;
    private volatile boolean mBtEarpiece;

    public ViewHolder mHolder;
    public VMeetingDialogManager mDialogManager;
    public VMeetingUserListManager mUserListManager;

    /**
     * Copied from the meeting info once in onCreate. It is the module item id in every behaviour
     * record and the bizId passed to plugin pages.
     */
    private String meetingId;
    /**
     * Role code from the meeting info: 1 and 2 are the non-audience roles, and any other value
     * makes this user audience.
     */
    private int mRole;
    private boolean fakeGuest;
    /**
     * True while this user's hand-up apply is pending. refreshMyHandUpView shows the countdown
     * only while it is set.
     */
    private boolean myApply;
    /**
     * Set by the first close or hungup push, so the ended or kicked dialog opens at most once.
     */
    private boolean notifiedEnd;
    /**
     * True while a gift banner is on screen. A new gift push starts the banner chain only while it
     * is false.
     */
    private boolean playingNotify;
    /**
     * Blocks a second sendMsg until the current request's onDone runs.
     */
    private boolean mSendingMsg;

    /**
     * Audience and guest counts, copied from each heartbeat response.
     */
    private int mAudienceNum;
    private int mGuestNum;
    /**
     * Data stream id used by sendChannelMsg. 0 means not created yet, and a negative value is the
     * error the engine returned.
     */
    private int mDataStreamId;
    /**
     * Praise taps already animated locally but not yet sent. sendPraise subtracts each batch it
     * sends.
     */
    private int mLocalPraiseCount;
    /**
     * Time of the last praise batch. MyHandler uses it to send at most one batch per 500 ms.
     */
    private long praiseTs;
    /**
     * Start of the current hand-up apply in epoch ms, or 0 when there is none. The 30-second
     * countdown is measured from it.
     */
    private long mHandUpTs;
    /**
     * Time of the last user-list fetch made by checkTsFetchUser, the base of its 2 s throttle.
     */
    private long mUserRefreshTs;
    /**
     * End of the free video-link countdown in epoch ms. 0 means no countdown is running, and
     * refreshFreeVideoLinkTime then returns at once.
     */
    private long freeVideoLinkEndTs;
    /**
     * Set once the buy dialog has been shown. The heartbeat and the remaining_time push both skip
     * the dialog after that for the rest of this activity.
     */
    private boolean hasAlertVideoLinkBuy;

    /**
     * Touch timestamps kept by dispatchTouchEvent. mLastTouchUpTs is the touch-up before the
     * latest one, and showPanelMenu uses it to ignore calls during a quick double tap.
     */
    private long mTouchDownTs;
    private long mTouchUpTs;
    private long mLastTouchUpTs;

    private PopupWindow currentPop;
    private IVideoSink defaultRender;
    private IVideoSource defaultSource;
    private VideoPreProcessing mVideoPreProcessing;
    private TextureView mLocalTextureView;
    private WebView mWebView;
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;
    private String startShareId;

    private TextView mTimeText;
    private FrameLayout mLayoutAudienceHead;
    private VMeetingPraiseView praiseView;
    private RecyclerView recyclerGift;
    private VMeetingMsgAdapter msgAdapter;

    /**
     * Receives results from VMeetingPolling. New messages decide between auto-scrolling and the
     * unread badge, and loads of older messages end the pull-to-refresh spinner.
     */
    private VMeetingPolling.VMeetingPollingListener meetingPollingListener = new VMeetingPolling.VMeetingPollingListener() {
        @Override
        public void onNewMsgList(List<VMeetingMsg> list) {
            // Reply detection runs before the position check, so every new message that answers
            // this user is counted whether or not the list scrolls.
            checkReplyMe(list);
            // Index just past the last visible row, compared with the count minus the new batch.
            // With 50 items, 5 of them new, first visible row 40 and 5 rows shown, 45 >= 45 holds
            // and the list follows the new messages.
            int lastItemPos = lvMsg.getFirstVisiblePosition() + lvMsg.getChildCount();
            boolean isLastItemFocus = (lastItemPos >= msgAdapter.getCount() - list.size());
            boolean msgOwnViewing = (mHolder.getView(R.id.layout_msg).getVisibility() == View.VISIBLE);
            // Auto-scroll needs the message layer visible and the last older message in view.
            // Otherwise a non-empty batch only grows the unread badge.
            if (msgOwnViewing && isLastItemFocus) {
                scrollToBottom();
            } else if (list.size() > 0) {
                // mNewCount keeps growing across polls until hideSeeNew resets it.
                mNewCount += list.size();
                mHolder.setVisibility(R.id.layout_see_new, View.VISIBLE);
                mHolder.setText(R.id.tv_new_msg_count, mNewCount + "");
            }
            // The barrage close button appears once the adapter holds any message.
            mHolder.setVisible(R.id.btn_close_barrage, msgAdapter.getCount() > 0);
        }

        @Override
        public void onOldMsgList(List<VMeetingMsg> list, boolean hasMoreOldMsg, String errMsg) {
            // The spinner stops on every outcome. A null list marks a failed load and shows
            // errMsg, while a loaded list with nothing older left shows the end-of-history toast.
            srMsg.setRefreshing(false);

            if (list == null) {
                ToastUtil.showToast(mThis, errMsg);
            } else if (!hasMoreOldMsg) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_no_more_msg);
            }
        }
    };
    private UserMoneyEvent mUserMoney;
    private MeetingPushFlowVO mPushInfo;
    private int mSentPraiseCount;
    private long heartBeatOkTs;
    private boolean heartBeatSuc;
    private Dialog offlineDialog;
    private boolean hasOffline;

    private PluginAdapter mPluginAdapter;
    private String showingPluginId;
    private GiftAdapter mGiftAdapter;

    private ReplyAdapter mReplyAdapter;
    private ListView lvReplyMe;

    private VMeetingMsg mReplyTarget;
    private int mNewReplyCount;

    /**
     * Pinch zoom for the enlarged video. The new scale is uiCtrl.svScale times the gesture factor,
     * clamped to 1..4: 3.5 times 1.3 (4.55) becomes 4, and 0.9 times 0.8 becomes 1.
     */
    public ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // While the panel is shown, the gesture is consumed without zooming.
            if (mHolder.getView(R.id.layout_panel).isShown()) {
                return true;
            }

            float scale = uiCtrl.svScale * detector.getScaleFactor();

            if (scale < 1f) {
                scale = 1f;
            }

            if (scale > 4f) {
                scale = 4f;
            }
            uiCtrl.scaleLargeSv(scale);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };
    private VMeetingPolling mPolling;

    public EditText etInputMsg;
    public EditText etInputUserSearch;

    private boolean mShowManageKey;

    private InputMethodManager mInputMethodManager;

    private ListView lvMsg;

    private SwipeRefreshLayout srMsg;

    private int mNewCount;

    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;
    private HeadsetBroadcastReceiver mHeadsetListener;
    private BluetoothProfile mBluetoothProfile;
    private BluetoothAdapter mBtAdapter;

    /**
     * Bluetooth headset proxy callbacks. Connecting sets mBtEarpiece from whether any device is
     * connected and schedules an audio-route refresh; disconnecting only drops the proxy
     * reference.
     */
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            mBluetoothProfile = null;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {

            // Only the HEADSET profile is handled; other profile values are ignored.
            if (profile == BluetoothProfile.HEADSET) {

                log.debug("onServiceConnected " + profile + " " + bluetoothProfile);

                mBluetoothProfile = bluetoothProfile;


                List<BluetoothDevice> list = bluetoothProfile.getConnectedDevices();

                // Any connected device counts. A null or empty device list clears the Bluetooth
                // flag.
                mBtEarpiece = list != null && list.size() > 0;

                headsetPlugged();
            }
        }
    };

    /**
     * Refreshes the earpiece state on the UI thread after a one-second delay.
     */
    private void headsetPlugged() {

        // A plain thread sleeps for the one-second delay so the UI thread is never blocked, then
        // posts refreshEarpiece back to it. An interrupted sleep continues early.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The refresh is skipped when the activity is finishing by the time the delay
                // ends.
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(() -> refreshEarpiece());
            }
        }).start();

    }

    /**
     * Set by onHideListClick. While it is true, showPanelMenu leaves uiCtrl.mHideList alone.
     */
    private volatile boolean mHideSmall = false;

    /**
     * Whether the message layer is shown. It also gates gift banners, which showGiftNotify
     * suppresses while it is false.
     */
    private volatile boolean mShowBarrage = true;

    /**
     * When true, refreshRoomNum shows placeholder text instead of the meeting number.
     */
    private boolean mHideRoomNum;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the guard below, so a screen that closes at once is cleared again by
        // finish.
        instance = this;
        mInputMethodManager = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a current room the activity finishes before any view, polling, EventBus
        // registration or meeting field is touched. onDestroy and ensureCloseWebView null-check
        // what this leaves unset.
        if (AgoraVChatManager.getInstance().curRoomId == null) {
            finish();
            return;
        }
        meetingId = vChatManager.meetingInfo.id;

        // Starts the worker thread when the SDK has none yet. worker() is used later to join the
        // channel.
        if (worker() == null) {
            AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        }


        // Message handler built by the IM SDK. showUserDetail uses it to load head pictures.
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());


        // The default source and renderer are created up front so stopShareScreen can hand them
        // back to the engine.
        initDefaultSource();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        setContentView(R.layout.agora_activity_test_live);

        // Installed after setContentView so that the content view exists. It watches height
        // changes to detect the soft keyboard.
        setListenerToRootView();
        vRoot = findViewById(R.id.root_view);
        // uiCtrl owns the video grid layout, and mHolder caches views by id for the rest of this
        // class.
        uiCtrl = new AgoraUiTestLiveCtrl(this, vRoot);
        mHolder = ViewHolder.get(mThis, vRoot);
        etInputMsg = (EditText) mHolder.getView(R.id.et_input_msg);
        etInputMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action posts the text through sendMsg, which drops empty
                // text and any press made while a send is in flight.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg(etInputMsg.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etInputUserSearch = (EditText) mHolder.getView(R.id.et_input_user_search);
        etInputUserSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action asks the user-list manager for results, then restores
                // fullscreen and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = etInputUserSearch.getText().toString();
                    mUserListManager.fetchSearchResult();
                    fullScreen(true);
                    mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Gives the shared video manager a reference back to this screen. deInitUIandEvent clears
        // it unless the call was hung up.
        videoManager.act = this;
        AgoraVChatManager.getInstance().isInChat = true;
        MeetingStateUtils.setVideoMeetingState(5);
        mTimeText = findViewById(R.id.tv_time);
        // Registers every @Subscribe method below, all delivered on the main thread. onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        refreshNetState();
        if(vChatManager.docInfo != null){
            showDoc();
        }

        msgAdapter = new VMeetingMsgAdapter(mThis);
        // Polling is bound to this meeting and writes into msgAdapter, and its listener reacts to
        // new and old batches.
        mPolling = new VMeetingPolling(mThis, vChatManager.meetingInfo.id, msgAdapter);
        mPolling.setListener(meetingPollingListener);

        lvMsg = (ListView) mHolder.getView(R.id.lv_msg);
        // Touches on the message list are also fed to the video pager. Returning false leaves the
        // list's own scrolling intact.
        lvMsg.setOnTouchListener((v, event) -> {
            // Forward touch event to video layer
            mHolder.getView(R.id.vp_video).onTouchEvent(event);
            return false;
        });
        lvMsg.setAdapter(msgAdapter);
        msgAdapter.setMsgClickListener(new VMeetingMsgAdapter.OnMsgClickListener() {
            @Override
            public void onClickMsg(VMeetingMsg msg) {
                VMeetingMsg.VMeetingMsgUser user = msg.user;
                // A click on another user's message enters reply mode with that message as the
                // target. Own messages and messages without a user are ignored.
                if (user != null && !ImUtils.getLoginUserId().equals(user.id)) {
                    mReplyTarget = msg;
                    toggleInputMode(true);
                    mHolder.setText(R.id.tv_reply_to, getString(R.string.vmeeting_act_reply_someone) + user.name);
                    etInputMsg.requestFocus();
                    mInputMethodManager.showSoftInput(etInputMsg, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        srMsg = (SwipeRefreshLayout) mHolder.getView(R.id.sr_msg);
        // Pull-to-refresh asks for older messages; onOldMsgList stops the spinner.
        srMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPolling.fetchOld();
            }
        });

        lvReplyMe = (ListView) mHolder.getView(R.id.lv_reply_me);
        mReplyAdapter = new ReplyAdapter(mThis);
        // Points the field at the adapter's backing list, so that checkReplyMe's additions are
        // displayed.
        mReplyMeList = mReplyAdapter.getData();
        lvReplyMe.setAdapter(mReplyAdapter);

        //礼物栏
        praiseView = (VMeetingPraiseView) mHolder.getView(R.id.praise);
        recyclerGift = (RecyclerView) mHolder.getView(R.id.recycler_gift);

        // The gift adapter shows the static gift list in a horizontal row.
        mGiftAdapter = new GiftAdapter(mThis, mGiftList);
        recyclerGift.setLayoutManager(new LinearLayoutManager(mThis, RecyclerView.HORIZONTAL, false));
        recyclerGift.setAdapter(mGiftAdapter);


        fetchGifts();

        // Roles 1 and 2 may broadcast. Any other role, including 0, leaves this user in the
        // audience.
        mRole = vChatManager.meetingInfo.currentUserRole;
        vChatManager.isAudience = mRole == 1 || mRole == 2 ? false : true;

        initView();

        mDialogManager = new VMeetingDialogManager(this);
        mUserListManager = new VMeetingUserListManager(this);

        showBarrage();
        // The first screen-share list fetch runs two seconds after creation. Later fetches follow
        // screen-share pushes.
        mHandler.sendEmptyMessageDelayed(MSG_FETCH_RECENT_SHARE, 2000);

        // Each plugin's state is fetched separately, and handlePluginState rebuilds the icon list
        // after every response.
        if(vChatManager.meetingInfo.pluginInfoList != null){
            for (PluginPackageInfoVO pluginInfo : vChatManager.meetingInfo.pluginInfoList) {
                fetchPluginState(pluginInfo);
            }
        }
    }

    private void initDefaultSource() {
        defaultSource = new AgoraDefaultSource();
        defaultRender = new AgoraDefaultRender();
    }

    private void initView(){
        VMeetingInfoVO meetingInfo = vChatManager.meetingInfo;
        mHolder.setVisible(R.id.btn_gift_box, false);
        // The invite button follows the SDK listener's hideInviteImMeeting answer;
        // refreshViewForRole applies the same answer to the quick-invite icon.
        mHolder.setVisible(R.id.btn_admin_invite_other, !AgoraVideoSdk.getInstance().agoraVideoSdkListener.hideInviteImMeeting());
        mHolder.setVisible(R.id.layout_admin_video_link_invite, true);

        // Only meetings that are not video links ask the SDK listener to check the user's balance.
        if(!vChatManager.meetingInfo.isVideoLink()){
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkUserMoney();

        }

        refreshRoomNum();

        UISwitchButton btnShowVideo = (UISwitchButton) mHolder.getView(R.id.switch_always_show_video);
        btnShowVideo.setChecked(false, false);
        btnShowVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView,  boolean isChecked) {
                // Changing always-show re-evaluates list visibility at once through
                // refreshAlwaysShow.
                mAlwaysShowVideo = isChecked;
                refreshAlwaysShow();
            }
        });

        // 自动切换视频
        UISwitchButton btnAutoChange = (UISwitchButton) mHolder.getView(R.id.switch_auto_change_video);
        btnAutoChange.setChecked(false, false);
        btnAutoChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning auto-switch on unlocks enlarging, and turning it off locks it.
            mAutoChange = isChecked;
            uiCtrl.mLockEnlarge = !mAutoChange;
        });

        // 只语音模式
        UISwitchButton btnSoundOnly = (UISwitchButton) mHolder.getView(R.id.switch_sound_only);
        btnSoundOnly.setChecked(vChatManager.soundOnly, false);
        btnSoundOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stored on the shared manager so it outlives this screen. refreshSoundOnly applies it
            // to the engine.
            vChatManager.soundOnly = isChecked;
            refreshSoundOnly();
        });

        // 隐藏会议号
        UISwitchButton btnHideRoomNum = (UISwitchButton) mHolder.getView(R.id.switch_hide_room_num);
        btnHideRoomNum.setChecked(mHideRoomNum, false);
        btnHideRoomNum.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Hiding the number only swaps the displayed text; the meeting info is not changed.
            mHideRoomNum = isChecked;
            refreshRoomNum();
        });
        
        UISwitchButton btnShowInfo = (UISwitchButton) mHolder.getView(R.id.switch_show_debug);
        btnShowInfo.setChecked(uiCtrl.mShowInfo, false);
        btnShowInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The debug toggle changes the layout, the bitrate label and the network debug
                // text together.
                uiCtrl.mShowInfo = isChecked;
                uiCtrl.layoutVideoView();
                refreshTotalBit();
                mHolder.setVisible(R.id.tv_debug_only, isChecked);
            }
        });

        mLayoutAudienceHead = (FrameLayout) mHolder.getView(R.id.layout_audience_head);

        // A selected speaker button means remote audio is on, that is, mSilence is false.
        mHolder.getView(R.id.btn_toggle_speaker).setSelected(!mSilence);

        // Tapping the settings title, with the count of 5 given to MultiClickListener, reveals the
        // hidden debug settings.
        mHolder.getView(R.id.tv_setting_title).setOnClickListener(new MultiClickListener(5, v -> {
            mHolder.setVisible(R.id.layout_setting_debug, true);
        }));
        
        // Plugin icons sit in a vertical list that handlePluginState fills.
        mPluginAdapter = new PluginAdapter(mThis);
        RecyclerView rvPluginIcon = (RecyclerView) mHolder.getView(R.id.rv_plugin_icon);
        rvPluginIcon.setLayoutManager(new LinearLayoutManager(mThis, RecyclerView.VERTICAL, false));
        rvPluginIcon.setAdapter(mPluginAdapter);
    }

    private void refreshAlwaysShow(){
        // When on, the list is shown if hidden. When off, the hidden flag follows the panel: panel
        // hidden and list shown gives mHideList true and one relayout. A relayout runs only when
        // the flag changes.
        if(mAlwaysShowVideo){
            if(!uiCtrl.mHideList){
                return;
            }
            uiCtrl.mHideList = false;
            uiCtrl.layoutVideoView();
        }else {
            View layoutMsgList = mHolder.getView(R.id.layout_panel);
            boolean isMsgListShowing = layoutMsgList.isShown();

            if(uiCtrl.mHideList == isMsgListShowing){
                uiCtrl.mHideList = !isMsgListShowing;
                uiCtrl.layoutVideoView();
            }
        }
    }

    @Override
    public void finish() {
        // Clears the static instance after finishing, so getInstance no longer returns this
        // screen.
        super.finish();
        instance = null;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in order: plugin web view, praise animation, polling, EventBus, then every
        // queued handler message, so no timed job runs against a destroyed screen.
        ensureCloseWebView();

        if (praiseView != null) {
            praiseView.clearResource();
        }

        if (mPolling != null) {
            mPolling.cancelTask();
        }

        EventBus.getDefault().unregister(this);

        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private void ensureCloseWebView() {
        // The web view is removed from its container before it is destroyed. The plugin area is
        // then hidden and the shown plugin forgotten; mHolder is null when onCreate finished
        // early.
        if (mWebView != null) {
            if (mHolder != null) {
                FrameLayout layoutPluginWebView = (FrameLayout) mHolder.getView(R.id.layout_plugin_wv_container);
                layoutPluginWebView.removeAllViews();
            }

            mWebView.destroy();
            mWebView = null;
        }

        if (mHolder == null) {
            return;
        }

        mHolder.setVisible(R.id.layout_plugin_area, false);

        showingPluginId = null;
    }

    public void refreshViewForRole() {
        // Two independent axes: audience versus broadcaster switches the camera, mic, hand-up and
        // share controls, and canManage switches the admin tabs, the manage key and quit versus
        // end options.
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
            // Broadcasters see the share button unless the SDK listener hides it.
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

        // Each user-list adapter is told whether admin actions apply, then redrawn.
        mUserListManager.mOnlineGuestAdapter.isAdmin = manage;
        mUserListManager.mOnlineGuestAdapter.notifyDataSetChanged();
        mUserListManager.mOnlineAudienceAdapter.isAdmin = manage;
        mUserListManager.mOnlineAudienceAdapter.notifyDataSetChanged();
        mUserListManager.mSearchAdapter.isAdmin = manage;
        mUserListManager.mSearchAdapter.notifyDataSetChanged();

        // Managers get the key line and a fresh hand-up list. Others lose the hand-up tip.
        if (manage) {
            refreshManageKey();
            mUserListManager.fetchHandUpList();
        } else {
            mHolder.setVisible(R.id.layout_hand_up_tip, false);
        }

        mHolder.setVisible(R.id.btn_audience_quit, !manage);
        mHolder.setVisible(R.id.btn_quit_temp, manage);
        mHolder.setVisible(R.id.btn_end_close_meeting, manage);
    }

    private void refreshManageKey() {
        // Shows the real key with the open-eye icon, or four asterisks with the closed-eye icon,
        // depending on mShowManageKey, which tv_manage_key clicks flip.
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
        // The channel name and encryption settings come from the launching intent and go to the
        // base-class engine configuration.
        String channelName = getIntent().getStringExtra("ecHANEL");
        String encryptionKey = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");
        doConfigEngine(encryptionKey, encryptionMode);

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        // Integer RTC uid of the logged-in user, used both to register the local view and to join.
        int id = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());

        RtcEngine rtcEngine = rtcEngine();
        // refreshViewForRole dereferences mUserListManager, so that manager must exist before this
        // runs.
        refreshViewForRole();

        boolean toManageMeeting = getIntent().getBooleanExtra("toManageMeeting",
                false);

        // Channel setup runs only when the video manager has no users, on first entry. Returning
        // to a call already in progress skips the join and keeps the existing views.
        if (videoManager.mUsers.size() == 0) {

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            // The user joins with both streams muted: the local user is registered with video
            // muted, and the engine's local video is muted right after the join call.
            mVideoMuted = true;
            mAudioMuted = true;

            SurfaceView surface = initLocalSurface();
            FrameLayout localLayout = (FrameLayout) mHolder.getView(R.id.layout_local_temp);
            localLayout.addView(surface);

            // Broadcast-capable users join as broadcasters, everyone else as audience.
            if (vChatManager.canBroadcast())
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            else
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);

            videoManager.addUser(id, surface).mVideoMute = true;

            worker().joinChannel(channelName, id);

            rtcEngine.muteLocalVideoStream(mVideoMuted);

            // Writes the muted-true state to preferences before the flags are read back further
            // down.
            saveSp();
            // Remote audio starts on, except when a freshly created meeting is entered
            // (createState 1 moves to 2, so this happens once) or the intent asks to manage the
            // meeting.
            mSilence = false;
            if (AgoraVChatManager.getInstance().createState == 1) {
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }
            if (toManageMeeting) {
                mSilence = true;
            }
        }

        // The speakerphone is on by default. Headset events and every mute change later go through
        // refreshEarpiece.
        rtcEngine().setEnableSpeakerphone(true);

        uiCtrl.layoutVideoView();

        TextView textChannelName = (TextView) findViewById(R.id.channel_name);
        textChannelName.setText(channelName);

        // Syncs the speaker button with mSilence and shows the matching toast.
        refreshSilence(null);

        // Restores the persisted flags. muteMic pushes the mic state to the engine, while the
        // camera flag here only updates the button; onResume is where mVideoMuted reaches the
        // engine.
        mAudioMuted = AgoraVideoSpUtils.getAudioMuted();
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        muteMic(mAudioMuted);
        mHolder.getView(R.id.btn_toggle_camera).setSelected(!mVideoMuted);

        // Registers the headset and Bluetooth listeners. optionalDestroy, run from
        // deInitUIandEvent, removes them.
        optional();

        refreshWwHappy();
    }


    private SurfaceView initLocalSurface() {
        String userId = ImSdk.getInstance().userId;
        int uid;
        // A user id that is not a number falls back to uid 0 for the local canvas.
        try {
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            uid = 0;
            e.printStackTrace();
        }
        // Creates the local render view, binds it to the engine and starts the camera preview.
        // Callers add the returned view to a layout or keep it in the user's SoftReference.
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        VideoCanvas canvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        rtcEngine().setupLocalVideo(canvas);
        surface.setZOrderMediaOverlay(false);
        rtcEngine().startPreview();

        return surface;
    }

    @Override
    protected void onResume() {
        // Message MSG_UPDATE_AUDIENCE_NUM is sent after 1000 ms when isCurrentShow is set, otherwise at once.
        long delay = 0;
        if (isCurrentShow) {
            delay = 1000;
        }
        super.onResume();

        // The first resume after the capture grant only clears firstInitShareScreen. Any later
        // resume with a live projection stops sharing and shows the ended toast.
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

        // Re-applies the camera state, because onPause mutes local video when no share is running.
        rtcEngine().muteLocalVideoStream(mVideoMuted);

        // Messages refresh at once. The heartbeat and stats loops queued below reschedule
        // themselves every 30 s in MyHandler, and stats upload runs only for non-audience users.
        mPolling.pollImmediately();
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_AUDIENCE_NUM, delay);
        mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_STATS, 5 * 1000);
        VChatFloatService.startWork(mThis, 2);

        // Starts the one-second clock loop and redraws the guest lists.
        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        // Pending MSG_WHAT_UPDATE_TIME messages are dropped while paused.
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        VChatFloatService.startWork(mThis, 1);
        // The keyboard is hidden before pausing.
        mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
        super.onPause();
        // The camera is muted while paused unless a screen share is live, so a shared screen keeps
        // flowing in the background.
        if (mediaProjection == null) {
            rtcEngine().muteLocalVideoStream(true);
        }
    }

    // Asks to turn on the microphone and the camera
    private void showOpenCamTip() {
        // The positive button opens only what is off: the mic through onVoiceMuteClicked, which
        // still checks policy and permission, and the camera through changeVideoMute. Audience
        // users are ignored.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    public void onClickHideIME(View view) {
        // Closes the keyboard and the message input row and brings back the bottom action bars.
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
        // Sends text over an RTC data stream, created on first use as reliable and ordered. An id
        // of 0 or less is created again on each call.
        RtcEngine rtc = rtcEngine();
        if (mDataStreamId <= 0) {
            mDataStreamId = rtc.createDataStream(true, true); // boolean reliable, boolean ordered
        }
        // A negative id is the engine's error code. It is logged and shown, and nothing is sent.
        if (mDataStreamId < 0) {
            String error = "Create data stream error happened " + mDataStreamId;
            log.warn(error);
            showLongToast(error);
            return;
        }
        byte[] encodedMsg;
        // Sends UTF-8 bytes; the default charset is used only if that encoding is reported as
        // unsupported.
        try {
            encodedMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = msg.getBytes();
        }
        rtc.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    private void optional() {
        // listen headset plug
        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);
        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // listen bluetooth headset
        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The profile proxy is requested only when a Bluetooth headset is connected at this
        // moment; its callback then sets mBtEarpiece.
        if (null != mBtAdapter && BluetoothProfile.STATE_CONNECTED == mBtAdapter
                .getProfileConnectionState(BluetoothHeadset.HEADSET)) {
            mBtAdapter.getProfileProxy(getBaseContext(), mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        }

        IntentFilter iFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        iFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothHeadsetBroadcastListener, iFilter);

        // volume keys adjust the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    private void optionalDestroy() {
        // Undoes optional: closes the proxy, unregisters both receivers and removes the plug
        // listener. The fields are nulled, so a second call skips the unregister steps.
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

    public void onClick(View view) {
        // Dispatches layout clicks by view id. Settings that change meeting rules (public type,
        // join range, join role) return silently for users who cannot manage.
        int viewId = view.getId();
        if (viewId == R.id.btn_apply_join_v2_accept) {
            mDialogManager.replyApplyJoin(true);

        } else if (viewId == R.id.tv_apply_manager) {
            mDialogManager.showApplyManagerDialog();

        } else if (viewId == R.id.layout_time_passed) { // nothing to do
        } else if (viewId == R.id.iv_quick_invite) {
            // Quick invite opens the user list and jumps to its invite tab.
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
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goInviteVideoLinkUser(mThis, REQ_CODE_VIDEO_LINK_INVITE);

        } else if (viewId == R.id.btn_video_link_invite_wechat) {
            fetchInviteText(InvitationText.INVITE_ACTION_WX);

        } else if (viewId == R.id.btn_video_link_invite_sms) {
            fetchInviteText(InvitationText.INVITE_ACTION_SMS);

        } else if (viewId == R.id.btn_video_link_invite_link) {
            fetchInviteText(InvitationText.INVITE_ACTION_COPY_LINK);

        } else if (viewId == R.id.layout_video_link_countdown) {
            // The countdown banner needs a heartbeat state. allowLongTermUse 0 opens the buy
            // screen as an upgrade.
            if (mState == null) {
                return;
            }
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goBuyVideoLink(mThis, mState.allowLongTermUse == 0
                    , vChatManager.meetingInfo.meetingNumber);

        } else if (viewId == R.id.btn_admin_invite_other) {
            // The listener returns whether the default invite flow applies, and only then is the
            // built-in invite container shown.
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
            // Closing the plugin records the event, then tears down the web view.
            behaveRecordOpenPlugin(false, showingPluginId, true);
            ensureCloseWebView();

        } else if (viewId == R.id.btn_net_reconnecting_quit) {
            quitCall(true);

        } else if (viewId == R.id.btn_admin_more) {
            // Shows the permission dialog, then refreshes its switches.
            mDialogManager.dSetAllow.show();
            mDialogManager.refreshAllowDialog();

        }
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine().switchCamera();
    }


    private void showMessageEditContainer() {
        // Switches the bottom bar to the older input row. Text is sent on the IME send action or
        // an Enter key-down, empty text is ignored, and sent text goes out through sendChannelMsg
        // and is echoed as a toast.
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText et = (EditText) findViewById(R.id.msg_content);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction()
                        == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String msgStr = v.getText().toString();
                    if (TextUtils.isEmpty(msgStr)) {
                        return false;
                    }

                    sendChannelMsg(msgStr);

                    v.setText("");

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

    public void onLockEnlargeClicked(View view) {
        // Flips the enlarge lock and swaps the lock icon to match.
        uiCtrl.mLockEnlarge = !uiCtrl.mLockEnlarge;
        mHolder.setImageResource(R.id.btn_lock_enlarge,
                uiCtrl.mLockEnlarge ? R.drawable.vchat_meeting_lock_selected : R.drawable.vchat_meeting_lock);
    }

    public void onSwitchSpeakerClicked(View view) {
        mUseSpeaker = !mUseSpeaker;
        mHolder.setText(R.id.btn_use_speaker, mUseSpeaker ? "speaker on" : "speaker off");
        rtcEngine().setEnableSpeakerphone(mUseSpeaker);
    }

    private void refreshEarpiece() {
        // Either headset routes audio off the speakerphone; with neither, the speakerphone is
        // turned on.
        if (mEarpiece || mBtEarpiece) {
            rtcEngine().setEnableSpeakerphone(false);
        } else {
            rtcEngine().setEnableSpeakerphone(true);
        }
    }

    @Override
    protected void deInitUIandEvent() {
        // Removes the headset listeners. The video manager keeps its back-reference to this screen
        // only when the call was hung up.
        optionalDestroy();

        if (!hasHangUp) {
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    public void onEndCallClicked(View view) {
        // Same as the back key: opens the quit menu.
        onBackPressed();
    }

    private void showQuitDialog() {
        mHolder.setVisible(R.id.layout_end_menu, true);
    }

    private void showEndConfirmDialog() {
        // Only the positive button acts, ending the meeting. The negative button is built with no
        // listener.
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
        // The menu closes before the chosen action. Temporary quit and audience quit both leave
        // without ending, and close asks for confirmation first.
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
        // Method 0 is Volley's GET, with the meeting id appended to the end URL. Only a successful
        // reply leaves the call; an error keeps the user in the meeting with a toast.
        DCommonRequestV2 v = new DCommonRequestV2(0, VChatUrls.meetingV2End() + vChatManager.meetingInfo.id, o);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(v);
    }

    @Override
    public void quitCall(boolean reason) {
        // The leave request and the share stop run once, because hasHangUp blocks a second pass: a
        // close push followed by a hungup push sends one leave request. finish and endCall run on
        // every call.
        if (reason && !hasHangUp) {
            hasHangUp = true;
            if (!TextUtils.isEmpty(vChatManager.meetingInfo.id)) {
                // Fire-and-forget GET with the meeting and user ids in the path and the session id
                // as a parameter. It has no listener.
                DCommonRequestV2 v = new DCommonRequestV2(0, VChatUrls.meetingV2Leave() + vChatManager.meetingInfo.id + "/" + ImUtils.getLoginUserId(), null);
                HashMap<String, String> map = new HashMap<>();
                map.put("sid", vChatManager.meetingInfo.sid);
                v.setParams(map);
                VolleyUtil.getQueue(ImSdk.getInstance().context).add(v);
            }


            // Stops an active screen share; stopShareScreen does nothing when no projection
            // exists.
            stopShareScreen();
        }
        finish();

        AgoraVChatManager.getInstance().endCall();
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String text) {
        ImRequestManager.sendText(text, AgoraVChatManager.getInstance().curGroupId, null);
    }

    public void onBtnNClicked(View view) {
        // The pre-processor is created lazily. The view's Boolean tag records whether it is on,
        // and a multiply tint marks the active state.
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
        // The hand-up tip opens the hand-up tab, and every other entry point opens the guest tab.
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
        // Without a current music activity there is nothing to open.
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
        // Flips mSilence and mutes or unmutes all remote audio in one step, then syncs the button
        // and redoes the layout.
        ae.muteAllRemoteAudioStreams(mSilence = !mSilence);
        refreshSilence(view);
        uiCtrl.layoutVideoView();
    }

    private void refreshSilence(View view) {
        // A null view falls back to the speaker button. Selected means remote audio is audible.
        if (view == null) {
            view = mHolder.getView(R.id.btn_toggle_speaker);
        }

        view.setSelected(!mSilence);
        if (!mSilence) {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_on_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_speaker_turned_off_toast);
        }
    }

    public void muteMic(boolean mute) {
        muteMic(mute, false);
    }

    public void muteMic(boolean mute, boolean notifyToServer) {
        View view = mHolder.getView(R.id.btn_toggle_mic);
        rtcEngine();
        // The flag is stored first because checkAllMute reads it to mute the engine stream and log
        // the result; notifyToServer only changes the logged reason from active to command. The
        // method then updates the local user record and both mic controls, zeroes the level meter
        // on mute, persists the flag and redoes the layout.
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

        if (mute) {
            updateMyVol(0);
        }


        AgoraVideoSpUtils.saveAudioMute(mAudioMuted);

        uiCtrl.layoutVideoView();
    }

    public void onVoiceMuteClicked(View view) {
        // Unmuting is refused when the meeting forbids it (allowCloseMute 0) and this user cannot
        // manage. Muting is always allowed.
        if (mAudioMuted && vChatManager.meetingInfo.allowCloseMute == 0 && !vChatManager.canManage()) {
            ToastUtil.show(mThis, getString(R.string.vmeeting_act_mic_not_allowed));
            return;
        }

        // Without record-audio permission a dialog offers the permission settings, and the mic
        // state is left as it is.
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

        // Toggles the mic, then toasts the new state.
        muteMic(!mAudioMuted);

        if (!mAudioMuted) {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_on_toast);
        } else {
            ToastUtil.showToast(mThis, R.string.vchat_act_mic_turned_off_toast);
        }
    }

    public void onClickHandUp(View view) {
        applyHandUp(!myApply);
    }

    public void onClickPraise(View view) {
        // Each tap animates at once and queues a send 500 ms later. MyHandler drops messages
        // within 500 ms of the last batch, so taps at 0, 100 and 200 ms queue sends at 500, 600
        // and 700 ms, and only the 500 ms one goes out, carrying all 3.
        praiseView.addItem(1, true);
        mLocalPraiseCount++;
        mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
    }

    public void onClickSeeNew(View view) {
        scrollToBottom();
    }

    public void onClickSeeReplyMe(View view) {
        // Opening the reply list resets the unread reply count, which hides the badge.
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
        // Opening the camera is refused when the meeting disallows it (allowOpenCamera 0) and this
        // user cannot manage. Closing it is always allowed.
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
        // Without camera permission, only a settings dialog is shown. Without users, or without
        // the local user's record, the method returns silently.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final String msg2 = this.getString(R.string.vmeeting_act_no_camera_permisson_alert);
            final MessageDialog dialog = new MessageDialog(mThis, this.getString(R.string.vmeeting_act_no_camera_permisson_title), this.getString(R.string.vmeeting_act_go_open_permission), this.getString(R.string.cancel), msg2);
            dialog.setBtn1ClickListener(v -> RequesPermission.jumpPermissionPage(mThis, getPackageName()));
            dialog.setBtn2ClickListener(v -> dialog.dismiss());
            dialog.show();
            return;
        }
        AgoraVideoManager manager = AgoraVChatManager.getInstance().getVideoManager();
        if (manager.mUsers.size() == 0) {
            return;
        }
        UserStatusData userStatusData = manager.getUserData(ImUtils.getLoginUserId());
        if (userStatusData == null) {
            return;
        }
        // The local view is held in a SoftReference. If it was collected, a new surface is created
        // and bound to the engine.
        if (userStatusData.mView.get() == null) {
            userStatusData.mView = new SoftReference<>(initLocalSurface());
        }

        RtcEngine ae = rtcEngine();
        boolean oldMute = mVideoMuted;
        // The field is set before checkAllMute, which reads it to mute or unmute the engine's
        // local video and log the outcome.
        mVideoMuted = mute;

        checkAllMute(false, notifyToServer);

        View view = mHolder.getView(R.id.btn_toggle_camera);
        if (view != null) {
            view.setSelected(!mVideoMuted);
        }

        // Persisted so the next entry restores it in initUIandEvent.
        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);

        userStatusData.mVideoMute = mVideoMuted;

        uiCtrl.layoutVideoView();
    }


    private void checkAllMute(boolean checkAudio, boolean notifyToServer) {
        // Only broadcast-capable users touch the engine. Each change is logged with operationRet
        // true when the engine returned 0, and with reason command for server-driven changes or
        // active otherwise; the audio route is refreshed in every case.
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

    private void behaveRecordRoleChange(boolean active, boolean isBroadcaster, boolean state) {
        // Logs a role switch. isBroadcaster picks changeBroadcaster or changeAudience, active
        // picks the reason intelligence or command, and state is the engine's success flag.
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

    private void behaveRecordOpenPlugin(boolean ret, String cmdId, boolean isOpenPlugin) {
        // Logs a plugin event. isOpenPlugin true writes closeMeetingPlug and false writes
        // openMeetingPlug, with cmdId as commandID and operationRet 1 in the payload.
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
        // Flips the barrage flag under the activity's lock, then hides or shows the message layer
        // and swaps the icon.
        synchronized (this) {
            mShowBarrage = !mShowBarrage;
        }

        mHolder.setVisibleOrInv(R.id.layout_msg, mShowBarrage);
        ImageView iv = (ImageView) mHolder.getView(R.id.btn_toggle_barrage);
        iv.setImageResource(!mShowBarrage ? R.drawable.vmeeting_barrage_off : R.drawable.vmeeting_barrage_on);
    }


    public void onClickGiftBox(View v) {
        mHolder.setVisible(R.id.layout_gift, true);
        // When the gift adapter is empty, opening the box triggers another gift fetch.
        if (mGiftAdapter.getItemCount() == 0) {
            fetchGifts();
        }
    }

    public void onClickShareScreen(View v) {
        // Screen capture needs API 21. With the mic muted and the meeting allowing unmute
        // (allowCloseMute 1), a dialog first offers to turn the mic on, its button shown inactive;
        // otherwise sharing starts straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showToast(mThis, R.string.vmeeting_act_version_too_low);
        } else {
            if (mAudioMuted && vChatManager.meetingInfo.allowCloseMute == 1) {
                mDialogManager.hScreenMic.getView(R.id.btn_mic).setActivated(false);
                mDialogManager.dScreenMic.show();
            } else {
                startShareScreen();
            }
        }
    }

    public void startShareScreen() {
        // Works as a toggle: an active projection is stopped. Otherwise the overlay permission
        // (API 23 and up), the camera and mic permissions and the one-sharer rule are checked
        // before capture is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            DialogInterface.OnClickListener o = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // Opens this app's overlay settings. The result, under request code 100,
                        // matches no branch in onActivityResult.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 100);
                        break;
                }
            };

            String s = this.getString(R.string.vmeeting_act_plz_open_float_permission);
            AlertDialog dialog = new AlertDialog.Builder(mThis).setMessage(s).setPositiveButton(getString(R.string.vmeeting_act_go_open_permission), o).
                    setNegativeButton(getString(R.string.cancel), o).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }

        if (mediaProjection != null) {
            stopShareScreen();
        } else {
            // Missing camera or mic permission triggers a system request and stops here; the user
            // must tap share again.
            if (checkNoCamMicPermission()) {
                return;
            }

            // Non-managers in a meeting with onlyOneScreen 1 must first get an empty share list
            // from the server.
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The projection manager is looked up once and kept. onActivityResult uses it to turn the
        // grant into a MediaProjection.
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // The user's answer arrives in onActivityResult under request code REQ_CODE_SHARE_SCREEN.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQ_CODE_SHARE_SCREEN);
    }

    public void onClickPush(View view) {
        // If the push info was already fetched, only the QR panel is shown. Otherwise the info is
        // fetched, and that fetch also starts the push.
        if (mPushInfo != null) {
            mHolder.setVisible(R.id.layout_push_qr, true);
        } else {
            fetchLivePushInfo(vChatManager.meetingInfo.id);
        }
    }

    public void onHideListClick(View view) {
        // Flips manual list hiding. The button's selected state mirrors it, and showPanelMenu
        // stops changing the list while it is set.
        mHideSmall = !mHideSmall;
        if (view != null) {
            view.setSelected(mHideSmall);
        }
        uiCtrl.mHideList = mHideSmall;
        uiCtrl.layoutVideoView();
    }


    public void onClickHideThis(View view) {
        int id = view.getId();
        // The clicked view itself is hidden first. Input layers then close the keyboard and go
        // fullscreen, the plugin area records a close and destroys its web view, and the admin
        // invite layer refetches the current user tab.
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
        // Opening the plain input clears any reply target left over from a message click.
        toggleInputMode(true);
        if (mReplyTarget != null) {
            mReplyTarget = null;
            mHolder.setText(R.id.tv_reply_to, null);
        }
        etInputMsg.requestFocus();
        mInputMethodManager.showSoftInput(etInputMsg, InputMethodManager.SHOW_FORCED);
    }

    private void startDoc(String fileUrl) {
        // A random sync number in 1..10000 and an encrypted time string build a manager URL, which
        // carries the sync control, and a client URL, which does not. The doc is saved together
        // with the current music state; only a successful save stores it, calls sendStreamMsg and
        // shows it.
        String sid = String.valueOf(new Random().nextInt(10000) + 1);
        String tl = TimeUtils.gg_format.format(new Date());
        try {
            tl = new DocDESEncrypt().encode(tl);
            VMeetingOwnerState.VMeetingDocInfo docInfo = new VMeetingOwnerState.VMeetingDocInfo();
            docInfo.sendUserId = ImUtils.getLoginUserId();
            docInfo.managerUrl = "http://ow365.cn/?i=YOUR_OW365_APP_ID&syn=" + sid + "&synctl=" + tl + "&furl=" + fileUrl;
            docInfo.clientUrl = "http://ow365.cn/?i=YOUR_OW365_APP_ID&syn=" + sid + "&furl=" + fileUrl;
            mDialog.show();
            SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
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
            saveState(docInfo, vChatManager.wwHappyInfo, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endDoc() {
        // Saves a state with no document but the current music activity. On success the doc is
        // cleared and hidden.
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

    private void startWwHappy(String pId) {
        // Starts music activity pId while keeping the current document. On success it is stored,
        // opened through the SDK listener and its button shown.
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

    private void endWwHappy() {
        // Saves a state that drops the music activity but keeps the document.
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

    public void onClickOwnerDoc(View view) {
        // Owner menu toggle: starts the test document when none is shared, otherwise ends it.
        mHolder.setVisible(R.id.layout_owner_menu, false);
        if (vChatManager.docInfo == null) {
            startDoc("http://files.example/test.pptx");
        } else {
            endDoc();
        }
    }

    public void onClickOwnerHappy(View view) {
        // With no music running, this opens the chooser under REQ_CODE_WEEK_HAPPY; running music
        // is ended.
        mHolder.setVisible(R.id.layout_owner_menu, false);
        if (vChatManager.wwHappyInfo == null) {
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, REQ_CODE_WEEK_HAPPY);
        } else {
            endWwHappy();
        }
    }

    private void requestRemoteStreamType(int type) {
        log.debug("requestRemoteStreamType " + type);
    }

    @Override
    public void notifyHeadsetPlugged(final boolean plugged, final Object... args) {
        // A first argument of 2 updates the Bluetooth flag. Anything else, or no arguments,
        // updates the wired flag, and the route is refreshed a second later.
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
        // Cancelled or failed results return here without reaching any branch or the super call.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_INVITE_AUDIENCE || requestCode == REQ_CODE_INVITE_GUEST) {
            ArrayList<String> idList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultIdList(data);
            // Both invite codes lead to the admin invite. The flag is true only for REQ_CODE_INVITE_GUEST, and an
            // empty selection is ignored.
            if (idList.size() > 0) {
                adminInviteUser(idList, requestCode == REQ_CODE_INVITE_GUEST);
            }
        } else if (requestCode == REQ_CODE_VIDEO_LINK_INVITE) {
            // Video-link picks go to inviteVideoLinkContact, which ignores a null or empty list.
            ArrayList<String> idList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultIdList(data);
            inviteVideoLinkContact(idList);
        } else if (requestCode == REQ_CODE_SHARE_SCREEN && resultCode == RESULT_OK) {
            // The projection comes from the grant, and firstInitShareScreen lets the onResume that
            // follows keep sharing. The capture source is built first, then doConfigEngine, seeing
            // the projection, applies the screen encoder settings.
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
        // Any previous capture source is released before a new one is built.
        if (screenCaptureTextureSource != null) {
            screenCaptureTextureSource.sourceRelease();
            screenCaptureTextureSource = null;
        }

        // Tells the server a share has started. The id in its reply is kept for the stop request.
        notifyScreenShareStart(0);

        final RtcEngine engine = rtcEngine();
        // The camera mute state is saved, then local video is unmuted so the captured screen is
        // published.
        mVideoMutedBeforeProject = mVideoMuted;
        changeVideoMute(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The recorder captures the whole display at its pixel size and density through the
        // granted projection.
        screenCaptureTextureSource = new AgoraTextureRecord(this, dm.widthPixels, dm.heightPixels, dm.densityDpi, mediaProjection);
        EglBase.Context mediaRecorderContext = screenCaptureTextureSource.getEglContext();
        // The preview view shares the recorder's EGL context, takes OES textures and is drawn on
        // top of other surfaces.
        AgoraSurfaceView surfaceView = new AgoraSurfaceView(this);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.init(mediaRecorderContext);
        surfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);

        // The engine's renderer, source and preview switch to the capture pipeline.
        engine.setLocalVideoRenderer(surfaceView);
        engine.setVideoSource(screenCaptureTextureSource);
        engine.startPreview();

        refreshForShareScreen();
    }

    public void stopShareScreen() {
        // With no projection nothing is shared, so the call does nothing; quitCall and onResume
        // call it without checking.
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
        // The projection is cleared before doConfigEngine, so the override falls back to the
        // normal camera configuration.
        mediaProjection = null;
        doConfigEngine();
        RtcEngine engine = rtcEngine();
        // While finishing, the engine source and renderer are left as they are; otherwise the
        // default source and renderer return.
        if (!isFinishing()) {
            engine.setVideoSource(defaultSource);
            engine.setLocalVideoRenderer(defaultRender);

            uiCtrl.layoutVideoView();
            // restore the video mute state from before screen sharing
            if (mVideoMutedBeforeProject) {
                // If the camera was muted before sharing, it is toggled back off when sharing left
                // it on.
                if (!mVideoMuted) {
                    changeVideoMute();
                }
            } else {
                // If the camera was on before sharing, the engine's video is muted and then
                // reopened through changeVideoMute(false), which also refreshes the button,
                // preferences and user record.
                engine.muteLocalVideoStream(true);
                changeVideoMute(false);
            }
        }
        // The cover and the share button are refreshed even while finishing.
        refreshForShareScreen();
    }

    private void refreshForShareScreen() {
        // The cover over the video and the start or end icon both follow whether a projection
        // exists.
        mHolder.setVisible(R.id.layout_share_screen_cover, mediaProjection != null);
        ((ImageButton) mHolder.getView(R.id.btn_share_screen)).setImageResource(mediaProjection == null ?
                R.drawable.vmeeting_share_screen_start : R.drawable.vmeeting_share_screen_end);
    }

    @Override
    public void refreshInviteList() {
        // Only redraws the guest lists, through onVoiceMuteChange.
        onVoiceMuteChange();
    }

    private void updateTime() {
        // Any pending tick is removed before the next one is queued below, so only one MSG_WHAT_UPDATE_TIME
        // message is outstanding and the clock advances once per second.
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        // Elapsed time since the shared start time. 3,725,000 ms gives 3725 s, minutes 3725/60%60
        // = 2, seconds 5 and hours 1, shown as 1:02:05; a start time of 0 shows 00:00.
        long startTime = AgoraVChatManager.getInstance().startTime;
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            mTimeText.setText("00:00");
        } else {
            long mTime = now - startTime;
            int second = (int) (mTime / 1000);
            int minute = second / 60 % 60;
            second = second % 60;
            int hour = (int) (mTime / 1000) / 3600;
            String text = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
            mTimeText.setText(text);
        }
        // The same tick drives the apply-join countdown, its panel and the free video-link
        // countdown.
        mDialogManager.updateAutoDealApplyCountDown();
        mDialogManager.refreshForApplyJoin();
        refreshFreeVideoLinkTime();
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME, 1000);
        // An open user list is refetched when now minus the manager's lastTs exceeds 10 s.
        if (mHolder.getView(R.id.layout_user_list).isShown() && now - mUserListManager.lastTs > 10000) {
            mUserListManager.fetchCurTag();
        }
    }

    @Override
    public void fetchState() {
        // Cleared before each request so the 5 s timeout message in MyHandler can tell whether
        // this round succeeded.
        heartBeatSuc = false;
        // Polling reschedules itself through message MSG_HEART_BEAT_TIME_OUT every 5 seconds. It does so only until
        // the first success, or while the last success is under 3 minutes old (3 * 60000 ms).
        // After three minutes without a good heartbeat, no further poll is queued from here.
        if (this.heartBeatOkTs == 0 || this.heartBeatOkTs + 3 * 60000 > System.currentTimeMillis()) {
            mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT_TIME_OUT, 5000);
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String result) {
                heartBeatSuc = true;
                heartBeatOkTs = System.currentTimeMillis();
                behaveRecordHeartBeat(true, null);
                // The parsed state replaces mState and the audience and guest counts.
                VMeetingState state = JSON.parseObject(result, VMeetingState.class);
                mState = state;
                mAudienceNum = state.joinNumber;
                mGuestNum = state.compereNumber;

                refreshUserNum(state);

                // A missing meetingData is replaced by an empty one, so the doc and music handlers
                // below see null fields and clear any running doc or music.
                if (state.meetingData == null) {
                    state.meetingData = new VMeetingOwnerState();
                }

                handleDocState(state.meetingData.shareFile);
                handleHappyState(state.meetingData.sendPunchingMusic);
                // Status 9 ends the call with a toast. Otherwise, under 300 s left (with -1
                // excluded), the creator gets the buy dialog unless long-term use is on with
                // volume type cube: 240 s with allowLongTermUse 0 offers an upgrade with 4 minutes
                // left.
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
                // Split-view users load on the first heartbeat and again whenever the server sets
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
        // A 5 s timeout with no retries, the same length as the timeout message queued above when
        // the loop is still running.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0.0F);
        request.setRetryPolicy(retryPolicy);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void behaveRecordHeartBeat(boolean b, String desc) {
        // Both outcomes are logged under abnormalHeartbeat: operationRet 1 with a null reason on
        // success, 0 with the error text on failure. commandID carries the session id.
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

    public void fetchOnlineUserForSplit() {
        // Replaces uiCtrl.onlineUsers with the manager and compere list and redoes the layout.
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

    private void handleDocState(VMeetingOwnerState.VMeetingDocInfo shareFile) {
        // The server's doc state wins. A file whose client URL differs from the current one (for
        // example a new sync number) replaces it and is shown, the same URL changes nothing, and
        // no file or no URL clears and hides the doc.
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

    private void handleHappyState(VMeetingOwnerState.VMeetingHappyInfo wwHappyInfo) {
        // A new, different activity id is stored and opened. No activity clears it, first posting
        // a WwHappyRelativeEvent of type 1 with the previous id if there was one; the button is
        // refreshed on every call.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VChatRelativeEvent event) {
        // Type 1 carries a chosen music activity id to start; other types are ignored.
        if (event.type == 1) {
            startWwHappy(event.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VMeetingMsgAdapter.ShowLastEvent event) {
        // The adapter reports that its last row is shown, so the unread badge is cleared.
        hideSeeNew();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketNotifyEvent event) {
        // Server pushes arrive here; an event without params is dropped.
        if (event.params == null) {
            return;
        }
        Object param = event.params.get("param");
        try {
            // A nested param map is merged into the top-level params, overwriting keys of the same
            // name, so the reads below see both levels.
            if (param instanceof Map) {
                event.params.putAll((Map<? extends String, ?>) param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginUserId = ImUtils.getLoginUserId();
        String bizType = (String) event.params.get("bizType");
        String businessType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        String bizId = (String) event.params.get("bizId");
        // Pushes for any other meeting id are ignored.
        if (!TextUtils.equals(bizId, vChatManager.meetingInfo.id)) {
            return;
        }
        if ("meeting".equals(bizType) && "meeting_plugin_package".equals(businessType)) {
            //自己使用插件状态发生了变化
            if ("plugin_notify_refresh".equals(action)) {
                // Refetches the state of every plugin whose id matches the pushed one.
                String pluginId = (String) event.params.get("pluginId");
                if (pluginId == null || vChatManager.meetingInfo.pluginInfoList == null) {
                    return;
                }
                for (PluginPackageInfoVO vo : vChatManager.meetingInfo.pluginInfoList) {
                    if (TextUtils.equals(vo.id, pluginId)) {
                        fetchPluginState(vo);
                    }
                }
            }
        } else if ("meeting".equals(bizType) && "meeting_volume".equals(businessType)) {
            //直播间人气满了，不能进人了
            if ("user_join_max_cube_full".equals(action)) {
                // A full room is announced with the user's name; a push without a name is dropped.
                String userName = (String) event.params.get("userName");
                if (userName == null) {
                    return;
                }
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_room_full_for_user, userName));
            } else if ("remaining_time".equals(action)) {
                // The remaining-time push shows the buy dialog only once. A missing
                // allowLongTermUse counts as not upgradeable, and a missing time as 0.
                if (hasAlertVideoLinkBuy) {
                    return;
                }
                Integer allowLongTermUse = (Integer) event.params.get("allowLongTermUse");
                Integer remainingTime = (Integer) event.params.get("remainingTime");
                showVideoLinkBuyDialog(allowLongTermUse != null && allowLongTermUse == 0, remainingTime);
            }
        } else if ("meeting".equals(bizType) && "meeting_refresh".equals(businessType)) {
            if ("close".equals(action)) {
                // The end dialog opens only when no end notice came before and the SDK listener
                // allows the default dialog. The call ends either way.
                if (!notifiedEnd && AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultEndDialog(mThis, vChatManager.meetingInfo, false)) {
                    VMeetingKickedDialogActivity.open(mThis, true);
                }
                notifiedEnd = true;
                quitCall(true);
            } else if ("update_config".equals(action)) {
                // A config update reloads the meeting info and refreshes the settings dialogs.
                updateMeetingInfo();
            }
        } else if ("meeting".equals(bizType) && "meeting_screen_share".equals(businessType)) {
            if ("close_user_screen_share".equals(action)) {
                // A host closing a share acts only when the closed user is this one. Any other
                // screen-share action refreshes the share list.
                String closeUserId = (String) event.params.get("closeUserId");
                if (!ImUtils.getLoginUserId().equals(closeUserId)) {
                    return;
                }
                stopShareScreen();
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_share_screen_stop_by_host));
            } else {
                fetchRecentScreenShare();
            }
        } else if ("meeting".equals(bizType) && "meeting_join".equals(businessType)) {
            String userId = (String) event.params.get("userId");
            String userName = (String) event.params.get("userName");
            // Join applies and cancellations go to the dialog manager; joins and leaves show the
            // in/out toast.
            if ("apply_join_meeting".equals(action)) {
                String applyId = (String) event.params.get("applyId");
                mDialogManager.addApplyJoinUser(userId, userName, applyId);
            } else if ("cancle_join_apply".equals(action)) {
                mDialogManager.removeApplyJoin(userId);
            } else if ("user_join".equals(action)) {
                showUserInOutToast(userName + getString(R.string.vmeeting_act_user_joined));
            } else if ("user_leave".equals(action)) {
                showUserInOutToast(userName + getString(R.string.vmeeting_act_user_left));
            }
        } else if ("meeting".equals(bizType) && "meeting_stream".equals(businessType)) {
            // Camera forbid applies only to broadcasters and only to their own id. forbid mutes,
            // any other action unmutes, and nothing runs when the state already matches.
            if (AgoraVChatManager.getInstance().isAudience) {
                return;
            }
            String userId = (String) event.params.get("userId");
            if (!ImUtils.getLoginUserId().equals(userId)) {
                return;
            }
            boolean isForbid = "forbid".equals(action);
            if (isForbid != mVideoMuted) {
                changeVideoMute(isForbid, true);
            }
        } else if ("chat_new_message".equals(bizType) && "live_video".equals(businessType)) {
            if ("message".equals(action)) {
                // A chat push triggers an immediate poll; the message itself is not read from the
                // push.
                mPolling.pollImmediately();
            } else if ("gift".equals(action)) {
                String giftId = (String) event.params.get("giftId");
                String headImg = (String) event.params.get("userHeadPic");
                String userName = (String) event.params.get("userName");
                VMeetingGiftNotifyInfo notifyInfo = new VMeetingGiftNotifyInfo(userName, headImg, giftId);
                // Every gift is queued. Message MSG_PLAY_GIFT_NOTIFY is sent only while no notify is playing, so a
                // gift that arrives during playback waits in the list.
                mNotifyList.add(notifyInfo);
                if (!playingNotify) {
                    mHandler.sendEmptyMessage(MSG_PLAY_GIFT_NOTIFY);
                }
            } else if ("praise".equals(action)) {
                // praise needs no handling here
            } else if ("role".equals(action)) {
                String userId = (String) event.params.get("userId");
                String type = (String) event.params.get("type");
                int meetingRole = AgoraVideoUtils.parseInt((String) event.params.get("meetingRole"));
                String clientAppId = (String) event.params.get("clientAppId");
                // A missing hand-up count is treated as 0.
                Integer handUpCount = (Integer) event.params.get("handUpCount");
                if (handUpCount == null) {
                    handUpCount = 0;
                }
                // When the event's role is 2 and this user can manage, an open hand-up window is
                // refetched and the tip count updated.
                if (meetingRole == 2 && vChatManager.canManage()) {
                    if (mHolder.getView(R.id.layou_window_hand_up).isShown()) {
                        mUserListManager.fetchHandUpList();
                    }
                    refreshHandUpTip(handUpCount);
                }
                if ("0".equals(type) || "2".equals(type)) { //自己角色发生变化
                    // Only this user's own change switches the local role, and only when it comes
                    // from this app or carries no app id.
                    if (!TextUtils.equals(loginUserId, userId)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(clientAppId) && !TextUtils.equals(clientAppId, DCommonSdk.mAppId)) {
                        return;
                    }
                    changeRole(meetingRole);
                } else if ("3".equals(type)) { //拒绝
                    // Type 3 clears a pending hand-up with a rejection toast; with no pending
                    // apply it does nothing.
                    if (myApply) {
                        myApply = false;
                        refreshMyHandUpView();
                        ToastUtil.show(mThis, getString(R.string.vmeeting_act_host_reject));
                    }
                }
            } else if ("mute".equals(action)) {
                String userIds = (String) event.params.get("userIds");
                // an empty id list addresses everyone
                boolean contain = TextUtils.isEmpty(userIds);
                if (!TextUtils.isEmpty(userIds)) {
                    // Comma-separated ids are matched exactly against the login id.
                    String[] ids = TextUtils.split(userIds, ",");
                    for (String id : ids) {
                        if (TextUtils.equals(loginUserId, id)) {
                            contain = true;
                            break;
                        }
                    }
                }
                if (!contain) {
                    return;
                }
                String mute = (String) event.params.get("mute");
                // A mute value of 1 mutes and any other value unmutes. notifyToServer true logs
                // the change as host-commanded.
                muteMic("1".equals(mute), true);

                ToastUtil.showToast(mThis, mAudioMuted ? R.string.vmeeting_act_mute_by_host : R.string.vmeeting_act_unmute_by_host);
            } else if ("hungup".equals(action)) {
                // A hang-up of this user, from this app or with no app id, ends the call. The
                // kicked dialog opens only when no end notice came before and the SDK listener
                // allows it.
                String userId = (String) event.params.get("userId");
                String clientAppId = (String) event.params.get("clientAppId");
                if (!TextUtils.equals(ImUtils.getLoginUserId(), userId)) {
                    return;
                }
                if (!TextUtils.isEmpty(clientAppId) && !TextUtils.equals(clientAppId, DCommonSdk.mAppId)) {
                    return;
                }
                if (!notifiedEnd && AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultEndDialog(mThis, vChatManager.meetingInfo, true)) {
                    VMeetingKickedDialogActivity.open(mThis, false);
                }
                notifiedEnd = true;
                quitCall(true);
            }
        }
    }

    public void updateMeetingInfo() {
        // Reloads the meeting. Results that arrive after finish are ignored, a null parse keeps
        // the old info, and the settings dialogs are refreshed either way.
        VMeetingUtils.queryMeeting(AgoraVChatManager.getInstance().meetingInfo.id, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                if (isFinishing()) {
                    return;
                }
                VMeetingInfoVO vo = JSON.parseObject(s, VMeetingInfoVO.class);
                if (vo != null) {
                    AgoraVChatManager.getInstance().meetingInfo = vo;
                }
                refreshMeetingInfo();
            }
        });
    }

    private void refreshMeetingInfo() {
        mDialogManager.refreshJoinRange();
        mDialogManager.refreshPublicType();
        mDialogManager.refreshJoinRole();
    }

    private void showVideoLinkBuyDialog(final boolean canUpgrade, Integer time) {
        // Shows the buy or recharge dialog once per screen. Upgradeable meetings state the minutes
        // left rounded up, so 61 s gives (61+59)/60 = 2; others get the near-time-up text, and a
        // null time counts as 0.
        if (hasAlertVideoLinkBuy) {
            return;
        }
        DialogInterface.OnClickListener listener = ((DialogInterface dialog, int which) -> {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.goBuyVideoLink(mThis, canUpgrade, vChatManager.meetingInfo.meetingNumber);
                    break;
                case Dialog.BUTTON_NEGATIVE:
                default:
                    break;
            }
        });
        String msg, btnStr;
        if (time == null) {
            time = 0;
        }
        btnStr = getString(canUpgrade ? R.string.vmeeting_act_go_upgrade : R.string.vmeeting_act_go_recharge);
        if (canUpgrade) {
            long left = (time + 59) / 60;
            msg = getString(R.string.vmeeting_act_tip_to_buy, left);
        } else {
            msg = getString(R.string.vmeeting_act_tip_near_time_up);
        }
        Dialog dialog = new AlertDialog.Builder(mThis)
                .setMessage(msg)
                .setPositiveButton(btnStr, listener)
                .setNegativeButton(getString(R.string.vmeeting_act_i_know), listener)
                .create();
        // Outside touches do not dismiss it. The flag is set after showing, so later triggers skip
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        hasAlertVideoLinkBuy = true;
    }

    public void refreshHandUpTip(int count) {
        // A positive count swaps the audience number for the hand-up tip, and 0 or less swaps
        // back. The user-list manager gets the count either way.
        if (count > 0) {
            mHolder.setVisible(R.id.layout_audience_num, false);
            mHolder.setVisible(R.id.layout_hand_up_tip, true);
            mHolder.setText(R.id.tv_hand_up_tip, getString(R.string.vmeeting_act_n_audience_hand_up, count));
        } else {
            mHolder.setVisible(R.id.layout_audience_num, true);
            mHolder.setVisible(R.id.layout_hand_up_tip, false);
        }
        mUserListManager.refreshHandUpNum(count);
    }

    private void saveSp() {
        // Persists both mute flags together.
        AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
    }

    private void changeRole(int meetingRole) {
        // Applies a role pushed or returned by the server. 1 and 2 are non-audience, and only 1
        // puts this user in the manager list.
        boolean isAudience = (meetingRole != 2) && (meetingRole != 1);
        vChatManager.meetingInfo.currentUserRole = meetingRole;
        vChatManager.isAudience = isAudience;
        if (meetingRole == 1) {
            vChatManager.addManagerToList(ImUtils.getLoginUserId());
        } else {
            vChatManager.removeManager(ImUtils.getLoginUserId());
        }
        rtcEngine();
        // When the new role may broadcast, a pending apply is cleared and both streams start
        // muted, then checkMeGuest switches the engine role. If permissions are missing, the mic
        // is muted instead and a full permission grant later calls checkMeGuest.
        if (vChatManager.canBroadcast()) {
            if (myApply) {
                myApply = false;
                refreshMyHandUpView();
            }
            if (meetingRole == 1) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_host);
            } else {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_guest);
            }
            mAudioMuted = true;
            mVideoMuted = true;
            if (checkNoCamMicPermission()) {
                muteMic(true);
            } else {
                checkMeGuest();
            }
        } else {
            ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_audience);
            // 2: audience client role
            int ret = rtcEngine().setClientRole(2);
            // The switch to audience is logged with the engine's result.
            behaveRecordRoleChange(false, false, ret == 0);
        }
        // Controls are rebuilt for the new role in both branches.
        refreshViewForRole();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVInviteChangeEvent event) {
        refreshInviteList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserRemoveEvent event) {
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVUserChangeEvent event) {
        // A user change redoes the grid and redraws the guest lists.
        uiCtrl.layoutVideoView();
        onVoiceMuteChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVNetChangeEvent event) {
        refreshNetState();
    }

    @Override
    public void refreshNetState() {
        // zeroCount counts states of 2 or less and badCount states above 3; a state of 3 counts as
        // neither.
        int zeroCount = 0;
        int badCount = 0;
        mHolder.setVisible(R.id.iv_net_state, false);
        AgoraVChatManager chatManager = AgoraVChatManager.getInstance();
        // Offline: the one-minute dialog timer is armed once per offline stretch (hasOffline), the
        // signal drops to one bar and the reconnecting layer shows.
        if (chatManager.meOffLine) {
            if (!hasOffline) {
                // show the offline dialog after one minute offline
                mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_TOO_LONG, 60000L);
                hasOffline = true;
            }
            // The pending MSG_HIDE_STATE message is cancelled while offline.
            mHandler.removeMessages(MSG_HIDE_STATE);
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_1);
            mHolder.setVisible(R.id.layout_net_reconnecting, true);
            return;
        }
        // Back online: the timer is cancelled and an open offline dialog is closed.
        if (hasOffline) {
            mHandler.removeMessages(MSG_OFFLINE_TOO_LONG);
            hasOffline = false;
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        }
        mHolder.setVisible(R.id.layout_net_reconnecting, false);

        for (Integer state : vChatManager.networkStateList) {
            if (state > 3) {
                badCount++;
            }
            if (state <= 2) {
                zeroCount++;
            }
        }
        if (uiCtrl.mShowInfo) {
            // The debug text shows the raw states and zeroCount as a share of 8, so 6 gives 75%.
            int ratio = 100 * zeroCount / 8;
            String string = StringUtils.join(chatManager.networkStateList, ",");
            mHolder.setText(R.id.tv_debug_only, string + "\n" + ratio + "%");
        }
        // More than four bad states shows the unstable text and keeps it. Otherwise the success
        // text is set and a hide follows 3 s later.
        if (badCount > 4) {
            mHandler.removeMessages(MSG_HIDE_STATE);
            mHolder.setVisible(R.id.tv_net_state, true);
            mHolder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_unstable));
        } else {
            // Each stable refresh posts another MSG_HIDE_STATE message, 3 s later.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_STATE, 3000L);
            mHolder.setText(R.id.tv_net_state, getString(R.string.vchat_act_connect_success));
        }
        // Signal: more than six good states gives 4 bars, otherwise fewer than four bad gives 3,
        // otherwise 2. Exactly four bad states shows the success text but 2 bars.
        if (zeroCount > 6) {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_4);
        } else if (badCount < 4) {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_3);
        } else {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_2);
        }
    }

    private void showOfflineDialog() {
        // Runs when the one-minute timer fires and does nothing if the connection came back
        // meanwhile. The dialog is built once and reused.
        if (!vChatManager.meOffLine) {
            return;
        }
        if (offlineDialog == null) {
            CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // Rejoin with no network keeps the dialog open with a toast. With a network it
                    // re-arms the one-minute check and closes the dialog.
                    if (NetworkUtilsKt.getNetworkType() == NetworkType.NO_NETWORK) {
                        ToastUtils.showToast(mThis, R.string.vmeeting_act_offline_reconnect_cant);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_TOO_LONG, 60000L);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                    quitCall(true);
                }
            };

            String msg = getString(R.string.vmeeting_act_offline_dialog_msg);
            offlineDialog = new CustomDialog.Builder(mThis, clickEvent)
                    .setMessage(msg)
                    .setPositive(getString(R.string.vmeeting_act_offline_dialog_rejoin))
                    .setNegative(getString(R.string.vmeeting_act_offline_dialog_leave))
                    .create();

        }
        offlineDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VMeetingUserRefreshEvent event) {
        // Refreshes the user list only while it is open, through the 2 s throttle.
        if (mHolder.getView(R.id.layout_user_list).isShown()) {
            checkTsFetchUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVCameraErrEvent event) {
        // The camera failure dialog is built once, and it is shown only when the camera permission
        // is granted.
        if (mCamErrDialog == null) {
            CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }
            };

            String msg = getString(R.string.vchat_act_cam_retry);
            mCamErrDialog = new CustomDialog.Builder(mThis, clickEvent)
                    .setTitle(getString(R.string.vchat_act_cam_start_fail))
                    .setMessage(msg)
                    .setPositive(getString(R.string.common__confirm))
                    .create();
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            mCamErrDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserMoneyEvent event) {
        // Keeps the balance event and shows the amount with its currency name.
        mUserMoney = event;
        mHolder.setText(R.id.tv_my_money, getString(R.string.vmeeting_tlive_remain_money) + ":" + event.num + VMeetingGift.makeCurrencyName(event.rewardType));
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the quit menu.
        showQuitDialog();
    }

    @Override
    protected int getVideoProfileIndex() {
        // A live projection returns profile index 50; otherwise the current profile from the base
        // class.
        return mediaProjection != null ? 50 : curProfile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVSilenceChangeEvent event) {
        // Silence set elsewhere is mirrored into the button and the toast; the engine is not
        // touched here.
        mSilence = event.silence;
        refreshSilence(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonUserUpdate u) {
        uiCtrl.refreshUserInfo(u.user);
    }

    public void showPanelMenu(boolean show) {
        // Ignored when the touch-up before the latest one was under 250 ms ago. With touch-ups at
        // 1000 and 1200 ms, a call at 1210 sees 210 ms and returns, so a quick double tap does not
        // toggle the panel.
        if (System.currentTimeMillis() - mLastTouchUpTs < 250) {
            return;
        }
        mHolder.setVisibleOrInv(R.id.layout_panel, show);
        mHolder.setVisible(R.id.layout_menu_above_msg, show);
        // The compact mic meter shows only while the panel is hidden, and hiding the panel resets
        // its level.
        mHolder.setVisible(R.id.layout_out_panel_mic, !show);
        if (!show) {
            updateMyVol(0);
        }
        boolean changed = false;
        // List hiding follows the panel unless the user hid the list by hand, and always-show
        // forces it visible. The grid is laid out once if either rule changed it.
        if (!mHideSmall) {
            if (uiCtrl.mHideList == show) {
                uiCtrl.mHideList = !show;
                changed = true;
            }
        }
        if (mAlwaysShowVideo) {
            if (uiCtrl.mHideList) {
                uiCtrl.mHideList = false;
                changed = true;
            }
        }
        if (!show && currentPop != null) {
            currentPop.dismiss();
        }
        // The pager dots sit at the dp_54 bottom margin while the panel is shown and at dp_10
        // while it is hidden.
        int dots_height = getResources().getDimensionPixelSize(show ? R.dimen.dp_54 : R.dimen.dp_10);
        FrameLayout.LayoutParams ll=(FrameLayout.LayoutParams)mHolder.getView(R.id.worm_dots_indicator).getLayoutParams();//获得子View的LayoutParams

        if(ll!=null){
            ll.bottomMargin = dots_height;
        }
        if (changed) {
            uiCtrl.layoutVideoView();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long now = System.currentTimeMillis();
        boolean up = false;
        // Gestures with more than two pointers pass through without touching the timestamps.
        if (ev.getPointerCount() > 2) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any pending message MSG_HIDE_PANEL.
            mHandler.removeMessages(MSG_HIDE_PANEL);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (now - mTouchUpTs < 250) {
                // double touch
            } else {
                up = now - mTouchDownTs < 250;
            }
            // On every touch-up the timestamps shift: mLastTouchUpTs takes the previous up and
            // mTouchUpTs the current one.
            mLastTouchUpTs = mTouchUpTs;
            mTouchUpTs = now;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void doConfigEngine() {
        // During a screen share the encoder is set from the display instead of the base profile.
        // An exact 16:9 display uses 1042x586, and any other display keeps about 606,444 pixels at
        // its own aspect ratio, at 15 fps, bitrate 1710 and adaptive orientation.
        if (mediaProjection != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            VideoEncoderConfiguration.ORIENTATION_MODE orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
            int width;
            int height;
            if (9 * metrics.widthPixels == 16 * metrics.heightPixels) {
                width = 1042;
                height = 586;
            } else {
                // Integer division happens before the square root: 1080x2340 gives sqrt(279897) =
                // 529 wide and sqrt(1313962) = 1146 high, 529*1146 = 606,234 pixels.
                int pixel = 606444;
                width = (int) Math.sqrt(pixel * metrics.widthPixels / metrics.heightPixels);
                height = (int) Math.sqrt(pixel * metrics.heightPixels / metrics.widthPixels);
            }
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(width, height,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    1710,
                    orientationMode);

            rtcEngine().setVideoEncoderConfiguration(configuration);
            // The configuration is also stored on the shared manager.
            AgoraVChatManager.getInstance().encoderConfiguration = configuration;
        } else {
            super.doConfigEngine();
        }
    }

    public void refreshTotalBit() {
        if (uiCtrl.mShowInfo) {
            // Sums each user's received bitrate and divides by 8: 800 + 400 = 1200 shows 150KB/s.
            // Users without stats are skipped, and with debug info off the label is cleared.
            int total = 0;
            for (UserStatusData u : AgoraVChatManager.getInstance().getVideoManager().mUsers) {
                if (u.videoStats == null) {
                    continue;
                }
                total += u.videoStats.receivedBitrate; // in kilobit/s
            }
            mHolder.setText(R.id.tv_total_bit, total / 8 + "KB/s");
        } else {
            mHolder.setText(R.id.tv_total_bit, null);
        }
    }

    private void ensureStreamId() {
        AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
        // The manager-level data stream is created once and reused while its id is above 0; an id
        // of 0 or below triggers creation again.
        if (vChatManager.streamId > 0) {
            return;
        }
        vChatManager.streamId = rtcEngine().createDataStream(true, true);
    }

    @Override
    public void showDoc() {
        showDoc(false);
    }

    @Override
    public void hideDoc() {
        // Hides the document; the show-doc button stays visible only while docInfo exists.
        mHolder.setVisible(R.id.layout_doc, false);
        refreshDocState();
    }

    private void refreshDocState() {
        mHolder.setVisible(R.id.btn_show_doc, vChatManager.docInfo != null);
    }

    @Override
    public void refreshWwHappy() {
        mHolder.setVisible(R.id.btn_show_ww_happy, vChatManager.wwHappyInfo != null);
    }

    public void miniDoc() {
        // Shrinks the document to a fixed-size card above a bottom margin, with a cover whose
        // click calls maxDoc; maxDoc fills the parent and shows the close button.
        View layout = mHolder.getView(R.id.layout_doc);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)lp;
        flp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_margin_bottom);
        flp.width = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_width);
        flp.height = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_height);
        layout.requestLayout();
        mHolder.setVisible(R.id.btn_close_doc, false);
        mHolder.setVisible(R.id.layout_doc_cover, true);
    }

    public void maxDoc() {
        View layout = mHolder.getView(R.id.layout_doc);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)lp;
        flp.bottomMargin = 0;
        flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.requestLayout();
        mHolder.setVisible(R.id.btn_close_doc, true);
        mHolder.setVisible(R.id.layout_doc_cover, false);
    }

    private void showOwnerMenu() {
        // Builds the owner grid. Each toggle item reads start or end from the current state, the
        // edit item is added only for the owner, and MenuAdapter dispatches on the chosen text
        // resource.
        mHolder.setVisible(R.id.layout_owner_menu, true);
        List<MasterMenuItem> items = new ArrayList<>();
        items.add(new MasterMenuItem(vChatManager.docInfo == null ? R.string.vmeeting_menu_start_doc
                : R.string.vmeeting_menu_end_doc, R.drawable.vmeeting_doc_white));
        items.add(new MasterMenuItem(vChatManager.wwHappyInfo == null ? R.string.vmeeting_menu_start_ww_happy
                : R.string.vmeeting_menu_end_ww_happy, R.drawable.vmeeting_ww_happy_white));
        if (vChatManager.isOwner()) {
            items.add(new MasterMenuItem(R.string.vmeeting_menu_edit_meeting, R.drawable.vmeeting_edit));
        }
        ((GridView) mHolder.getView(R.id.gv_master_menu)).setAdapter(new MenuAdapter(mThis, items));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Ids 1 to 4 are handled and any other id returns false. Unlike startDoc, id 1 sets
        // docInfo locally without calling saveState.
        if (item.getItemId() == 1) {
            // start sharing a test document
            String syn = String.valueOf(new Random().nextInt(10000) + 1);
            String time = TimeUtils.gg_format.format(new Date());
            try {
                String synctl = new DocDESEncrypt().encode(time);
                VMeetingOwnerState.VMeetingDocInfo info = new VMeetingOwnerState.VMeetingDocInfo();
                info.sendUserId = ImUtils.getLoginUserId();
                info.managerUrl = "http://ow365.cn/?i=OW365_APP_ID&syn=" + syn + "&synctl=" + synctl
                        + "&furl=http://docs.example/test.pptx";
                info.clientUrl = "http://ow365.cn/?i=OW365_APP_ID&syn=" + syn
                        + "&furl=http://docs.example/test.pptx";
                sendStreamMsg("1://http://ow365.cn/?i=OW365_APP_ID&syn=" + syn
                        + "&furl=http://docs.example/test.pptx");
                AgoraVChatManager.getInstance().docInfo = info;
                showDoc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (item.getItemId() == 2) {
            // stop sharing the document
            AgoraVChatManager.getInstance().docInfo = null;
            hideDoc();
            // Only the owner passes the stop marker to sendStreamMsg; the local doc is cleared for
            // anyone.
            if (AgoraVChatManager.getInstance().isOwner()) {
                sendStreamMsg("2://");
            }
            return true;
        }
        if (item.getItemId() == 3) {
            // Request code REQ_CODE_WEEK_HAPPY identifies the music-choice result.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, REQ_CODE_WEEK_HAPPY);
            return true;
        }
        if (item.getItemId() == 4) {
            AgoraVChatManager.getInstance().wwHappyInfo = null;
            if (AgoraVChatManager.getInstance().isOwner()) {
                sendStreamMsg("4://");
            }
            refreshWwHappy();
            return true;
        }
        return false;
    }

    public void saveState(VMeetingOwnerState.VMeetingDocInfo shareFile,
            VMeetingOwnerState.VMeetingHappyInfo sendPunchingMusic, SimpleResultListenerV2 listener) {
        // Posts the whole owner state, so each caller passes the value it keeps for the other
        // field, and a null field is sent as empty. num is the current room id as a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingId", vChatManager.meetingInfo.id);
        VMeetingOwnerState state = new VMeetingOwnerState();
        state.num = String.valueOf(vChatManager.curRoomId);
        state.shareFile = shareFile;
        state.sendPunchingMusic = sendPunchingMusic;
        params.put("meetingData", state);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.meetingV2SaveState(), listener);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void showBarrage() {
        // Only turns the barrage on; nothing happens when it is already on.
        if (!mShowBarrage) {
            mShowBarrage = true;
            mHolder.setVisible(R.id.layout_msg, true);
            ((ImageView) mHolder.getView(R.id.btn_toggle_barrage))
                    .setImageResource(!mShowBarrage ? R.drawable.vmeeting_barrage_off : R.drawable.vmeeting_barrage_on);
        }
    }

    public void sendMsg(String text) {
        // Empty text or a send still in flight is dropped. mSendingMsg is released in onDone
        // whatever the outcome.
        if (TextUtils.isEmpty(text) || mSendingMsg) {
            return;
        }
        mSendingMsg = true;
        VMeetingMsg msg = new VMeetingMsg();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Success polls at once, clears the reply target, the input and the reply label,
                // and turns the barrage on.
                mPolling.pollImmediately();
                mReplyTarget = null;
                etInputMsg.setText(null);
                mHolder.setText(R.id.tv_reply_to, null);
                showBarrage();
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
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.chatSendMsg(), listener);
        msg.bizId = vChatManager.meetingInfo.id;
        msg.bizType = "live_video";
        VMeetingMsg.VMeetingMsgContent content = new VMeetingMsg.VMeetingMsgContent();
        content.text = text;
        msg.content = content;
        // A reply carries only the target message id as its source.
        if (mReplyTarget != null) {
            content.sourceMsg = new VMeetingMsg.VMeetingReplySourceMsg();
            content.sourceMsg.msgId = mReplyTarget.id;
        }
        request.setJsonObject(msg);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void scrollToBottom() {
        lvMsg.setSelection(msgAdapter.getCount() - 1);
    }

    public void hideSeeNew() {
        mNewCount = 0;
        mHolder.setVisibility(R.id.layout_see_new, View.GONE);
    }

    private void checkReplyMe(List<VMeetingMsg> list) {
        if (list == null) {
            return;
        }
        // Counts accumulate across calls until reset elsewhere.
        for (VMeetingMsg msg : list) {
            VMeetingMsg.VMeetingReplySourceMsg sourceMsg = msg.content != null ? msg.content.sourceMsg : null;
            // collect messages that reply to one of the current user's messages
            if (sourceMsg != null && sourceMsg.user != null
                    && ImUtils.getLoginUserId().equals(sourceMsg.user.id)) {
                mNewReplyCount++;
                mReplyMeList.add(msg);
            }
        }
        // The badge and the list are refreshed even when no reply was found.
        refreshReplyBtn();
        mReplyAdapter.notifyDataSetChanged();
    }

    private void refreshReplyBtn() {
        // The badge is visible only for a positive count.
        mHolder.setVisible(R.id.layout_see_reply_me, mNewReplyCount > 0);
        mHolder.setText(R.id.tv_reply_me_count,
                getString(R.string.vmeeting_act_receive_n_reply, mNewReplyCount));
    }

    public void sendPraise(final int praiseCount) {
        // The batch moves from the pending count to the sent count before the request goes out, so
        // taps during the request start a new batch.
        mSentPraiseCount += praiseCount;
        mLocalPraiseCount -= praiseCount;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Follow-up batches are scheduled only while the screen is showing.
                if (!isCurrentShow) {
                    return ;
                }
                // mLocalPraiseCount dropped by this batch when it was sent, whether or not the
                // request succeeds. If taps came in meanwhile and the activity is showing, message
                // MSG_SEND_PRAISE is posted after 500 ms. For example, 2 taps while a batch of 5 was out leave
                // 2, so another round follows.
                if (mLocalPraiseCount > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
                }
            }

            @Override
            public void onError(String error) {
                if (!isCurrentShow) {
                    return;
                }
                if (mLocalPraiseCount > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_PRAISE, 500);
                }
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.chatPraise(), listener);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bizType", "live_video");
        params.put("bizId", vChatManager.meetingInfo.id);
        params.put("count", String.valueOf(praiseCount));
        request.setParams(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private VMeetingGift findGift(String giftId) {
        // Linear search of the static catalogue. It returns null when the id is unknown or the
        // catalogue is empty.
        for (VMeetingGift g : mGiftList) {
            if (TextUtils.equals(g.giftId, giftId)) {
                return g;
            }
        }
        return null;
    }

    private void sendGift(final VMeetingGift gift) {
        // Sends one gift to the meeting's caller; success refreshes the balance and turns the
        // barrage on. The progress dialog closes in onDone.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkUserMoney();
                ToastUtil.showToast(mThis, R.string.vmeeting_act_gift_sended);
                showBarrage();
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
        HashMap datas = new HashMap<>();
        datas.put("giftId", gift.giftId);
        datas.put("meetingId", vChatManager.meetingInfo.id);
        datas.put("rewardUserId", vChatManager.callerId);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.meetingV2GiftSend(), listener);
        request.setJsonObject(datas);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private static class MasterMenuItem {
        public int textRes;
        public int imgRes;

        public MasterMenuItem(int textRes, int imgRes) {
            this.textRes = textRes;
            this.imgRes = imgRes;
        }
    }

    private void showGiftNotify(VMeetingGiftNotifyInfo notify) {
        // Shows one queued banner, or hides the banner. A null notice, an unknown gift id or a
        // hidden barrage all hide it and leave playingNotify false, so the next gift push restarts
        // the chain.
        playingNotify = false;
        VMeetingGift gift = null;
        if (notify != null) {
            gift = findGift(notify.giftId);
        }
        if (!mShowBarrage) {
            gift = null;
        }
        mHolder.setVisible(R.id.layout_gift_notify, gift != null);
        mHolder.setVisible(R.id.iv_gift_notify_center, gift != null);
        if (gift == null) {
            return;
        }
        playingNotify = true;
        mHolder.setText(R.id.tv_gift_notify_user_name, notify.userName);
        mHolder.setText(R.id.tv_gift_notify_info,
                getString(R.string.vmeeting_act_send_out_one) + gift.giftName);
        ImageView ivHead = (ImageView) mHolder.getView(R.id.iv_gift_notify_user_head);
        ImageLoader.getInstance().displayImage(notify.userHead, ivHead, ImUtils.getAvatarCircleImageOptions());

        ImageView ivPic = (ImageView) mHolder.getView(R.id.iv_gift_notify_pic);
        Glide.with(mThis).load(gift.resIconUrl).into(ivPic);

        ImageView ivCenter = (ImageView) mHolder.getView(R.id.iv_gift_notify_center);
        // The previous animation is cleared before Glide loads the new one, which is cached on
        // disk as original data.
        ivCenter.setImageResource(0);
        Glide.with(mThis).load(gift.resAnimationUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivCenter);

    }

    private void fullScreen(boolean enable) {
        // Enabling sets FLAG_FULLSCREEN and clears the force-not-fullscreen flag; disabling does
        // the reverse.
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    private void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A height gap over a third of the root counts as an open keyboard: a root of 2400
                // with content of 1500 leaves 900, above 800. The change from open to closed
                // leaves input mode.
                int heightDiff = activityRootView.getRootView().getHeight()
                        - activityRootView.getHeight();
                if (heightDiff > activityRootView.getRootView().getHeight() / 3) {
                    if (!isKeyboardOpened) {
                        isKeyboardOpened = true;//键盘弹起
                    }
                } else {
                    //简单估算键盘的大小
                    if (isKeyboardOpened) {
                        isKeyboardOpened = false;//键盘收起
                        toggleInputMode(false);
                    }
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void toggleInputMode(boolean show) {
        // Input mode shows the input bar, leaves fullscreen and hides the bottom bar and the
        // panel; leaving input mode reverses all three.
        mHolder.setVisible(R.id.layout_input_msg, show);
        fullScreen(!show);
        mHolder.setVisible(R.id.layout_bottom, !show);
        showPanelMenu(!show);
    }

    private void showCallAllDialog() {
        // Confirming calls every offline user through callUser(null).
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        callUser(null);
                        break;
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(R.string.vmeeting_act_confirm_call_all)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();

    }

    public void callUser(final VMeetingUser user) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String t) {
                // Calling everyone refetches the offline list. Calling one user marks that user as
                // called locally and redraws the offline and search lists.
                if (user == null) {
                    mUserListManager.fetchOffline();
                } else {
                    user.callStatus = 1;
                    mUserListManager.mOfflineAdapter.notifyDataSetChanged();
                    mUserListManager.mSearchAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onDone() {
            }
            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        DCommonRequestV2 request = null;
        // For all users this is a GET with the meeting id in the path. For one user it is a POST
        // with type 10 and a one-element id list.
        if (user == null) {
            request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingCallAllUser()
                    + vChatManager.meetingInfo.id, listener);
        } else {
            request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingCallUser(), listener);
            HashMap map = new HashMap();
            map.put("bizId", vChatManager.meetingInfo.id);
            map.put("type", "10");
            List<String> userIds = new ArrayList<>();
            userIds.add(user.userId);
            map.put("userIds", userIds);
            request.setJsonObject(map);
        }
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    private void checkTsFetchUser() {
        long now = System.currentTimeMillis();
        // Throttles user-list refreshes to one every 2000 ms. A call inside the window schedules
        // message MSG_REFRESH_USER for the time left, e.g. last refresh at 10,000 ms and now 11,500 ms gives a
        // 500 ms delay.
        if (now - mUserRefreshTs < 2000) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER, mUserRefreshTs + 2000 - now);
            return;
        }
        // Drops any pending MSG_REFRESH_USER so a deferred refresh does not fire right after this one.
        mHandler.removeMessages(MSG_REFRESH_USER);
        mUserRefreshTs = now;
        mUserListManager.fetchCurTag();
    }

    private void fetchTotalTime() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String minute) {
                // Shows the meeting's total minutes as the server returns them; errors are
                // ignored.
                mHolder.setText(R.id.tv_user_list_total_time, getString(
                        R.string.vmeeting_act_meeting_total_time_in_min, minute));
            }
            @Override
            public void onDone() {
            }
            @Override
            public void onError(String error) {
            }
        };
        String url = VChatUrls.meetingV2TotalTime()+vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void hangUpUser(final VMeetingUser user) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_has_hung_up) + user.userName);
                mDialogManager.dManage.dismiss();
                // Refreshes the user list one second after the hang-up, through the same MSG_REFRESH_USER
                // message used by the throttle.
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER, 1000);
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV2HangUpUser();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        // The body nests the target's app id and user id under user.
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    public void changeTargetUserRole(final VMeetingUser user, int userRole) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                mUserListManager.fetchCurTag();
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV3ChangeRole();
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        String roleType = null;
        // Role 1 maps to manager, 2 to compere and 3 to audience; any other value sends a null
        // roleType. Success refetches the current tab.
        switch (userRole) {
            case 1:
                roleType = "manager";
                break;
            case 2:
                roleType = "compere";
                break;
            case 3:
                roleType = "audience";
                break;
        }
        map.put("roleType", roleType);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }



    public void agreeHandUp(final VMeetingUser user, boolean agree) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                mUserListManager.fetchHandUpList();
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV3AgreeHandUp();
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        // applyResult 2 approves and 3 rejects. Success refetches the hand-up list.
        map.put("applyResult", agree ? 2 : 3);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    private void refreshMyHandUpView() {
        mHolder.getView(R.id.btn_hand_up).setSelected(myApply);
        mHolder.setVisible(R.id.tv_hand_up_countdown, myApply);
        if (myApply) {
            long now = System.currentTimeMillis();
            // Seconds left of the 30 s apply: 12.4 s after applying, 30 - 12 = 18 is shown.
            long remain = 30 - (now - mHandUpTs) / 1000;
            // At zero the apply is dropped locally, the recursive call hides the countdown, and a
            // cancel request is sent.
            if (remain <= 0) {
                myApply = false;
                refreshMyHandUpView();
                applyHandUp(false);
            } else {
                // Re-posts MSG_HAND_UP_COUNTDOWN every second while the apply is pending, so the countdown text
                // keeps ticking.
                mHandler.sendEmptyMessageDelayed(MSG_HAND_UP_COUNTDOWN, 1000);
                mHolder.setText(R.id.tv_hand_up_countdown, String.valueOf(remain));
            }
        }
    }

    private void applyHandUp(final boolean hand) {
        // Without camera and mic permission no request is sent. The permission result (code REQ_CODE_PERMISSIONS)
        // calls checkMeGuest, not this method, so the apply is not retried.
        if (checkNoCamMicPermission()) {
            return ;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // The server may grant the role at once: a reply with role 2 makes this user a
                // guest immediately. Any other reply records the applied or cancelled state and
                // its start time.
                UserRoleInfoVo info = JSON.parseObject(data, UserRoleInfoVo.class);
                if (info != null && info.userRole == 2) {
                    myApply = false;
                    mHandUpTs = 0;
                    changeRole(info.userRole);
                    refreshMyHandUpView();
                } else {
                    myApply = hand;
                    if (myApply) {
                        mHandUpTs = System.currentTimeMillis();
                    } else {
                        mHandUpTs = 0;
                    }
                    refreshMyHandUpView();
                    ToastUtil.showToast(mThis, hand ? R.string.vmeeting_act_applied_hand_up :
                            R.string.vmeeting_act_cancelled_hand_up);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        // Apply and cancel use different URLs, each with the meeting id appended.
        String url = (hand ? VChatUrls.meetingV2ApplyHandUp() : VChatUrls.meetingV2CancelHandUp())
                + vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQ_CODE_PERMISSIONS is the request code used by checkNoCamMicPermission.
        if (requestCode == REQ_CODE_PERMISSIONS) {
            // Every result must be granted. An empty result array passes the loop and counts as
            // granted.
            boolean granted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                checkMeGuest();
            } else {
                String msg = getString(R.string.vmeeting_act_plz_open_mic_cam_permisson);
                final MessageDialog dialog = new MessageDialog(mThis, getString(R.string.vmeeting_act_tip),
                        getString(R.string.vmeeting_act_go_open_permission),
                        getString(R.string.cancel), msg);
                dialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequesPermission.jumpPermissionPage(mThis, getPackageName());
                    }
                });
                dialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    private void checkMeGuest() {
        // Audience users are left alone. Others become broadcasters, logged with the engine's
        // result, and the stored mic and camera flags are reapplied through the engine and saved.
        if (vChatManager.isAudience) {
            return ;
        }
        int val = rtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        boolean suc = (val == 0);
        behaveRecordRoleChange(false, true, suc);
        muteMic(mAudioMuted);
        changeVideoMute(mVideoMuted);
        saveSp();
    }

    private boolean checkNoCamMicPermission() {
        // Returns true when the camera or mic permission is missing, after requesting both under
        // REQ_CODE_PERMISSIONS; false means both are granted.
        int cam = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        int mic = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cam != PackageManager.PERMISSION_GRANTED
                || mic != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, REQ_CODE_PERMISSIONS);
            return true;
        } else {
            return false;
        }
    }

    public void adminSilenceUser(String userId, String clientAppId, boolean silence) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_req_suc);
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        // silentFlag is 1 to mute and 0 to unmute.
        map.put("silentFlag", silence ? 1 : 0);
        // With a null user id the body carries no silentUser; onClickSilenceAll sends it this way
        // for its mute-all confirmation.
        if (userId != null) {
            HashMap uMap = new HashMap();
            uMap.put("clientAppId", clientAppId);
            uMap.put("userId", userId);
            map.put("silentUser", uMap);
        }
        String url = VChatUrls.meetingV3SilenceUser();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void onClickAdminTab(View v) {
        mUserListManager.changeTab(v.getId());
    }
    public void onClickSilenceAll(View v) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        adminSilenceUser(null, null, true);
                        break;
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(R.string.vmeeting_act_confirm_mute_all)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    public void onClickCallAll(View v) {
        showCallAllDialog();
    }

    public void onClickEndMeeting(View v) {
        showEndConfirmDialog();
    }
    public void onClickAdminInvite(View v) {
        // The audience invite layout uses REQ_CODE_INVITE_AUDIENCE, every other invite view uses REQ_CODE_INVITE_GUEST.
        int sceneId = (v.getId() == R.id.layout_admin_invite_audience ? REQ_CODE_INVITE_AUDIENCE : REQ_CODE_INVITE_GUEST);
        AgoraVideoSdk.getInstance().agoraVideoSdkListener
                .goSelMeetingGuest(mThis, sceneId, null, 16, makeExtra());
    }

    private SelGuestExtra makeExtra() {
        // Tells the picker which screen asked and which IM group the meeting uses.
        SelGuestExtra e= new SelGuestExtra();
        e.fromClass= getClass().getName();
        e. imGroupId= AgoraVChatManager.getInstance().meetingInfo.imGroupId;
        return e;
    }

    public void onClickCloseUserDetail(View v) {
        mHolder.setVisible(R.id.layout_window_user_detail_container, false);
    }

    public void showUserDetail(VMeetingUser user) {
        mHolder.setVisible(R.id.layout_window_user_detail_container, true);
        ImageView ivHead = (ImageView) mHolder.getView(R.id.iv_user_list_detail_head);
        msgHandler.showHeadPic(ivHead, user.userHeadPic);
        mHolder.setText(R.id.tv_user_list_detail_name, user.userName);
        mHolder.setText(R.id.tv_user_list_detail_title, user.academicTitle);
        mHolder.setVisible(R.id.tv_user_list_detail_title, !TextUtils.isEmpty(user.academicTitle));
        // Hospital and department are joined with | and skipped when null, so a single value shows
        // without a separator.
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
        // The guest lists are redrawn only while the online guest layout is on screen.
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
        // The id list goes under comperes for guest invites and under audiences otherwise. Success
        // refetches the offline users.
        entity.put(isTeamers ? "comperes" : "audiences", agoraUserIdList);
        String adminInvite = VChatUrls.meetingV2AdminInvite();
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, adminInvite, listener);
        req.setJsonObject(entity);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    private void uploadStats() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
            }
        };
        // Builds one stats report: own network quality, the sent bitrate and frame rate from local
        // stats when present, and the received bitrate summed over other users.
        AgoraVideoManager videoManager = vChatManager.getVideoManager();
        VMeetingUploadStats stats = new VMeetingUploadStats();
        stats.agoraUserId = ImUtils.getLoginUserId();
        stats.downNetworkQuality = vChatManager.meDownNetworkState;
        stats.upNetworkQuality = vChatManager.meUpNetworkState;
        stats.meetingId = vChatManager.meetingInfo.id;
        if (videoManager.mLocalStats != null) {
            // Each bitrate is divided by 8 on its own: 1600 sent gives 200, and 800 and 400
            // received from two others give 100 + 50 = 150.
            stats.sendBitrate = videoManager.mLocalStats.sentBitrate / 8;
            stats.sendFrameRate = videoManager.mLocalStats.sentFrameRate;
        }
        for (UserStatusData data : videoManager.mUsers) {
            if (data == null || data.videoStats == null) {
                continue;
            }
            // The user whose uid string equals the login id is left out of the received total.
            if (!TextUtils.equals(String.valueOf(data.mUid), stats.agoraUserId)) {
                stats.receivedBitrate += data.videoStats.receivedBitrate / 8;
            }
        }
        String remoteUrls = VChatUrls.meetingV2UploaStats();
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, remoteUrls, listener);
        req.setJsonObject(stats);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    private void refreshSoundOnly() {
        RtcEngine engine = rtcEngine();
        // Sound-only mutes every remote video and the local video. Turning it off restores remote
        // video and sets local video back to mVideoMuted.
        if (vChatManager.soundOnly) {
            engine.muteAllRemoteVideoStreams(true);
            engine.muteLocalVideoStream(true);
        } else {
            engine.muteAllRemoteVideoStreams(false);
            engine.muteLocalVideoStream(mVideoMuted);
        }
    }

    private void refreshRoomNum() {
        // When hidden, placeholder texts are shown. When visible, the title shows the formatted
        // number and the user list the raw meeting number.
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

    private void fetchLivePushInfo(String id) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Caches the push info, starts pushing to its test publish URL and shows a QR code
                // of its play URL. A WriterException is only printed, and the push button text
                // updates either way.
                mPushInfo = JSON.parseObject(result, MeetingPushFlowVO.class);
                startPush(mPushInfo.testRtmpPublishUrl);
                try {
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
        mHolder.setText(R.id.btn_push, mPushInfo != null ? "see push" : "start push");
    }

    /**
     * Encodes the text as a 500x500 QR code, or returns null if it cannot be encoded.
     */
    Bitmap encodeAsBitmap(String content) throws WriterException {
        BitMatrix matrix;
        try {
            // Input that cannot be encoded (IllegalArgumentException) returns null; a
            // WriterException propagates to the caller.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Row-major fill: each set module becomes black and each clear one white.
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

    private void startPush(String publishUrl) {
        // A single-user transcoding layout: stereo 44.1 kHz, 640x720 at 30 fps, with this user
        // covering the whole canvas from (0,0). The publish URL is then added to the engine.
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

    public void onClickUserListSearchCancel(View v) {
        // Closing search clears its results, refetches the current tab, hides the keyboard and
        // restores fullscreen.
        mHolder.setVisible(R.id.layout_input_user_search, false);
        mUserListManager.mSearchAdapter.update(null);
        mUserListManager.fetchCurTag();
        mInputMethodManager.hideSoftInputFromWindow(etInputMsg.getWindowToken(), 0);
        fullScreen(true);
    }

    public void onClickUserListSearch(View v) {
        // Opens search with an empty field, leaves fullscreen and forces the keyboard up.
        mHolder.setVisible(R.id.layout_input_user_search, true);
        etInputUserSearch.setText(null);
        fullScreen(false);
        etInputUserSearch.requestFocus();
        mInputMethodManager.showSoftInput(etInputUserSearch, InputMethodManager.SHOW_FORCED);
    }

    public void showUserInOutToast(String text) {
        // The previous in/out toast is cancelled so only the newest shows, placed top centre 50 dp
        // down.
        if (mUserInOutToast != null) {
            mUserInOutToast.cancel();
        }
        mUserInOutToast = Toast.makeText(mThis, "", Toast.LENGTH_LONG);
        mUserInOutToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.dp_50));
        mUserInOutToast.setText(text);
        mUserInOutToast.show();
    }

    private void inviteVideoLinkContact(ArrayList<String> userIds) {
        // Null or empty picks send nothing.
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
        HashMap map = new HashMap();
        map.put("userId", ImSdk.getInstance().userId);
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("invitationUserIds", userIds);
        req.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    // action: INVITE_ACTION_SMS = SMS, INVITE_ACTION_COPY_LINK = copy to clipboard, INVITE_ACTION_WX = share to WeChat
    private void fetchInviteText(final int action) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Results that arrive after finish are dropped.
                if (isFinishing()) {
                    return;
                }
                InvitationText st = JSON.parseObject(result, InvitationText.class);
                // Only these three actions act. Any other value just closes the dialog.
                if (action == InvitationText.INVITE_ACTION_WX) {
                    String url = st.makeWxPage(vChatManager.meetingInfo.id);
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.shareUrlToWx(mThis,
                            ImSdk.getInstance().userName + (getString(R.string.vmeeting_act_invite_you_to_meeting)),
                            st.wxContent,
                            url);
                } else if (action == InvitationText.INVITE_ACTION_SMS) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sms:"));
                    intent.putExtra("sms_body", st.smsContent);
                    startActivity(intent);
                } else if (action == InvitationText.INVITE_ACTION_COPY_LINK) {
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

    private void refreshVideoLinkBuyTip() {
        // Only video-link meetings have the countdown banner. It is hidden first and shown again
        // only when every check below passes.
        if (!vChatManager.meetingInfo.isVideoLink()) {
            return;
        }
        mHolder.setVisible(R.id.layout_video_link_countdown, false);
        // The banner shows from 300 s left (inclusive) downward, never for -1, only to the
        // creator, and never for long-term use with volume type cube.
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
        // allowLongTermUse 0 gives an upgrade banner with a live second countdown to the computed
        // end time. Otherwise it is a recharge banner with minutes rounded up: 125 s gives
        // (125+59)/60 = 3.
        if (mState.allowLongTermUse == 0) {
            mHolder.setText(R.id.tv_video_link_countdown_go, getString(R.string.vmeeting_act_go_upgrade));
            freeVideoLinkEndTs = System.currentTimeMillis() + mState.remainingTime * 1000;
            refreshFreeVideoLinkTime();
        } else {
            mHolder.setText(R.id.tv_video_link_countdown_go, getString(R.string.vmeeting_act_go_recharge));
            mHolder.setText(R.id.tv_video_link_countdown_time, (mState.remainingTime + 59) / 60 + getString(R.string.vmeeting_act_minute));
        }
    }

    private void refreshFreeVideoLinkTime() {
        // Ticked every second by updateTime. 125,400 ms left gives 125 s, shown as 2 min and 5 s,
        // and under a minute the minutes are left out. Past the end it shows 0 s once and clears
        // the end time.
        if (freeVideoLinkEndTs == 0) {
            return;
        }
        long leftMills = freeVideoLinkEndTs - System.currentTimeMillis();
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

    public void fetchRecentScreenShare() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // An empty or null list clears the sharer ids and redoes the layout.
                List<RecentScreenShareInfo> scs = JSON.parseArray(result, RecentScreenShareInfo.class);
                if (scs == null || scs.size() == 0) {
                    uiCtrl.shareScreenUserIdList.clear();
                    uiCtrl.layoutVideoView();
                    return;
                }
                ArrayList<String> ids = new ArrayList<>();
                for (RecentScreenShareInfo sc : scs) {
                    ids.add(String.valueOf(sc.agoraUserId));
                }
                // When the first sharer differs from the previous first sharer, that user becomes
                // the enlarged video; the whole id list is then replaced.
                String newShareScreenId = ids.get(0);
                String oldShareScreenId = null;
                if (uiCtrl.shareScreenUserIdList.size() > 0) {
                    oldShareScreenId = uiCtrl.shareScreenUserIdList.get(0);
                }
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

    public void checkForOnlyOneShareScreen() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Goes on to the capture request only when nobody is sharing; otherwise it shows a
                // toast. The dialog is closed on success and again in onDone.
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

    public void notifyScreenShareStart(int uid) {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        // Registers the share with this user's uid as both screen uid and mic uid. The returned
        // share id is kept for notifyScreenShareStop.
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                startShareId = result;
            }

            @Override
            public void onError(String error) {
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.makeUrl("meeting/screen/startShare"), listener);
        HashMap map = new HashMap();
        map.put("shareScreenUid", config().mUid);
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("micUid", config().mUid);
        req.setJsonObject(map);
        VolleyUtil.getQueue(mThis).add(req);
    }



    public void notifyScreenShareStop() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        // Sends the stored share id, which is null if the start reply never arrived, and clears it
        // on success.
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                startShareId = null;
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.makeUrl("meeting/screen/stopShare"), listener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareId", startShareId);
        params.put("meetingId", vChatManager.meetingInfo.id);
        params.put("cameraUid", config().mUid);
        params.put("micUid", config().mUid);
        request.setJsonObject(params);
        VolleyUtil.getQueue(mThis).add(request);
    }

    @Override
    public void updateMyVol(int vol) {
        // Runs only while the compact mic meter is visible, and a muted mic shows 0.
        if (!mHolder.getView(R.id.btn_out_panel_mic).isShown()) {
            return;
        }
        ProgressBar progressBar = mHolder.getView(R.id.btn_out_panel_mic);
        if (mAudioMuted) {
            progressBar.setProgress(0);
        }else {
            // Volume is clamped to 220: 110 gives 38*110/220 + 37 = 56, 220 gives 75 and 0 gives
            // 37.
            int max = 220;
            vol = vol > max ? max : vol;
            // maps the volume onto the progress range 37..75
            progressBar.setProgress(38 * vol / max + 37);
        }
    }

    private void fetchGifts() {
    }

    private void refreshUserNum(VMeetingState state) {
    }

    public void onClickVideo(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVLayoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserEmptyEvent event) {
    }

    public void showDoc(boolean show) {
    }

    public void fetchPluginState(PluginPackageInfoVO vo) {
        // Posts to the plugin's notify URL, or to its guest variant when the listener reports a
        // guest, with the plugin id, the full meeting info and this user's id, name and role.
        // Errors are ignored.
        if (vChatManager.meetingInfo.id == null) {
            return;
        }

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                VMeetingPluginState state = JSON.parseObject(json, VMeetingPluginState.class);
                handlePluginState(state);
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        String useUrl = AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkGuest()?
                vo.guestNotifyUrl : vo.notifyUrl;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                useUrl, listener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pluginId", vo.id);
        params.put("meetingInfo", vChatManager.meetingInfo);
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("userId", ImSdk.getInstance().userId);
        userInfo.put("userName", ImSdk.getInstance().userName);
        userInfo.put("role", vChatManager.meetingInfo.currentUserRole);
        params.put("userInfo", userInfo);
        request.setJsonObject(params);
        VolleyUtil.getQueue(mThis).add(request);
    }

    private void handlePluginState(VMeetingPluginState state) {
        // Keeps the shared set of visible plugin ids: shown adds the id, hidden removes it and
        // closes the web view if that plugin is open.
        if (state.showPluginItem == 1) {
            vChatManager.showPluginSet.add(state.pluginId);
        }else {
            //关闭当前
            vChatManager.showPluginSet.remove(state.pluginId);
            if (TextUtils.equals(state.pluginId, showingPluginId)) {
                ensureCloseWebView();
            }
        }
        List<PluginPackageInfoVO> pluginInfoList = vChatManager.meetingInfo.pluginInfoList;
        if (pluginInfoList == null || pluginInfoList.size() == 0) {
            return;
        }
        // The icon list is rebuilt in meeting order from the plugins in the set, so plugins A, B
        // and C with B and C shown give [B, C].
        List<PluginPackageInfoVO> pluginList = new ArrayList<>();
        PluginPackageInfoVO bigViewPlugin = null;
        for (PluginPackageInfoVO vo: pluginInfoList) {
            if (vChatManager.showPluginSet.contains(vo.id)) {
                pluginList.add(vo);
            }
            // A shown plugin that asks for the big view is opened at once and recorded.
            if (state.showPluginItem == 1
                    && state.showPluginBigView == 1 && TextUtils.equals(state.pluginId, vo.id)) {
                //有大视图标，需要弹出
                bigViewPlugin = vo;
            }
        }
        mPluginAdapter.update(pluginList);
        if (bigViewPlugin != null) {
            showTargetPlugin(bigViewPlugin);
            behaveRecordOpenPlugin(true, bigViewPlugin.id, false);
        }
    }

    private void showTargetPlugin(PluginPackageInfoVO vo) {
        // Reopening the plugin already on screen does nothing; any other plugin replaces the web
        // view.
        if (TextUtils.equals(vo.id, showingPluginId)) {
            return;
        }
        ensureCloseWebView();
        mWebView = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeBridgeWebView(mThis);
        mHolder.setVisible(R.id.layout_plugin_area, true);
        mHolder.setText(R.id.tv_plugin_title, vo.name);
        FrameLayout mMainVideoLayout = mHolder.getView(R.id.layout_plugin_wv_container);
        mMainVideoLayout.addView(mWebView);
        // The page URL gets the access token and the meeting id as parameters through
        // UrlUtil.makeGetUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ImSdk.getInstance().accessToken);
        params.put("bizId", meetingId);
        mWebView.loadUrl(UrlUtil.makeGetUrl(vo.url, params));
        showingPluginId = vo.id;
    }

    private boolean sendStreamMsg(String msg) {
        return false;
    }

    /**
     * Plugin icon rows: each bound row loads the logo, with the default picture on error, and on
     * click opens that plugin and logs the open.
     */
    private class PluginAdapter extends CommonRecyclerAdapter<PluginPackageInfoVO>{

        public PluginAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.vmeeting_item_plugin_icon, viewGroup, false);
            return new RecyclerView.ViewHolder(view){};

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vHolder = ViewHolder.get(mThis, holder.itemView);
            final PluginPackageInfoVO packageInfoEntity = this.getItem(position);
            ImageView imageView = (ImageView) vHolder.getView(R.id.iv_icon);
            Glide.with(mThis).load(packageInfoEntity.logoImg)
                    .error(R.drawable.defaultpic).into(imageView);
            imageView.setOnClickListener(v -> {
                showTargetPlugin(packageInfoEntity);
                behaveRecordOpenPlugin(false, packageInfoEntity.id, false);
            });
        }
    }

    private static class PopItem {
        public int actionId;
        public String text;
        public boolean isDefault;

        public PopItem(int actionId, String text, boolean isDefault) {
            this.actionId = actionId;
            this.text = text;
            this.isDefault = isDefault;
        }
    }

    /**
     * Owner menu grid. A click hides the menu and acts on the item's text resource, which encodes
     * both the action and the current state.
     */
    private class MenuAdapter extends CommonAdapterV2<MasterMenuItem> {

        public MenuAdapter(Context context, List<MasterMenuItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertViews, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(mThis, convertViews, parent, R.layout.vmeeting_item_master_menu, position);
            final MasterMenuItem item = getItem(position);
            viewHolder.setText(R.id.text_view, getResources().getText(item.textRes));
            viewHolder.setImageResource(R.id.iv_pic, item.imgRes);
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHolder.setVisible(R.id.layout_owner_menu, false);
                    if (item.textRes == R.string.vmeeting_menu_start_doc) {
                        startDoc("http://files.example/test.pptx");
                    }else if (item.textRes == R.string.vmeeting_menu_end_doc) {
                        endDoc();
                    }else if (item.textRes == R.string.vmeeting_menu_start_ww_happy) {
                        AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, REQ_CODE_WEEK_HAPPY);
                    }else if (item.textRes == R.string.vmeeting_menu_end_ww_happy) {
                        endWwHappy();
                    }else if (item.textRes == R.string.vmeeting_menu_edit_meeting) {
                        startActivity(new Intent(mThis, VMeetingStartActivity.class)
                                .putExtra("meetingInfo", vChatManager.meetingInfo)
                                .putExtra("toEdit", true));
                    }
                }
            });

            return viewHolder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    //********回复消息******
    private class ReplyAdapter extends CommonAdapterV2<VMeetingMsg> {

        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertViews, ViewGroup viewGroup) {
            // Each row shows the reply text, the replier (an empty user when absent) and the time.
            // When the message quotes another, the quoted author and text are HTML-escaped inside
            // a coloured span.
            ViewHolder holder = ViewHolder.get(mThis, convertViews, viewGroup, R.layout.vmeeting_item_reply_list, position);
            VMeetingMsg item = getItem(position);
            holder.setText(R.id.tv_content, getString(R.string.vmeeting_act_reply_me) + item.content.text);
            VMeetingMsg.VMeetingMsgUser user = item.user;
            if (user == null) {
                user = new VMeetingMsg.VMeetingMsgUser();
            }
            holder.setText(R.id.tv_name, user.name);
            ImageView imageView1 = (ImageView) holder.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(
                    ImageUtil.checkUrlForLoader(user.headPic,R.drawable.avatar_normal),
                    imageView1);
            holder.setText(R.id.tv_time, TimeUtils.md_long_2_str(item.sendTime));
            if (item.content.sourceMsg != null) {
                String userStr = "";
                userStr += item.content.sourceMsg.user != null ? item.content.sourceMsg.user.name:"";
                String repHtml = String.format(Locale.CHINA, "<font color='#F5A623'>%s</font>%s",
                        TextUtils.htmlEncode(userStr + ": "),
                        TextUtils.htmlEncode(String.valueOf(item.content.sourceMsg.text)));
                holder.setText(R.id.tv_source, Html.fromHtml(repHtml));
            }
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Horizontal gift picker: tapping a gift selects it by id and redraws, and only the selected
     * gift shows its frame and send button.
     */
    private class GiftAdapter extends CommonRecyclerAdapter<VMeetingGift> {

        public String chosenGiftId;

        public GiftAdapter(Context context, List<VMeetingGift> mDataList) {
            super(context, mDataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.vmeeting_item_gift, viewGroup, false);
            return new RecyclerView.ViewHolder(view){};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = ViewHolder.get(mThis, holder.itemView);
            VMeetingGift item = getItem(position);
            viewHolder.setText(R.id.tv_gift_name, item.giftName);
            // A reward number of 0 shows as free; otherwise the amount is shown with its currency
            // name.
            String cost = item.rewardNumber == 0 ? getString(R.string.vmeeting_act_free)
                    : String.valueOf(item.rewardNumber) + VMeetingGift.makeCurrencyName(item.rewardType);
            viewHolder.setText(R.id.tv_gift_cost, cost);
            viewHolder.setVisible(R.id.iv_sel_frame, TextUtils.equals(chosenGiftId, item.giftId));
            viewHolder.setVisible(R.id.btn_send, TextUtils.equals(chosenGiftId, item.giftId));
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenGiftId = item.giftId;
                    notifyDataSetChanged();
                }
            });
            viewHolder.getView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(item);
                }
            });
            ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_gift_pic);
            Glide.with(mThis).load(item.resIconUrl).into(imageView);
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive; a
     * cleared reference drops the message.
     */
    private static class MyHandler extends Handler {
        WeakReference<AgoraVChatTestLiveActivity> mActivityWeakReference;

        public MyHandler(AgoraVChatTestLiveActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AgoraVChatTestLiveActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            ViewHolder viewHolder = ViewHolder.get(activity, activity.vRoot);
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME:
                    activity.updateTime();
                    break;
                case MSG_HIDE_STATE:
                    viewHolder.setVisible(R.id.tv_net_state, false);
                    break;
                case MSG_UPDATE_AUDIENCE_NUM:
                    // Removing pending MSG_UPDATE_AUDIENCE_NUM messages before rescheduling keeps exactly one in the
                    // queue. This stops triggers from MSG_UPDATE_AUDIENCE_NUM and MSG_HEART_BEAT_TIME_OUT from stacking into parallel 30
                    // s loops.
                    removeMessages(MSG_UPDATE_AUDIENCE_NUM);
                    activity.fetchState();
                    sendEmptyMessageDelayed(MSG_UPDATE_AUDIENCE_NUM, 30000);
                    break;
                case MSG_SEND_PRAISE:
                    // praise sending is throttled to once per 500 ms
                    long now = System.currentTimeMillis();
                    if (now - activity.praiseTs < 500) {
                        return;
                    }
                    activity.sendPraise(activity.mLocalPraiseCount);
                    activity.praiseTs = now;
                    break;
                // Fires 5 s after a heartbeat request. If that request has not succeeded by then,
                // another goes out at once and the 30 s loop restarts from now.
                case MSG_HEART_BEAT_TIME_OUT:
                    if (activity.heartBeatSuc) {
                        return;
                    }
                    removeMessages(MSG_UPDATE_AUDIENCE_NUM);
                    activity.fetchState();
                    sendEmptyMessageDelayed(MSG_UPDATE_AUDIENCE_NUM, 30000);
                    break;
                case MSG_OFFLINE_TOO_LONG:
                    activity.showOfflineDialog();
                    break;
                case MSG_HIDE_PANEL:
                    activity.showPanelMenu(false);
                    break;
                case MSG_PLAY_GIFT_NOTIFY:
                    // poll returns null on an empty queue. showGiftNotify then gets null once and
                    // the chain stops, so a new notice needs a fresh MSG_PLAY_GIFT_NOTIFY message.
                    VMeetingGiftNotifyInfo show = activity.mNotifyList.poll();
                    activity.showGiftNotify(show);
                    if (show!= null) {
                        sendEmptyMessageDelayed(MSG_PLAY_GIFT_NOTIFY, 1500);
                    }
                    break;
                // Each countdown tick redraws, and while the apply is pending it queues the next
                // tick.
                case MSG_HAND_UP_COUNTDOWN:
                    activity.refreshMyHandUpView();
                    break;
                // Audience users end the stats loop: nothing is sent and no follow-up is queued.
                case MSG_UPLOAD_STATS:
                    if (!activity.vChatManager.isAudience) {
                        removeMessages(MSG_UPLOAD_STATS);
                        activity.uploadStats();
                        sendEmptyMessageDelayed(MSG_UPLOAD_STATS, 30000);
                    }
                    break;
                // A deferred refresh, from the throttle or from a hang-up, goes back through the
                // same 2 s throttle.
                case MSG_REFRESH_USER:
                    activity.checkTsFetchUser();
                    break;
                case MSG_FETCH_RECENT_SHARE:
                    activity.fetchRecentScreenShare();
                    break;
            }
        }
    }
}
