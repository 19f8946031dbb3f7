/*
 * Shows the standard pay screen without a title bar and in fullscreen, with all other behavior
 * inherited.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 无标题全屏显示的支付页
 */
public class PaylandActivity extends PayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so both window calls come
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
	}


}
