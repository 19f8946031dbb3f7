/*
 * Shows an incoming meeting invitation over the lock screen, plays a ringtone, and lets the user
 * accept or refuse within 60 seconds. Meeting info comes from the launching intent or, if absent,
 * from a Volley request. fillInfo then writes it into the AgoraVChatManager singleton and draws
 * the caller and member avatars. Accepting checks network status, may ask for confirmation, then
 * calls joinRoomV3; refusing, timing out, or a matching socket "call_back" event closes the
 * screen. finish() clears the shared room and worker thread unless the invitation was accepted,
 * and a static instance makes a second launch close itself while one is showing.
 */
package com.bellalia.agoravideo.activity;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VMeetingInvitedActivity extends ImBaseActivity implements View.OnClickListener {
    public static final String INTENT_FROM_USER = "fromUser";
    /**
     * Set in onCreate once the duplicate check passes, and cleared in onDestroy only while it
     * still points to this activity.
     */
    public static VMeetingInvitedActivity instance = null;
    public static String INTENT_MEETING_ID = "meetingId";
    public static String INTENT_CALL_ID = "callId";

    private LinearLayout mMemberLayout;
    private LinearLayout mMemberLayout2;
    private String mMeetingId;
    private String mCallId;
    private ViewHolder mHolder;
    private String TAG = VMeetingInvitedActivity.class.getSimpleName();
    private SoundPlayer mSoundPlayer;

    private final static int MSG_WHAT_TIMEOUT = 2008;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Stays false for a duplicate that finishes early in onCreate, so that duplicate's finish()
     * leaves the live invitation's room state alone.
     */
    private boolean started;
    /**
     * Set once joining succeeds, so finish() keeps the room and worker thread for the meeting
     * screen.
     */
    private boolean accepted;

    private VMeetingInfoVO mInfo;

    public static VMeetingInvitedActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // If another invitation screen is already showing, this one closes at once, before started
        // is set.
        if (instance != null) {
            finish();
            return;
        }
        started = true;

        instance = this;
        // API 27 and later use the activity methods to show over the lock screen and request
        // keyguard dismissal; the older branch uses window flags, and only that branch adds
        // FLAG_KEEP_SCREEN_ON.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) km.requestDismissKeyguard(this, null);

        } else {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.vmeeting_invite);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        AgoraVideoSdk.getInstance().memberHandler.onVChatInvited();
        // Sets the inherited progress dialog's text; fetchMeetingInfo dismisses it when its
        // request completes.
        mDialog.setMessage(getString(R.string.vchat_called_joining_vchat));

        mMeetingId = getIntent().getStringExtra(INTENT_MEETING_ID);
        mCallId = getIntent().getStringExtra(INTENT_CALL_ID);
        // Read under the "classId" key, matching what openUi writes; it may be null, which
        // triggers fetchMeetingInfo below.
        mInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");

        findViewById(R.id.receive_video_call).setOnClickListener(this);
        findViewById(R.id.refuse_video_call).setOnClickListener(this);

        mMemberLayout = (LinearLayout) findViewById(R.id.ll_member);
        mMemberLayout2 = (LinearLayout) findViewById(R.id.ll_member2);
        // Invitation times out after one minute
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT,
                60000L);

        // Plays on the ring stream, so ringer volume applies; onDestroy stops and releases the
        // player.
        mSoundPlayer = new SoundPlayer(VMeetingInvitedActivity.this, AudioManager.STREAM_RING);
        mSoundPlayer.play(getSoundUri());

        if (mInfo == null) {
            fetchMeetingInfo();
        } else {
            fillInfo();
        }
    }

    private void fillInfo() {
        if (mInfo == null) {
            return;
        }
        // The second setRoomId argument is passed as -1. These singleton fields stay set after
        // this screen closes unless finish() clears the room.
        AgoraVChatManager.getInstance().callerId = mInfo.creatorId;
        AgoraVChatManager.getInstance().meetingInfo = mInfo;
        AgoraVChatManager.getInstance().setRoomId(mInfo.meetingNumber, -1);


        // The caller header comes from the intent alone, so it is filled even when mInfo had to be
        // fetched from the server.
        VMeetingUser fromUser = (VMeetingUser) getIntent().getSerializableExtra(INTENT_FROM_USER);
        if (fromUser != null) {
            mHolder.setText(R.id.name,fromUser.userName);
            ImageView headImg = (ImageView) mHolder.getView(R.id.head_image);
            String imageUrl = ImageUtil.checkUrlForLoader(fromUser.userHeadPic, R.drawable.ic_default_circle_head);
            ImageLoader.getInstance().displayImage(imageUrl, headImg, ImUtils.getAvatarCircleImageOptions());
        }

        initMembers();
    }

    /**
     * Issues a GET (Volley method 0) to meetingV2QueryInfo with the meeting id appended. A null
     * parse result or an error finishes the screen, and because accepted is still false, finish()
     * clears the room.
     */
    private void fetchMeetingInfo() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingInfoVO vo = JSON.parseObject(response, VMeetingInfoVO.class);
                if (vo == null) {
                    finish();
                    return;
                }
                mInfo = vo;
                fillInfo();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
                finish();
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0,
                VChatUrls.meetingV2QueryInfo() + mMeetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Static and holding only a weak reference, so a pending timeout message does not keep the
     * activity alive; onDestroy also removes that message.
     */
    private static class MyHandler extends Handler {
        WeakReference<VMeetingInvitedActivity> mActivityWeakReference;

        public MyHandler(VMeetingInvitedActivity vMeetingInvitedActivity) {
            mActivityWeakReference = new WeakReference<>(vMeetingInvitedActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VMeetingInvitedActivity activity = mActivityWeakReference.get();
            // Timeout reports code "23" for this meeting and call, then closes the screen.
            if (msg.what == MSG_WHAT_TIMEOUT) {
                VMeetingUtils.callBack(activity.mMeetingId, activity.mCallId, "23");
                activity.finish();
            }
        }
    }

    /**
     * Builds an android.resource URI for the raw resource video_call_incoming in this app's
     * package.
     */
    private Uri getSoundUri() {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getPackageName() + "/raw/video_call_incoming");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        // A duplicate that closed early never set instance, so its destruction must not clear the
        // live screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        if (mSoundPlayer != null) {
            mSoundPlayer.stop();
            mSoundPlayer.release();
        }
    }

    /**
     * Left empty so Back does nothing; the invitation ends only through accept, refuse, timeout or
     * socket cancellation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receive_video_call) {
            // The timeout is cancelled first so it cannot fire while a dialog or the join request
            // is pending.
            mHandler.removeMessages(MSG_WHAT_TIMEOUT);
            int networkState = NetUtil.getNetWorkStatus(mThis);
            // Status 5 shows a dialog whose confirm and dismiss both close the screen. Any status
            // other than 1 shows a confirm/cancel dialog whose positive button joins. Status 1
            // joins directly.
            if (networkState == 5) {
                CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                        finish();
                    }
                };
                String msg = getString(R.string.vchat_called_net_err);
                new CustomDialog.Builder(mThis, clickEvent)
                        .setTitle(getString(R.string.vmeeting_act_tip))
                        .setMessage(msg).setPositive(getString(R.string.vchat_confirm))
                        .create().show();

            } else {
                if (networkState != 1) {
                    CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                        @Override
                        public void onClick(CustomDialog customDialog) {
                            customDialog.dismiss();
                            joinRoom();
                        }

                        @Override
                        public void onDismiss(CustomDialog customDialog) {
                            customDialog.dismiss();
                            finish();
                        }
                    };
                    String msg = getString(R.string.vchat_called_not_wifi);
                    new CustomDialog.Builder(mThis, clickEvent)
                            .setTitle(getString(R.string.vmeeting_act_tip))
                            .setMessage(msg)
                            .setPositive(getString(R.string.vchat_confirm))
                            .setNegative(getString(R.string.cancel))
                            .create().show();

                } else {
                    joinRoom();
                }
            }

        } else if (v.getId() == R.id.refuse_video_call) {
            // Refusing reports code "22" before closing.
            VMeetingUtils.callBack(mMeetingId, mCallId, "22");
            finish();
        }
    }

    /**
     * Hosts come first, then audience members; either list may be null and is then skipped.
     */
    private void initMembers() {

        if (mInfo == null) {
            return;
        }
        List<VMeetingUser> users = new ArrayList<>();
        if (mInfo.comperesUser != null) {
            users.addAll(mInfo.comperesUser);
        }
        if (mInfo.audiencesUser != null) {
            users.addAll(mInfo.audiencesUser);
        }
        refreshMembersView(users);
    }

    /**
     * With up to 10 users, all are shown: the first five in the top row and the rest in the
     * second. With 11 or more, only nine are shown, five on top and four below, and a "more" tile
     * follows in the second row. For example, 12 users give 5 + 4 avatars plus the tile. An empty
     * list hides the count and shows no avatars.
     */
    private void refreshMembersView(List<VMeetingUser> users) {
        TextView tvMemberCount = (TextView) findViewById(R.id.tv_member);
        if (users.size() == 0) {
            tvMemberCount.setVisibility(View.INVISIBLE);
        } else {
            tvMemberCount.setText(getString(R.string.vchat_called_member_number, users.size()));
        }
        mMemberLayout.removeAllViews();
        mMemberLayout2.removeAllViews();
        int maxDisplay = users.size();
        if (users.size() > 10) {
            maxDisplay = 9;
        }
        for (int i = 0; i < maxDisplay; i++) {
            VMeetingUser user = users.get(i);
            LinearLayout root = i < 5 ? mMemberLayout : mMemberLayout2;
            addMember(user.userHeadPic, root);
        }
        if (users.size() > 10) {
            addMember(ImageUtil.checkUrlForLoader(null, R.drawable.vmeeting_invited_more), mMemberLayout2);
        }
    }

    /**
     * Each avatar is a square of the member-size dimension with equal left and right margins,
     * loaded with the circular avatar options.
     */
    private void addMember(String url, LinearLayout parent) {
        ImageView iv = new ImageView(this);
        int size = getResources().getDimensionPixelSize(R.dimen.vmeeting_invite_member_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.vmeeting_invite_member_margin);
        iv.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(url, iv, ImUtils.getAvatarCircleImageOptions());
        parent.addView(iv);

    }

    /**
     * Requires mInfo to be non-null, since its meetingNumber goes under the "ecHANEL" extra. The
     * worker thread is torn down and re-created before the activity from findActivity(-1) starts,
     * and accepted is set before finish() so the room survives.
     */
    private void goInChat() {
        AgoraVChatManager.getInstance().startTime = System.currentTimeMillis();
        AgoraVideoSdk.getInstance().deInitWorkerThread();
        AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        Intent intent = new Intent(mThis, AgoraVUtils.findActivity(-1));
        intent.putExtra("ecHANEL", mInfo.meetingNumber);
        startActivity(intent);
        this.accepted = true;
        finish();
    }

    /**
     * On success it reports code "21" and sets accepted before finishing, so the room is kept. On
     * error it shows a toast and finishes, which clears the room.
     */
    public void joinRoom() {
        VMeetingUtils.joinRoomV3(mMeetingId, mThis, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingUtils.callBack(mMeetingId, mCallId, "21");
                VMeetingInvitedActivity.this.accepted = true;
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Cleanup runs only for a screen that got past the duplicate check and was not accepted.
        if (started && !accepted) {
            AgoraVChatManager.getInstance().clearRoom();
            AgoraVideoSdk.getInstance().deInitWorkerThread();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. A null groupInfo makes
     * the screen fetch meeting info itself.
     */
    public static void openUi(Context context, String meetingId, VMeetingInfoVO groupInfo, VMeetingUser fromUser, String callId) {
        Intent intent = new Intent(context, VMeetingInvitedActivity.class);
        intent.putExtra(INTENT_MEETING_ID, meetingId);
        intent.putExtra(INTENT_CALL_ID, callId);
        intent.putExtra("classId", groupInfo);
        intent.putExtra(INTENT_FROM_USER, fromUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. Only meeting/meeting_call events whose bizId equals this screen's
     * meeting id are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocket(SocketNotifyEvent socketNotifyEvent) {
        if (socketNotifyEvent.params == null) {
            return;
        }
        String selfUserId = ImUtils.getLoginUserId();
        String bizType = (String) socketNotifyEvent.params.get("bizType");
        String businessType = (String) socketNotifyEvent.params.get("businessType");
        String action = (String) socketNotifyEvent.params.get("action");
        if ("meeting".equals(bizType) && "meeting_call".equals(businessType)) {
            String toUserId = (String) socketNotifyEvent.params.get("bizId");
            if (!TextUtils.equals(toUserId, mMeetingId)) {
                return;
            }
            if ("call_back".equals(action)) {//回拨
                try {
                    // Only the string "14" matches as callType. The cast and lookup sit in a try
                    // block, so a missing or non-map param is logged rather than crashing.
                    Map param = (Map) socketNotifyEvent.params.get("param");
                    Object callType = param.get("callType");
                    if ("14".equals(callType)) {
                        ToastUtil.showToast(mThis, R.string.vlink_call_toast_cancelled);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
