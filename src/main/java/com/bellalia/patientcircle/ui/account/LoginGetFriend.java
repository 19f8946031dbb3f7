/*
 * Downloads the logged-in user's patient friends and then their doctors from two POST endpoints,
 * stores both lists and their tags through local DAOs, and reports one true or false result to a
 * LoginFriendsCallback. getFriend stores the callback and user id, then starts getPatientData.
 * Every outcome of the patient step (network error, result code other than 1, parse exception or
 * success) goes on to getDoctorData. Only the doctor step sets friends_user_download_status and
 * calls endDownload. One static instance is shared, so the context, callback and user id belong to
 * whichever caller set them last.
 */
package com.bellalia.patientcircle.ui.account;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.module.login.LoginFriendsCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.db.AllTagDao;
import com.bellalia.patientcircle.db.OnCompleteListener;
import com.bellalia.patientcircle.db.UserTagDao;
import com.bellalia.patientcircle.entity.AllTag;
import com.bellalia.patientcircle.entity.UserTag;
import com.bellalia.patientcircle.utils.VolleyUtil;
import com.bellalia.patientcircle.utils.volley.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做为登录时获取医生列表和好友列表之用
 */
@Deprecated
public class LoginGetFriend {
	private Context context;
	/**
	 * Passed to FriendDao.addUsers together with each completion listener; the no-argument
	 * constructor binds it to the looper of the thread that first calls getInstance.
	 */
	private Handler mHandler = new Handler();
	private static LoginGetFriend loginGetFriend;
	private LoginFriendsCallback mFriendsCallback;

	private String mLoginUserId;

	/**
	 * Creates the shared instance lazily, then rebinds it to the caller's context on every call,
	 * so later requests and preference reads use the most recent context.
	 */
	public static LoginGetFriend getInstance(Context context) {
		if (loginGetFriend == null) {
			loginGetFriend = new LoginGetFriend();
		}
		loginGetFriend.context = context;
		return loginGetFriend;
	}

	public static LoginGetFriend getInstance(Context context,LatestMsgEntity entity) {
		if (loginGetFriend == null) {
			loginGetFriend = new LoginGetFriend();
		}
		loginGetFriend.context = context;
		return loginGetFriend;
	}

	/**
	 * Must run before the request methods, because it sets the callback used by endDownload and
	 * the user id passed to FriendDao.addUsers.
	 */
	public void getFriend(LoginFriendsCallback callback) {
		mFriendsCallback = callback;
		UserSp.getInstance(context);
		mLoginUserId = UserSp.getUserId("");
		getPatientData();
	}

	public void getPatientData() {
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancels any queued request tagged with this instance first; getDoctorData does the same,
		// so starting the doctor step also cancels a pending patient request.
		queue.cancelAll(this);
		DCommonRequest getReq = new DCommonRequest(context, Request.Method.POST,
				Constants.PATIENT_GETFRIENDS, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getPatientResponse(response);
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed patient download is not reported to the callback; the chain
						// simply moves on to the doctor list.
						getDoctorData();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				UserSp.getInstance(context);
				String s = UserSp.getAccessToken("");
				map.put("access_token", s);
				return map;
			}
		};
		// Timeout of 5 × 1000 = 5000 ms, zero retries and a backoff multiplier of 0, so each
		// request is tried once.
		getReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0f));
		getReq.setTag(this);
		queue.add(getReq);
	}

	/**
	 * Expects an object with resultCode, resultMsg and a data object holding users and tags
	 * arrays; only resultCode 1 leads to data being parsed and stored.
	 */
	public void getPatientResponse(String userStrs) {
		ArrayResult<Friend> userResult = new ArrayResult<Friend>();
		List<Friend> userList = new ArrayList<>();
		try {
			JSONObject obj = JSON.parseObject(userStrs);
			userResult.setResultCode(obj.getIntValue("resultCode"));
			userResult.setResultMsg(obj.getString("resultMsg"));
			if (userResult.getResultCode() == 1) {
				String data = obj.getString("data");
				// This is a substring test on the raw data text, not a key lookup; the text is
				// parsed as an object only after it passes.
				if (data.contains("users")) {
					JSONObject item = JSON.parseObject(data);
					String users = item.getString("users");
					if (!TextUtils.isEmpty(users)) {
						List<Friend> friendsList = JSON.parseArray(
								users, Friend.class);
						userResult.setData(friendsList);
					}
					for(Friend u:userResult.getData()){
						// Patients are marked with user type 1 and doctors with 3; the same codes
						// decide which tags deleteByUserType clears.
						u.setUserType(1);
						userList.add(u);
					}
				}
				if (data.contains("tags")) {
					// Existing patient tags are removed before new ones are written, so the local
					// set matches this response, even when the tags array is empty.
					UserTagDao.getInstance().deleteByUserType(1);
					List<UserTag> usertags = new ArrayList<>();
					JSONObject item = JSON.parseObject(data);
					String tags = item.getString("tags");
					if (!TextUtils.isEmpty(tags)) {
						usertags = JSON.parseArray(tags,
								UserTag.class);
					}
					for(int i=0;i<usertags.size();i++){
						UserTag usertag = usertags.get(i);
						UserTag user = new UserTag();
						// One UserTag object is reused for each id. For example, tag "A" with
						// userIds [u1, u2] calls createUserTagDao with (A, u1, 1) and then (A, u2,
						// 1). The tag name is then passed once to createOrUpdateAllTag.
						for (String userid : usertag.getUserIds()) {
							//创建用户标签
							user.setTagName(usertag.getTagName());
							user.setUserId(userid);
							user.setUserType(1);
							UserTagDao.getInstance().createUserTagDao(user);
						}
						AllTag allTag = new AllTag();
						allTag.setTagName(usertag.getTagName());
						AllTagDao.getInstance().createOrUpdateAllTag(allTag);
					}
				}
			}else{
				getDoctorData();
			}

		} catch (Exception e) {
			// A parse error is only logged; users collected before it are still saved below, and
			// the doctor step still runs.
			e.printStackTrace();
			
		}
		// The doctor download starts from the completion listener after saving, or at once when
		// there is nothing to save.
		if(userList.size()>0){
			FriendDao.getInstance().addUsers(mHandler, mLoginUserId,1, userList,new OnCompleteListener() {
				
				@Override
				public void onCompleted() {
					getDoctorData();	
				}
			});
		}else{
			getDoctorData();
		}

	}

	public void getDoctorData() {
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(this);
		DCommonRequest getReq = new DCommonRequest(context, Request.Method.POST,
				Constants.GET_DOCTORS, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getDoctorResponse(response);
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure on the doctor list ends the whole flow with a false
						// callback.
						friends_user_download_status = STATUS_FAILED;
						endDownload();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				UserSp.getInstance(context);
				String s = UserSp.getAccessToken("");
				map.put("access_token", s);
				return map;
			}
		};
		getReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0f));
		getReq.setTag(this);
		queue.add(getReq);
	}

	/**
	 * Parses the same response shape as getPatientResponse, but any failure here ends the flow
	 * with a false callback instead of continuing.
	 */
	public void getDoctorResponse(String userStrs) {
		ArrayResult<Friend> userResult = new ArrayResult<Friend>();
		List<Friend> userList = new ArrayList<>();
		try {
			JSONObject obj = JSON.parseObject(userStrs);
			userResult.setResultCode(obj.getIntValue("resultCode"));
			userResult.setResultMsg(obj.getString("resultMsg"));
			if (userResult.getResultCode() == 1) {
				String data = obj.getString("data");
				if (data.contains("users")) {
					JSONObject item = JSON.parseObject(data);
					String users = item.getString("users");
					if (!TextUtils.isEmpty(users)) {
						List<Friend> friendsList = JSON.parseArray(
								users, Friend.class);
						userResult.setData(friendsList);
					}

					for(Friend friend : userResult.getData()) {
						if (friend.getGroupName() != null) {
							friend.setGroupListName(friend.getGroupName());
						}

						// A group list overrides groupName. For example, groupName "X" with
						// groupList[0].name "Y" leaves groupListName "Y". The department name
						// comes only from the first department of the first group.
						if(friend.getGroupList()!= null && friend.getGroupList().length >0){
							friend.setGroupListName(friend.getGroupList()[0].getName());
							if(friend.getGroupList()[0].getDepartmentList() != null && friend.getGroupList()[0].getDepartmentList().length > 0){
								friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
							}
						}
						friend.setUserType(3);
						userList.add(friend);
					}
				}

				/**
				 * 获取医生标签
				 */
				if (data.contains("tags")) {
					// Clears only tags stored with user type 3, leaving the patient tags written
					// earlier in place.
					UserTagDao.getInstance().deleteByUserType(3);
					List<UserTag> usertags = new ArrayList<>();
					JSONObject item = JSON.parseObject(data);
					String tags = item.getString("tags");
					if (!TextUtils.isEmpty(tags)) {
						usertags = JSON.parseArray(tags,
								com.bellalia.patientcircle.entity.UserTag.class);
					}

					for(int i=0;i<usertags.size();i++){
						UserTag usertag = usertags.get(i);
						UserTag user = new UserTag();
						for (String userid : usertag.getUserIds()) {
							//创建用户标签
							user.setTagName(usertag.getTagName());
							user.setUserId(userid);
							user.setUserType(3);
							UserTagDao.getInstance().createUserTagDao(user);
						}
						AllTag allTag = new AllTag();
						allTag.setTagName(usertag.getTagName());
						AllTagDao.getInstance().createOrUpdateAllTag(allTag);
					}
				}

			}else{
				// A result code other than 1 reports failure and saves nothing from this response.
				friends_user_download_status = STATUS_FAILED;
				endDownload();
				return;
			}

		} catch (Exception e) {
			// Unlike the patient step, a parse exception here discards any doctors already
			// collected and reports failure.
			friends_user_download_status = STATUS_FAILED;
			endDownload();
			e.printStackTrace();
			return;
		}
		// Success is reported only after addUsers signals completion, or at once when the list is
		// empty.
		if(userList.size()>0){
			FriendDao.getInstance().addUsers(mHandler, mLoginUserId,3, userList,new OnCompleteListener() {
				
				@Override
				public void onCompleted() {
					friends_user_download_status = STATUS_SUCCESS;
					endDownload();
				
				}
			});
		}else{
			friends_user_download_status = STATUS_SUCCESS;
			endDownload();
		
		}
	}
	private final int STATUS_NO_RESULT = 0;
	private final int STATUS_FAILED = 1;
	private final int STATUS_SUCCESS = 2;

	/**
	 * Starts as STATUS_NO_RESULT, and only the doctor step changes it, always just before calling
	 * endDownload.
	 */
	private int friends_user_download_status = STATUS_NO_RESULT;

	/**
	 * Calls back with true for STATUS_SUCCESS and false for STATUS_FAILED; with STATUS_NO_RESULT
	 * or no callback set, nothing is sent.
	 */
	public void endDownload(){
		if(mFriendsCallback != null){
			if(friends_user_download_status == STATUS_SUCCESS){
				mFriendsCallback.getFriendsCallback(true);
			}else if(friends_user_download_status == STATUS_FAILED){
				mFriendsCallback.getFriendsCallback(false);
			}
		}
	}
	
	
}
