/*
 * Shows the doctor session list with an empty-state view, reports screen start to tracking, and
 * refreshes the list every time the screen resumes.
 */
package com.bellalia.im.activities;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.widget.DoctorSessionListViewV2;
import com.bellalia.yhzj.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This route path is how this screen can be opened by path.
 */
@Route(path = "/activitymsg750573010/activity/msg")
public class MsgActivity extends BaseActivity {
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private DoctorSessionListViewV2 lv;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
        Factory factory = new Factory("MsgActivity.java", MsgActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onCreate", "com.bellalia.im.activities.MsgActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 18);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The start-time join point is reported before super.onCreate runs.
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
        lv = (DoctorSessionListViewV2) findViewById(com.bellalia.live.R.id.list_view);
        lv.setEmptyView(findViewById(R.id.layout_empty_view));
        lv.noUseFolder = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than only in onCreate means the list also updates when the user
		// comes back to this screen.
		lv.updateView();
	}
	
	/**
	 * Closes the screen.
	 */
	public void onLeftClick(View v) {
		finish();
	}
}
