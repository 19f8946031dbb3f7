// Part of the stand-in for the app's backend: the IM core over HTTP polling. Groups ("imGroups"),
// messages ("imMessages") and events ("imEvents") in the store, each change stamped from one
// rising clock; im/msg/poll returns what changed since the client's cursors (msgTs, groupTs).
// Other groups of jobs make chats, post messages and send events through the static methods.
package com.bellalia.server;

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
        g.put("unread", new JSONObject());
        g.put("tops", new JSONObject());
        g.put("lastMsgContent", "");
        g.put("updateStamp", stamp());
        return s.add("imGroups", g);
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
        group.put("lastMsgContent", type == 1 || type == 0 ? content : "[" + (content == null || content.isEmpty() ? "消息" : content) + "]");
        group.put("updateStamp", stamp);
        JSONObject unread = group.getJSONObject("unread");
        for (String id : members(group)) {
            if (!id.equals(from.getString("id"))) unread.put(id, unread.getIntValue(id) + 1);
        }
        return m;
    }

    /** An event for one user, delivered in that user's next poll. */
    public static void event(Store s, String toUserId, String eventType, Map<String, String> param) {
        JSONObject e = new JSONObject(true);
        e.put("toUserId", toUserId);
        e.put("eventType", eventType);
        e.put("param", param);
        e.put("ts", stamp());
        s.add("imEvents", e);
    }

    /** The group as this user sees it (own unread count and top flag). */
    public static JSONObject viewOf(JSONObject group, String userId) {
        JSONObject v = (JSONObject) group.clone();
        v.put("unreadCount", group.getJSONObject("unread").getIntValue(userId));
        v.put("top", group.getJSONObject("tops").getIntValue(userId));
        v.put("userCount", members(group).size());
        v.remove("unread");
        v.remove("tops");
        return v;
    }

    // ---- the transport ----

    void register(Routes r) {
        r.on(this::poll, "im/msg/poll");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject m = send(c.store, c.need("gid", "gid is empty"), user, c.num("type", 1), c.str("content"), c.str("param"));
            m.put("clientMsgId", c.str("clientMsgId"));
            m.put("subType", c.num("subType", 0));
            JSONObject data = new JSONObject();
            data.put("msgId", m.getString("msgId"));
            data.put("sendTime", m.getLongValue("sendTime"));
            return data;
        }, "im/msg/send");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject group = c.store.need("imGroups", c.need("gid", "gid is empty"), "会话不存在");
            return viewOf(group, user.getString("id"));
        }, "im/group/info");
    }

    private Object poll(Call c) {
        JSONObject user = c.needUser();
        String me = user.getString("id");
        long msgTs = Long.parseLong(c.str("msgTs", "0"));
        long groupTs = Long.parseLong(c.str("groupTs", "0"));
        long newMsgTs = msgTs, newGroupTs = groupTs;
        List<JSONObject> groups = new ArrayList<>();
        List<String> mine = new ArrayList<>();
        for (JSONObject g : c.store.all("imGroups")) {
            if (!members(g).contains(me)) continue;
            mine.add(g.getString("id"));
            if (g.getLongValue("updateStamp") > groupTs) {
                groups.add(viewOf(g, me));
                newGroupTs = Math.max(newGroupTs, g.getLongValue("updateStamp"));
            }
        }
        List<JSONObject> msgs = new ArrayList<>();
        for (JSONObject m : c.store.all("imMessages")) {
            if (m.getLongValue("stamp") > msgTs && mine.contains(m.getString("groupId"))) {
                msgs.add(m);
                newMsgTs = Math.max(newMsgTs, m.getLongValue("stamp"));
            }
        }
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : c.store.all("imEvents")) {
            if (e.getLongValue("ts") > msgTs && me.equals(e.getString("toUserId"))) {
                events.add(e);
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
