/*
 * Shows a confirmation screen after a phone number is bound. Its sure button posts a sign-in event
 * on the default EventBus, opens MainActivity and finishes this screen, so pressing back from
 * MainActivity does not return here.
 */
package com.bellalia.patientcircle.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import com.bellalia.patient.login.utils.PatientLoginConstants;

public class BindPhoneSuccessActivity extends BaseActivity {
	private Button mBtnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_success);
		init();
	}

	private void init() {
		mBtnSure = (Button) findViewById(R.id.btn_sure);

		// The listener is attached only after setContentView has inflated the layout, so the
		// lookup of btn_sure finds the button; the click just forwards through goMainActivity to
		// toMainActivity.
		findViewById(R.id.btn_sure).setOnClickListener(v -> goMainActivity());
	}

	private void goMainActivity() {
		toMainActivity();
	}

	/**
	 * 跳转到MainActivity
	 */
	private void toMainActivity() {
		// Posted before MainActivity starts and this screen finishes, so subscribers registered at
		// this point receive the event code EVENT_BUS_SIGN_IN.
		EventBus.getDefault().post(new AnyEventType(PatientLoginConstants.EVENT_BUS_SIGN_IN));
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
