/*
 * Runs the screen for a live video meeting and requires that AgoraVChatManager already holds a
 * current room, finishing at once otherwise. onCreate reads meeting data from that singleton and
 * builds the UI through a ViewHolder: a message list fed by VMeetingPolling, a replies list, a
 * gift bar, plugin icons and a settings panel of switches. The switches write flags on uiCtrl or
 * the manager (mHideList, mLockEnlarge, mShowInfo, soundOnly) and then ask uiCtrl to lay the video
 * out again. onDestroy tears down in reverse: web view, praise view, polling, EventBus and pending
 * handler messages.
 */
package io.agora.openvcall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.PluginPackageInfoVO;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.service.MultiClickListener;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.view.VMeetingPraiseView;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.rtc.mediaio.AgoraDefaultRender;
import io.agora.rtc.mediaio.AgoraDefaultSource;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    public AgoraVChatManager vChatManager;
    public VMeetingDialogManager mDialogManager;
    public VMeetingUserListManager mUserListManager;

    private VMeetingPolling mPolling;
    private VMeetingMsg mReplyTarget;

    private List<VMeetingMsg> mReplyMeList;

    private VMeetingMsgAdapter msgAdapter;
    private String showingPluginId;
    private boolean mHideRoomNum;

    private WebView mWebView;

    private VMeetingPraiseView praiseView;

    public ImMsgHandler msgHandler;

    private String meetingId;

    private int mRole;

    private volatile boolean mAutoChange;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static pointer to the live screen; set at the top of onCreate and cleared in finish.
     */
    private static AgoraVChatTestLiveActivity instance;
    /**
     * Static, so the gift list outlives any one screen; the gift adapter is created with it before
     * fetchGifts is called.
     */
    private static ArrayList<VMeetingGift> mGiftList;
    private TextView mTimeText;

    public EditText etInputMsg;
    public EditText etInputUserSearch;
    public ViewHolder mHolder;
    private ListView lvMsg;
    private ListView lvReplyMe;
    private GiftAdapter mGiftAdapter;
    private PluginAdapter mPluginAdapter;
    private ReplyAdapter mReplyAdapter;
    private RecyclerView recyclerGift;
    private SwipeRefreshLayout srMsg;
    private VMeetingPolling.VMeetingPollingListener meetingPollingListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mInputMethodManager = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a current room nothing below is set up, so mHolder, mPolling and praiseView stay
        // null; onDestroy and ensureCloseWebView check for those nulls.
        if (AgoraVChatManager.getInstance().curRoomId == null) {
            finish();
            return;
        }
        vChatManager = AgoraVChatManager.getInstance();
        meetingId = vChatManager.meetingInfo.id;

        // Starts the worker thread only if none exists, so reopening the screen does not start a
        // second one.
        if (worker() == null) {
            AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        }


        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());


        initDefaultSource();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        setContentView(R.layout.agora_activity_test_live);

        setListenerToRootView();
        vRoot = findViewById(R.id.root_view);
        uiCtrl = new AgoraUiTestLiveCtrl(this, vRoot);
        mHolder = ViewHolder.get(mThis, vRoot);
        etInputMsg = (EditText) mHolder.getView(R.id.et_input_msg);
        // Only the keyboard's send action posts the text; returning false for other actions leaves
        // them to the default handling.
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

        etInputUserSearch = (EditText) mHolder.getView(R.id.et_input_user_search);
        etInputUserSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action fetches results from mUserListManager, returns to full screen
                // and hides the keyboard using the window token of etInputMsg.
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

        // Gives the video manager a reference to this screen and marks the user as in a chat
        // before any events can arrive through the EventBus registration below.
        videoManager.act = this;
        AgoraVChatManager.getInstance().isInChat = true;
        MeetingStateUtils.setVideoMeetingState(5);
        mTimeText = findViewById(R.id.tv_time);
        EventBus.getDefault().register(this);
        refreshNetState();
        if(vChatManager.docInfo != null){
            showDoc();
        }

        msgAdapter = new VMeetingMsgAdapter(mThis);
        // The polling object shares msgAdapter, so messages it fetches land in the list that lvMsg
        // shows.
        mPolling = new VMeetingPolling(mThis, vChatManager.meetingInfo.id, msgAdapter);
        mPolling.setListener(meetingPollingListener);

        lvMsg = (ListView) mHolder.getView(R.id.lv_msg);
        // Each touch on the message list is also passed to the video pager; returning false keeps
        // the list's own scrolling and clicks working.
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
                // Clicks on messages with no user, or on the logged-in user's own messages, are
                // ignored; otherwise the message becomes mReplyTarget, the input switches to reply
                // mode with a label such as the reply prefix followed by the sender's name, and
                // the keyboard is forced open.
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
        srMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh loads older messages instead of reloading the newest ones.
                mPolling.fetchOld();
            }
        });

        lvReplyMe = (ListView) mHolder.getView(R.id.lv_reply_me);
        mReplyAdapter = new ReplyAdapter(mThis);
        // Keeps the list returned by the adapter's getData so later code can reach the replies
        // without going through the adapter.
        mReplyMeList = mReplyAdapter.getData();
        lvReplyMe.setAdapter(mReplyAdapter);

        //礼物栏
        praiseView = (VMeetingPraiseView) mHolder.getView(R.id.praise);
        recyclerGift = (RecyclerView) mHolder.getView(R.id.recycler_gift);

        mGiftAdapter = new GiftAdapter(mThis, mGiftList);
        recyclerGift.setLayoutManager(new LinearLayoutManager(mThis, RecyclerView.HORIZONTAL, false));
        recyclerGift.setAdapter(mGiftAdapter);


        fetchGifts();

        mRole = vChatManager.meetingInfo.currentUserRole;
        // Roles 1 and 2 take part in the meeting, and any other role is audience; for example,
        // role 3 gives isAudience true and role 2 gives false.
        vChatManager.isAudience = mRole == 1 || mRole == 2 ? false : true;

        initView();

        mDialogManager = new VMeetingDialogManager(this);
        mUserListManager = new VMeetingUserListManager(this);

        showBarrage();
        // Queues message 2019 on mHandler to run after 2000 ms; onDestroy removes it if the screen
        // closes first.
        mHandler.sendEmptyMessageDelayed(2019, 2000);

        // A meeting with no plugin list skips this; otherwise the state of each plugin is
        // requested one at a time.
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

    private IVideoSource defaultSource;

    private IVideoSink defaultRender;

    private InputMethodManager mInputMethodManager;

    private FrameLayout mLayoutAudienceHead;

    private volatile boolean mAlwaysShowVideo;

    /**
     * Sets up the settings panel and plugin bar. It needs vChatManager, mHolder and uiCtrl, so
     * onCreate calls it only after those are assigned.
     */
    private void initView(){
        VMeetingInfoVO meetingInfo = vChatManager.meetingInfo;
        mHolder.setVisible(R.id.btn_gift_box, false);
        mHolder.setVisible(R.id.btn_admin_invite_other, !AgoraVideoSdk.getInstance().agoraVideoSdkListener.hideInviteImMeeting());
        mHolder.setVisible(R.id.layout_admin_video_link_invite, true);

        // The money check runs only for meetings that are not video-link meetings.
        if(!vChatManager.meetingInfo.isVideoLink()){
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkUserMoney();

        }

        refreshRoomNum();

        UISwitchButton btnShowVideo = (UISwitchButton) mHolder.getView(R.id.switch_always_show_video);
        btnShowVideo.setChecked(false, false);
        // Stores the choice, then refreshAlwaysShow brings uiCtrl.mHideList in line with it.
        btnShowVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView,  boolean isChecked) {
                mAlwaysShowVideo = isChecked;
                refreshAlwaysShow();
            }
        });

        // 自动切换视频
        UISwitchButton btnAutoChange = (UISwitchButton) mHolder.getView(R.id.switch_auto_change_video);
        btnAutoChange.setChecked(false, false);
        // When auto change is on, uiCtrl.mLockEnlarge is cleared, so uiCtrl may switch the
        // enlarged video; turning it off locks the current one again.
        btnAutoChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mAutoChange = isChecked;
            uiCtrl.mLockEnlarge = !mAutoChange;
        });

        // 只语音模式
        UISwitchButton btnSoundOnly = (UISwitchButton) mHolder.getView(R.id.switch_sound_only);
        btnSoundOnly.setChecked(vChatManager.soundOnly, false);
        // Writes soundOnly on the shared manager, not on this screen, so the setting is kept by
        // the singleton.
        btnSoundOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            vChatManager.soundOnly = isChecked;
            refreshSoundOnly();
        });

        // 隐藏会议号
        UISwitchButton btnHideRoomNum = (UISwitchButton) mHolder.getView(R.id.switch_hide_room_num);
        btnHideRoomNum.setChecked(mHideRoomNum, false);
        btnHideRoomNum.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mHideRoomNum = isChecked;
            refreshRoomNum();
        });
        
        UISwitchButton btnShowInfo = (UISwitchButton) mHolder.getView(R.id.switch_show_debug);
        btnShowInfo.setChecked(uiCtrl.mShowInfo, false);
        // Debug info changes the video layout and the bitrate text, so both are refreshed along
        // with the debug-only label.
        btnShowInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                uiCtrl.mShowInfo = isChecked;
                uiCtrl.layoutVideoView();
                refreshTotalBit();
                mHolder.setVisible(R.id.tv_debug_only, isChecked);
            }
        });

        mLayoutAudienceHead = (FrameLayout) mHolder.getView(R.id.layout_audience_head);

        // The speaker button is shown selected while mSilence is false.
        mHolder.getView(R.id.btn_toggle_speaker).setSelected(!mSilence);

        // The debug settings layout has no other way to open here; it appears through this
        // MultiClickListener, which is given 5 and the callback.
        mHolder.getView(R.id.tv_setting_title).setOnClickListener(new MultiClickListener(5, v -> {
            mHolder.setVisible(R.id.layout_setting_debug, true);
        }));
        
        mPluginAdapter = new PluginAdapter(mThis);
        RecyclerView rvPluginIcon = (RecyclerView) mHolder.getView(R.id.rv_plugin_icon);
        rvPluginIcon.setLayoutManager(new LinearLayoutManager(mThis, RecyclerView.VERTICAL, false));
        rvPluginIcon.setAdapter(mPluginAdapter);
    }

    /**
     * Keeps uiCtrl.mHideList consistent with the switch and the message panel, and calls
     * layoutVideoView only when the flag actually changes.
     */
    private void refreshAlwaysShow(){
        if(mAlwaysShowVideo){
            // With always-show on, the list is forced visible: if it is already not hidden,
            // nothing is done.
            if(!uiCtrl.mHideList){
                return;
            }
            uiCtrl.mHideList = false;
            uiCtrl.layoutVideoView();
        }else {
            View layoutMsgList = mHolder.getView(R.id.layout_panel);
            boolean isMsgListShowing = layoutMsgList.isShown();

            // With always-show off, the flag follows the panel. Example: the panel is shown and
            // mHideList is true, so both sides are true, mHideList becomes false and the layout
            // runs again; if mHideList were already false, nothing would change.
            if(uiCtrl.mHideList == isMsgListShowing){
                uiCtrl.mHideList = !isMsgListShowing;
                uiCtrl.layoutVideoView();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static pointer as soon as finish is called, even before onDestroy runs.
        instance = null;
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before super.onDestroy so its container is still reachable through
        // mHolder.
        ensureCloseWebView();

        if (praiseView != null) {
            praiseView.clearResource();
        }

        if (mPolling != null) {
            mPolling.cancelTask();
        }

        EventBus.getDefault().unregister(this);

        // Passing null removes every pending callback and message, including the delayed 2019
        // message, so none run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private void ensureCloseWebView() {
        // The web view is detached from its container before destroy and then dropped, so a later
        // call skips this block.
        if (mWebView != null) {
            if (mHolder != null) {
                FrameLayout layoutPluginWebView = (FrameLayout) mHolder.getView(R.id.layout_plugin_wv_container);
                layoutPluginWebView.removeAllViews();
            }

            mWebView.destroy();
            mWebView = null;
        }

        // mHolder is null when onCreate returned early, and then there is no layout to hide.
        if (mHolder == null) {
            return;
        }

        mHolder.setVisible(R.id.layout_plugin_area, false);

        // Clearing showingPluginId records that no plugin page is open.
        showingPluginId = null;
    }
}
