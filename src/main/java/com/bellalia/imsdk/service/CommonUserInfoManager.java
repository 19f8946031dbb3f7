/*
 * Keeps an in-memory cache of user info keyed by user id and fills it in the background.
 * checkUserInfoForId skips ids that are cached or already loading, then hands the rest to a fixed
 * pool. The worker claims those ids in the shared WORK_STATE set and posts one request for them.
 * Each returned user goes into the cache with an update event, and the ids are released when the
 * request is done. getUserInfoForId only reads the cache and never starts a load.
 */
package com.bellalia.imsdk.service;

import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.CommonUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.event.CommonUserUpdate;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class CommonUserInfoManager {
	
	private static final String TAG = "ImGroupUserInfoManager";
	/**
	 * Lazily created singleton; the pool is attached inside the synchronized getter, so it is set
	 * before any caller receives the instance.
	 */
	private static CommonUserInfoManager instance;
	private ExecutorService poolExecutor;
	/**
	 * Ids with a request in flight; every access locks on this set because pool threads and the
	 * request callback both touch it.
	 */
	private HashSet<String> WORK_STATE = new HashSet<>();
	/**
	 * Holds at most 100 users and evicts the least recently used, so a later lookup can miss again
	 * and need another check.
	 */
	public LruCache<String, GroupInfo2Bean.Data.UserInfo> userMap = new LruCache<>(100);

	public static synchronized CommonUserInfoManager getInstance() {
		if(instance == null) {
			instance = new CommonUserInfoManager();
			instance.poolExecutor = Executors.newFixedThreadPool(10);
		}
		return instance;
	}
	
	private boolean inWork(String userId) {
		synchronized (WORK_STATE) {
			return WORK_STATE.contains(userId);
		}
	}

	public GroupInfo2Bean.Data.UserInfo getUserInfoForId(String userId) {
		GroupInfo2Bean.Data.UserInfo userInfo = userMap.get(userId);
		if(userInfo != null) {
			return userInfo;
		}
		
		if(inWork(userId)) {
		}
		
		return null;
	}
	
	public void checkUserInfoForId(List<String> userIds) {
		ArrayList<String> unloadUserList = new ArrayList<>();
		for(String id : userIds) {
			GroupInfo2Bean.Data.UserInfo userInfo = userMap.get(id);
			if(userInfo != null) { continue; }
			// This unlocked check only filters early; the worker re-checks each id under the lock
			// before fetching.
			if(inWork(id)) { continue; }
			unloadUserList.add(id);
		}
		if(unloadUserList.size() > 0) {
			poolExecutor.submit(new FetchInfoThread(unloadUserList));
		}
	}

	private class FetchInfoThread implements Runnable {
		List<String> userIdList;

		public FetchInfoThread(List<String> userIdList) {
			this.userIdList = userIdList;
		}

		@Override
		public void run() {
			ArrayList<String> unloadUserList = new ArrayList<>();
			synchronized (WORK_STATE) {
				for(String id : userIdList) {
					// add returns false for an id another batch claimed between submit and run, so
					// each id is requested by only one batch at a time.
					if(!WORK_STATE.add(id)) { continue; }
					unloadUserList.add(id);
				}
			}
			if(unloadUserList.size() > 0) {
				fetchGroupUserInfo(unloadUserList);
			}
		}
	}

	private void fetchGroupUserInfo(final List<String> userIdList) {
		SimpleResultListenerV2 callback = new SimpleResultListenerV2() {
			
			@Override
			public void onSuccess(String data) {
				List<CommonUserPo> userInfoList = JSON.parseArray(data, CommonUserPo.class);
				if(userInfoList == null || userInfoList.size() == 0) {
					return;
				}
				for(CommonUserPo po : userInfoList) {
					addNewInfo(po.toUserInfo());
				}
			}
			@Override
			public void onDone() {
				synchronized (WORK_STATE) {
					// Releases the whole requested batch, including ids the server returned
					// nothing for, so they can be checked and fetched again.
					WORK_STATE.removeAll(userIdList);
				}
			}
		};
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		params.put("userId", userIdList);
		DCommonRequestV2 request = new DCommonRequestV2(DCommonRequestV2.Method.POST, PollingURLs.authUserInfo(), callback);
		request.setJsonObject(params);
		VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
	}
	
	public void addNewInfo(GroupInfo2Bean.Data.UserInfo userInfo) {
		userMap.put(userInfo.id, userInfo);
		EventBus.getDefault().post(new CommonUserUpdate(userInfo));
	}

}
