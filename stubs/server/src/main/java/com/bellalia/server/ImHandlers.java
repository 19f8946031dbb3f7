// Part of the stand-in for the app's backend: IM (C1-C8): the polling transport (poll, send, events, groups) and the chats' calls.
// The group settings (top, push, nickname, clear, members, notices, leave; a manager's name, head,
// introduction, switches and join applications), forwarding into a chat, the system notices, the
// patient groups of the unions (patient-chat), the consult's session calls, the cards shared into
// a chat, customer service and a doctor's assistant.
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImHandlers {

    void register(Routes r) {
        // an event from the user to others ("id": "a|b|"), each gets it in the next poll
        r.on(c -> {
            c.needUser();
            Map<String, String> param = new LinkedHashMap<>();
            JSONObject given = JSON.parseObject(c.str("param", "{}"));
            for (String key : given.keySet()) param.put(key, given.getString(key));
            String type = c.need("eventType", "eventType is empty");
            for (String to : c.need("id", "id is empty").split("\\|")) {
                if (!to.isEmpty()) Im.event(c.store, to, type, param);
            }
            return null;
        }, "im/event/send");

        // C3 group settings, each for the signed-in member
        r.on(c -> {
            Im.map(Im.mine(c, c.need("gid", "gid is empty")), "tops").put(c.needUser().getString("id"), c.num("top", 0));
            return null;
        }, "im/group/top");
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
            // act 7: no notices of this chat, 8: notices again
            Im.map(group, "mutes").put(c.needUser().getString("id"), "7".equals(c.str("act")));
            return Im.viewOf(c.store, group, c.needUser().getString("id"));
        }, "im/group/togglePush");
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
            Im.map(group, "nickNames").put(c.needUser().getString("id"), c.str("name", ""));
            return Im.viewOf(c.store, group, c.needUser().getString("id"));
        }, "im/group/updateNickName");
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
            Im.map(group, "clears").put(c.needUser().getString("id"), Im.stamp());
            group.put("lastMsgContent", "");
            return null;
        }, "im/msg/clear");
        r.on(this::removeUser, "im/group/delUser", "im/group/del");
        r.on(this::groupUsers, "im/group/users");
        r.on(this::notice, "im/group/notice");
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("groupId", "groupId is empty"));
            return new JSONArray(Arrays.asList(Im.viewOf(c.store, group, c.needUser().getString("id"))));
        }, "im/group/biz");

        // C3 a manager's settings (the owner or one of the admins): each member's poll brings the group again
        r.on(c -> edit(c, "name", c.need("name", "请输入群聊名称")), "im/group/updateName");
        r.on(c -> edit(c, "gpic", c.need("name", "请选择群头像")), "im/group/updatePic");
        r.on(c -> edit(c, "introduction", c.need("introduce", "请输入群介绍")), "im/group/updateIntroduce");
        r.on(this::setting, "im/group/manager");
        r.on(this::functions, "im/group/function");
        r.on(this::applies, "im/group/applyList");
        r.on(this::operate, "im/group/applyOperate");

        // C5 system notices: the messages of the notice group, as notices
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("groupId", "groupId is empty"));
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject m : Im.messages(c.store, group, c.needUser().getString("id"))) {
                JSONObject n = new JSONObject(true);
                n.put("msgId", m.getString("msgId"));
                n.put("type", m.getIntValue("type"));
                n.put("ts", m.getLongValue("sendTime"));
                JSONObject param = new JSONObject(true);
                param.put("userId", m.getString("fromUserId"));
                param.put("name", m.getString("userName"));
                param.put("content", m.getString("content"));
                n.put("param", param);
                notices.add(0, n);
            }
            JSONObject data = new JSONObject();
            data.put("msgList", notices);
            return data;
        }, "im/msg/get");

        // C4 the patient groups of a union (a guest sees them too, and joins after signing in)
        r.on(c -> {
            String unionId = c.need("unionId", "unionId is empty");
            return Reply.page(patientGroups(c, g -> unionId.equals(g.getString("unionId"))), c.num("pageIndex", 0), c.num("pageSize", 20), false);
        }, "patient-chat/group/union/listUnionGroup4Patient", "patient-chat/guest/listUnionGroup4Patient");
        r.on(c -> {
            String columnId = c.need("columnId", "columnId is empty");
            return Reply.page(patientGroups(c, g -> {
                JSONObject union = c.store.get("unions", g.getString("unionId"));
                return union != null && columnId.equals(union.getString("columnId"));
            }), c.num("pageIndex", 0), c.num("pageSize", 20), false);
        }, "patient-chat/group/myGroupChatList", "patient-chat/guest/myGroupChatList");
        r.on(this::mostPeopleGroup, "patient-chat/group/union/detailByColumnId", "patient-chat/guest/detailByColumnId");
        r.on(c -> groupVO(c, patientGroup(c, c.need("id", "id is empty"))), "patient-chat/group/detail", "patient-chat/guest/detail");
        r.on(c -> groupVO(c, patientGroup(c, c.need("imGroupId", "imGroupId is empty"))),
                "patient-chat/group/detailByImGroupId", "patient-chat/guest/detailByImGroupId");
        r.on(this::joinGroup, "patient-chat/group/joinGroup");
        // the join check (入群验证) of a patient group: "true" when joining waits for a manager's consent
        r.on(c -> String.valueOf(patientGroup(c, c.need("imGroupId", "imGroupId is empty")).getBooleanValue("reportStatus")),
                "patient-chat/group/union/reportStatus");
        r.on(c -> {
            JSONObject group = patientGroup(c, c.need("imGroupId", "imGroupId is empty"));
            if (!manages(group, c.needUser().getString("id"))) throw new Fail("只有群主和管理员可以设置");
            group.put("reportStatus", "1".equals(c.str("status")));
            return "true";
        }, "patient-chat/group/union/optReportStatus", "patient-chat/group/union/optReportStatusByIm");

        // C2 the consult's session: server time, questions asked, the end of the consultation
        r.on(c -> String.valueOf(System.currentTimeMillis()), "order/session/getTime");
        r.on(c -> {
            JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
            JSONObject param = consultParam(group, c.str("orderId"));
            param.put("beUseCount", param.getIntValue("beUseCount") + 1);
            return null;
        }, "order/session/sendMsg");
        r.on(this::endService, "order/session/endService");

        // C6 cards shared into a chat
        r.on(c -> {
            JSONObject disease = c.store.need("diseases", c.var("diseaseId"), "病种不存在");
            return card(c, c.var("gid"), disease.getString("name"), "病种科普", null, "disease", disease.getString("id"));
        }, "health/diseaseType/friend/{diseaseId}/{gid}");
        r.on(c -> {
            if (c.str("doctorId") != null && !c.str("doctorId").isEmpty()) {
                JSONObject doctor = c.store.need("doctors", c.str("doctorId"), "医生不存在");
                return card(c, c.need("gid", "gid is empty"), doctor.getString("name") + " " + doctor.getString("title"),
                        doctor.getString("hospital") + " " + doctor.getString("dept"), doctor.getString("headPic"), "doctorDetail", doctor.getString("id"));
            }
            JSONObject union = c.store.need("unions", c.need("unionId", "请选择要分享的内容"), "联盟不存在");
            return card(c, c.need("gid", "gid is empty"), union.getString("name"), union.getString("introduction"), union.getString("logo"), "unionDetail", union.getString("id"));
        }, "doctor-union/unions/sendUnionOrDoctorInfo");
        r.on(c -> {
            JSONObject meeting = c.store.need("meetings", c.need("meetingId", "meetingId is empty"), "直播不存在");
            JSONObject param = new JSONObject(true);
            param.put("title", meeting.getString("title"));
            param.put("digest", meeting.getString("introduction"));
            param.put("pic", meeting.getString("cover"));
            param.put("url", "app://shareColumnLiveMeeting?id=" + meeting.getString("id"));
            JSONObject bizParam = new JSONObject(true);
            bizParam.put("bizType", "patientMeetingDetail");
            bizParam.put("meetingId", meeting.getString("id"));
            param.put("bizParam", bizParam);
            return share(c, c.need("imGroupId", "imGroupId is empty"), 17, meeting.getString("title"), param);
        }, "patient-meeting/meeting/shareCard");
        // forwarding into a chat: the messages of msgId or msgIdList again, else the card of a link (type 17: a tap opens its url)
        r.on(c -> {
            JSONObject user = c.needUser();
            String gid = c.need("gid", "gid is empty");
            Im.mine(c, gid);
            JSONArray ids = c.list("msgIdList");
            if (ids.isEmpty() && c.str("msgId", null) != null) ids.add(c.str("msgId"));
            for (Object id : ids) {
                JSONObject m = c.store.find("imMessages", x -> String.valueOf(id).equals(x.getString("msgId")));
                if (m == null || !Im.members(c.store.get("imGroups", m.getString("groupId"))).contains(user.getString("id"))) throw new Fail("消息不存在");
                Im.send(c.store, gid, user, m.getIntValue("type"), m.getString("content"), m.getString("param"));
            }
            if (ids.isEmpty()) {
                JSONObject card = new JSONObject(true);
                card.put("title", c.str("title"));
                card.put("digest", c.str("desc"));
                card.put("pic", c.str("picUrl"));
                card.put("url", c.str("url"));
                card.put("footer", c.str("footer"));
                card.put("style", c.num("style", 0));
                card.put("bizParam", c.params.getJSONObject("param"));
                Im.send(c.store, gid, user, 17, c.need("title", "请选择要转发的内容"), card.toJSONString());
            }
            return null;
        }, "im/msg/forward");

        // C7 customer service: the user's feedback chat, made on first use
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject group = c.store.find("imGroups", g -> "pub_002".equals(g.getString("bizType")) && Im.members(g).contains(user.getString("id")));
            if (group == null) {
                group = Im.createGroup(c.store, "意见反馈", "pub_002", Arrays.asList(user.getString("id")));
                group.put("type", 3);
            }
            JSONObject info = new JSONObject(true);
            info.put("gid", group.getString("id"));
            info.put("gname", group.getString("name"));
            info.put("type", group.getIntValue("type"));
            info.put("bizType", group.getString("bizType"));
            JSONObject data = new JSONObject(true);
            data.put("isCustomer", 0);
            data.put("group", info);
            return data;
        }, "pubacc/pub/isCustomer");

        // C8 a question to a doctor's assistant: into the chat of the two, made on first use
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject assistant = c.store.need("users", c.need("toUserId", "医助不存在"), "医助不存在");
            List<String> both = Arrays.asList(user.getString("id"), assistant.getString("id"));
            JSONObject group = c.store.find("imGroups", g -> "1_2".equals(g.getString("bizType")) && Im.members(g).containsAll(both));
            if (group == null) {
                JSONObject doctor = c.store.find("doctors", d -> assistant.getString("id").equals(d.getString("assistantUserId")));
                group = Im.createGroup(c.store, assistant.getString("name"), "1_2", both);
                group.put("bizStatus", 1);
                JSONObject param = new JSONObject(true);
                param.put("patientId", user.getString("id"));
                param.put("patientName", user.getString("name"));
                param.put("doctorId", doctor == null ? null : doctor.getString("id"));
                group.put("param", param);
            }
            JSONObject m = Im.send(c.store, group.getString("id"), user, 1, c.need("content", "请输入内容"), null);
            JSONObject data = new JSONObject(true);
            data.put("gid", group.getString("id"));
            data.put("mid", m.getString("msgId"));
            data.put("time", String.valueOf(m.getLongValue("sendTime")));
            return data;
        }, "assistant/assistant/toAssistantMsg");
    }

    // ---- C3 ----

    /** Takes a member out: oneself (leaving the chat), anyone but the owner for the owner, a plain member for an admin. */
    private Object removeUser(Call c) {
        JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
        String me = c.needUser().getString("id");
        String who = c.str("toUserId", me);
        if (!who.equals(me) && (!manages(group, me) || manages(group, who) && !me.equals(group.getString("creator")))) throw new Fail("无权移除该成员");
        if (!Im.members(group).contains(who)) throw new Fail("该用户不在群中");
        Im.setMember(c.store, group, who, false);
        return Im.viewOf(c.store, group, me);
    }

    /** The members of a role ("" all), after lastUserId, up to limit; or the one of userId. */
    private Object groupUsers(Call c) {
        JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
        String role = c.str("role", ""), userId = c.str("userId", ""), after = c.str("lastUserId", "");
        List<Object> out = new ArrayList<>();
        boolean started = after.isEmpty();
        for (Object o : group.getJSONArray("members")) {
            JSONObject u = (JSONObject) o;
            if (!started) {
                started = after.equals(u.getString("id"));
                continue;
            }
            if ((role.isEmpty() || role.equals(u.getString("role"))) && (userId.isEmpty() || userId.equals(u.getString("id")))) out.add(u);
            if (out.size() >= c.num("limit", 50)) break;
        }
        if (!userId.isEmpty()) return out.isEmpty() ? null : out.get(0);
        return out;
    }

    /** action list: the notices before ts, newest first; issue: the owner or an admin publishes one. */
    private Object notice(Call c) {
        JSONObject group = Im.mine(c, c.need("gid", "gid is empty"));
        if (group.getJSONArray("notices") == null) group.put("notices", new JSONArray());
        JSONArray notices = group.getJSONArray("notices");
        JSONObject me = c.needUser();
        if ("issue".equals(c.str("action"))) {
            if (!manages(group, me.getString("id"))) throw new Fail("只有群主和管理员可以发布群公告");
            JSONObject n = new JSONObject(true);
            n.put("id", c.store.newId());
            n.put("gid", group.getString("id"));
            n.put("title", c.str("title"));
            n.put("content", c.need("content", "请输入公告内容"));
            n.put("sendTime", Im.stamp());
            JSONObject by = new JSONObject(true);
            by.put("name", me.getString("name"));
            by.put("headPic", me.getString("headPicFileName"));
            n.put("user", by);
            notices.add(0, n);
            Im.send(c.store, group.getString("id"), me, 1, "【群公告】" + n.getString("content"), null);
            return n;
        }
        long before = Long.parseLong(c.str("ts", "0"));
        if (before <= 0) before = Long.MAX_VALUE; // the first page: the newest
        List<Object> out = new ArrayList<>();
        for (Object o : notices) {
            if (((JSONObject) o).getLongValue("sendTime") < before) out.add(o);
        }
        return out;
    }

    /** The owner and the admins of the group. */
    static boolean manages(JSONObject group, String userId) {
        JSONArray admins = group.getJSONArray("admins");
        return userId.equals(group.getString("creator")) || admins != null && admins.contains(userId);
    }

    /** A group of the user's that the user manages. */
    private static JSONObject managed(Call c, String gid) {
        JSONObject group = Im.mine(c, gid);
        if (!manages(group, c.needUser().getString("id"))) throw new Fail("只有群主和管理员可以设置");
        return group;
    }

    /** A manager changes one of the group's fields. */
    private Object edit(Call c, String field, String value) {
        JSONObject group = managed(c, c.need("gid", "gid is empty"));
        group.put(field, value);
        group.put("updateStamp", Im.stamp());
        return Im.viewOf(c.store, group, c.needUser().getString("id"));
    }

    /**
     * A switch of 群管理 into the group's manager: banned (全员禁言), imButton (the group's lives:
     * liveOpenStatus 1 on, 2 off), or one of the functions (im/group/function) into its param (1 on);
     * or a member's 设置管理员 (action add / del of userIds into the group's admins, role 2).
     */
    private Object setting(Call c) {
        JSONObject group = managed(c, c.need("gid", "gid is empty"));
        if ("add".equals(c.str("action")) || "del".equals(c.str("action"))) {
            if (group.getJSONArray("admins") == null) group.put("admins", new JSONArray());
            for (Object id : c.list("userIds")) {
                group.getJSONArray("admins").remove(String.valueOf(id));
                if ("add".equals(c.str("action"))) group.getJSONArray("admins").add(String.valueOf(id));
            }
            Im.users(c.store, group).put("updateStamp", Im.stamp());
            return Im.viewOf(c.store, group, c.needUser().getString("id"));
        }
        String key = c.need("key", "key is empty");
        int value = c.num("value", 0);
        JSONObject manager = group.getString("manager") == null ? new JSONObject(true) : JSON.parseObject(group.getString("manager"));
        if ("banned".equals(key)) manager.put(key, value == 1);
        else if ("imButton".equals(key)) manager.put("liveOpenStatus", value == 1 ? 1 : 2);
        else if (c.store.find("imFunctions", f -> "group".equals(f.getString("type")) && key.equals(f.getString("functionKey"))) != null) {
            if (manager.getJSONObject("param") == null) manager.put("param", new JSONObject(true));
            manager.getJSONObject("param").put(key, value);
        } else throw new Fail("没有该功能");
        group.put("manager", manager.toJSONString());
        group.put("updateStamp", Im.stamp());
        return Im.viewOf(c.store, group, c.needUser().getString("id"));
    }

    /** The functions of a type for the group's bizType ("imFunctions"): group-live alone, the managers' ("group") as a list. */
    private Object functions(Call c) {
        String type = c.need("type", "type is empty"), bizType = c.str("bizType", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : c.store.filter("imFunctions", f -> type.equals(f.getString("type")))) {
            JSONObject model = new JSONObject(true);
            model.put("functionKey", f.getString("functionKey"));
            model.put("title", f.getString("title"));
            model.put("subTitle", f.getString("subTitle"));
            model.put("show", f.getJSONArray("bizTypes").contains(bizType) ? 1 : 0);
            out.add(model);
        }
        return "group-live".equals(type) ? (out.isEmpty() ? null : out.get(0)) : out;
    }

    /** An application to join waits for the group's managers, whose 群申请 (GROUP_009) tells them. */
    private static void apply(Store s, JSONObject group, JSONObject user) {
        JSONObject a = new JSONObject(true);
        a.put("gid", group.getString("id"));
        a.put("userId", user.getString("id"));
        a.put("status", 0);
        s.add("imApplies", a);
        JSONObject notices = s.need("imGroups", "GROUP_009", "会话不存在");
        for (String id : Im.members(group)) {
            if (manages(group, id) && !Im.members(notices).contains(id)) Im.setMember(s, notices, id, true);
        }
        Im.send(s, "GROUP_009", user, 1, user.getString("name") + "申请加入「" + group.getString("name") + "」", null);
    }

    /** The applications to the groups the user manages, newest first (status 0 waiting, 1 agreed, 2 ignored or refused); what it shows counts as read (群申请). */
    private Object applies(Call c) {
        String me = c.needUser().getString("id");
        Im.map(c.store.need("imGroups", "GROUP_009", "会话不存在"), "unread").put(me, 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : c.store.all("imApplies")) {
            JSONObject group = c.store.get("imGroups", a.getString("gid"));
            JSONObject from = c.store.get("users", a.getString("userId"));
            if (group == null || from == null || !Im.members(group).contains(me) || !manages(group, me)) continue;
            JSONObject model = new JSONObject(true);
            model.put("id", a.getString("id"));
            model.put("gid", group.getString("id"));
            model.put("groupName", group.getString("name"));
            model.put("groupPic", group.getString("gpic"));
            model.put("remark", "申请加入群聊：");
            model.put("status", a.getIntValue("status"));
            model.put("createTime", a.getLongValue("createTime"));
            JSONObject user = new JSONObject(true);
            user.put("id", from.getString("id"));
            user.put("name", from.getString("name"));
            user.put("headPic", from.getString("headPicFileName"));
            model.put("fromUser", user);
            out.add(0, model);
        }
        return out;
    }

    /** agree: the applicant joins the group; ignore or refuse: the application is closed. */
    private Object operate(Call c) {
        JSONObject a = c.store.need("imApplies", c.need("id", "id is empty"), "申请不存在");
        JSONObject group = managed(c, a.getString("gid"));
        if (a.getIntValue("status") != 0) throw new Fail("该申请已处理");
        boolean agree = "agree".equals(c.str("operate"));
        a.put("status", agree ? 1 : 2);
        JSONObject user = c.store.get("users", a.getString("userId"));
        if (agree && user != null && !Im.members(group).contains(user.getString("id"))) {
            Im.setMember(c.store, group, user.getString("id"), true);
            Im.send(c.store, group.getString("id"), user, 1, user.getString("name") + "加入了群聊", null);
        }
        return null;
    }

    // ---- C4 ----

    private List<JSONObject> patientGroups(Call c, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : c.store.filter("imGroups", g -> g.getString("unionId") != null && test.test(g))) out.add(groupVO(c, g));
        return out;
    }

    private JSONObject patientGroup(Call c, String id) {
        JSONObject group = c.store.get("imGroups", id);
        if (group == null || group.getString("unionId") == null) throw new Fail("群聊不存在");
        return group;
    }

    /** A patient group as its list and detail read it (hasJoin: the signed-in user is a member). */
    static JSONObject groupVO(Call c, JSONObject g) {
        JSONObject me = c.user();
        JSONObject union = c.store.get("unions", g.getString("unionId"));
        JSONObject founder = c.store.get("users", g.getString("creator"));
        JSONObject vo = new JSONObject(true);
        vo.put("id", g.getString("id"));
        vo.put("imGroupId", g.getString("id"));
        vo.put("name", g.getString("name"));
        vo.put("image", g.getString("gpic"));
        vo.put("memberCount", String.valueOf(Im.members(g).size()));
        vo.put("introduction", g.getString("introduction"));
        vo.put("columnId", g.getString("unionId"));
        vo.put("columnName", union == null ? "" : union.getString("name"));
        vo.put("founderName", founder == null ? "" : founder.getString("name"));
        vo.put("day", String.valueOf((System.currentTimeMillis() - g.getLongValue("createTime")) / 86400000L + 1));
        vo.put("type", 1);
        vo.put("hasJoin", me != null && Im.members(g).contains(me.getString("id")) ? 1 : 0);
        List<String> doctorImages = new ArrayList<>();
        for (String id : Im.members(g)) {
            JSONObject u = c.store.get("users", id);
            if (u != null && "3".equals(u.getString("userType"))) doctorImages.add(u.getString("headPicFileName"));
        }
        vo.put("doctorImages", doctorImages);
        return vo;
    }

    /**
     * The patient group with the most members of a union (the union home sends the union's id as
     * columnId) or of a community column, with its last messages; none: no data (the section hides).
     */
    private Object mostPeopleGroup(Call c) {
        String columnId = c.need("columnId", "columnId is empty");
        JSONObject best = null;
        for (JSONObject g : c.store.filter("imGroups", g -> g.getString("unionId") != null)) {
            JSONObject union = c.store.get("unions", g.getString("unionId"));
            if (!columnId.equals(g.getString("unionId")) && (union == null || !columnId.equals(union.getString("columnId")))) continue;
            if (best == null || Im.members(g).size() > Im.members(best).size()) best = g;
        }
        if (best == null) return null;
        JSONObject vo = groupVO(c, best);
        List<JSONObject> msgs = new ArrayList<>();
        for (JSONObject m : c.store.filter("imMessages", m -> vo.getString("id").equals(m.getString("groupId")))) {
            JSONObject msg = new JSONObject(true);
            msg.put("id", m.getString("msgId"));
            msg.put("uid", m.getString("fromUserId"));
            msg.put("uname", m.getString("userName"));
            msg.put("showText", m.getIntValue("type") == 1 ? m.getString("content") : "[消息]");
            msg.put("type", m.getIntValue("type"));
            msg.put("ts", m.getLongValue("sendTime"));
            msgs.add(0, msg);
        }
        vo.put("msgList", msgs);
        return vo;
    }

    /** Joins at once (1), or, when the managers check who joins, applies and waits for them (0). */
    private Object joinGroup(Call c) {
        JSONObject user = c.needUser();
        JSONObject group = patientGroup(c, c.need("imGroupId", "imGroupId is empty"));
        JSONObject data = new JSONObject(true);
        data.put("imGroupId", group.getString("id"));
        if (!Im.members(group).contains(user.getString("id"))) {
            if (group.getBooleanValue("reportStatus")) {
                if (c.store.find("imApplies", a -> group.getString("id").equals(a.getString("gid"))
                        && user.getString("id").equals(a.getString("userId")) && a.getIntValue("status") == 0) == null) apply(c.store, group, user);
                data.put("resultCode", 0);
                data.put("resultMsg", "已提交申请，请等待群主审核");
                return data;
            }
            Im.setMember(c.store, group, user.getString("id"), true);
            Im.send(c.store, group.getString("id"), user, 1, user.getString("name") + "加入了群聊", null);
        }
        data.put("resultCode", 1);
        data.put("resultMsg", "加入成功");
        return data;
    }

    // ---- C2 ----

    /** The consult's params in the group (param.orderId is the order). */
    private static JSONObject consultParam(JSONObject group, String orderId) {
        JSONObject param = group.get("param") instanceof JSONObject ? group.getJSONObject("param")
                : com.alibaba.fastjson.JSON.parseObject(group.getString("param"));
        if (param == null || (orderId != null && !orderId.equals(param.getString("orderId")))) throw new Fail("订单不存在");
        group.put("param", param);
        return param;
    }

    /** The patient ends the consultation: the chat closes (bizStatus 9) and both sides see it. */
    private Object endService(Call c) {
        JSONObject user = c.needUser();
        String orderId = c.need("orderId", "orderId is empty");
        JSONObject group = c.store.find("imGroups", g -> Im.members(g).contains(user.getString("id")) && g.get("param") != null
                && orderId.equals(consultParam(g, null).getString("orderId")));
        if (group == null) throw new Fail("订单不存在");
        if (group.getIntValue("bizStatus") != 1) throw new Fail("咨询已结束");
        group.put("bizStatus", 9);
        JSONObject order = c.store.get("orders", orderId);
        if (order != null) order.put("status", 9);
        Im.send(c.store, group.getString("id"), user, 1, "患者结束了本次咨询", null);
        return null;
    }

    // ---- C6 ----

    /** A card (type 7) of the business object into the chat; bizType and bizId say what opens on a tap. */
    private Object card(Call c, String gid, String title, String digest, String pic, String bizType, String bizId) {
        JSONObject param = new JSONObject(true);
        param.put("title", title);
        param.put("digest", digest);
        param.put("pic", pic);
        JSONObject bizParam = new JSONObject(true);
        bizParam.put("bizType", bizType);
        bizParam.put("bizId", bizId);
        param.put("bizParam", bizParam);
        return share(c, gid, 7, title, param);
    }

    /** Puts the card into the user's chat, and the words the user added after it. */
    private Object share(Call c, String gid, int type, String title, JSONObject param) {
        JSONObject user = c.needUser();
        Im.mine(c, gid);
        Im.send(c.store, gid, user, type, title, param.toJSONString());
        String words = c.str("content");
        if (words != null && !words.trim().isEmpty()) Im.send(c.store, gid, user, 1, words, null);
        return new JSONObject();
    }
}
