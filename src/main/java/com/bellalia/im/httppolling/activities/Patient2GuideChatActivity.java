/*
 * A deprecated group chat screen built on AppBaseChatActivity. openUI packs the group name and id
 * into an Intent, and onCreate uses the name as the title and hides the right menu. When one of
 * the user's own messages arrives for the open group and that group has exactly one member, it
 * asks HttpCommClient to cache the serviced user, passing request code 2014 and an empty handler.
 * The more panel offers photo, camera and voice input, and every received message's head picture
 * is replaced with one fixed drawable.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.live.R;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.im.AppImMsgHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class Patient2GuideChatActivity extends AppBaseChatActivity {
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	
	/**
	 * handleMessage has an empty body, so any message posted back by cacheBeServicedUser through
	 * this handler has no effect.
	 */
	private Handler mHandler = new  Handler(){
		public void handleMessage(Message msg) {
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
		setRightMenuVisibility(View.GONE);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is always added, so a non-Activity context can start this screen. The
	 * group id goes under the literal key "intent_extra_group_id" rather than a constant declared
	 * here.
	 */
	public static void openUI(Context context, String groupName, String groupId) {
		Intent i = new Intent(context, Patient2GuideChatActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		i.putExtra("intent_extra_group_id", groupId);
		context.startActivity(i);
	}

	@Override
	protected void receivedMessage(ChatMessagePo msg) {
		// Only the user's own sent messages are handled, and only when the base class's groupPo
		// matches the open mGroupId. Messages for other groups, or from others, do nothing here.
		if (msg != null) {
			if (msg.isMySend()) { // 我发的消息
				if (groupPo != null
						&& groupPo.groupId.equals(mGroupId)) { // 当前群组
					List users = ChatActivityUtilsV2.getUserList(groupPo);
					// A user list with one entry triggers the cache call. A null list, or one with
					// two or more users, skips it.
					if (users != null && users.size() == 1) { // 群成员只有一人时缓存被服务用户
						HttpCommClient.getInstance().cacheBeServicedUser(context, mHandler, 2014);
					}
				}
			}
		}
	}
	
	/**
	 * The type argument does not change the result; the panel is always photo, camera, then voice
	 * input, in that order.
	 */
	@Override
	protected List<MoreItem> getMorePanelData(int type) {
		List<MoreItem> data = new ArrayList<MoreItem>();
		MoreItem item;
		item = new MoreItem(getString(R.string.chat_poto),R.drawable.im_tool_photo_button_bg);
		data.add(item);
		item = new MoreItem(getString(R.string.chat_camera),R.drawable.im_tool_camera_button_bg);
		data.add(item);
		item = new MoreItem("语音输入",R.drawable.im_tool_voice_input_button_bg);
		data.add(item);
		return data;
	}

	@Override
	protected ImMsgHandler makeMsgHandler() {
		return new GuideMsgHandler(this);
	}
	
	private class GuideMsgHandler extends AppImMsgHandler {

		public GuideMsgHandler(ChatActivityV2 activity) {
			super(activity);
		}

		@Override
		public void handleReceivedHeadPic(ChatMessagePo msg, ViewHolder holder, int position,
				ChatGroupPo group, Map<String, GroupInfo2Bean.Data.UserInfo> userInfo) {
			// Message, position, group and userInfo are not consulted, so every received message
			// shows the same avatar.
			holder.setImageResource(R.id.chat_head_iv, com.bellalia.yhzj.R.drawable.doctor_helper);
		}

	}
	
}
