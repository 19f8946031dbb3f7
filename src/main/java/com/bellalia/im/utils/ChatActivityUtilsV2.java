/*
 * Routes a chat session record to the screen that matches its type, business type and the order
 * type parsed from its JSON param. The class also offers helpers that read members out of the
 * session's JSON member list. Entry points that take only a group id look the record up in the
 * local ChatGroupDao; some of them, when the record is absent, fetch it through SessionGroup, save
 * it and then route it. When a type-1 "1_3" session has no usable order type, getGroupParam
 * requests the param, and handleParamRes writes it to the database and routes again with the
 * reloaded record. The static WORK_STATE set is shared by all calls and keeps at most one param
 * request pending per group id.
 */
package com.bellalia.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.im.httppolling.activities.CommunityGroupChatActivity;
import com.bellalia.im.httppolling.activities.GroupChatActivity;
import com.bellalia.im.httppolling.activities.Patient2AssistantActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorGraphicConsultChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorVipActivity;
import com.bellalia.im.httppolling.activities.Patient2DrugStoreChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.im.httppolling.activities.PatientServicePackChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.activities.ApplyToGroupListActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChatActivityUtilsV2 {

    private static final String TAG = ChatActivityUtilsV2.class.getSimpleName();

    /**
     * Shortcut with fromType 0 and isBuySuccess false.
     */
    public static void openUI(Context context, ChatGroupPo groupPo) {
        openUI(context, groupPo, 0);
    }

    public static void openUI(Context context, ChatGroupPo groupPo, int fromType) {
        openUI(context, groupPo, fromType, false);
    }

    /**
     * The checks run in a fixed order. Order types 1 and 9 win over type and bizType, then the
     * special id GROUP_009, then type. For example, type 2 with bizType "1_3" and order type 2
     * opens the health-plan chat, but with order type 0 it falls through to GroupChatActivity.
     */
    public static void openUI(Context context, ChatGroupPo groupPo, int fromType, boolean isBuySuccess) {
        if (groupPo == null) {
            return;
        }
        // param is null when the JSON gives no object, so every later read of param sits behind a
        // null check.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (param != null) {
            // Order types 1 and 9 both open the graphic consult chat, targeting the first member
            // who is not the logged-in user.
            if (param.orderType == 1) {
                Patient2DoctorGraphicConsultChatActivity.openUI(context, groupPo.name, groupPo.groupId, getSingleTargetId(groupPo),
                        param.orderId, isBuySuccess);
                return;
            }
            if (param.orderType == 9) {
                Patient2DoctorGraphicConsultChatActivity.openUI(context, groupPo.name, groupPo.groupId, getSingleTargetId(groupPo),
                        param.orderId, isBuySuccess);
                return;
            }
        }
        // groupId must not be null, since equals is called on it.
        if (groupPo.groupId.equals("GROUP_009")) {
            ApplyToGroupListActivity.openUI(context);
            return;
        }
        if (groupPo.type == 1) {
            // A type-1 session with no bizType opens no screen.
            if (groupPo.bizType == null) {
                return;
            }
            if (groupPo.bizType.equals("1_2")) {
                Patient2AssistantActivity.openUI(context, groupPo.name, groupPo.groupId);
                return;
            }
            if (groupPo.bizType.startsWith("1_3")) {
                // 会话参数缺失时先向服务器获取，获取后再打开
                if (param == null || param.orderType == 0) {
                    getGroupParam(context, groupPo.groupId);
                    return;
                }
                if (param.orderType == 2) {
                    Patient2DoctorHealthPlanChatActivity.openUIForBuySuccess(context, groupPo.name, groupPo.groupId,
                            null, param.orderId, isBuySuccess);
                    return;
                }
                if (param.orderType == 3) {
                    Patient2DoctorVipActivity.openUI(context, groupPo.groupId, groupPo.name);
                    return;
                }
                if (param.orderType == 6) {
                    PatientServicePackChatActivity.openUI(context, groupPo.groupId);
                    return;
                }
            }
        } else if (groupPo.type == 2) {
            if (groupPo.bizType == null) {
                return;
            }
            // This is an exact match, unlike the startsWith test for type 1. Order types other
            // than 2, 3 and 6 drop to GroupChatActivity below.
            if (groupPo.bizType.equals("1_3")) {
                if (param != null) {
                    if (param.orderType == 2) {
                        Patient2DoctorHealthPlanChatActivity.openUIForBuySuccess(context, groupPo.name, groupPo.groupId,
                                null, param.orderId, isBuySuccess);
                        return;
                    }
                    if (param.orderType == 3) {
                        Patient2DoctorVipActivity.openUI(context, groupPo.groupId, groupPo.name);
                        return;
                    }
                    if (param.orderType == 6) {
                        PatientServicePackChatActivity.openUI(context, groupPo.groupId);
                        return;
                    }
                }
            }
            if (groupPo.bizType.equals("1_2")) {
                Patient2AssistantActivity.openUI(context, groupPo.name, groupPo.groupId);
            } else {
                GroupChatActivity.openUI(context, groupPo.name, groupPo.groupId, fromType);
            }
            // Type 2 returns here, so the pub_store check below never applies to it.
            return;
        } else if (groupPo.type == 8) {
            CommunityGroupChatActivity.openUI(context, groupPo.name, groupPo.groupId, fromType);
        } else if (groupPo.type == 5) {
            Patient2GuideChatActivity.openUI(context, groupPo.name, groupPo.groupId);
        }

        // This check runs after the type 8 and type 5 screens open, and for type-1 sessions that
        // did not return above.
        if ("pub_store".equals(groupPo.bizType)) {
            Patient2DrugStoreChatActivity.openUI(context, groupPo.groupId, groupPo.name, isBuySuccess);
        }
    }

    /**
     * Opens only a session already stored for the logged-in user; nothing is fetched when it is
     * absent.
     */
    public static void openUI(Context context, String groupId, String groupName) {
        ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(groupId);
        if (po != null) {
            openUI(context, po);
        }
    }

    /**
     * 获取会话中第一个不是当前登录用户的成员userId
     */
    public static String getSingleTargetId(ChatGroupPo group) {
        // group must not be null. Returns "" when there is no member list or every member is the
        // logged-in user.
        if (TextUtils.isEmpty(group.groupUsers)) {
            return "";
        }
        List<GroupInfo2Bean.Data.UserInfo> userInfoList = JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        for (GroupInfo2Bean.Data.UserInfo userInfo : userInfoList) {
            // Each parsed member must have a non-null id, since equals is called on it.
            if (!userInfo.id.equals(ImUtils.getLoginUserId())) {
                return userInfo.id;
            }
        }
        return "";
    }

    /**
     * 获取会话中第一个不是当前登录用户的成员UserInfo对象
     */
    public static GroupInfo2Bean.Data.UserInfo getSingleTarget(ChatGroupPo group) {
        // Same scan as getSingleTargetId but returns the member object, or null in the same cases.
        if (TextUtils.isEmpty(group.groupUsers)) {
            return null;
        }
        List<GroupInfo2Bean.Data.UserInfo> userInfoList = JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        for (GroupInfo2Bean.Data.UserInfo userInfo : userInfoList) {
            if (!userInfo.id.equals(ImUtils.getLoginUserId())) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Always returns a new list, which stays empty when parsing gives no list, so callers can
     * iterate without a null check.
     */
    public static ArrayList<GroupInfo2Bean.Data.UserInfo> getUserList(ChatGroupPo group) {
        ArrayList<GroupInfo2Bean.Data.UserInfo> userInfoList = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (list != null) {
            userInfoList.addAll(list);
        }
        return userInfoList;
    }

    /**
     * 根据ID查询会话成员
     */
    public static GroupInfo2Bean.Data.UserInfo getUserForId(ChatGroupPo group, String id) {
        if (group == null) {
            return null;
        }
        ArrayList<GroupInfo2Bean.Data.UserInfo> userList = getUserList(group);
        for (GroupInfo2Bean.Data.UserInfo userInfo : userList) {
            // The match is exact and case-sensitive, unlike getUserInfoById below, which ignores
            // case.
            if (userInfo.id.equals(id)) {
                return userInfo;
            }
        }
        return null;
    }

    public static void openUI(final Context context, final String groupId) {
        openUI(context, groupId, false);
    }

    /**
     * Unlike the (groupId, groupName) overload, this one falls back to the server when the session
     * is not stored.
     */
    public static void openUI(final Context context, final String groupId, final boolean isBuySuccess) {
        final ChatGroupDao dao = new ChatGroupDao();
        ChatGroupPo po = dao.queryForId(groupId);
        Logger.d(TAG, "push sessionMessageDB=" + po);
        if (po != null) {
            openUI(context, po, 0, isBuySuccess);
        } else {
            SessionGroup sessionGroup = new SessionGroup(context);
            sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                @Override
                public void onGroupInfo(ChatGroupPo data, int chatCount) {
                    // The record is saved before it is opened, so later lookups find it locally.
                    // The failure callback is empty, so a failed fetch shows nothing.
                    dao.saveGroup(data);
                    openUI(context, data, 0, isBuySuccess);
                }

                @Override
                public void onGroupInfoFailed(String message) {

                }
            });
            sessionGroup.getGroupInfoNew(groupId);
        }
    }

    /**
     * Uses the same lookup-or-fetch as above, then asks AppManager to show MainActivity after the
     * chat has been opened.
     */
    public static void openUIAndFinishToMainActivity(final Context context, final String groupId) {
        ChatGroupDao dao = new ChatGroupDao();
        final ChatGroupPo po = dao.queryForId(groupId);
        Logger.d(TAG, "push sessionMessageDB=" + po);
        if (po != null) {
            openUI(context, po);
            AppManager.getAppManager().showActivity(MainActivity.class);
        } else {
            SessionGroup sessionGroup = new SessionGroup(context);
            sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                @Override
                public void onGroupInfo(ChatGroupPo data, int chatCount) {
                    // The fetched record's bizStatus and param are cleared before saving. A type-1
                    // "1_3" session then takes the param-fetch path in openUI.
                    data.bizStatus = 0;
                    data.param = null;
                    new ChatGroupDao().saveGroup(data);
                    openUI(context, data);
                    AppManager.getAppManager().showActivity(MainActivity.class);
                }

                @Override
                public void onGroupInfoFailed(String message) {

                }
            });
            sessionGroup.getGroupInfoNew(groupId);
        }
    }

    /**
     * Holds the group ids that have a param request pending. It is static, so every call shares
     * it.
     */
    private static HashSet<String> WORK_STATE = new HashSet<>();

    public static void getGroupParam(final Context context, final String id) {
        // A repeat call for an id that is still pending returns without sending a request, so
        // repeated taps start one request.
        if (WORK_STATE.contains(id)) {
            return;
        }
        WORK_STATE.add(id);
        AppImUtils.GroupParamRequest request = new AppImUtils.GroupParamRequest(id, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                handleParamRes(context, result);
                // The id is removed on success and on error alike, so a later call can try again.
                WORK_STATE.remove(id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(context, "获取会话信息失败");
                WORK_STATE.remove(id);
            }
        });
        // The app's one request queue is shared by every call.
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * Acts only when resultCode is 1 and the list is non-empty, and uses only the first element.
     * If the reloaded param still has order type 0, openUI calls getGroupParam again. That call
     * returns at once, because onResponse removes the id only after this method returns.
     */
    private static void handleParamRes(Context context, String result) {
        Logger.d(TAG, "click chatGroup param result=" + result);
        ResultTemplate<List<ChatGroupPo>> template = JSON.parseObject(result, new TypeReference<ResultTemplate<List<ChatGroupPo>>>() {
        });
        if (template != null && template.resultCode == 1 && template.data != null) {
            List<ChatGroupPo> list = template.data;
            if (list.size() == 0) {
                return;
            }
            ChatGroupPo po = template.data.get(0);
            ChatGroupDao dao = new ChatGroupDao();
            dao.updateGroupParam(po.groupId, po.bizStatus, po.param);
            // The record is re-queried rather than reusing po, so routing uses the stored name,
            // type and members together with the new param. A null result makes openUI return.
            ChatGroupPo cmp = dao.queryForId(po.groupId);
            ObserverManager.getInstance().notifyNewMsg(null, true);
            openUI(context, cmp);
        }
    }

    /**
     * 根据会话id查询订单id
     */
    public static String getOrderIdByGid(String gid) {
        // Returns null when the session is not stored or its param gives no object.
        ChatGroupDao chatGroupDao = new ChatGroupDao(DApplication.getInstance(), ImUtils.getLoginUserId());
        ChatGroupPo group = chatGroupDao.queryForId(gid);
        if (group == null) {
            return null;
        }
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(group.param, ChatGroupPo.ChatGroupParam.class);
        return param == null ? null : param.orderId;
    }

    public static GroupInfo2Bean.Data.UserInfo getUserInfoById(String gid, String uid) {
        ChatGroupDao chatGroupDao = new ChatGroupDao(DApplication.getInstance(), ImUtils.getLoginUserId());
        ChatGroupPo group = chatGroupDao.queryForId(gid);
        // The member id must equal uid ignoring case. Returns null when the session or its member
        // list is missing.
        if (group == null || group.groupUsers == null) {
            return null;
        }
        List<GroupInfo2Bean.Data.UserInfo> users = JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        for (GroupInfo2Bean.Data.UserInfo user : users) {
            if (user.id.equalsIgnoreCase(uid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Returns the first stored "1_2" session, filtered by AppImUtils.getBizStatusListPatient,
     * whose param orderId equals this session's orderId, or null if there is none.
     */
    public static ChatGroupPo findAssistantChat(ChatGroupPo group) {
        if (group == null || group.param == null) {
            return null;
        }
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(group.param, ChatGroupPo.ChatGroupParam.class);
        if (param == null || param.orderId == null){
            return null;
        }
        List<ChatGroupPo> list = new ChatGroupDao().query("1_2", AppImUtils.getBizStatusListPatient());
        for (ChatGroupPo cg : list) {
            if (cg.param == null) {
                continue;
            }
            ChatGroupPo.ChatGroupParam cgParam = JSON.parseObject(cg.param, ChatGroupPo.ChatGroupParam.class);
            if (cgParam != null && param.orderId.equals(cgParam.orderId)) {
                return cg;
            }
        }
        return null;
    }
}
