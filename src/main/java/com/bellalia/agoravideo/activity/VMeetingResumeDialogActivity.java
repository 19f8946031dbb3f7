/*
 * Asks whether to rejoin a meeting whose id arrives as the "classId" string extra. Confirming
 * calls VMeetingUtils.joinRoomV3, and both confirming and dismissing close the page. The dialog is
 * non-cancelable and back is ignored, so the user must leave through one of the two dialog
 * actions. A configuration change rebuilds the dialog instead of keeping it.
 */
package com.bellalia.agoravideo.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * 恢复会议对话框页
 */
public class VMeetingResumeDialogActivity extends ImBaseActivity  implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    private String meetingId;

    /**
     * Holds the current dialog so onConfigurationChanged can dismiss it before a new one is shown.
     */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingId = getIntent().getStringExtra("classId");
        showDialog();
    }

    private void showDialog() {
        String msg = getString(R.string.vmeeting_resume_dialog_text);
        CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
            @Override
            public void onClick(CustomDialog dialog) {
                VMeetingUtils.joinRoomV3(meetingId, mThis);
                dialog.dismiss();
                finish();
            }

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                finish();
            }
        };
        mDialog = new CustomDialog.Builder(mThis, clickEvent)
                .setMessage(msg)
                .setPositive(getString(R.string.vchat_resume))
                .setNegative(getString(R.string.cancel))
                .create();
        // Non-cancelable, so a back press or an outside touch on the dialog does not close it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // showDialog always builds a new dialog, so the old one is dismissed first to avoid two
        // stacked copies.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        showDialog();
    }

    @Override
    public void onBackPressed() {

    }
}
