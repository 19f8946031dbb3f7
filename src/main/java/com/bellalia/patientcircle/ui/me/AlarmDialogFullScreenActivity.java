/*
 * Shows a medication alarm for the Alarm passed in the "alarm" extra, waking the device and
 * appearing over the lock screen. Snooze (left) stamps isStep, stops the sound, saves, clears
 * notifications and schedules a five-minute repeat. Taken (right) stamps eat, resets times, saves
 * and clears notifications. When the alarm has a drugRemind, it also reports the intake to the
 * server. The activity is its own HttpManager listener, so the reply arrives in onSuccess or
 * onFailure.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.entity.Patients;
import com.bellalia.mediecinelibraryrealize.entity.SoundPlayer;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.patientcircle.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AlarmDialogFullScreenActivity extends BaseActivity implements HttpManager.OnHttpListener {

	private Alarm mAlarm;
	/**
	 * Created in onCreate; both buttons call stop on it.
	 */
	SoundPlayer player;

	@BindView(R.id.content)
	TextView mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses supply the layout through getLayoutResId; ButterKnife.bind must follow, so
		// that it finds that layout's views.
		setContentView(getLayoutResId());
		ButterKnife.bind(this);
		player = new SoundPlayer(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		setFinishOnTouchOutside(false);
		initData(getIntent());
		updateView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
		updateView();
	}

	private void updateView(){
		if(mAlarm != null && mAlarm.drugRemind != null){
			mContent.setText(mAlarm.drugRemind.patientName+"的用药："+mAlarm.drugRemind.drugName);
		}
	}
	
	private void initData(Intent intent){
		if(intent == null){
			return;
		}
		mAlarm = (Alarm) intent.getSerializableExtra("alarm");
	}

	@OnClick(R.id.left_btn)
	public void onLeftBtnClick(View view){

		// isStep holds the snooze moment as epoch milliseconds, and the alarm is saved with it.
		mAlarm.isStep = System.currentTimeMillis();
		player.stop();
		AlarmDao.getInstance(context).update(mAlarm);
		// Both pending notifications are cancelled before setAlarmRepeatFive schedules the next
		// reminder.
		AlarmBusiness.cancelFiveNotification(context,mAlarm);
		AlarmBusiness.cancelNotification(context, mAlarm);
		AlarmBusiness.setAlarmRepeatFive(context, mAlarm);
		Toast.makeText(context,"5分钟之后再为您提醒",3000).show();
		close();

	}
	
	@OnClick(R.id.right_btn)
	public void onRightBtnClick(View view){
		if(mAlarm != null){
			String time = String.format("%02d:%02d",mAlarm.hour,mAlarm.minute);
			player.stop();
			// Only reminders with a drugRemind are reported, and close happens in onSuccess once the
			// report succeeds. One with nothing to report closes here.
			if (mAlarm.drugRemind!=null){
				getPatient(mAlarm);
			} else {
				close();
			}
			// This runs right after the request starts, not in its callback, so the saved state
			// does not depend on the reply.
			mAlarm.times = 0;
			mAlarm.eat = System.currentTimeMillis();
			AlarmDao.getInstance(context).update(mAlarm);
			AlarmBusiness.cancelFiveNotification(context, mAlarm);
			AlarmBusiness.cancelNotification(context, mAlarm);
		}

	}

	/**
	 * Sends the session token, reminderRecord "2", the drugRemind id and the time, formatted from
	 * mAlarm as zero-padded HH:mm; hour 8 and minute 5 give "08:05". The alarm must have a
	 * non-null drugRemind.
	 */
	public void getPatient(Alarm alarm){
		String time = String.format("%02d:%02d",mAlarm.hour,mAlarm.minute);
		HashMap<String,String> params = new HashMap<>();
		params.put("access_token", UserInfo.getInstance(context).getSesstion());
		params.put("reminderRecord","2");
		params.put("reminderTime",time);
		params.put("drugReminderId",alarm.drugRemind.id);
		HttpManager<Patients> manger = new HttpManager<>();
		// Passing this as the listener routes the reply to onSuccess(Result) or onFailure.
		manger.post(context, Constants.EAT_MEDICINE_BY_REMINDER_ID, Patients.class,params,this,false,1);
	}

	private void close(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         if(keyCode == KeyEvent.KEYCODE_BACK) return true;
         return super.onKeyDown(keyCode, event);
     }

	 /**
	  * Subclasses override this to swap the layout; this class defaults to the full-screen layout.
	  */
	 protected int getLayoutResId() {
        return R.layout.activity_alarm_dialog_fullscreen;
    }

	@Override
	public void onSuccess(Result result) {
		// Success is detected by "success" appearing in resultMsg. After closing, a DrugEventType
		// with code 100105 is posted to EventBus subscribers. Else the server's message shows and
		// the screen stays open for another try.
		if (result!=null&&!TextUtils.isEmpty(result.resultMsg)&&result.resultMsg.contains("success")){
			ToastUtils.showToast(context,"已服用！");
			close();
			EventBus.getDefault().post(new DrugEventType(100105));
		} else {
			ToastUtils.showResultToast(context, result);
		}
	}

	@Override
	public void onSuccess(ArrayList result) {

	}

	@Override
	public void onFailure(Exception e, String msg, int errorCode) {
		// Only a toast is shown; the screen stays open, and the alarm is already saved as taken.
		ToastUtils.showToast(context, "提交失败，请稍后重试");
	}
}
