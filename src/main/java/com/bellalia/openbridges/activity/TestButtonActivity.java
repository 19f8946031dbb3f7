/*
 * Test screen that holds a GridPasswordView and forces the soft keyboard up one second after
 * creation. It asks both InputMethodManager and SoftInputUtils to show the keyboard. The password
 * view can take focus only while the window has focus.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.views.GridPasswordView;
import com.bellalia.openbridges.views.SoftInputUtils;

public class TestButtonActivity extends PayBaseActivity implements View.OnClickListener {
    GridPasswordView gpv_normal;
	private static final String TAG = "Scroll";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_testinput);
		gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
		// The keyboard request is posted on a Handler to run 1000 ms after onCreate rather than
		// immediately.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//开启弹出键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// SHOW_FORCED asks for the keyboard even if the user has not touched the field.
				imm.showSoftInput(gpv_normal, InputMethodManager.SHOW_FORCED);
				SoftInputUtils.showSoftInput(TestButtonActivity.this);
			}
		},1000);
	}


	@Override
	public void onClick(View v) {
	}

	private Handler mHandler = new Handler();
	private EditText mEdit;
	private Button mButton;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focusability follows window focus, so the password view cannot take focus while another
		// window is in front.
		gpv_normal.setFocusable(hasFocus);
		gpv_normal.setFocusableInTouchMode(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
	
}
