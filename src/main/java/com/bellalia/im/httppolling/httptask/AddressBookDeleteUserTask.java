/*
 * Removes a friend from local storage when the task is constructed. init takes the event's "from"
 * id as the friend and deletes the pairing with the current user through FriendDao. getUrl returns
 * null and the parameter map is empty, so the response callbacks only log or do nothing.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;

import java.util.HashMap;
import java.util.Map;

public class AddressBookDeleteUserTask extends AbsHttpTaskQueue {


	private static final String TAG = AddressBookDeleteUserTask.class.getSimpleName();

	private EventPL event;

	private String userId = "";

	public AddressBookDeleteUserTask(Context context, EventPL event) {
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

		// The friend is always the sender here, unlike the add task, which compares both sides
		// with the current user.
		userId = event.param.get("from");

		String myid = UserSp.getInstance(context).getUserId("");
		// The deletion runs inside the constructor, so it happens as soon as the task object is
		// built.
		FriendDao.getInstance().deleteFriend(myid, userId);
		
		int userType = Constants.currentUserType;
		
		Log.w(TAG, "init().....");
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	protected Map<String, String> getHttpParams() {

		return new HashMap<>();
	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
