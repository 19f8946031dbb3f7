// Part of the stand-in for the app's backend: the IM core over HTTP polling. Groups ("imGroups"),
// messages ("imMessages") and events ("imEvents") in the store, each change stamped from one
// rising clock; im/msg/poll returns what changed since the client's cursors (msgTs, groupTs). An
// event reaches the user's sessions ("imSessions", by token) that were polling when it was sent.
// Other groups of jobs make chats, post messages and send events through the static methods.
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Im {

    private static long lastStamp;

    /** A rising stamp (milliseconds, never the same twice). */
    public static synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    // ---- for the other groups of jobs ----

    /** Makes a chat group of these users (the first is its creator). */
    public static JSONObject createGroup(Store s, String name, String bizType, Collection<String> userIds) {
        JSONObject g = new JSONObject(true);
        String gid = s.newId();
        g.put("id", gid);
        g.put("groupId", gid);
        g.put("name", name);
        g.put("gpic", "{server}/files/avatar.png");
        g.put("type", 1);
        g.put("bizType", bizType);
        g.put("bizStatus", 0);
        g.put("status", 1);
        g.put("userIds", new JSONArray(new ArrayList<>(userIds)));
        g.put("creator", userIds.isEmpty() ? "" : userIds.iterator().next());
        g.put("manager", "{\"canEdit\":true,\"displayUser\":true}");
        g.put("unread", new JSONObject());
        g.put("tops", new JSONObject());
        g.put("lastMsgContent", "");
        g.put("updateStamp", stamp());
        return users(s, s.add("imGroups", g));
    }

    /** Keeps the group's member infos ("members": id, name, pic, userType, role: 1 owner, 2 one of its "admins", 3 member) in step with its userIds. */
    public static JSONObject users(Store s, JSONObject group) {
        JSONArray infos = new JSONArray();
        for (String id : members(group)) {
            JSONObject u = s.get("users", id);
            if (u == null) continue;
            JSONObject info = new JSONObject(true);
            info.put("id", id);
            info.put("name", u.getString("name"));
            info.put("pic", u.getString("headPicFileName"));
            info.put("userType", u.getIntValue("userType"));
            JSONArray admins = group.getJSONArray("admins");
            info.put("role", id.equals(group.getString("creator")) ? 1 : admins != null && admins.contains(id) ? 2 : 3);
            info.put("gid", group.getString("id"));
            infos.add(info);
        }
        group.put("members", infos);
        return group;
    }

    /** Adds the user to the group (or takes them out): the group comes back in their polls (or no longer). */
    public static void setMember(Store s, JSONObject group, String userId, boolean member) {
        group.getJSONArray("userIds").remove(userId);
        if (member) group.getJSONArray("userIds").add(userId);
        group.put("updateStamp", stamp());
        users(s, group);
    }

    public static List<String> members(JSONObject group) {
        List<String> ids = new ArrayList<>();
        JSONArray a = group.getJSONArray("userIds");
        if (a != null) for (Object o : a) ids.add(String.valueOf(o));
        return ids;
    }

    /** Posts a message into the group from the user: it comes back in the members' polls, and the others' unread counts rise. */
    public static JSONObject send(Store s, String gid, JSONObject from, int type, String content, String param) {
        JSONObject group = s.need("imGroups", gid, "会话不存在");
        JSONObject m = new JSONObject(true);
        long stamp = stamp();
        String msgId = s.newId();
        m.put("id", msgId);
        m.put("msgId", msgId);
        m.put("groupId", gid);
        m.put("fromUserId", from.getString("id"));
        m.put("userName", from.getString("name"));
        m.put("userPic", from.getString("headPicFileName"));
        m.put("userType", from.getIntValue("userType"));
        m.put("type", type);
        m.put("content", content);
        m.put("param", param);
        m.put("sendTime", stamp);
        m.put("stamp", stamp);
        s.add("imMessages", m);
        group.put("lastMsgContent", type == 1 || type == 0 ? content : type == 2 ? "[图片]" : type == 3 ? "[语音]"
                : "[" + (content == null || content.isEmpty() ? "消息" : content) + "]");
        group.put("updateStamp", stamp);
        JSONObject unread = map(group, "unread");
        for (String id : members(group)) {
            unread.put(id, id.equals(from.getString("id")) ? 0 : unread.getIntValue(id) + 1);
        }
        return m;
    }

    /** An event for one user, delivered in the next poll of each session of that user polling now (not to a later sign-in). */
    public static void event(Store s, String toUserId, String eventType, Map<String, String> param) {
        JSONObject e = new JSONObject(true);
        JSONArray sessions = new JSONArray();
        for (JSONObject session : s.filter("imSessions", x -> toUserId.equals(x.getString("userId")))) sessions.add(session.getString("id"));
        e.put("sessions", sessions);
        e.put("toUserId", toUserId);
        e.put("eventType", eventType);
        e.put("param", param);
        e.put("ts", stamp());
        s.add("imEvents", e);
    }

    /**
     * The group as this user sees it: own unread count, top flag, nickname and push switch (bit 0
     * of status: 1 push on), its introduction (introduce); its users (a group chat lists its owner
     * and managers, the rest come page by page from im/group/users); a pack's chat tells in its
     * param what the pack's service items have left (unfinishedCount).
     */
    public static JSONObject viewOf(Store s, JSONObject group, String userId) {
        JSONObject v = (JSONObject) group.clone();
        v.put("unreadCount", map(group, "unread").getIntValue(userId));
        v.put("top", map(group, "tops").getIntValue(userId));
        v.put("userCount", members(group).size());
        v.put("nickName", map(group, "nickNames").getString(userId));
        v.put("introduce", group.getString("introduction"));
        v.put("status", group.getIntValue("status") & ~1 | (map(group, "mutes").getBooleanValue(userId) ? 0 : 1));
        JSONArray users = new JSONArray();
        boolean chat = group.getIntValue("type") == 2 || group.getIntValue("type") == 8;
        for (Object o : group.getJSONArray("members") == null ? new JSONArray() : group.getJSONArray("members")) {
            if (!chat || ((JSONObject) o).getIntValue("role") != 3) users.add(o);
        }
        v.put("groupUsers", users);
        JSONObject param = group.get("param") instanceof JSONObject ? (JSONObject) group.getJSONObject("param").clone()
                : group.get("param") instanceof String ? JSON.parseObject(group.getString("param")) : null;
        JSONObject order = param == null ? null : s.get("orders", param.getString("orderId"));
        if (order != null && order.getIntValue("orderType") == 6) {
            int left = 0;
            for (Object o : order.getJSONArray("serviceItems")) {
                left += ((JSONObject) o).getIntValue("times") - ((JSONObject) o).getIntValue("completeTimes");
            }
            param.put("unfinishedCount", left);
            v.put("param", param);
        }
        for (String own : new String[]{"unread", "tops", "nickNames", "mutes", "clears", "members", "notices"}) v.remove(own);
        return v;
    }

    /** A per-user map of the group (e.g. "tops", "mutes"), made when first needed. */
    static JSONObject map(JSONObject group, String name) {
        if (group.getJSONObject(name) == null) group.put(name, new JSONObject());
        return group.getJSONObject(name);
    }

    /** The user's messages of the group: those after the user last cleared it. */
    static List<JSONObject> messages(Store s, JSONObject group, String userId) {
        long cleared = map(group, "clears").getLongValue(userId);
        return s.filter("imMessages", m -> group.getString("id").equals(m.getString("groupId")) && m.getLongValue("stamp") > cleared);
    }

    /** A group the signed-in user belongs to, with its member infos. */
    static JSONObject mine(Call c, String gid) {
        JSONObject group = c.store.need("imGroups", gid, "会话不存在");
        if (!members(group).contains(c.needUser().getString("id"))) throw new Fail("您已不在该群中");
        if (group.get("members") == null) users(c.store, group);
        return group;
    }

    // ---- the transport ----

    void register(Routes r) {
        // a screen that made or bought a chat asks for the changed groups at once: the poll's groupList and groupTs
        r.on(this::poll, "im/msg/poll", "im/group/list");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject group = mine(c, c.need("gid", "gid is empty"));
            // 全员禁言: only the owner and the admins speak
            if (group.getString("manager") != null && JSON.parseObject(group.getString("manager")).getBooleanValue("banned")
                    && !ImHandlers.manages(group, user.getString("id"))) throw new Fail("全员禁言中，仅群主和管理员可发言");
            JSONObject m = send(c.store, c.need("gid", "gid is empty"), user, c.num("type", 1), c.str("content"), c.str("param"));
            m.put("clientMsgId", c.str("clientMsgId"));
            m.put("subType", c.num("subType", 0));
            JSONObject data = new JSONObject();
            data.put("msgId", m.getString("msgId"));
            data.put("sendTime", m.getLongValue("sendTime"));
            return data;
        }, "im/msg/send");
        // the chat screen asks for its group when it opens: what it shows counts as read
        r.on(c -> {
            JSONObject group = mine(c, c.need("gid", "gid is empty"));
            map(group, "unread").put(c.needUser().getString("id"), 0);
            return viewOf(c.store, group, c.needUser().getString("id"));
        }, "im/group/info");
    }

    private Object poll(Call c) {
        JSONObject user = c.needUser();
        String me = user.getString("id");
        // the session (its token) polls from now on: the events sent from now on reach it
        if (c.store.get("imSessions", c.token()) == null) {
            JSONObject session = new JSONObject(true);
            session.put("id", c.token());
            session.put("userId", me);
            c.store.add("imSessions", session);
        }
        long msgTs = Long.parseLong(c.str("msgTs", "0"));
        long groupTs = Long.parseLong(c.str("groupTs", "0"));
        long newMsgTs = msgTs, newGroupTs = groupTs;
        List<JSONObject> groups = new ArrayList<>();
        List<String> mine = new ArrayList<>();
        for (JSONObject g : c.store.all("imGroups")) {
            if (!members(g).contains(me)) continue;
            if (g.get("members") == null) users(c.store, g);
            mine.add(g.getString("id"));
            if (g.getLongValue("updateStamp") > groupTs) {
                groups.add(viewOf(c.store, g, me));
                newGroupTs = Math.max(newGroupTs, g.getLongValue("updateStamp"));
            }
        }
        List<JSONObject> msgs = new ArrayList<>();
        for (JSONObject m : c.store.all("imMessages")) {
            if (m.getLongValue("stamp") > msgTs && mine.contains(m.getString("groupId"))
                    && m.getLongValue("stamp") > map(c.store.get("imGroups", m.getString("groupId")), "clears").getLongValue(me)) {
                msgs.add(m);
                newMsgTs = Math.max(newMsgTs, m.getLongValue("stamp"));
            }
        }
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : c.store.all("imEvents")) {
            if (e.getLongValue("ts") > msgTs && e.getJSONArray("sessions").contains(c.token())) {
                JSONObject sent = (JSONObject) e.clone();
                sent.remove("sessions");
                events.add(sent);
                newMsgTs = Math.max(newMsgTs, e.getLongValue("ts"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("ts", System.currentTimeMillis());
        data.put("msgTs", newMsgTs);
        data.put("groupTs", newGroupTs);
        data.put("msgList", msgs);
        data.put("groupList", groups);
        data.put("eventList", events);
        return data;
    }
}
