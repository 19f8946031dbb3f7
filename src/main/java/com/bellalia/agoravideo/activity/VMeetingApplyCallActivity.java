package com.bellalia.agoravideo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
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
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Outgoing call screen: asks the meeting creator to call this user and closes on the first
 * outcome, whether a socket reply, the 60 s timeout, a request error or the user's refusal.
 */
public class VMeetingApplyCallActivity extends ImBaseActivity implements View.OnClickListener {

    /**
     * No-answer window of 60 * 1000 = 60,000 ms, counted only after the call request succeeds.
     */
    private static final long TIMEOUT_COUNT = 60 * 1000;
    private ViewHolder mHolder;
    private VMeetingInfoVO mInfo;
    private String callId;
    private CountDownTimer mCountDownTimer;
    private SoundPlayer mSoundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_apply_call);
        EventBus.getDefault().register(this);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        mHolder.setOnClickListener(R.id.btn_refuse, this);
        // The meeting info arrives under the "classId" extra key. Without it the screen closes
        // before any request is sent.
        mInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        if (mInfo == null) {
            finish();
            return;
        }
        applyCall();
        mHolder.setText(R.id.name, mInfo.name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refuse) {
            // callId stays empty until the call request succeeds, so there is nothing to hang up
            // yet: the screen closes, and applyCall hangs the call up when it comes back.
            if (TextUtils.isEmpty(callId)) {
                finish();
            } else {
                cancelCallUser();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot toast and finish after the activity is gone.
        stopTimer();
        stopCallSound();
        EventBus.getDefault().unregister(this);
    }

    // Back is disabled while the call is pending
    @Override
    public void onBackPressed() {
    }

    private void stopCallSound() {
        if (mSoundPool != null) {
            mSoundPool.stop();
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocket(SocketNotifyEvent event) {
        String bizType = (String) event.params.get("bizType");
        String businessType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        if ("meeting".equals(bizType) && "meeting_call".equals(businessType)) {
            // Replies for other meetings are ignored.
            if (!TextUtils.equals((String) event.params.get("bizId"), mInfo.id)) {
                return;
            }
            if ("call_back".equals(action)) {
                // A missing or non-Map "param" throws here. The exception is only logged, and the
                // screen stays open until the timer or the user ends it.
                try {
                    String callType = (String) ((Map) event.params.get("param")).get("callType");
                    // Only "21" joins the room. Every other value, including unknown ones, toasts
                    // and closes.
                    if ("21".equals(callType)) {
                        VMeetingUtils.joinRoom(mInfo.id, mThis);
                        finish();
                    } else if ("14".equals(callType)) {
                        ToastUtil.showToast(mThis, R.string.vlink_call_toast_cancelled);
                        finish();
                    } else if ("22".equals(callType)) {
                        ToastUtil.showToast(this, R.string.vlink_call_toast_no_answer);
                        finish();
                    } else if ("23".equals(callType)) {
                        ToastUtil.showToast(this, R.string.vlink_call_toast_time_out);
                        finish();
                    } else if ("24".equals(callType)) {
                        ToastUtil.showToast(this, R.string.vlink_call_toast_in_busy);
                        finish();
                    } else {
                        ToastUtil.showToast(this, R.string.vlink_call_toast_call_fail);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void applyCall() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                // callId is kept for the hangup URL. Sound and timer start only once the server
                // has accepted the call, and only while the screen is open.
                callId = s;
                // Refused while the call was being made: hang it up instead of ringing.
                if (isFinishing()) {
                    cancelCallUser();
                    return;
                }
                playCallSound();
                startTimer();
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(mThis, s);
                finish();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingCallUser(), listener);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("bizId", mInfo.id);
        paramMap.put("type", "10");
        List<String> userIds = new ArrayList<>();
        // The meeting creator is the only callee.
        userIds.add(mInfo.creatorId);
        paramMap.put("userIds", userIds);
        request.setJsonObject(paramMap);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * 接口取消
     */
    public void cancelCallUser() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                finish();
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(mThis, s);
                finish();
            }
        };
        // Closes the screen whether or not the hangup succeeds.
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                PollingURLs.IM_BASE_URL + "meeting/call/callHangup/" + callId + "/" + ImUtils.getLoginUserId(), listener);
        VolleyUtil.getQueue(mThis).add(request);
    }

    private void playCallSound() {
        if (mSoundPool == null) {
            mSoundPool = new SoundPlayer(this);
        }
        mSoundPool.play(Uri.parse("android.resource://" + getPackageName() + "/raw/video_call_incoming"));
    }

    private void startTimer() {
        // Only one countdown may be live, so a repeated start cannot finish the screen twice.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(TIMEOUT_COUNT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ToastUtil.showToast(mThis, R.string.vlink_call_toast_no_answer);
                // Cleared so stopTimer in onDestroy finds nothing to cancel.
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
