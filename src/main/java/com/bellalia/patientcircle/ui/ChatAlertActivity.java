/*
 * Shows a one-off dialog announcing a new message for the chat group passed in the intent, and
 * opens that chat on confirm. The static instance field keeps only the latest alert alive: each
 * onCreate finishes the previous instance, and finish clears the field. The positive button resets
 * the group's unread count, opens the chat screen and finishes; a dismissal just finishes. openUi
 * adds FLAG_ACTIVITY_NEW_TASK, so it can start the alert from a non-Activity context.
 */
package com.bellalia.patientcircle.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatAlertActivity extends BaseActivity {

	/**
	 * Read from the intent in onCreate; when absent, the activity finishes without showing the
	 * dialog.
	 */
	private ChatGroupPo po;
	private static ChatAlertActivity instance;
	public static final String INTENT_KEY_GROUP = "groupPo";

	// Join point reported to the start time tracking aspect
	private static JoinPoint.StaticPart onCreatePart = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ChatAlertActivity.java", ChatAlertActivity.class);
		onCreatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.ChatAlertActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"), 25);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		// The previous alert is finished before this one registers itself, so stacked messages
		// leave only the newest alert open.
		if(instance != null){
			instance.finish();
		}
		instance = this;
		po = (ChatGroupPo) getIntent().getSerializableExtra(INTENT_KEY_GROUP);
		if(po == null){
			finish();
			return;
		}
		showDialog();
	}

	@Override
	public void finish() {
		super.finish();
		instance = null;
	}

	private void showDialog(){
		final CustomDialog2.CustomClickEvent2 clickEvent2 = new CustomDialog2.CustomClickEvent2() {

			@Override
			public void onDismiss(CustomDialog2 dialog) {
				finish();
			}

			@Override
			public void onClick(CustomDialog2 dialog) {
				// The unread count is cleared before opening the chat, so the chat opens with the
				// group already marked as read.
				new ChatGroupDao().setUnreadZero(po.groupId);
				ChatActivityUtilsV2.openUI(context, po);
				finish();
			}
		};
		final Dialog d = new CustomDialog2.Builder(this, clickEvent2)
				.setMessage("您收到一条新消息，现在去看看吧！")
				.setPositive("查看消息")
				.setNegative("关闭")
				.create();
		// Closing the dialog by any route, whether back, outside touch or the negative button,
		// also finishes the activity.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				d.dismiss();
				finish();
			}
		});
		d.show();
	}

	private String getDoctorName(){
		String name = po.name;
		if(!"医生助手".equals(name)){
			name +="医生";
		}
		return name;
	}

	public static void openUi(Context context, ChatGroupPo po){
		Intent i = new Intent(context, ChatAlertActivity.class);
		i.putExtra(INTENT_KEY_GROUP, po);
		// Needed because the caller's context may not be an Activity, and starting an activity
		// from such a context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
