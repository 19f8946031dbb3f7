/*
 * Sends an application to join a meeting and waits for the host to answer. onCreate takes the
 * meeting from the intent and calls applyJoin. A successful reply stores the join code, starts the
 * ringtone and a 60-second countdown. From then on the screen closes through one of these: a host
 * answer arriving as an EventBus socket event, the refuse button (which withdraws via
 * cancelApply), or the timeout. onDestroy releases the timer, ringtone and EventBus registration
 * set up along the way.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请加入会议
 */
public class VMeetingApplyJoinActivity extends ImBaseActivity implements View.OnClickListener{
    /**
     * Sixty seconds in milliseconds (60 * 1000 = 60000), the wait for a host answer before the
     * screen gives up.
     */
    private static final long TIMEOUT_COUNT = 60 * 1000;

    private ViewHolder mHolder;
    private CountDownTimer mCountDownTimer;
    // 加入会议编码
    private String mJoinMeetingCode;

    /**
     * Ringtone player, created lazily in playCallSound and released and nulled in stopCallSound.
     */
    private SoundPlayer mSoundPool;

    /**
     * The meeting being applied to; its id is the path segment sent by applyJoin and the value
     * compared with bizId in agree events.
     */
    private VMeetingInfoVO info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_apply_join);
        // Registered before the null check on info; finish() called from onCreate still leads to
        // onDestroy, which unregisters.
        EventBus.getDefault().register(this);

        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        mHolder.setOnClickListener(R.id.btn_refuse, this);

        // The "classId" extra holds the whole serialized VMeetingInfoVO, not just an id.
        info = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        if (info == null) {
            finish();
            return;
        }
        // Ringing and the timeout start only after the server accepts this request, and only
        // while the screen is open.
        applyJoin(info.id);
        mHolder.setText(R.id.name, info.name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refuse) {
            // mJoinMeetingCode stays empty until applyJoin succeeds, so there is nothing to
            // withdraw yet: the screen closes, and applyJoin withdraws the request when it
            // comes back.
            if (TextUtils.isEmpty(mJoinMeetingCode)) {
                finish();
            } else {
                cancelApply();
            }
        }
    }

    /**
     * The empty body swallows back presses, so the screen can only be left through refuse, the
     * timeout, a host answer, a joined room or a failed application.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stops check for null, so onDestroy works even when applyJoin never succeeded and no
        // timer or player exists.
        stopTimer();
        stopCallSound();
        EventBus.getDefault().unregister(this);
    }

    private void stopCallSound() {
        if (mSoundPool != null) {
            mSoundPool.stop();
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocket(final SocketNotifyEvent ev) {
        // Events pass three filters in order: params present, a businessType key, and businessType
        // equal to "meeting_join"; all other socket traffic is ignored.
        Map<String, Object> params = ev.params;
        if (params == null) {
            return;
        }
        if (!params.containsKey("businessType")) {
            return;
        }
        if (!"meeting_join".equals((String) params.get("businessType"))) {
            return;
        }
        String action = (String)params.get("action");
        if ("agree_join_meeting".equals(action)) {
            String bizId = (String)params.get("bizId");
            // An agreement for a different meeting leaves this screen waiting.
            if (!TextUtils.equals(bizId, info.id)) {
                return;
            }
            joinRoom(info.id);
        } else if ("refuse_join_meeting".equals(action)) {
            // A refusal is not checked against bizId, so any meeting_join refusal closes this
            // screen.
            ToastUtil.showToast(this, R.string.vmeeting_apply_join_host_refused);
            finish();
        }
    }

    private void applyJoin(String id) {
        // mDialog comes from ImBaseActivity; the listener's onDone hides it again.
        mDialog.show();

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // The reply body is the join code that cancelApply appends to its URL; it is
                // stored before the isFinishing check so the withdrawal can use it.
                mJoinMeetingCode = result;
                // Refused while the request was being sent: withdraw it instead of ringing.
                if (isFinishing()) {
                    cancelApply();
                    return;
                }
                playCallSound();
                startTimer();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mThis, message);
                // A failed application closes the screen before any ringtone or timer has started.
                finish();
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.applyJoin() + id + "/" + ImUtils.getLoginUserId(), listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void cancelApply() {
        // A screen already closed by a refusal has no window left to show the dialog in.
        if (!isFinishing()) {
            mDialog.show();
        }

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // finish() leads to onDestroy, which stops the ringtone and timer.
                finish();
            }

            @Override
            public void onError(String message) {
                // After a failed withdrawal the screen stays open with ringing and the countdown
                // still going, so refuse can be pressed again.
                ToastUtil.showToast(mThis, message);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.cancelApplyJoin() + mJoinMeetingCode, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void playCallSound() {
        if (mSoundPool == null) {
            mSoundPool = new SoundPlayer(this);
        }
        mSoundPool.play(Uri.parse("android.resource://" + getPackageName() + "/raw/video_call_incoming"));
    }

    private void joinRoom(String id) {
        // Joining closes this screen; on error only a toast appears and the countdown keeps
        // running.
        VMeetingUtils.joinRoom(id, mThis, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mThis, message);
            }
        });
    }

    private void goMeeting(VMeetingInfoVO info) {
        AgoraVChatManager manager = AgoraVChatManager.getInstance();
        // A meeting whose number matches the current room is brought back to the front with
        // CLEAR_TOP instead of being joined again.
        if (TextUtils.equals(String.valueOf(manager.curRoomId), info.meetingNumber)) {
            Intent i = new Intent(getApplicationContext(), AgoraVUtils.findActivity(manager.videoType));
            i.putExtra("ecHANEL", info.meetingNumber).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            // Busy in another chat: only a notice is shown and the screen stays open.
            if (manager.isInChat) {
                new CustomDialog.Builder(mThis, null).setMessage(R.string.vchat_already_in_other_meeting).
                        setPositive(getString(R.string.vmeeting_act_i_know)).create().show();
                return;
            }

            // Manager state is reset for the new meeting: group cleared, caller taken from the
            // creator, room set to the meeting number.
            manager.startTime = System.currentTimeMillis();
            manager.curGroupId = "";
            manager.meetingInfo = info;
            manager.callerId = info.creatorId;
            manager.setRoomId(info.meetingNumber, -1);

            // The worker thread is torn down before being created, so the call screen gets a fresh
            // one for this meeting.
            AgoraVideoSdk.getInstance().deInitWorkerThread();
            AgoraVideoSdk.getInstance().initWorkerThread(mThis);
            Intent i = new Intent(mThis, AgoraVUtils.findActivity(manager.videoType));
            i.putExtra("ecHANEL", info.meetingNumber);
            mThis.startActivity(i);
            finish();
        }
    }

    private void startTimer() {
        // Cancelling any earlier timer keeps at most one countdown running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks each second but onTick does nothing; only onFinish, after TIMEOUT_COUNT, has an
        // effect.
        mCountDownTimer = new CountDownTimer(TIMEOUT_COUNT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ToastUtil.showToast(mThis, R.string.vlink_call_toast_no_answer);
                // Nulled before finish so stopTimer in onDestroy skips the timer that has already
                // ended.
                mCountDownTimer = null;
                finish();
            }
        };
        mCountDownTimer.start();
    }

    private void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
