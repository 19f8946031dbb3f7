/*
 * Fetches the profile of a user named in an add-friend event and stores it as a local friend. The
 * constructor calls init, which sets userId from the event's "from" and "to" params before
 * getHttpParams reads it. onResponse parses a GetUserInfo2Bean and flattens its doctor and group
 * details onto the Friend. It then saves the friend, rewrites that user's name and avatar in the
 * session message rows, and notifies observers.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
import com.bellalia.common.media.entity.Doctor;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.projectshare.http.bean.GetUserInfo2Bean;

import java.util.HashMap;
import java.util.Map;

public class AddressBookAddUserTask extends AbsHttpTaskQueue {
	
	
	private static final String TAG = AddressBookAddUserTask.class.getSimpleName();

	private EventPL event;

	/**
	 * Holds the id of the other party in the event. It stays "" when the event or its params are
	 * null, or when the current user is neither side.
	 */
	private String userId = "";

	public AddressBookAddUserTask(Context context, EventPL event) {
		super(context);
		this.event = event;
		init();
	}

	private void init() {

		if(event == null){
			return;
		}
		if(event.param == null){
			return;
		}

		String fromUserId = event.param.get("from");
		String toUserId = event.param.get("to");

		// the friend is whichever side of the event is not the current user
		String ownerUserId = UserSp.getInstance(context).getUserId("");
		// The current user can be either side of the event. For example, owner "u1", from "u1", to
		// "u2" gives userId "u2"; from "u2", to "u1" gives "u1".
		if(ownerUserId.equals(fromUserId)){
			userId = toUserId;
		}else if(ownerUserId.equals(toUserId)){
			userId = fromUserId;
		}
		
		Log.w(TAG, "AddressBookAddUserTask():ownerUserId:" + ownerUserId);
		Log.w(TAG, "AddressBookAddUserTask():fromUserId:" + fromUserId);
		Log.w(TAG, "AddressBookAddUserTask():toUserId:" + toUserId);
		Log.w(TAG, "AddressBookAddUserTask():userId:" + userId);

		int userType = Constants.currentUserType;

	}

	@Override
	public String getUrl() {
		return Constants.user_get;
	}

	/**
	 * Sends the stored access token with the userId chosen in init.
	 */
	@Override
	protected Map<String, String> getHttpParams() {

		Map<String, String> params = new HashMap<>();

		String accessToken = UserSp.getInstance(context).getAccessToken("");
		params.put("access_token", accessToken);

		params.put("userId", userId);

		return params;
	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

		// A response that cannot be parsed into a bean ends handling without any local change.
		GetUserInfo2Bean bean = GJson.parseObject(response, GetUserInfo2Bean.class);
		if (bean == null) {
			return;
		}
		// Only resultCode 1 is handled; any other code leaves the database untouched.
		if (bean.resultCode == 1) {
			Friend friend = bean.data;

			// Copies doctor details onto top-level Friend fields, so readers of Friend need not
			// open the nested Doctor.
			if(friend != null && friend.getDoctor() != null){
				Doctor doctor = friend.getDoctor();

				friend.setSkill(doctor.getSkill());// 擅长
				friend.setIntroduction(doctor.getIntroduction());// 简介
				friend.setHospital(doctor.getHospital());// 医院
				friend.setDoctorNum(doctor.getDoctorNum()); //医生自己的编号
				friend.setDepartments(doctor.getDepartments()); //科室
				friend.setTitle(doctor.getTitle());// 职称
			}
			
			// The group name is set first and then overwritten by the first groupList entry when
			// one exists. For example, groupName "A" and groupList[0].name "B" give groupListName
			// "B".
			if(friend != null && friend.getGroupName() != null){
				friend.setGroupListName(friend.getGroupName());
			}
			if(friend != null && friend.getGroupList() != null && friend.getGroupList().length > 0){
				friend.setGroupListName(friend.getGroupList()[0].getName());
				if(friend.getGroupList()[0].getDepartmentList() != null && friend.getGroupList()[0].getDepartmentList().length > 0){
					friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
				}
			}
			
			boolean isUpdate = FriendDao.getInstance().createOrUpdateFriend(friend);
			
			if(isUpdate){
				Log.w(TAG, "isUpdate:" + isUpdate);
			}
			
			//添加好友以后要更新该好友的消息列表，也就是说，在聊天列表中和聊天界面中这个好友的头像或姓名以这里返回的数据为准
			if(friend != null){
				// Session rows for this user take the server's name and avatar, so the chat list
				// and chat screen show the fresh values.
				SessionMessageDBDao.updateColumnFromUserId(userId, "name", friend.getName());
				SessionMessageDBDao.updateColumnFromUserId(userId, "avatarImageUri", friend.getHeadPicFileName());
			}
			
			//会话列表
			ObserverManager.getInstance().notifyNewMsg(null, true);
			
		}

	}
	
	private void sendObserver(Friend friend){
		Log.w(TAG, "sendObserver()......");
	}

	/**
	 * Errors are ignored, with no retry and no local change.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
