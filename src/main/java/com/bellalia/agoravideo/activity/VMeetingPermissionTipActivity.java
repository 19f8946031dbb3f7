/*
 * Shown after camera or microphone access was refused. One button opens the system permission
 * settings and the other leaves, while returning with both permissions granted goes straight into
 * the meeting. currentUserRole values 1 and 2 relabel the second button as cancel and make it
 * close without joining. Other roles still join the meeting when they press it. The meeting
 * travels in the "classId" extra.
 */
package com.bellalia.agoravideo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * App内没有权限
 */
public class VMeetingPermissionTipActivity extends ImBaseActivity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private VMeetingInfoVO meetingInfoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_permission_tip);
        meetingInfoVO = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        findViewById(R.id.btn_go_open).setOnClickListener(this);
        findViewById(R.id.btn_no_need).setOnClickListener(this);
        // meetingInfoVO is dereferenced here without a null check, so the extra must be present
        // when this page starts.
        if (meetingInfoVO.currentUserRole == 1 || meetingInfoVO.currentUserRole == 2) {
            TextView btnNoNeed = (TextView) findViewById(R.id.btn_no_need);
            btnNoNeed.setText(R.string.cancel);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_open) {
            RequesPermission.jumpPermissionPage(mThis, getPackageName());
        } else if (id == R.id.btn_no_need) {
            // Roles other than 1 and 2 enter the meeting even without the permissions; roles 1 and
            // 2 only close the page.
            if (!(meetingInfoVO.currentUserRole == 1 || meetingInfoVO.currentUserRole == 2)) {
                VMeetingUtils.realGoMeeting(mThis, meetingInfoVO);
            }
            finish();
        }
    }

    /**
     * Runs on first display and again when the user comes back from the settings page. If both
     * permissions were granted there, the meeting starts and this page closes without another tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
            VMeetingUtils.realGoMeeting(mThis, meetingInfoVO);
            finish();
        }
    }



    /**
     * Uses the same all-granted check as the dialog page, but on a refusal the page stays open
     * instead of redirecting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = true;
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            VMeetingUtils.realGoMeeting(mThis, meetingInfoVO);
            finish();
        }
    }
}
