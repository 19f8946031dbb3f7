/*
 * Looks up a group member's info in three tiers: an in-memory LRU, then the member table through
 * GroupUserInfoDao, then the server through SessionGroup. A lookup that misses both caches returns
 * null at once and starts a background fetch. That fetch's result goes into both caches and the
 * single listener is told, so the caller can look up again. A set of keys in flight keeps it to
 * one fetch per member at a time.
 */
package com.bellalia.imsdk.service;

import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.GroupUserInfoDao;
import com.bellalia.imsdk.db.po.GroupUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.lisener.UserInfoChangeListener;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Group members' info by group and user: memory, then the member cache, then the server (the
 * listener is told when an answer arrives). Keys are groupId + "||" + userId.
 */
public class ImGroupUserInfoManager {

    private static ImGroupUserInfoManager instance;

    /**
     * Holds at most 200 members across all groups, each entry counting as one.
     */
    private final LruCache<String, GroupUserPo> cache = new LruCache<String, GroupUserPo>(200);
    /**
     * Keys with a request in flight; every access synchronizes on the set itself.
     */
    private final Set<String> working = new HashSet<String>();
    private UserInfoChangeListener listener;

    public static synchronized ImGroupUserInfoManager getInstance() {
        if (instance == null) {
            instance = new ImGroupUserInfoManager();
        }
        return instance;
    }

    public void setListener(UserInfoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The key must follow the groupId + "||" + userId form, or lookups won't find it.
     */
    public void updateInfo(String key, GroupUserPo po) {
        cache.put(key, po);
    }

    public GroupInfo2Bean.Data.UserInfo getUserInfoForId(final String groupId, final String userId) {
        if (groupId == null || userId == null) {
            return null;
        }
        final String key = groupId + "||" + userId;
        GroupUserPo po = cache.get(key);
        if (po == null) {
            // Hits from the database are put into memory so the next lookup skips the query.
            po = GroupUserInfoDao.query(groupId, userId);
            if (po != null) {
                cache.put(key, po);
            }
        }
        if (po != null) {
            return po.toUserInfo();
        }
        // Callers get null now and learn of the info later through the listener.
        fetch(groupId, userId, key);
        return null;
    }

    private void fetch(final String groupId, String userId, final String key) {
        synchronized (working) {
            // A second miss for the same member while a request is running starts no new one.
            if (!working.add(key)) {
                return;
            }
        }
        new SessionGroup(ImSdk.getInstance().context).getGroupUser(groupId, userId, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                GroupInfo2Bean.Data.UserInfo info = JSON.parseObject(data, GroupInfo2Bean.Data.UserInfo.class);
                // A null parse leaves both caches empty, so a later lookup fetches again.
                if (info == null) {
                    return;
                }
                GroupUserPo po = new GroupUserPo(info.id, info.pic, info.name, info.userType, info.role, info.userName);
                po.groupId = groupId;
                GroupUserInfoDao.saveUser(po);
                cache.put(key, po);
                if (listener != null) {
                    listener.onUserChange();
                }
            }

            @Override
            public void onDone() {
                synchronized (working) {
                    // Cleared here so the next miss for this member can fetch again.
                    working.remove(key);
                }
            }
        });
    }
}
