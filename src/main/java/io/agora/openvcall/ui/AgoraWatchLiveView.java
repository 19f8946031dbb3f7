/*
 * Shows a live broadcast to a viewer as an audience member and manages the controls around it.
 * Joining happens only while the view is resumed and a meeting has been given through setupRoom.
 * The network status then decides whether it joins at once or first shows the layout_mobile_net
 * prompt, whose click joins. enterRoom writes the shared AgoraVChatManager state, starts the
 * worker thread if needed and joins the channel. The inflated content is moved into the activity's
 * content view for full screen and back again. MyHandler runs delayed UI work such as hiding the
 * panel and showing the offline state, and it drops every message while the view is paused.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.EmptyRtcEngine;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.imsdk.utils.ImUtils;
import com.xiao.nicevideoplayer.NiceUtil;

import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AgoraWatchLiveView extends FrameLayout implements IAgoraUi, View.OnClickListener {
    /**
     * Message codes handled by MyHandler; each one is acted on only while mResumed is true.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 2009;
    private static final int MSG_FIRST_CHECK = 2010;
    private static final int MSG_HIDE_STATE = 2011;
    private static final int MSG_HIDE_PANEL = 2012;
    /**
     * Meeting given by setupRoom; enterRoom does nothing while this is null, so a resume before
     * setupRoom does not join.
     */
    private VMeetingInfoVO mInfo;
    /**
     * True between onResume and onPause; while false, setupRoom only stores the meeting and
     * MyHandler ignores queued messages.
     */
    private boolean mResumed;
    private ViewHolder mHolder;
    private Context mContext;
    private View mContainer;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    private int mCurrentMode = MODE_NORMAL;
    private AgoraUiWatchViewCtrl uiCtrl;
    /**
     * Singleton shared with other call code; enterRoom writes its fields and onPause reads
     * curRoomId to decide whether to end the call.
     */
    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
    /**
     * MyHandler keeps only a weak reference, so delayed messages still queued do not keep this
     * view alive.
     */
    private MyHandler mHandler;

    public AgoraWatchLiveView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AgoraWatchLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AgoraWatchLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mHandler = new MyHandler(this);
        // Inflated with attachToRoot false and added by hand, so mContainer stays one child that
        // full screen can detach and reparent.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.agora_watch_live_view,this,false);
        addView(mContainer);
        mHolder = ViewHolder.get(mContext, mContainer);
        uiCtrl = new AgoraUiWatchViewCtrl(mContext, mHolder);
        mHolder.getView(R.id.layout_mobile_net).setOnClickListener(this);
        mHolder.getView(R.id.agora_full_screen).setOnClickListener(this);
        mHolder.getView(R.id.agora_back).setOnClickListener(this);
        // Each press shows the panel and restarts a 5-second timer to hide it again, so the panel
        // disappears 5 seconds after the last touch.
        mContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if (mHolder.getView(R.id.agora_panel).getVisibility() == View.GONE){
                        mHolder.setVisible(R.id.agora_panel,true);
                    }
                    mHandler.removeMessages(MSG_HIDE_PANEL);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL,5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP){
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL,5000);
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    public void setCover(String url){
        ImageView imageView = (ImageView)mHolder.getView(R.id.iv_cover);
        // Glide shows cover_no_image while the url loads, then cross-fades to the loaded image.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.cover_no_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * The meeting is stored even when paused, so a later onResume can join it through enterRoom.
     */
    public void setupRoom(VMeetingInfoVO infoVO){
        mInfo = infoVO;
        if (!mResumed){
            return;
        }
        int netType = NetUtil.getNetWorkStatus(mContext);
        // status 1 joins at once; any other status except 5 asks through layout_mobile_net first
        if (netType == 1) {
            enterRoom();
        } else if (netType != 5){
            mHolder.setVisible(R.id.layout_mobile_net, true);
        }
    }

    /**
     * Joins the meeting as audience; the order matters because worker() and rtcEngine() need the
     * worker thread that the first step creates on demand.
     */
    private void enterRoom(){
        if (mInfo == null){
            return;
        }
        if (worker() == null){
            AgoraVideoSdk.getInstance().initWorkerThread(mContext,true);
        }
        // Resets the first check and arms it for 3 seconds. If the view is still resumed then,
        // MyHandler shows "caster offline", sets firstChecked and relays out the video views.
        uiCtrl.firstChecked = false;
        mHandler.sendEmptyMessageDelayed(MSG_FIRST_CHECK,3000);
        // Start of the call, which updateTime turns into the elapsed time shown in tv_time.
        vChatManager.startTime = System.currentTimeMillis();
        vChatManager.curGroupId = "";
        vChatManager.meetingInfo = mInfo;
        vChatManager.callerId = "1";
        vChatManager.setRoomId(mInfo.meetingNumber, -3);
        vChatManager.getVideoManager().act = this;
        RtcEngine engine = rtcEngine();
        rtcEngine().setEnableSpeakerphone(true);
        // Audience role, because this view only watches the broadcast.
        engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // The numeric channel uid is derived from the logged-in user's id through getIntId.
        int uid = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());
        worker().joinChannel(mInfo.meetingNumber, uid);
    }

    /**
     * Clears the live-state text and repeats the same network check as setupRoom; enterRoom
     * returns early if no meeting has been set yet.
     */
    public void onResume(){
        mResumed = true;
        int netType = NetUtil.getNetWorkStatus(mContext);
        mHolder.setText(R.id.tv_agora_live_state,"");
        if (netType == 1) {
            enterRoom();
        } else if (netType != 5){
            mHolder.setVisible(R.id.layout_mobile_net, true);
        }
    }

    /**
     * Ends the call only when the manager's current room is this meeting, compared as text; for
     * example meetingNumber "123" matches curRoomId 123.
     */
    public void onPause(){
        mResumed = false;
        if (mInfo == null){
            return;
        }
        if (TextUtils.equals(mInfo.meetingNumber, String.valueOf(vChatManager.curRoomId))) {
            vChatManager.endCall();
            // Pending messages are cleared only here; in other cases they are ignored anyway
            // because mResumed is now false.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns an EmptyRtcEngine when no worker thread exists, so callers need no null check;
     * enterRoom creates the thread first, so it normally gets the real engine.
     */
    private RtcEngine rtcEngine() {
        if (AgoraVideoSdk.getInstance().getWorkerThread() == null) {
            return new EmptyRtcEngine();
        }
        return AgoraVideoSdk.getInstance().getWorkerThread().getRtcEngine();
    }

    /**
     * Can return null until initWorkerThread has run.
     */
    protected final WorkerThread worker() {
        return AgoraVideoSdk.getInstance().getWorkerThread();
    }

    @Override
    public AgoraBaseUiCtrl getUiCtrl() {
        return uiCtrl;
    }

    /**
     * The watch view has no use for these IAgoraUi callbacks, so they do nothing.
     */
    @Override
    public void quitCall(boolean quit) {

    }

    @Override
    public void onVoiceMuteChange() {

    }

    @Override
    public void onCamMuteChange() {

    }

    @Override
    public void updateMyVol(int vol) {

    }

    @Override
    public void onWarning(int warn) {

    }

    @Override
    public void fetchState() {

    }

    @Override
    public void refreshInviteList() {

    }

    @Override
    public void refreshNetState() {

    }

    /**
     * Hides the action bar and status bar view, forces landscape, and moves mContainer into the
     * activity's content view so it fills the window. It returns at once if the view is already
     * full screen.
     */
    public void enterFullScreen() {
        if(mCurrentMode == MODE_FULL_SCREEN)
            return;
        NiceUtil.hideActionBar(mContext);
        NiceUtil.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NiceUtil.setCustomizeStatusBarViewVis(mContext, false);
        ViewGroup contentView = (ViewGroup) NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);
        // The container must leave its current parent first, because addView throws if a child
        // already has a parent.
        removeView(mContainer);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, lp);
        mCurrentMode = MODE_FULL_SCREEN;
        onPlayModeChanged(mCurrentMode);
    }

    /**
     * Reverses enterFullScreen. It returns true only when it actually left full screen, so a
     * caller can tell whether it consumed a back action.
     */
    public boolean exitFullScreen() {
        if(mCurrentMode == MODE_FULL_SCREEN) {
            NiceUtil.showActionBar(mContext);
            NiceUtil.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            NiceUtil.setCustomizeStatusBarViewVis(mContext, true);
            ViewGroup contentView = (ViewGroup) NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);
            contentView.removeView(mContainer);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(mContainer, lp);
            mCurrentMode = MODE_NORMAL;
            onPlayModeChanged(mCurrentMode);
            return true;
        }
        return false;
    }

    /**
     * The back button is shown only in full screen, where it is the way out.
     */
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case MODE_NORMAL:
                mHolder.setVisibleOrInv(R.id.agora_back, false);
                break;
            case MODE_FULL_SCREEN:
                mHolder.setVisibleOrInv(R.id.agora_back, true);
                break;
        }
    }

    /**
     * agora_back only leaves full screen, agora_full_screen toggles it, and the mobile-network
     * prompt hides itself and joins the room.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agora_back) {
            if (isFullScreen()){
                exitFullScreen();
            }
        } else if (id == R.id.agora_full_screen) {
            if (mCurrentMode == MODE_NORMAL){
                enterFullScreen();
            } else {
                exitFullScreen();
            }
        } else if (id == R.id.layout_mobile_net) {
            mHolder.setVisible(R.id.layout_mobile_net,false);
            enterRoom();
        }
    }

    /**
     * Reschedules itself every second, removing any pending tick first so only one is queued. For
     * example, 3725 s elapsed gives 1 h, 3725/60%60 = 2 min and 3725%60 = 5 s, shown as "1:02:05".
     * A startTime of 0 shows "00:00".
     */
    private void updateTime(){
        mHandler.removeMessages(MSG_WHAT_UPDATE_TIME);
        long startTime = AgoraVChatManager.getInstance().startTime;
        if (startTime == 0) {
            mHolder.setText(R.id.tv_time, "00:00");
        } else {
            long curr = System.currentTimeMillis();
            int during = (int) ((curr - startTime) / 1000);
            int second = during % 60;
            int minute = during / 60 % 60;
            int hour = during / 3600;
            String dur = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
            mHolder.setText(R.id.tv_time, dur);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME,1000);
    }

    public boolean isFullScreen(){
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    private static class MyHandler extends Handler {

        WeakReference<AgoraWatchLiveView> mReference;

        public MyHandler(AgoraWatchLiveView act) {
            mReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AgoraWatchLiveView act = mReference.get();
            // Drops the message if the view has been collected or is paused, so no UI updates run
            // after onPause.
            if (act == null || !act.mResumed) {
                return;
            }
            ViewHolder vh = act.mHolder;
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME:
                    act.updateTime();
                    break;
                case MSG_FIRST_CHECK:
                {
                    vh.setText(R.id.tv_agora_live_state, "caster offline");
                    act.uiCtrl.firstChecked = true;
                    act.uiCtrl.layoutVideoView();
                    break;
                }
                case MSG_HIDE_STATE:
                {
                    vh.setVisible(R.id.tv_net_state,false);
                    break;
                }
                case MSG_HIDE_PANEL:
                    vh.setVisible(R.id.agora_panel,false);
                    break;
            }
        }
    }
}
