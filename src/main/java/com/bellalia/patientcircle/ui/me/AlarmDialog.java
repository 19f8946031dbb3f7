/*
 * Shows a reminder popup above the lock screen for the Alarm passed in the "alarm" extra, naming
 * the patient and the drug. The left button only closes it. The right button zeroes the alarm's
 * counters, sets the alarm again, cancels its notification and opens DrugRemindDetailsActivity
 * with it. The back key is swallowed, so only the buttons close the popup.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.patientcircle.R;

public class AlarmDialog extends BaseActivity {

	private Alarm mAlarm;

	@BindView(R.id.content)
	TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_dialog);
		ButterKnife.bind(this);
		// These flags let the popup appear over the keyguard, turn the screen on and keep it on
		// while shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setFinishOnTouchOutside(false);
		initData(getIntent());
		updateView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When an alarm fires while the popup is already open, the new intent replaces the alarm
		// and the text.
		initData(intent);
		updateView();
	}

	private void updateView(){
		// With no alarm or no drugRemind, the text keeps whatever the layout holds.
		if(mAlarm != null && mAlarm.drugRemind != null){
			mContent.setText(mAlarm.drugRemind.patientName+"的用药："+mAlarm.drugRemind.drugName);
		}
	}
	
	private void initData(Intent intent){
		if(intent == null){
			return;
		}
		// An intent without the extra leaves mAlarm null, and then the right button only closes.
		mAlarm = (Alarm) intent.getSerializableExtra("alarm");
	}

	@OnClick(R.id.left_btn)
	public void onLeftBtnClick(View view){
		close();
	}
	
	@OnClick(R.id.right_btn)
	public void onRightBtnClick(View view){
		if(mAlarm != null){
			// ringTime, times, eat and isStep are zeroed before setAlarm, so the alarm is set
			// again with cleared counters.
			mAlarm.ringTime = 0;
			mAlarm.times = 0;
			mAlarm.eat = 0;
			mAlarm.isStep = 0;
			AlarmBusiness.setAlarm(this, mAlarm);
			AlarmBusiness.cancelNotification(this, mAlarm);

			Intent intent = new Intent(context, DrugRemindDetailsActivity.class);
			intent.putExtra("alarm", mAlarm);
			startActivity(intent);
		}
		close();

	}
	
	private void close(){
		finish();
		// Passing 0, 0 removes the exit animation.
		overridePendingTransition(0, 0);
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         // Returning true consumes the back key so it cannot dismiss the popup.
         if(keyCode == KeyEvent.KEYCODE_BACK) return true;
         return super.onKeyDown(keyCode, event);
     }
}
