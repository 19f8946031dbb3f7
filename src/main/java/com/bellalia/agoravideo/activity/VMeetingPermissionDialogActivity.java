/*
 * Asks for camera and microphone access before entering a meeting. If every result is granted, it
 * hands the meeting to VMeetingUtils.realGoMeeting; otherwise it opens
 * VMeetingPermissionTipActivity with the same meeting in the "classId" extra. Either path finishes
 * this screen. No layout is set, so the activity only hosts the system permission prompt and its
 * result callback.
 */
package com.bellalia.agoravideo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * 会议权限申请页
 */
public class VMeetingPermissionDialogActivity extends ImBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private VMeetingInfoVO meetingInfoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingInfoVO = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
            // Both permissions are requested together even when only one is missing, and the
            // outcome arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
        }


    }

    /**
     * Left empty so the back key does not close this screen while the prompt is open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts true and flips on the first entry that is not granted, so an empty grantResults
        // array leaves it true.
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
        } else {
            startActivity(new Intent(mThis, VMeetingPermissionTipActivity.class).putExtra("classId", meetingInfoVO));
            finish();
        }
    }

}
