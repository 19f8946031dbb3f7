/*
 * Shows a non-cancellable dialog telling the user that the host removed them or ended the meeting,
 * and closes itself once the dialog's button is tapped or the dialog is dismissed. The message
 * depends on the INTENT_MEETING_END extra set by open.
 */
package com.bellalia.agoravideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.bellalia.agoravideo.R;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * 弹出窗口显示踢出原因
 */
public class VMeetingKickedDialogActivity extends ImBaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String INTENT_MEETING_END = "meetingEnd";
	private Dialog mDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog();
	}

	private void showDialog() {
		// Both paths dismiss the dialog and then finish this activity, so the screen goes away
		// together with its dialog.
		CustomDialog.CustomClickEvent event = new CustomDialog.CustomClickEvent() {
			
			@Override
			public void onDismiss(CustomDialog dialog) {
				dialog.dismiss();
				VMeetingKickedDialogActivity.this.finish();
			}
			
			@Override
			public void onClick(CustomDialog dialog) {
				dialog.dismiss();
				VMeetingKickedDialogActivity.this.finish();
			}
		};
		// A missing extra counts as false, which selects the kicked-by-host message.
		boolean isMeetingEnd = getIntent().getBooleanExtra(INTENT_MEETING_END, false);
		int resId = isMeetingEnd ? R.string.vmeeting_act_host_ended_meeting: R.string.vmeeting_act_kicked_by_host;
		String message = getString(resId);
		mDialog = new CustomDialog.Builder(mThis, event)
													.setMessage(message)
													.setPositive(getString(R.string.vmeeting_act_i_know))
													.create();
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old dialog is dismissed before a new one is built, so only one stays on screen after
		// a configuration change.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		showDialog();
	}

	/**
	 * Left empty, so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {

	}

	public static void open(Activity activity, boolean isMeetingEnd) {
		activity.startActivity(new Intent(activity, VMeetingKickedDialogActivity.class)
				.putExtra(VMeetingKickedDialogActivity.INTENT_MEETING_END, isMeetingEnd));
	}
}
