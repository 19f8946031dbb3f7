/*
 * Refreshes a known friend's profile from the server. init reads the friend id directly from the
 * event's "userId" param, and getHttpParams sends it with the access token to the same user
 * endpoint the add task uses. A successful response is saved as-is through FriendDao, and the
 * friend's name and avatar are then rewritten in session message rows before observers are
 * notified.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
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

public class AddressBookUpdateUserTask extends AbsHttpTaskQueue {
	
	
	private static final String TAG = AddressBookUpdateUserTask.class.getSimpleName();

	private EventPL event;

	private String userId = "";

	public AddressBookUpdateUserTask(Context context, EventPL event) {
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

		// userId stays "" when the event or its params are null.
		userId = event.param.get("userId");

		int userType = Constants.currentUserType;

	}

	@Override
	public String getUrl() {
		return Constants.user_get;
	}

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

		// An unparseable response ends handling with no local change.
		GetUserInfo2Bean bean = GJson.parseObject(response, GetUserInfo2Bean.class);
		if (bean == null) {
			return;
		}
		if (bean.resultCode == 1) {
			Friend friend = bean.data;
			// Unlike the add task, no doctor or group fields are flattened before saving; the
			// Friend is stored exactly as parsed.
			FriendDao.getInstance().createOrUpdateFriend(friend);

			//更新该好友的消息列表，在聊天列表中和聊天界面中这个好友的头像或姓名以这里返回的数据为准
			if(friend != null){
				// Session rows are keyed by the requested userId, not by any id in the response.
				SessionMessageDBDao.updateColumnFromUserId(userId, "name", friend.getName());
				SessionMessageDBDao.updateColumnFromUserId(userId, "avatarImageUri", friend.getHeadPicFileName());
			}
			
			//会话列表
			ObserverManager.getInstance().notifyNewMsg(null, true);
			
		}

	}

	/**
	 * Failures are ignored; the stored friend keeps its previous data.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
