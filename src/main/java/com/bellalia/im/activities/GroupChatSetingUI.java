/*
 * Extends the shared IM group settings screen with a join-verification switch, a QR code entry and
 * member taps that open doctor or patient pages. For managers, setGroupInfo loads the current
 * verification state from the server. Toggling the switch sends the new state, then sets the
 * switch from the reply through the two-argument setChecked. Several static overloads build the
 * launching intent with group id, add-menu flag, source and optionally preloaded group info. A
 * GroupFinishEvent closes the screen.
 */
package com.bellalia.im.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.activities.IMGroupChatSettingUI;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.Item;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatSetingUI extends IMGroupChatSettingUI {
	private static final String TAG = GroupChatSetingUI.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		im_group_chat_verify
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Maps the switch to the request value: checked sends 1, unchecked sends
						// 0.
						setVerifyStatus(isChecked ? 1 : 0);
					}
				});
	}

	@Override
	protected void setGroupInfo(ChatGroupPo pojo) {
		super.setGroupInfo(pojo);
		//获取群聊验证
		if (isManager) {
				getVerifyStatus();
		} 
	}

	@Override
	public void clickQRLayout() {
		Intent it = new Intent(mThis, GroupQrShowActivity.class);
		it.putExtra("intent_extra_group_id", groupId);
		it.putExtra("intent_extra_chat_po", groupInfo);
		startActivity(it);
		// After launching the QR screen, records a behavior event with module IMGroupInformation,
		// the group id as item and event type groupQRCode.
		BehaviorInfo bi = new BehaviorInfo();
		bi.setModuleName("IMGroupInformation");
		bi.setModuleItemID(groupId);
		bi.setEventType("groupQRCode");
		BehaviorRecord.addEventRecord(bi);
	}

	private void getVerifyStatus() {
		String url = Constants.REPORT_STATUS;
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("imGroupId", groupId);
		QuiclyHttpUtils.createMap(dataMap).get().request(url,
				CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {

					@Override
					public void call(boolean isCache,
							CommonResponse cacheData, String url) {
						if (cacheData.isSuccess()) {
							// Only the exact string "true" turns the switch on; any other data
							// value turns it off.
							if (cacheData.getData().equals("true")) {
								im_group_chat_verify.setChecked(true, false);
							} else {
								im_group_chat_verify.setChecked(false, false);
							}
						} else {
							ToastUtil.showToast(mThis,
									cacheData.getResultMsg());
						}
					}

				});
	}

	private void setVerifyStatus(final int status) {
		// The dialog stays up for the whole request and is dismissed first in the callback,
		// whatever the outcome.
		mDialog.show();
		String url = Constants.OPT_REPORT_STATUS;
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("imGroupId", groupId);
		dataMap.put("status", String.valueOf(status));
		QuiclyHttpUtils.createMap(dataMap).get().request(url,
				CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {

					@Override
					public void call(boolean isCache,
							CommonResponse cacheData, String url) {
						mDialog.dismiss();
						if (cacheData.isSuccess()) {
							// Reply data "true" means the change took, so the switch matches the
							// requested status; otherwise it shows the opposite. For example,
							// status 1 with reply "false" leaves the switch unchecked.
							if (cacheData.getData().equals("true")) {
								if (status == 0) {
									im_group_chat_verify.setChecked(false,
											false);
								} else {
									im_group_chat_verify
											.setChecked(true, false);
								}
							} else {
								if (status == 0) {
									im_group_chat_verify.setChecked(true, false);
								} else {
									im_group_chat_verify
											.setChecked(false, false);
								}
							}
						} else {
							ToastUtil.showToast(mThis,
									cacheData.getResultMsg());
							// On failure the switch is flipped back from its current state,
							// undoing the user's toggle.
							im_group_chat_verify.setChecked(
									!im_group_chat_verify.isChecked(), false);
						}
					}

				});
	}
	
	/**
	 * 点击图像
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Item item = (Item) parent.getItemAtPosition(position);
		Intent intent = null;
		// userType 3 opens the doctor profile, passing the signed-in user's id as ownerId and the
		// tapped member as friendId; userType 1 opens the patient page; any other type opens
		// nothing.
		if (item.userType == 3) {//跳转到医生界面
			intent = new Intent(this, DoctorInfoActivity.class);
			intent.putExtra("ownerId", UserSp.getInstance(this).getUserId(""));
			intent.putExtra("friendId", item.userId);
		} else if (item.userType == 1) {//跳转到患者界面
			intent = new Intent(this, PatientHomePageActivity.class);
			intent.putExtra("id", item.userId);
			intent.putExtra("intent_extra_group_id", groupId);
			// For userRole 1, type 2 is added only when the tapped member is not the signed-in
			// user; for userRole 2 it depends on the member's isShowDelete flag.
			if (userRole == 1) {
				if (!item.userId.equals(UserSp.getInstance(this).getUserId(""))) {
					intent.putExtra("type", 2);
				}
			} else if (userRole == 2) {
				if (item.isShowDelete) { 
					intent.putExtra("type", 2); //除患者外，助理还能查看其他群成员信息
				}
			}
		}
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Always starts without a result, passing false for hideMenuAdd and 0 as request code.
	 */
	public static void openUI(Context context, String groupId, String from) {
		openUIForResult(context, groupId, from, false, 0);
	}
	
	public static void openUI(Context context, String groupId,
			GroupInfo2Bean.Data groupInfo, String from) {
		openUIForResult(context, groupId, groupInfo, from, false, 0);
	}
	
	public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data groupInfo, String from,
			boolean isForResult, int requestCode) {
		openUIForResult(context, groupId, groupInfo, from, isForResult, requestCode, false);
	}
	
	public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data groupInfo, String from,
			boolean isForResult, int requestCode, boolean hideMenuAdd) {
		Intent i = new Intent(context, GroupChatSetingUI.class);
		i.putExtra("key_groupId", groupId);
		i.putExtra("key_no_add", hideMenuAdd);
		i.putExtra("groupInfo", groupInfo);
		i.putExtra("from", from);
		// Result mode needs an Activity context; with any other context a toast is shown and
		// nothing is started.
		if (isForResult) {
			if (context instanceof Activity)
				((Activity)context).startActivityForResult(i, requestCode);
			else {
				UIHelper.ToastMessage(context, "程序错误");
			}
		}
		else {
			// The new-task flag is added only when no result is expected, so any Context can start
			// the screen.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	public static void openUIForResult(Context context, String groupId, String from,
			boolean isForResult, int requestCode) {
		openUIForResult(context, groupId, from, isForResult, requestCode, false);
	}
	
	/**
	 * Same as the groupInfo overload except that no groupInfo extra is put on the intent.
	 */
	public static void openUIForResult(Context context, String groupId, String from,
			boolean isForResult, int requestCode, boolean hideMenuAdd) {
		Intent i = new Intent(context, GroupChatSetingUI.class);
		i.putExtra("key_groupId", groupId);
		i.putExtra("key_no_add", hideMenuAdd);
		i.putExtra("from", from);
		if (isForResult) {
			if (context instanceof Activity)
				((Activity)context).startActivityForResult(i, requestCode);
			else {
				UIHelper.ToastMessage(context, "程序错误");
			}
		}
		else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	/**
	 * Runs on the main thread, so finish is called safely from any posting thread.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFinishEvent event){
         finish();
    }
}
