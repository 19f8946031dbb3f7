/*
 * Shows the check-report screen: onCreate sets the layout and title. The BaseActivity request
 * callbacks close the progress dialog when a reply tagged QUERYCAREPLANITEMPREVIEW succeeds or
 * fails. The back control and the tv_close view both finish the activity.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.http.HttpException;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

/**
 * 检验报告与体征数据
 * @ClassName: PlanCheckItemActivity
 */
public class PlanCheckItemActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView tv_title;
	private final int QUERYCAREPLANITEMPREVIEW = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_check_item_layout);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("检验报告");
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		return super.doInBackground(what);
	}

	@Override
	public void onSuccess(int what, Object result) {
		// Replies with other codes are ignored, and unlike onFailure this does not call the base
		// handler.
		switch (what) {
		case QUERYCAREPLANITEMPREVIEW:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onFailure(int what, int error, Object msg) {
		// The base class handles the failure first; only then is the dialog closed for this
		// request code.
		super.onFailure(what, error, msg);
		switch (what) {
		case QUERYCAREPLANITEMPREVIEW:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view routed here are ignored.
		if (v.getId() == R.id.tv_close) {
			finish();
		}
	}
}
