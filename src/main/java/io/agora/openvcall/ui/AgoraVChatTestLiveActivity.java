package io.agora.openvcall.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.MeetingPushFlowVO;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.entity.event.UserMoneyEvent;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.view.VMeetingPraiseView;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.out.ImMsgHandler;
import io.agora.openvcall.screencapture.AgoraTextureRecord;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {
    private static final int ACTION_MIC_TOGGLE = 3001;
    private static final int ACTION_SILENCE_TOGGLE = 3003;
    private static final int ACTION_CAMERA_TOGGLE = 3005;
    private static final int ACTION_CAMERA_SWITCH = 3007;
    private static final int ACTION_AUTO_SWITCH_VIDEO_TOGGLE = 3008;
    private static final int ACTION_VIDEO_INFO_TOGGLE = 3012;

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

    private static final int REQ_CODE_ADD_MEMBER = 1001;
    private static final int REQ_CODE_WEEK_HAPPY = 1002;
    private static final int REQ_CODE_DOC = 1003;
    public static final int REQ_CODE_SHARE_SCREEN = 1004;

    private static final int REQ_CODE_INVITE_GUEST = 20001;
    private static final int REQ_CODE_INVITE_AUDIENCE = 20002;

    private static final int REQ_CODE_VIDEO_LINK_INVITE = 20003;

    private static final int REQ_CODE_PERMISSIONS = 30003;

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatTestLiveActivity.class);
    private static AgoraVChatTestLiveActivity instance;
    /**
     * Static, so the gift list is shared by every instance of this activity and outlives any
     * single one.
     */
    private static ArrayList<VMeetingGift> mGiftList = new ArrayList<>();

    public final int HAND_UP_TIMER = 30;

    public AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();

    private List<VMeetingMsg> mReplyMeList = new ArrayList<>();
    private LinkedList<VMeetingGiftNotifyInfo> mNotifyList = new LinkedList<>();

    private MyHandler mHandler = new MyHandler(this);

    private AgoraTextureRecord screenCaptureTextureSource;

    private boolean isKeyboardOpened;

    public ImMsgHandler msgHandler;

    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    private boolean firstInitShareScreen;//是否第一次初始化共享屏幕功能

    private VMeetingState mState;
    public int mLayoutType = 0;
    private Toast mUserInOutToast;
    private Dialog mCamErrDialog;

    /**
     * The local video and audio start muted and output starts on the speaker.
     */
    private volatile boolean mVideoMuted = true;
    private volatile boolean mVideoMutedBeforeProject = false;
    private volatile boolean mAudioMuted = true;
    private volatile boolean mUseSpeaker = true;
    private volatile boolean mAlwaysShowVideo;
    private volatile boolean mAutoChange;
    private volatile boolean mEarpiece;
    private volatile boolean mBtEarpiece;

    public ViewHolder mHolder;
    public VMeetingDialogManager mDialogManager;
    public VMeetingUserListManager mUserListManager;

    private String meetingId;
    private int mRole;
    private boolean fakeGuest;
    private boolean myApply;
    private boolean notifiedEnd;
    private boolean playingNotify;
    private boolean mSendingMsg;

    private int mAudienceNum;
    private int mGuestNum;
    private int mDataStreamId;
    private int mLocalPraiseCount;
    private long praiseTs;
    private long mHandUpTs;
    private long mUserRefreshTs;
    private long freeVideoLinkEndTs;
    private boolean hasAlertVideoLinkBuy;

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

    private VMeetingPolling.VMeetingPollingListener meetingPollingListener = new VMeetingPolling.VMeetingPollingListener() {
        @Override
        public void onNewMsgList(List<VMeetingMsg> list) {
            checkReplyMe(list);
            // The new batch is treated as already counted by the adapter, so count minus the batch
            // size is where the list ended before it. If the last visible row reaches that point,
            // the user was at the bottom. Example: 25 rows with 5 new, first visible 12 and 8
            // children gives 20 >= 20, so it scrolls.
            int lastItemPos = lvMsg.getFirstVisiblePosition() + lvMsg.getChildCount();
            boolean isLastItemFocus = (lastItemPos >= msgAdapter.getCount() - list.size());
            boolean msgOwnViewing = (mHolder.getView(R.id.layout_msg).getVisibility() == View.VISIBLE);
            // Auto-scroll happens only while the message layout is visible and already at the end;
            // otherwise the new-message hint is shown instead.
            if (msgOwnViewing && isLastItemFocus) {
                scrollToBottom();
            } else if (list.size() > 0) {
                // mNewCount adds up across batches until something else resets it, so the badge
                // shows the total unseen rather than the last batch. An empty batch leaves the
                // count and hint untouched.
                mNewCount += list.size();
                mHolder.setVisibility(R.id.layout_see_new, View.VISIBLE);
                mHolder.setText(R.id.tv_new_msg_count, mNewCount + "");
            }
            // The barrage close button is shown only while the adapter holds at least one message.
            mHolder.setVisible(R.id.btn_close_barrage, msgAdapter.getCount() > 0);
        }

        @Override
        public void onOldMsgList(List<VMeetingMsg> list, boolean hasMoreOldMsg, String errMsg) {
            // The refresh spinner is stopped before any outcome is checked, so it stops on failure
            // as well.
            srMsg.setRefreshing(false);

            // A null list means the load failed and errMsg carries the reason. A non-null list,
            // even an empty one, with no more history shows the no-more-messages toast.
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

    public ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // While the panel is shown the gesture is still consumed, but the view is not zoomed.
            if (mHolder.getView(R.id.layout_panel).isShown()) {
                return true;
            }

            // The factor is relative to the previous scale event, so it is multiplied onto the
            // current svScale and then clamped to 1 through 4. Example: svScale 3.5 times 1.2
            // gives 4.2, which is stored as 4.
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
            // Returning true lets the detector keep delivering onScale for this gesture.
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

    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            // Clearing the profile on disconnect keeps a stale headset proxy from being used.
            mBluetoothProfile = null;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {

            // Only the headset profile updates the earpiece state; other profiles are ignored.
            if (profile == BluetoothProfile.HEADSET) {

                log.debug("onServiceConnected " + profile + " " + bluetoothProfile);

                mBluetoothProfile = bluetoothProfile;


                List<BluetoothDevice> list = bluetoothProfile.getConnectedDevices();

                // The Bluetooth earpiece counts as present only if at least one device is
                // connected; a null or empty list means none.
                mBtEarpiece = list != null && list.size() > 0;

                headsetPlugged();
            }
        }
    };

    /**
     * Refreshes the earpiece state on the UI thread after a one-second delay.
     */
    private void headsetPlugged() {

        // The delay runs on a worker thread so the sleep never blocks the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the wait; the refresh still goes ahead.
                    e.printStackTrace();
                }

                // Skips the refresh if the activity started finishing during the delay.
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(() -> refreshEarpiece());
            }
        }).start();

    }

    private volatile boolean mHideSmall = false;

    private volatile boolean mShowBarrage = true;

    private boolean mHideRoomNum;
}
