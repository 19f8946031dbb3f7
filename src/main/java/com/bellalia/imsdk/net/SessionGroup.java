/*
 * Wraps group requests to the IM server. Most public methods build a parameter map and send it
 * through post, which calls a SimpleResultListenerV2 with the data text or an error text. The
 * create, add-user and scan-join calls go through requestGroupInfo instead, which parses data into
 * GroupInfo2Bean.Data for the callback field. getGroupInfoNew parses data into ChatGroupPo for
 * callbackNew. Both callback fields are read when the answer arrives, so one set after a request
 * still gets its result, and a result with no callback set is dropped.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests about one group (create, info, members, managers, settings) to the IM server. Each
 * answer is {resultCode, resultMsg, data}; resultCode 1 is success and the listener gets data as
 * JSON text.
 */
public class SessionGroup {

    public interface SessionGroupCallback {
        void onGroupInfo(GroupInfo2Bean.Data data, int resultCode);

        void onGroupInfoFailed(String error);
    }

    public interface SessionGroupCallbackNew {
        void onGroupInfo(ChatGroupPo group, int userCount);

        void onGroupInfoFailed(String error);
    }

    /**
     * Used only to load the local failure text when there is no readable answer or the network
     * request fails.
     */
    private final Context context;
    private SessionGroupCallback callback;
    private SessionGroupCallbackNew callbackNew;

    public SessionGroup(Context context) {
        this.context = context;
    }

    public void setCallback(SessionGroupCallback callback) {
        this.callback = callback;
    }

    public void setCallbackNew(SessionGroupCallbackNew callbackNew) {
        this.callbackNew = callbackNew;
    }

    /** 单聊/医患会话 */
    public void createGroup(List<String> userIds, String bizType) {
        // No groupType is sent here, while createGroupChat adds groupType 3 to the same request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userIds", userIds);
        params.put("bizType", bizType);
        requestGroupInfo(PollingURLs.createGroup(), params);
    }

    /** 群聊 */
    public void createGroupChat(List<String> userIds, String bizType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userIds", userIds);
        params.put("bizType", bizType);
        params.put("groupType", 3);
        requestGroupInfo(PollingURLs.createGroup(), params);
    }

    public void addGroupUser(List<String> userIds, String groupId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userIds", userIds);
        params.put("gid", groupId);
        requestGroupInfo(PollingURLs.addGroupUser(), params);
    }

    /** 申请入群，reason 给群主看 */
    public void applyUserselfToAddGroup(String groupId, String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        params.put("reason", reason);
        // Goes to the scan-join address and answers through the same GroupInfo2Bean callback as
        // group creation.
        requestGroupInfo(PollingURLs.scanGroupJoinNormal(), params);
    }

    public void getGroupInfoNew(String groupId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        post(PollingURLs.groupInfo(), params, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // If parsing gives no group, callbackNew gets null and a user count of 0.
                ChatGroupPo group = JSON.parseObject(data, ChatGroupPo.class);
                if (callbackNew != null) {
                    callbackNew.onGroupInfo(group, group == null ? 0 : group.userCount);
                }
            }

            @Override
            public void onError(String msg) {
                if (callbackNew != null) {
                    callbackNew.onGroupInfoFailed(msg);
                }
            }
        });
    }

    private void requestGroupInfo(String url, Map<String, Object> params) {
        post(url, params, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The code passed on is always 1, since post calls onSuccess only for
                    // resultCode 1.
                    callback.onGroupInfo(JSON.parseObject(data, GroupInfo2Bean.Data.class), 1);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onGroupInfoFailed(msg);
                }
            }
        });
    }

    public void getGroupUser(String groupId, String userId, SimpleResultListenerV2 listener) {
        // Single-member lookup and paged listing share the groupUsers address; only their
        // parameters differ.
        post(PollingURLs.groupUsers(), params("gid", groupId, "userId", userId), listener);
    }

    /**
     * One page of members who joined after joinTime (role filters, all when empty), after lastUserId.
     */
    public void getUsersByPage(String groupId, String joinTime, String role, String lastUserId, int limit,
                               SimpleResultListenerV2 listener) {
        // The text values go through params; limit is put separately because params takes only
        // strings.
        Map<String, Object> params = params("gid", groupId, "joinTime", joinTime, "role", role, "lastUserId", lastUserId);
        params.put("limit", limit);
        post(PollingURLs.groupUsers(), params, listener);
    }

    public void delCircleGroupUser(List<String> userIds, String groupId, SimpleResultListenerV2 listener) {
        // bizSubType "circle" marks circle-group removal; quitCircleGroup sends the same request
        // with the current user as the only id.
        Map<String, Object> params = params("gid", groupId, "bizSubType", "circle");
        params.put("userIds", userIds);
        post(PollingURLs.delGroupUser(), params, listener);
    }

    /** 退出圈子群 */
    public void quitCircleGroup(String groupId, SimpleResultListenerV2 listener) {
        Map<String, Object> params = params("gid", groupId, "bizSubType", "circle");
        // The current user's id from ImSdk is the single entry, so the user removes themself.
        params.put("userIds", java.util.Collections.singletonList(ImSdk.getInstance().userId));
        post(PollingURLs.delGroupUser(), params, listener);
    }

    public void delete(String groupId, SimpleResultListenerV2 listener) {
        post(PollingURLs.delGroup(), params("gid", groupId), listener);
    }

    public void addManager(List<String> userIds, String groupId, SimpleResultListenerV2 listener) {
        manager("add", userIds, groupId, listener);
    }

    public void delManager(List<String> userIds, String groupId, SimpleResultListenerV2 listener) {
        manager("del", userIds, groupId, listener);
    }

    private void manager(String action, List<String> userIds, String groupId, SimpleResultListenerV2 listener) {
        // Adding and removing managers differ only in the action value; transferOwner uses the
        // same address with action "transfer".
        Map<String, Object> params = params("gid", groupId, "action", action);
        params.put("userIds", userIds);
        post(PollingURLs.groupManager(), params, listener);
    }

    public void transferOwner(String groupId, String userId, SimpleResultListenerV2 listener) {
        post(PollingURLs.groupManager(), params("gid", groupId, "action", "transfer", "userId", userId), listener);
    }

    /** 发布群公告 */
    public void issue(String groupId, String title, String content, SimpleResultListenerV2 listener) {
        // Publishing and listing notices share one address, told apart by action "issue" or
        // "list".
        post(PollingURLs.groupNotice(), params("gid", groupId, "action", "issue", "title", title, "content", content), listener);
    }

    /** 群公告列表，ts 之前的一页 */
    public void getList(String groupId, String ts, SimpleResultListenerV2 listener) {
        post(PollingURLs.groupNotice(), params("gid", groupId, "action", "list", "ts", ts), listener);
    }

    public void updateGroupIntroduce(String groupId, String introduce, SimpleResultListenerV2 listener) {
        post(PollingURLs.updateGroupIntroduce(), params("gid", groupId, "introduce", introduce), listener);
    }

    /** 全员禁言 */
    public void setBanned(boolean banned, String groupId, SimpleResultListenerV2 listener) {
        // true is sent as 1 and false as 0 under the key "banned".
        setting(groupId, "banned", banned ? 1 : 0, listener);
    }

    /** 个人禁言 minutes 分钟 */
    public void setPersonalBanned(String groupId, String userId, boolean banned, String minutes, SimpleResultListenerV2 listener) {
        // minutes stays text while value is the 1/0 flag; unlike setting, this also sends userId.
        Map<String, Object> params = params("gid", groupId, "key", "personalBanned", "userId", userId, "minutes", minutes);
        params.put("value", banned ? 1 : 0);
        post(PollingURLs.groupManager(), params, listener);
    }

    public void setJoinGroupCheckMode(int mode, String groupId, SimpleResultListenerV2 listener) {
        setting(groupId, "joinGroupCheckMode", mode, listener);
    }

    public void ysqAuthenInteractStatus(int status, String groupId, SimpleResultListenerV2 listener) {
        setting(groupId, "authenInteractStatus", status, listener);
    }

    public void setImButton(int status, String groupId, int imType, SimpleResultListenerV2 listener) {
        Map<String, Object> params = params("gid", groupId, "key", "imButton");
        // Same key/value form as setting, plus imType.
        params.put("value", status);
        params.put("imType", imType);
        post(PollingURLs.groupManager(), params, listener);
    }

    public void groupManagerFunc(int status, String functionKey, String groupId, SimpleResultListenerV2 listener) {
        setting(groupId, functionKey, status, listener);
    }

    /**
     * Shared form for the groupManager key/value settings: gid, key and an integer value.
     */
    private void setting(String groupId, String key, int value, SimpleResultListenerV2 listener) {
        Map<String, Object> params = params("gid", groupId, "key", key);
        params.put("value", value);
        post(PollingURLs.groupManager(), params, listener);
    }

    /** 群功能列表（如 "group-live"） */
    public void getIMGroupFunction(String type, String bizType, SimpleResultListenerV2 listener) {
        post(PollingURLs.groupFunction(), params("type", type, "bizType", bizType), listener);
    }

    /** 群管理功能列表 */
    public void getIMGroupManagerFunction(String type, String bizType, SimpleResultListenerV2 listener) {
        // Same request as getIMGroupFunction, plus manager "1".
        post(PollingURLs.groupFunction(), params("type", type, "bizType", bizType, "manager", "1"), listener);
    }

    /**
     * Reads keyValues as key, value, key, value. A trailing key without a value is ignored because
     * the loop needs i + 1 to exist, so ("gid", "g1", "x") gives {gid=g1}. A null value is put as
     * null.
     */
    private static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * When the listener is not null, onDone follows onSuccess or onError on every path; with a
     * null listener nothing is called.
     */
    private void post(String url, Map<String, Object> params, final SimpleResultListenerV2 listener) {
        ImCommonRequest request = new ImCommonRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    result = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is still parsed when there is no listener; only the calls are skipped.
                if (listener == null) {
                    return;
                }
                if (result != null && result.getIntValue("resultCode") == 1) {
                    listener.onSuccess(result.getString("data"));
                } else {
                    // An unreadable body gives the local failure text; a readable one with another
                    // code passes the server's resultMsg, which may be null.
                    listener.onError(result == null ? context.getString(R.string.im_request_failed) : result.getString("resultMsg"));
                }
                listener.onDone();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // Network errors give the same local failure text, without the details of the
                    // Volley error.
                    listener.onError(context.getString(R.string.im_request_failed));
                    listener.onDone();
                }
            }
        });
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
