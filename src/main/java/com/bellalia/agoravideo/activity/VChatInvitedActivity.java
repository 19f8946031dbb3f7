/*
 * Presents an incoming video call invitation carried as a VChatInviteParam extra. onCreate loads
 * the invited room, group and users into the shared AgoraVChatManager, starts ringing and
 * schedules a one-minute timeout on the main-thread handler. Answering cancels the timeout,
 * records the start time, starts the SDK worker thread and opens the chat activity with the room
 * id. Refusing or timing out sends a reject event with reason 1 or 0. The static instance makes a
 * second invitation close at once while one is shown. onDestroy stops the ring, and finish clears
 * the room unless the call was accepted.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.utils.ImUtils;

/**
 * Incoming video chat. It holds the invited room while it rings; answering opens the chat screen
 * of the room, refusing (or a minute without an answer) tells the others with a reject event
 * (type 31). Only one shows at a time, reachable through getInstance() so a caller's cancel can
 * close it.
 */
public class VChatInvitedActivity extends ImBaseActivity implements View.OnClickListener {

    public static final String INTENT_PARAM = "intent_param";
    private static final int EVENT_TYPE_REJECT = 31;
    private static final int REASON_NO_ANSWER = 0;
    private static final int REASON_REFUSED = 1;
    private static final int MSG_WHAT_TIMEOUT = 1;
    private static final long TIMEOUT = 60 * 1000;

    /**
     * Set only by the activity that passes the check in onCreate, and cleared in that activity's
     * onDestroy.
     */
    private static VChatInvitedActivity instance;

    private VChatInviteParam mParam;
    /**
     * Set before finish in answer, so the finish override leaves the room set up in the manager.
     */
    private boolean accepted;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_TIMEOUT) {
                refuse(REASON_NO_ANSWER);
            }
        }
    };

    public static VChatInvitedActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = (VChatInviteParam) getIntent().getSerializableExtra(INTENT_PARAM);
        // A duplicate invitation, or one without a parameter, closes at once. It never becomes
        // instance, so its finish and onDestroy do not clear the room or stop the ring that belong
        // to the invitation on screen.
        if (instance != null || mParam == null) {
            mParam = null;
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.vchat_invited);

        AgoraVChatManager manager = AgoraVChatManager.getInstance();
        manager.setRoomId(String.valueOf(mParam.roomId), 0);
        manager.curGroupId = mParam.gid;
        if (mParam.userList != null) {
            manager.addUserList(mParam.userList);
        }
        ((TextView) findViewById(R.id.name)).setText(otherNames());
        findViewById(R.id.receive_video_call).setOnClickListener(this);
        findViewById(R.id.refuse_video_call).setOnClickListener(this);

        manager.startRing();
        // The timeout is 60 × 1000 = 60000 ms. If it fires before an answer, the handler calls
        // refuse with REASON_NO_ANSWER.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, TIMEOUT);
    }

    /** The names of the others in the call, comma separated. */
    private String otherNames() {
        // Joins the names with a full-width comma and skips the logged-in user. A null user list
        // gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (mParam.userList != null) {
            for (GroupInfo2Bean.Data.UserInfo user : mParam.userList) {
                if (TextUtils.equals(ImUtils.getLoginUserId(), user.id)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(user.name);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receive_video_call) {
            answer();
        } else if (v.getId() == R.id.refuse_video_call) {
            refuse(REASON_REFUSED);
        }
    }

    private void answer() {
        // Cancelling the timeout first keeps it from sending a reject after the call was answered.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        AgoraVChatManager.getInstance().startTime = System.currentTimeMillis();
        AgoraVideoSdk.getInstance().initWorkerThread(mThis);
        Intent intent = new Intent(mThis, AgoraVUtils.findActivity(0));
        intent.putExtra("ecHANEL", String.valueOf(mParam.roomId));
        startActivity(intent);
        // Must be true before finish runs, so the override does not clear the room.
        accepted = true;
        finish();
    }

    private void refuse(int reason) {
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        // The reason is 1 when the user taps refuse and 0 when the minute runs out.
        AgoraVChatManager.sendRejectEvent(mParam, EVENT_TYPE_REJECT, reason);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The call is answered or refused with the buttons.
    }

    @Override
    public void finish() {
        super.finish();
        // Only the invitation on screen clears the room, and only when it was not answered.
        // Finishing a duplicate leaves the shared manager untouched.
        if (instance == this && !accepted) {
            AgoraVChatManager.getInstance().clearRoom();
        }
    }

    @Override
    protected void onDestroy() {
        // Also cancels the timeout when the activity is destroyed some other way, so refuse never
        // runs after the screen is gone.
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        if (instance == this) {
            instance = null;
            AgoraVChatManager.getInstance().stopRing();
        }
        super.onDestroy();
    }
}
