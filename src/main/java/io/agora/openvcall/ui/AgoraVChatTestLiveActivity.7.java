/*
 * Runs the in-meeting screen of a live video call: it shows and hides panels, times touches, sets
 * up the video encoder when a screen projection is held, and tracks the shared document and happy
 * music state. It also sends chat messages, praise and gifts, and keeps the list of replies to the
 * current user. Most server calls go through one Volley queue, each built as a request with a
 * listener whose callbacks update fields and views on this activity. The shared meeting state,
 * such as document info, happy info, the stream id and the encoder configuration, lives on the
 * AgoraVChatManager singleton, so it outlasts this screen and other code that uses the manager can
 * read it.
 */
package io.agora.openvcall.ui;

import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingOwnerState;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.util.DocDESEncrypt;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.event.CommonUserUpdate;
import com.bellalia.imsdk.utils.ImUtils;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Activity that drives a live video meeting: panel and menu toggles, touch timing,
 * the video encoder setup for screen sharing, the shared document and happy music
 * state, message sending, praise and gift requests, and the reply-to-me list.
 */
public class AgoraVChatTestLiveActivity extends AgoraBaseActivity
        implements IHeadsetPlugListener
{

    /**
     * When set, showPanelMenu leaves uiCtrl.mHideList alone, so the small video list does not
     * follow the panel's visibility.
     */
    private volatile boolean mHideSmall;

    public EditText etInputMsg;

    /**
     * In-flight guard for sendMsg; it is set before the request is queued and cleared only in the
     * listener's onDone, so a second send is dropped until the first finishes.
     */
    private boolean mSendingMsg;
    /**
     * Message being replied to; only its id goes into the next sent message, and it is cleared
     * after a successful send.
     */
    private VMeetingMsg mReplyTarget;

    private int mNewCount;
    private ListView lvMsg;
    private VMeetingMsgAdapter msgAdapter;
    public ViewHolder mHolder;

    private VMeetingPolling mPolling;
    /**
     * Accumulates every polled message that replies to the current user; it is never cleared in
     * this code, so it grows across polls.
     */
    private List<VMeetingMsg> mReplyMeList;
    private ReplyAdapter mReplyAdapter;
    private int mNewReplyCount;

    /**
     * Decremented by each praise batch when its request finishes, whether it succeeds or fails;
     * while it stays above zero, the handler is asked for another round.
     */
    private int mLocalPraiseCount;
    /**
     * Running total of every praise count passed to sendPraise; nothing here subtracts from it.
     */
    private int mSentPraiseCount;

    /**
     * Popup dismissed whenever the panel menu is hidden, so it does not float over the video once
     * the panel is gone.
     */
    private PopupWindow currentPop;

    /**
     * Static, so every instance of this activity shares the same gift list; findGift walks it in
     * order.
     */
    private static ArrayList<VMeetingGift> mGiftList;

    private volatile boolean mShowBarrage;

    /**
     * Overrides mHideSmall's effect: when set, the video list is forced visible whatever the panel
     * state.
     */
    private volatile boolean mAlwaysShowVideo;

    /**
     * A non-null projection switches both the profile index and the encoder setup to the
     * screen-sharing path.
     */
    private MediaProjection mediaProjection;

    public AgoraVChatManager vChatManager;

    private MyHandler mHandler;

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    protected int getVideoProfileIndex() {
        // Returns profile index 50 while a projection is held, and otherwise the current camera
        // profile.
        return mediaProjection != null ? 50 : curProfile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVSilenceChangeEvent event) {
        // The silence flag is stored before the refresh so that refreshSilence reads the new
        // value.
        mSilence = event.silence;
        refreshSilence(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonUserUpdate u) {
        uiCtrl.refreshUserInfo(u.user);
    }

    public void showPanelMenu(boolean show) {
        // Ignores calls that come within 250 ms of the touch-up before the latest one, because
        // dispatchTouchEvent moves the previous up time into mLastTouchUpTs on every ACTION_UP.
        if (System.currentTimeMillis() - mLastTouchUpTs < 250) {
            return;
        }
        mHolder.setVisibleOrInv(R.id.layout_panel, show);
        mHolder.setVisible(R.id.layout_menu_above_msg, show);
        mHolder.setVisible(R.id.layout_out_panel_mic, !show);
        if (!show) {
            updateMyVol(0);
        }
        boolean changed = false;
        // The list is hidden exactly when the panel is hidden; changed is set only when the flag
        // really flips, so no needless relayout happens.
        if (!mHideSmall) {
            if (uiCtrl.mHideList == show) {
                uiCtrl.mHideList = !show;
                changed = true;
            }
        }
        // Runs after the block above, so it wins: with mAlwaysShowVideo set, a hide just requested
        // is undone.
        if (mAlwaysShowVideo) {
            if (uiCtrl.mHideList) {
                uiCtrl.mHideList = false;
                changed = true;
            }
        }
        if (!show && currentPop != null) {
            currentPop.dismiss();
        }
        // Lifts the dots indicator above the panel when the panel shows (dp_54) and drops it to
        // dp_10 when hidden; the params are changed in place.
        int dots_height = getResources().getDimensionPixelSize(show ? R.dimen.dp_54 : R.dimen.dp_10);
        FrameLayout.LayoutParams ll=(FrameLayout.LayoutParams)mHolder.getView(R.id.worm_dots_indicator).getLayoutParams();//获得子View的LayoutParams

        if(ll!=null){
            ll.bottomMargin = dots_height;
        }
        // Relayout happens only when mHideList actually changed, e.g. panel shown with mHideSmall
        // false and mHideList true gives mHideList false and one relayout.
        if (changed) {
            uiCtrl.layoutVideoView();
        }
    }

    private long mTouchDownTs;
    private long mTouchUpTs;
    private long mLastTouchUpTs;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long now = System.currentTimeMillis();
        boolean up = false;
        // Only the plain ACTION_DOWN and ACTION_UP values are matched; secondary pointer actions
        // carry other codes and are ignored here.
        if (ev.getPointerCount() > 2) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any pending handler message 2012 is cancelled when a new touch starts.
            mHandler.removeMessages(2012);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // An up within 250 ms of the previous up is treated as a double touch; otherwise up is
            // true when the press lasted under 250 ms.
            if (now - mTouchUpTs < 250) {
                // double touch
            } else {
                up = now - mTouchDownTs < 250;
            }
            mLastTouchUpTs = mTouchUpTs;
            mTouchUpTs = now;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void doConfigEngine() {
        if (mediaProjection != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            VideoEncoderConfiguration.ORIENTATION_MODE orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
            int width;
            int height;
            // Exact 16:9 is tested by cross-multiplying, e.g. 1920x1080 gives 17280 == 17280 and
            // the fixed 1042x586 size; a portrait 1080x1920 fails the test and takes the else
            // path.
            if (9 * metrics.widthPixels == 16 * metrics.heightPixels) {
                width = 1042;
                height = 586;
            } else {
                int pixel = 606444;
                // Integer math runs before the square root: for 1080x2340, 606444*1080/2340 =
                // 279897, whose root gives width 529, and 606444*2340/1080 = 1313962 gives height
                // 1146, about 606234 pixels in total.
                width = (int) Math.sqrt(pixel * metrics.widthPixels / metrics.heightPixels);
                height = (int) Math.sqrt(pixel * metrics.heightPixels / metrics.widthPixels);
            }
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(width, height,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    1710,
                    orientationMode);

            rtcEngine().setVideoEncoderConfiguration(configuration);
            AgoraVChatManager.getInstance().encoderConfiguration = configuration;
        } else {
            super.doConfigEngine();
        }
    }

    /**
     * Shows the summed received bitrate of all users when the info overlay is on, and clears the
     * text otherwise.
     */
    public void refreshTotalBit() {
        if (uiCtrl.mShowInfo) {
            int total = 0;
            for (UserStatusData u : AgoraVChatManager.getInstance().getVideoManager().mUsers) {
                // Users with no stats yet add nothing instead of failing.
                if (u.videoStats == null) {
                    continue;
                }
                total += u.videoStats.receivedBitrate; // in kilobit/s
            }
            // The kilobit sum is divided by 8 for kilobytes, e.g. 800 + 400 = 1200 gives "150KB/s"
            // (integer division drops any remainder).
            mHolder.setText(R.id.tv_total_bit, total / 8 + "KB/s");
        } else {
            mHolder.setText(R.id.tv_total_bit, null);
        }
    }

    /**
     * Creates the reliable, ordered data stream once; any id above zero counts as created, and a
     * zero or negative result is retried on the next call.
     */
    private void ensureStreamId() {
        AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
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
        // The layout is hidden first, then the show-doc button is shown or hidden by whether
        // docInfo is still set.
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

    /**
     * Shrinks the document view to the dimensioned corner size and shows the cover, which leaves
     * no close button while minimised.
     */
    public void miniDoc() {
        View layout = mHolder.getView(R.id.layout_doc);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)lp;
        flp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_margin_bottom);
        flp.width = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_width);
        flp.height = getResources().getDimensionPixelSize(R.dimen.vchat_ppt_height);
        // Needed because the layout params are changed in place, and the view will not re-measure
        // without it.
        layout.requestLayout();
        mHolder.setVisible(R.id.btn_close_doc, false);
        mHolder.setVisible(R.id.layout_doc_cover, true);
    }

    /**
     * Reverses miniDoc: the view fills its parent with no bottom margin, and the close button
     * replaces the cover.
     */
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

    /**
     * The document and happy items are always shown, with start or end labels chosen by whether
     * their info is set; the edit item appears only for the meeting owner.
     */
    private void showOwnerMenu() {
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
                // docInfo is set before showDoc so the document view has its data; if encoding
                // throws, nothing is sent or stored.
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
            if (AgoraVChatManager.getInstance().isOwner()) {
                sendStreamMsg("2://");
            }
            return true;
        }
        if (item.getItemId() == 3) {
            // Hands the choice to the SDK listener with request code 1002; the result arrives
            // outside this method.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, 1002);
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
        // Any other item id is left unhandled.
        return false;
    }

    public void saveState(VMeetingOwnerState.VMeetingDocInfo shareFile,
            VMeetingOwnerState.VMeetingHappyInfo sendPunchingMusic, SimpleResultListenerV2 listener) {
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
        // Does nothing if the barrage is already on; otherwise it turns it on, shows the message
        // layout and sets the toggle icon.
        if (!mShowBarrage) {
            mShowBarrage = true;
            mHolder.setVisible(R.id.layout_msg, true);
            ((ImageView) mHolder.getView(R.id.btn_toggle_barrage))
                    .setImageResource(!mShowBarrage ? R.drawable.vmeeting_barrage_off : R.drawable.vmeeting_barrage_on);
        }
    }

    public void sendMsg(String text) {
        // Empty text, or a send already in flight, returns at once without any request.
        if (TextUtils.isEmpty(text) || mSendingMsg) {
            return;
        }
        mSendingMsg = true;
        VMeetingMsg msg = new VMeetingMsg();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Polls at once so the sent message shows up without waiting for the next poll
                // cycle, then clears the reply state and the input.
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
        // A reply carries only the target's id as the source message; the rest of the source is
        // left to the server.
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

    /**
     * Resets the unseen-message counter along with hiding the banner, so the next new message
     * counts from zero.
     */
    public void hideSeeNew() {
        mNewCount = 0;
        mHolder.setVisibility(R.id.layout_see_new, View.GONE);
    }

    /**
     * A null list is ignored; each message whose source message's author is the logged-in user
     * adds to both the reply count and the list. The adapter is notified even when nothing
     * matched.
     */
    private void checkReplyMe(List<VMeetingMsg> list) {
        if (list == null) {
            return;
        }
        for (VMeetingMsg msg : list) {
            VMeetingMsg.VMeetingReplySourceMsg sourceMsg = msg.content.sourceMsg;
            // collect messages that reply to one of the current user's messages
            if (sourceMsg != null && sourceMsg.user != null
                    && ImUtils.getLoginUserId().equals(sourceMsg.user.id)) {
                mNewReplyCount++;
                mReplyMeList.add(msg);
            }
        }
        refreshReplyBtn();
        mReplyAdapter.notifyDataSetChanged();
    }

    private void refreshReplyBtn() {
        // The badge shows only for a positive count, and the label is formatted with that same
        // count.
        mHolder.setVisible(R.id.layout_see_reply_me, mNewReplyCount > 0);
        mHolder.setText(R.id.tv_reply_me_count,
                getString(R.string.vmeeting_act_receive_n_reply, mNewReplyCount));
    }

    /**
     * Sends a batch of praises by GET with bizType, bizId and count. Both callbacks subtract the
     * batch from mLocalPraiseCount, and if the activity is still shown and praises remain, message
     * 2014 is posted after 500 ms; e.g. local 5 minus a batch of 3 leaves 2 and schedules it.
     */
    public void sendPraise(final int praiseCount) {
        mSentPraiseCount += praiseCount;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                mLocalPraiseCount -= praiseCount;
                if (!isCurrentShow) {
                    return ;
                }
                if (mLocalPraiseCount > 0) {
                    mHandler.sendEmptyMessageDelayed(2014, 500);
                }
            }

            @Override
            public void onError(String error) {
                mLocalPraiseCount -= praiseCount;
                if (!isCurrentShow) {
                    return;
                }
                if (mLocalPraiseCount > 0) {
                    mHandler.sendEmptyMessageDelayed(2014, 500);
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
        // Linear search returning the first gift whose id matches; TextUtils.equals also matches
        // two null ids, and null comes back when none match.
        for (VMeetingGift g : mGiftList) {
            if (TextUtils.equals(g.giftId, giftId)) {
                return g;
            }
        }
        return null;
    }

    private void sendGift(final VMeetingGift gift) {
        // The progress dialog stays up until onDone, which dismisses it after success or error.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // After a successful send, the SDK listener is asked to re-check the user's
                // balance, and the barrage is turned on so the gift message can be seen.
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
        // The gift reward goes to the manager's caller id.
        datas.put("rewardUserId", vChatManager.callerId);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.meetingV2GiftSend(), listener);
        request.setJsonObject(datas);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Pairs a menu label string resource with its icon drawable for the owner menu grid.
     */
    private static class MasterMenuItem {
        public int textRes;
        public int imgRes;

        public MasterMenuItem(int textRes, int imgRes) {
            this.textRes = textRes;
            this.imgRes = imgRes;
        }
    }
}
