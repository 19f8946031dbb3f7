/*
 * Shows the meeting creator a prompt that cannot be cancelled, asking whether to start the meeting
 * whose id arrives in the "classId" extra. The start button calls beginMeeting, which sends the
 * begin request and on success hands off to joinMeeting and VMeetingUtils.joinRoomV3; the other
 * button just dismisses. Each outcome ends by dismissing mBeginDialog, whose dismiss listener
 * finishes the activity.
 */
package com.bellalia.agoravideo.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * 创建者开始会议
 */
public class VMeetingBeginDialogActivity extends ImBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    String mMeetingId;
    private Dialog mBeginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and later the window may lay out beyond the screen bounds.
        if (Build.VERSION.SDK_INT>=19){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        mMeetingId = getIntent().getStringExtra("classId");

        String content = getString(R.string.vchat_meeting_is_not_started);

        MessageDialog dialog = new MessageDialog(mThis, null, getString(R.string.vchat_start_meeting), getString(R.string.vchat_temp_no_start), content);
        dialog.setBtn1ClickListener(v-> beginMeeting(mMeetingId) );
        dialog.setBtn2ClickListener(v-> dialog.dismiss() );
        dialog.show();
        // Any dismissal of the prompt, by button or by a request result, closes the activity.
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.setCanNotCancel(true);
        mBeginDialog = dialog;
    }

    private void beginMeeting(String meetingId) {
        mDialog.show();

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // The prompt stays open until joinRoomV3 reports back, so the activity finishes
                // only after the join attempt ends.
                joinMeeting(meetingId);
                mDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mThis, message);
                mDialog.dismiss();
                // Dismissing the prompt fires its dismiss listener, so a failed begin request
                // closes the activity.
                mBeginDialog.dismiss();
            }

            // Dismissal happens in onSuccess and onError instead, because onSuccess chains into a
            // second request.
            @Override
            public void onDone() {
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2Begin() + meetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void joinMeeting(String meetingId) {
        VMeetingUtils.joinRoomV3(meetingId, mThis, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                mBeginDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mThis, message);
                mBeginDialog.dismiss();
            }
        });
    }
}
