/*
 * Shows the multi-payment failure screen by inflating its layout after the base activity's setup;
 * it has no other behavior.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;

import com.bellalia.openbridges.R;

public class PayMultiFailActivity extends PayBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_paymultifail_activity);
	}
}
