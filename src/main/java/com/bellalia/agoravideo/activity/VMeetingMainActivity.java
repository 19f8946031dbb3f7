/*
 * Shows the meeting main screen by adding a new VMeetingMainFragment into fragment_container in
 * onCreate. The activity's own click handler does nothing, so interaction is left to the fragment.
 */
package com.bellalia.agoravideo.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.fragment.VMeetingMainFragment;
import com.bellalia.imsdk.activities.ImBaseActivity;

public class VMeetingMainActivity extends ImBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmeeting_main);
		setTheme(R.style.ActionSheetStyleiOS7);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, new VMeetingMainFragment())
				.commit();
	}
	
	@Override
	public void onClick(View v) {
	}

}
