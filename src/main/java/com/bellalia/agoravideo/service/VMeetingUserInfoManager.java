/*
 * Caches meeting member info under the key meetingId + "_" + userId and fetches missing entries in
 * the background. checkUserInfoForId returns the cached entry, or returns null and submits a
 * FetchInfoThread to a 10-thread pool when no fetch for that key is running. The runnable claims
 * the key in WORK_STATE and queues an HTTP request. On success the response becomes a UserInfo,
 * which is stored and announced as a CommonUserUpdate on EventBus. onDone then releases the key,
 * so callers pick up the data later through that event.
 */
package com.bellalia.agoravideo.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.event.CommonUserUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议成员信息缓存，缺失时按会议id和用户id异步获取
 */
public class VMeetingUserInfoManager {

    private static final String TAG = "ImGroupUserInfoManager";
    private static VMeetingUserInfoManager instance;
    /**
     * Keys with a fetch in progress; every access synchronizes on the set itself.
     */
    private HashSet<String> WORK_STATE = new HashSet<String>();
    /**
     * Public and unsynchronized; request callbacks write it and checkUserInfoForId reads it.
     */
    public HashMap<String, GroupInfo2Bean.Data.UserInfo> userMap = new HashMap<String, GroupInfo2Bean.Data.UserInfo>();

    private ExecutorService poolExecutor;

    public static synchronized VMeetingUserInfoManager getInstance() {
        if (instance == null) {
            instance = new VMeetingUserInfoManager();
            // The pool is created once, together with the singleton.
            instance.poolExecutor = Executors.newFixedThreadPool(10);
        }
        return instance;
    }

    private boolean inWork(String id, String groupCode) {
        synchronized (WORK_STATE) {
            return WORK_STATE.contains(makeKey(id, groupCode));
        }
    }

    /**
     * Example: meeting "m1" and user "u2" give "m1_u2".
     */
    private String makeKey(String id, String groupCode) {
        return groupCode + "_" + id;
    }

    public void removeUser(String agoraUserId, String groupCode) {
        userMap.remove(makeKey(agoraUserId, groupCode));
    }

    private class FetchInfoThread implements Runnable {

        String userId;
        String meetingId;

        public FetchInfoThread(String userId, String meetingId) {
            this.userId = userId;
            this.meetingId = meetingId;
        }

        @Override
        public void run() {
            synchronized (WORK_STATE) {
                // add returns false when the key is already claimed. So when two runnables for one
                // key are both submitted before either runs, only one sends a request.
                if (!WORK_STATE.add(makeKey(userId, meetingId)))
                    return;
            }
            fetchMeetingUserInfo(userId, meetingId);
        }
    }

    public GroupInfo2Bean.Data.UserInfo checkUserInfoForId(String userId, String meetingId) {
        new ArrayList<>();

        {
            GroupInfo2Bean.Data.UserInfo entity = userMap.get(makeKey(userId, meetingId));
            if (entity != null) {
                return entity;
            }
            // The check and the submit are not atomic; the claim in run() is what prevents
            // duplicate requests.
            if (!inWork(userId, meetingId)) {
                poolExecutor.submit(new FetchInfoThread(userId, meetingId));
            }
        }
        // Null means the info is not cached yet; it arrives later through the EventBus update.
        return null;
    }


    private void fetchMeetingUserInfo(final String userId, final String meetingId) {
        SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingUser info = JSON.parseObject(result, VMeetingUser.class);
                if (info == null) {
                    return;
                }
                GroupInfo2Bean.Data.UserInfo userInfo = new GroupInfo2Bean.Data.UserInfo();
                userInfo.id = info.agoraUserId;
                userInfo.pic = info.userHeadPic;
                userInfo.name = info.nameWithApp();
                userInfo.userType = 100;
                userInfo.realUserId = info.userId;
                VMeetingUserInfoManager.this.addNewInfo(meetingId, userInfo);
            }

            @Override
            public void onDone() {
                // Runs whether the request succeeds or fails, so a failed lookup is attempted
                // again on the next check.
                synchronized (WORK_STATE) {
                    WORK_STATE.remove(makeKey(userId, meetingId));
                }
            }
        };
        // Base URL followed by meetingId, "/" and userId.
        String url = VChatUrls.meetingUserInfo() +meetingId+"/"+userId;
        DCommonRequestV2 req = new DCommonRequestV2(Method.GET,url , resultListener);
        RequestQueue queue = VolleyUtil.getQueue(ImSdk.getInstance().context);
        queue.add(req);
    }


    public void addNewInfo(String meetingId, GroupInfo2Bean.Data.UserInfo userInfo) {
        // The cache key uses userInfo.id, which the fetch callback fills from agoraUserId.
        userMap.put(makeKey(userInfo.id, meetingId), userInfo);
        EventBus.getDefault().post(new CommonUserUpdate(userInfo));
    }


}
