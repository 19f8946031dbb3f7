/*
 * Drives an outgoing call screen. onCreate takes the meeting number and target name from the
 * intent and posts callCreate. Success stores callId and meetingId, then starts a ringtone and a
 * one-minute timeout. The screen closes in one of four ways. A socket "call_back" event for this
 * meeting either joins the meeting (callType 21) or shows a reason. The refuse button hangs up
 * through callHangup. The timer can expire. A failed create also closes it. onDestroy stops the
 * timer and ringtone and unregisters from EventBus, whichever way the screen closes.
 */
package com.bellalia.agoravideo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.CallMeetingInfoVO;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//通话(拨出)Activity
public class VideoLinkCreateCallActivity extends ImBaseActivity implements View.OnClickListener {

    public static final String INTENT_TARGET_NAME = "targetName";
    /**
     * 60 * 1000 ms is one minute. The timer ticks every second, but onTick does nothing.
     */
    private static final long TIMEOUT_COUNT = 60 * 1000;

    private ViewHolder mHolder;
    /**
     * Both callId and meetingId stay null until createCall succeeds. meetingId filters socket
     * events, and callId builds the hangup URL.
     */
    private String callId;
    private String meetingId;
    private String meetingNumber;
    private String targetName;
    private SoundPlayer mSoundPool;
    private CountDownTimer mCountDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_apply_call);
        // This is paired with the unregister in onDestroy, so socket events are only received
        // while this screen exists.
        EventBus.getDefault().register(this);
        mHolder = ViewHolder.get(mThis,findViewById(R.id.root_layout));
        mHolder.setOnClickListener(R.id.btn_refuse, this);
        // The meeting number arrives under the "classId" extra and is sent as meetingNumber in
        // callCreate.
        meetingNumber = getIntent().getStringExtra("classId");
        targetName = getIntent().getStringExtra(INTENT_TARGET_NAME);
        createCall();
        mHolder.setText(R.id.name,targetName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        stopCallSound();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty on purpose to block back. The call can only end by refusing, by a server outcome, by
     * the timeout or by a create error.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refuse) {
            // callId is empty until createCall succeeds, so there is nothing to hang up yet: the
            // screen closes, and createCall hangs the call up when it comes back.
            if(TextUtils.isEmpty(callId)){
                finish();
            }else {
                cancelCallUser();
            }
        }
    }

    private void stopCallSound() {
        if(mSoundPool != null) {
             mSoundPool.stop();
             mSoundPool.release();
            mSoundPool = null;
        }
    }

    /**
     * 处理呼叫回调的socket通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocket(SocketNotifyEvent event) {
        String bizType = (String) event.params.get("bizType");
        String businessType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        if ("meeting".equals(bizType) && "meeting_call".equals(businessType)) {
            String bizId = (String) event.params.get("bizId");
            // Events for other meetings are dropped. Before createCall returns, meetingId is null,
            // so only an event whose bizId is also null would pass.
            if(!TextUtils.equals(bizId,meetingId))return;
            if ("call_back".equals(action)) {
                try {
                    // If param is missing or has the wrong type, the exception is caught and
                    // logged, and the screen stays open until the timer or refuse ends it.
                    Map map =  (Map)event.params.get("param");
                    String callType= (String)map.get("callType");

                    if("21".equals(callType)){//接听，进入会议
                        // The early return skips the generic finish below, so only the join path
                        // closes without a toast.
                        VMeetingUtils.joinRoomV3(meetingId,mThis);
                        finish();
                        return;
                    }else if ("14".equals(callType)) {//'对方取消'
                        ToastUtil.showToast(mThis,R.string.vlink_call_toast_cancelled);
                     } else if ("22".equals(callType)) {//'对方无应答'
                        ToastUtil.showToast(this, R.string.vlink_call_toast_no_answer);
                     } else if ("23".equals(callType)){//'通话超时'
                        ToastUtil.showToast(this, R.string.vlink_call_toast_time_out);
                     } else if("24".equals(callType)){//'对方正忙'
                        ToastUtil.showToast(this, R.string.vlink_call_toast_in_busy);
                     }else{
                        ToastUtil.showToast(this,R.string.vlink_call_toast_call_fail);
                     }
                    // Every outcome other than 21 closes the screen after its toast.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The ringtone and timeout start only after the server returns the call, and only while the
     * screen is open. An error or empty response closes the screen at once.
     */
    private void createCall(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                CallMeetingInfoVO callMeetingInfoVO = JSON.parseObject(data, CallMeetingInfoVO.class);
                if (callMeetingInfoVO == null) {
                    ToastUtil.showToast(mThis,R.string.vlink_call_toast_data_err);
                    finish();
                    return;
                }
                // These are stored before the isFinishing check so cancelCallUser below has the
                // callId it needs for the hangup URL.
                callId = callMeetingInfoVO.callId;
                meetingId = callMeetingInfoVO.meetingId;
                // Refused while the call was being created: hang it up instead of ringing.
                if (isFinishing()) {
                    cancelCallUser();
                    return;
                }
                playCallSound();
                startTimer();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                finish();
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(
                1, VChatUrls.makeUrl("meeting/videocomm/callCreate"), listener);
        // The create body is the meeting number plus the logged-in IM user's name and id from
        // ImSdk.
        Map<String,String> map = new HashMap<>();
        map.put("meetingNumber",meetingNumber);
        map.put("userName", ImSdk.getInstance().userName);
        map.put("userId", ImSdk.getInstance().userId);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }


    /**
     * 取消呼叫user
     */
    public void cancelCallUser() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                finish();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                finish();
            }
        };
        // The URL is callHangup/callId/login user id. Success and error both finish, so the screen
        // closes whether or not the hangup reached the server.
        DCommonRequestV2 request = new DCommonRequestV2(
                0, PollingURLs.IM_BASE_URL + "meeting/call/callHangup/" +
                callId + "/" + ImUtils.getLoginUserId(), listener);
        VolleyUtil.getQueue(mThis).add(request);
    }

    private void playCallSound() {
        // The player is created lazily. stopCallSound releases it and sets it to null, so a later
        // play builds a fresh one.
        if(mSoundPool == null) {
            mSoundPool = new SoundPlayer(this);
        }
        // Plays the raw resource video_call_incoming through an android.resource URI built from
        // this app's package name.
        mSoundPool.play(Uri.parse("android.resource://" + getPackageName() + "/raw/video_call_incoming"));
    }

    private void startTimer() {
        // Cancels any earlier countdown so only one timeout can fire.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(TIMEOUT_COUNT, 1000) {
            @Override
            public void onFinish() {
                ToastUtil.showToast(mThis,getString(R.string.vlink_call_toast_time_out));
                // Cleared before finish so the stopTimer call in onDestroy skips cancelling a
                // timer that has already ended.
                mCountDownTimer = null;
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        mCountDownTimer.start();
    }

    /**
     * Safe to call more than once; after the first call the field is null and nothing happens.
     */
    private void stopTimer(){
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}
