// Part of the stand-in for the app's backend: the video and live jobs (H1-H11). Lives ("lives",
// status 8 not started, 1 on, 9 ended, -1 deleted) with their recordings ("liveRecords"),
// reservations ("liveReservations"), room chat ("liveChats") and banners ("liveBanners"); who is in
// a room (and how long each user was in it), watching its chat or raising a hand is kept on the
// live. Video chats ("videoChats") are the rooms of a doctor's call; meeting calls ("meetingCalls")
// reach the callee as IM events.
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class LiveHandlers {

    void register(Routes r) {
        // H1 the live lists (column, doctor, disease, all), for guests too
        r.on(c -> lives(c, l -> true), "patient-meeting/meeting/columnCreateMeetingList", "patient-meeting/guest/meeting/columnCreateMeetingList");
        r.on(c -> lives(c, l -> has(l, "columnIds", c.str("columnId"))), "patient-meeting/meeting/columnMeetingList", "patient-meeting/guest/meeting/columnMeetingList");
        r.on(c -> lives(c, l -> c.str("doctorId", "").equals(l.getString("speakerId")) || has(l, "compereIds", c.str("doctorId"))),
                "patient-meeting/meeting/doctorColumnMeetingList", "patient-meeting/guest/meeting/doctorColumnMeetingList");
        r.on(c -> lives(c, l -> has(l, "diseaseIds", c.str("diseaseId"))), "patient-meeting/meeting/columnDiseaseMeetingList", "patient-meeting/guest/meeting/columnDiseaseMeetingList");

        // H2 a live's page, H3 reserving it
        r.on(c -> pushVO(c, live(c, c.str("meetingId"))), "patient-meeting/meeting/pushDetailByMeetingId", "patient-meeting/guest/meeting/pushDetailByMeetingId");
        r.on(c -> c.store.filter("liveBanners", b -> b.getString("meetingId").equals(c.str("meetingId"))),
                "patient-meeting/banner/meetingBannerList", "patient-meeting/guest/banner/meetingBannerList");
        r.on(this::reserve, "patient-meeting/reservation/addReservation");

        // JOIN and the room: heartbeat, hosts, hand up, leave
        r.on(this::join, "meeting/v3/info/joinMeeting");
        r.on(c -> meetingVO(c, live(c, c.var("id"))), "meeting/v2/info/queryInfo/{id}");
        r.on(this::state, "meeting/v2/info/queryMeetingData/{id}");
        r.on(c -> hosts(c, live(c, c.var("id"))), "meeting/user/getManagerAndCompereList/{id}", "meeting/v3/user/getManagerAndCompereList/{id}");
        // the room's raised hands, and one room user by the engine's id (the user's id here)
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            List<JSONObject> out = new ArrayList<>();
            for (Object id : live.getJSONArray("handUpUserIds")) out.add(roomUser(c, live, String.valueOf(id)));
            return out;
        }, "meeting/v3/user/getHandupUserList/{id}");
        r.on(c -> roomUser(c, live(c, c.var("id")), c.var("userId")), "meeting/user/agoraUser/{id}/{userId}");
        // the room's invitation, to copy, send by SMS or share to WeChat: the live's name, room number and page
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            String page = "{server}/meeting/invite.html";
            String text = c.needUser().getString("name") + "邀请您观看直播「" + live.getString("meetingName") + "」，房间号："
                    + live.getString("meetingNumber") + "，点击链接进入：" + page + "?meetingId=" + live.getString("id");
            JSONObject data = new JSONObject(true);
            data.put("wxPage", page);
            data.put("appDownloadPage", "{server}/app/download.html");
            data.put("smsContent", text);
            data.put("copyContent", text);
            data.put("wxContent", "直播「" + live.getString("meetingName") + "」，房间号：" + live.getString("meetingNumber"));
            return data;
        }, "meeting/videocomm/app/getMeetingInvitationText/{id}");
        // the room's screen shares: who shares now (the first is shown large)
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            return live.containsKey("screenShares") ? live.getJSONArray("screenShares") : new JSONArray();
        }, "meeting/screen/getScreenShareList/{id}");
        r.on(c -> {
            JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
            if (!live.containsKey("screenShares")) live.put("screenShares", new JSONArray());
            JSONObject share = new JSONObject(true);
            share.put("id", c.store.newId());
            share.put("meetingId", live.getString("id"));
            share.put("agoraUserId", c.num("shareScreenUid", 0));
            share.put("screenId", c.num("shareScreenUid", 0));
            share.put("userId", c.needUser().getString("id"));
            share.put("createTime", System.currentTimeMillis());
            live.getJSONArray("screenShares").add(share);
            return share.getString("id");
        }, "meeting/screen/startShare");
        r.on(c -> {
            JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
            String id = c.str("shareId");
            if (live.containsKey("screenShares")) live.getJSONArray("screenShares").removeIf(o -> ((JSONObject) o).getString("id").equals(id));
            return null;
        }, "meeting/screen/stopShare");
        // the host's user list: the audience in the room, who of the live's people is not in it, and a search of the room
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            List<JSONObject> out = new ArrayList<>();
            for (Object id : live.getJSONArray("roomUserIds")) if (role(live, String.valueOf(id)) == 3) out.add(roomUser(c, live, String.valueOf(id)));
            return out;
        }, "meeting/v3/user/onlineAudiencesList/{id}");
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            List<String> ids = new ArrayList<>();
            for (JSONObject h : hosts(c, live)) ids.add(h.getString("userId"));
            JSONObject group = live.getString("imGroupId") == null ? null : c.store.get("imGroups", live.getString("imGroupId"));
            if (group != null) for (String id : Im.members(group)) if (!ids.contains(id)) ids.add(id);
            List<JSONObject> out = new ArrayList<>();
            for (String id : ids) if (!live.getJSONArray("roomUserIds").contains(id)) out.add(roomUser(c, live, id));
            return out;
        }, "meeting/v3/user/offlineUserList/{id}");
        r.on(c -> {
            JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
            String key = c.str("searchKey", "");
            List<JSONObject> out = new ArrayList<>();
            for (Object id : live.getJSONArray("roomUserIds")) {
                JSONObject u = roomUser(c, live, String.valueOf(id));
                if (String.valueOf(u.getString("userName")).contains(key)) out.add(u);
            }
            return out;
        }, "meeting/user/searchOnlineUser");
        r.on(c -> handUp(c, true), "meeting/v2/info/applyCompereRole/{id}");
        r.on(c -> handUp(c, false), "meeting/v2/info/applyCompereRoleCancle/{id}");
        r.on(c -> {
            JSONObject live = live(c, c.var("id"));
            leave(live, c.var("userId"));
            live.getJSONArray("handUpUserIds").remove(c.var("userId"));
            return null;
        }, "meeting/v2/info/leaveMeeting/{id}/{userId}");
        // the room's picture-quality and usage reports: only reported, nothing to answer
        r.on(c -> null, "meeting/v2/info/collectDpiGrade", "meeting/v2/info/qualityDataCollect", "buryingpoint/meeting/reportData");

        // H5 the room's chat and likes
        r.on(c -> watch(c, true), "chat/online");
        r.on(c -> watch(c, false), "chat/offline");
        r.on(this::msgList, "chat/msgList", "chat/guest/msgList");
        r.on(this::sendMsg, "chat/sendMsg");
        r.on(c -> {
            JSONObject live = live(c, c.need("bizId", "bizId is empty"));
            live.put("praiseCount", live.getIntValue("praiseCount") + Math.max(c.num("count", 1), 0));
            return live.getIntValue("praiseCount");
        }, "chat/praise");

        // H4 replays
        r.on(c -> records(c, c.str("meetingId")), "patient-meeting/record/listAllRecords", "im-live/record/listAllRecords");
        r.on(c -> records(c, c.var("id")), "meeting/v2/info/getRecordFiles/{id}");

        // H6 sharing: the QR poster, the WeChat card
        r.on(c -> qr(c, "live", live(c, c.str("meetingId")).getString("id")), "patient-chat/invite/inviteColumnLiveQr");
        r.on(c -> qr(c, "group", c.need("imGroupId", "imGroupId is empty") + "_" + c.str("meetingId", "")),
                "patient-chat/invite/inviteGroupQr", "patient-chat/guest/invite/inviteGroupQr");
        r.on(this::qrImage, "patient-chat/invite/qr/{kind}/{id}");
        r.on(this::shareCard, "patient-meeting/meeting/shareCard2wx");

        // H7 the services of the live's doctors
        r.on(c -> {
            List<String> ids = new ArrayList<>();
            for (String id : c.str("doctorIds", "").split(",")) {
                if (!packsOf(c, id).isEmpty()) ids.add(id);
            }
            return ids;
        }, "pack/getDoctorHadOpenPacks", "pack/guest/getDoctorHadOpenPacks");
        r.on(this::doctorList, "pack/getDoctorList");

        // H8 a doctor's video call: leaving or ending it, inviting others into it
        r.on(c -> {
            videoChat(c).getJSONArray("left").add(c.str("invitees", c.needUser().getString("id")));
            return null;
        }, "meeting/exitMeeting");
        r.on(c -> {
            videoChat(c).put("status", 9);
            return null;
        }, "meeting/endMeeting");
        r.on(this::inviteToChat, "meeting/inviteJoinMeeting");

        // H9 a meeting call: the host calls a user, the callee answers
        r.on(this::callOut, "meeting/call/callout");
        r.on(c -> {
            JSONObject call = c.store.need("meetingCalls", c.need("callId", "callId is empty"), "呼叫不存在");
            call.put("result", c.need("type", "type is empty"));
            return null;
        }, "meeting/call/callback");

        // H10 a group live: preview, watch, join the group; H11 create, start, edit, end, delete
        r.on(c -> imVO(c, live(c, c.str("meetingId"))), "im-live/live/detail", "im-live/live/detail4Share");
        r.on(this::watchLive, "im-live/live/watchLive");
        r.on(this::joinLiveGroup, "im-live/live/joinLiveGroup");
        r.on(this::groupLives, "im-live/live/imLiveList", "patient-meeting/meeting/imLiveList");
        // a group function's switch for the user's role in the group ("appFunctions": functionKey, title, groupRoles)
        r.on(c -> {
            JSONObject f = c.store.find("appFunctions", x -> x.getString("functionKey").equals(c.str("functionKey")));
            JSONObject data = new JSONObject(true);
            data.put("functionKey", c.str("functionKey"));
            data.put("title", f == null ? "" : f.getString("title"));
            data.put("show", f != null && f.getJSONArray("groupRoles").contains(c.str("groupRole")) ? 1 : 0);
            return data;
        }, "appversion/function/get");
        // the rooms a group can hold its lives in: a free one while its manager has lives on
        r.on(c -> {
            JSONObject group = c.store.get("imGroups", c.need("imGroupId", "imGroupId is empty"));
            List<JSONObject> rooms = new ArrayList<>();
            if (group != null && group.getString("manager") != null
                    && JSONObject.parseObject(group.getString("manager")).getIntValue("liveOpenStatus") == 1) {
                JSONObject room = new JSONObject(true);
                room.put("meetingNumber", freeRoom(c.store));
                room.put("name", group.getString("name"));
                room.put("validStatus", 1);
                rooms.add(room);
            }
            return rooms;
        }, "im-live/number/list");
        r.on(c -> saveLive(c, new JSONObject(true)), "im-live/live/createLive");
        r.on(c -> saveLive(c, mine(c, live(c, c.str("meetingId")))), "im-live/live/updateLive");
        r.on(c -> {
            JSONObject live = mine(c, live(c, c.str("meetingId")));
            if (live.getIntValue("status") != 8) throw new Fail("直播已开始");
            live.put("status", 1);
            live.put("beginTime", System.currentTimeMillis());
            return null;
        }, "im-live/live/beginLive");
        r.on(c -> {
            JSONObject live = mine(c, live(c, c.var("id")));
            live.put("status", 9);
            live.put("endTime", System.currentTimeMillis());
            for (Object id : live.getJSONArray("roomUserIds").toArray()) leave(live, String.valueOf(id));
            return null;
        }, "meeting/v2/info/hangUpMeeting/{id}");
        r.on(c -> {
            mine(c, live(c, c.var("id"))).put("status", -1);
            return null;
        }, "meeting/v2/info/delete/{id}");
        // H11 其他方式参与: the live's co-hosts, devices and groups (the ids under the request's keys), a search of them
        r.on(c -> {
            c.needUser();
            return others(c, live(c, c.str("meetingId")));
        }, "im-live/live/otherParamsInfo");
        r.on(this::searchOthers, "im-live/live/searchOtherByKey");
        r.on(c -> setOthers(c, true), "im-live/live/setOtherParams");
        r.on(c -> setOthers(c, false), "im-live/live/removeOtherParams");
    }

    // ---- lives ----

    private static JSONObject live(Call c, String id) {
        JSONObject live = c.store.get("lives", id);
        if (live == null || live.getIntValue("status") == -1) throw new Fail("直播不存在");
        return live;
    }

    /** The live, when the caller created it. */
    private static JSONObject mine(Call c, JSONObject live) {
        if (!c.needUser().getString("id").equals(live.getString("creatorId"))) throw new Fail("只有创建人可以操作");
        return live;
    }

    private static boolean has(JSONObject o, String list, String value) {
        JSONArray a = o.getJSONArray(list);
        return value != null && a != null && a.contains(value);
    }

    /** A page of the column lives that pass the test: on first, then the coming ones, then the ended. */
    private Object lives(Call c, Predicate<JSONObject> test) {
        List<JSONObject> list = c.store.filter("lives", l -> l.getString("imName") == null && l.getIntValue("status") != -1 && test.test(l));
        list.sort(Comparator.comparingInt((JSONObject l) -> Arrays.asList(1, 8, 9).indexOf(l.getIntValue("status")))
                .thenComparing(l -> -l.getLongValue("beginTime")));
        List<Object> out = new ArrayList<>();
        for (JSONObject l : list) out.add(pushVO(c, l));
        return Reply.page(out, c.num("pageIndex", 0), c.num("pageSize", 20), false).get("pageData");
    }

    /** A user as the lives show one: name, picture, and the doctor's title and hospital. */
    static JSONObject userVO(Store s, String userId) {
        JSONObject u = s.get("users", userId), d = s.get("doctors", userId);
        JSONObject vo = new JSONObject(true);
        vo.put("userId", userId);
        vo.put("name", d != null ? d.getString("name") : u != null ? u.getString("name") : "");
        vo.put("headPicFileName", d != null ? d.getString("headPic") : u != null ? u.getString("headPicFileName") : "");
        vo.put("userType", d != null ? 1 : 0);
        if (d != null) {
            vo.put("title", d.getString("title"));
            vo.put("hospital", d.getString("hospital"));
            vo.put("departments", d.getString("dept"));
        }
        return vo;
    }

    private static List<JSONObject> users(Store s, JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        if (ids != null) for (Object id : ids) out.add(userVO(s, String.valueOf(id)));
        return out;
    }

    private static List<JSONObject> recordsOf(Store s, String meetingId) {
        return s.filter("liveRecords", r -> meetingId.equals(r.getString("meetingId")));
    }

    /** The live as a column live's page reads it (MeetingInfoPushVO). */
    private static JSONObject pushVO(Call c, JSONObject live) {
        JSONObject vo = new JSONObject(true);
        for (String k : new String[]{"id", "meetingName", "meetingNumber", "beginTime", "endTime", "status", "introduction", "coverList", "recordingProcess", "imGroupId", "createTime"}) {
            vo.put(k, live.get(k));
        }
        vo.put("meetingId", live.getString("id"));
        vo.put("speakerVo", userVO(c.store, live.getString("speakerId")));
        vo.put("creatorVo", userVO(c.store, live.getString("creatorId")));
        vo.put("compereVos", users(c.store, live.getJSONArray("compereIds")));
        vo.put("recordList", recordsOf(c.store, live.getString("id")));
        JSONObject user = c.user();
        vo.put("isReservation", user != null && c.store.find("liveReservations", r -> r.getString("meetingId").equals(live.getString("id"))
                && r.getString("userId").equals(user.getString("id"))) != null ? 1 : 0);
        return vo;
    }

    private Object reserve(Call c) {
        String me = c.needUser().getString("id");
        JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
        if (live.getIntValue("status") != 8) throw new Fail("直播已开始，无需预约");
        if (c.store.find("liveReservations", r -> r.getString("meetingId").equals(live.getString("id")) && r.getString("userId").equals(me)) == null) {
            JSONObject r = new JSONObject(true);
            r.put("meetingId", live.getString("id"));
            r.put("userId", me);
            c.store.add("liveReservations", r);
        }
        return c.store.filter("liveReservations", r -> r.getString("meetingId").equals(live.getString("id"))).size();
    }

    // ---- the room ----

    /** The caller's role in the live: 1 creator, 2 speaker or host, 3 audience. */
    private static int role(JSONObject live, String userId) {
        if (userId.equals(live.getString("creatorId"))) return 1;
        return userId.equals(live.getString("speakerId")) || has(live, "compereIds", userId) ? 2 : 3;
    }

    /** The live as the room reads it (VMeetingInfoVO). */
    private static JSONObject meetingVO(Call c, JSONObject live) {
        JSONObject me = c.needUser();
        JSONObject speaker = userVO(c.store, live.getString("speakerId")), creator = userVO(c.store, live.getString("creatorId"));
        JSONObject vo = new JSONObject(true);
        vo.put("id", live.getString("id"));
        vo.put("meetingNumber", live.getString("meetingNumber"));
        vo.put("name", live.getString("meetingName"));
        vo.put("intro", live.getString("introduction"));
        vo.put("beginTime", live.getLongValue("beginTime"));
        vo.put("endTime", live.getLongValue("endTime"));
        vo.put("status", live.getIntValue("status"));
        vo.put("creatorId", live.getString("creatorId"));
        // the host password, as the creator alone is told it
        if (me.getString("id").equals(live.getString("creatorId"))) vo.put("manageKey", live.getString("manageKey"));
        vo.put("creatorName", creator.getString("name"));
        vo.put("creatorHeadPic", creator.getString("headPicFileName"));
        vo.put("speakerId", live.getString("speakerId"));
        vo.put("speakerName", speaker.getString("name"));
        vo.put("speakerIntroImg", speaker.getString("headPicFileName"));
        JSONArray comperes = new JSONArray();
        comperes.addAll(live.getJSONArray("compereIds"));
        vo.put("comperes", comperes);
        vo.put("comperesUser", hosts(c, live));
        vo.put("currentUserRole", role(live, me.getString("id")));
        vo.put("imGroupId", live.getString("imGroupId"));
        vo.put("meetingModel", "live");
        vo.put("publicType", live.getIntValue("publicType"));
        vo.put("recordingProcess", live.getIntValue("recordingProcess"));
        vo.put("sid", live.getString("id") + "-" + me.getString("id"));
        return vo;
    }

    private Object join(Call c) {
        JSONObject me = c.needUser();
        JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
        int status = live.getIntValue("status");
        if (status == 9) throw new Fail("直播已结束");
        if (status == 8 && role(live, me.getString("id")) == 3) throw new Fail("直播未开始，敬请期待");
        if (!live.getJSONArray("roomUserIds").contains(me.getString("id"))) {
            live.getJSONArray("roomUserIds").add(me.getString("id"));
            map(live, "joinTimes").put(me.getString("id"), System.currentTimeMillis());
        }
        return meetingVO(c, live);
    }

    /** The user leaves the room: the time since joining adds to the user's time in it ("joinDurations", seconds). */
    private static void leave(JSONObject live, String userId) {
        if (!live.getJSONArray("roomUserIds").remove(userId)) return;
        Long since = map(live, "joinTimes").getLong(userId);
        if (since != null) map(live, "joinDurations").put(userId, map(live, "joinDurations").getLongValue(userId) + (System.currentTimeMillis() - since) / 1000);
    }

    private static JSONObject map(JSONObject live, String name) {
        if (live.getJSONObject(name) == null) live.put(name, new JSONObject());
        return live.getJSONObject(name);
    }

    /** The room's heartbeat: its status and how many are in it. */
    private Object state(Call c) {
        JSONObject live = c.store.need("lives", c.var("id"), "直播不存在");
        JSONObject state = new JSONObject(true);
        state.put("meetingId", live.getString("id"));
        state.put("status", live.getIntValue("status") == -1 ? 9 : live.getIntValue("status"));
        state.put("remainingTime", -1);
        state.put("joinNumber", live.getJSONArray("roomUserIds").size());
        state.put("compereNumber", live.getJSONArray("compereIds").size() + 1);
        state.put("meetingData", new JSONObject());
        return state;
    }

    /** The room's speaker, hosts and creator, as room users (VMeetingUser). */
    private static List<JSONObject> hosts(Call c, JSONObject live) {
        List<String> ids = new ArrayList<>();
        ids.add(live.getString("speakerId"));
        for (Object id : live.getJSONArray("compereIds")) if (!ids.contains(String.valueOf(id))) ids.add(String.valueOf(id));
        if (!ids.contains(live.getString("creatorId"))) ids.add(live.getString("creatorId"));
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) out.add(roomUser(c, live, id));
        return out;
    }

    /** A user of the live's room (VMeetingUser); the engine's id is the user's id. */
    private static JSONObject roomUser(Call c, JSONObject live, String id) {
        JSONObject u = userVO(c.store, id);
        JSONObject vu = new JSONObject(true);
        vu.put("userId", id);
        vu.put("userName", u.getString("name"));
        vu.put("userHeadPic", u.getString("headPicFileName"));
        vu.put("agoraUserId", id);
        vu.put("meetingId", live.getString("id"));
        vu.put("meetingRole", role(live, id) == 3 ? 3 : 2);
        vu.put("isCreator", id.equals(live.getString("creatorId")) ? 1 : 0);
        vu.put("onlineStatus", live.getJSONArray("roomUserIds").contains(id) ? 1 : 0);
        vu.put("handupFlag", live.getJSONArray("handUpUserIds").contains(id) ? 1 : 0);
        vu.put("hospitalName", u.getString("hospital"));
        vu.put("deptName", u.getString("departments"));
        return vu;
    }

    private Object handUp(Call c, boolean up) {
        String me = c.needUser().getString("id");
        JSONObject live = live(c, c.var("id"));
        if (!live.getJSONArray("roomUserIds").contains(me)) throw new Fail("您不在直播间");
        live.getJSONArray("handUpUserIds").remove(me);
        if (up) live.getJSONArray("handUpUserIds").add(me);
        JSONObject info = new JSONObject(true);
        info.put("userId", me);
        info.put("userRole", role(live, me) == 3 ? 10 : 20);
        return info;
    }

    private Object watch(Call c, boolean online) {
        String me = c.needUser().getString("id");
        JSONObject live = live(c, c.need("bizId", "bizId is empty"));
        live.getJSONArray("chatUserIds").remove(me);
        if (online) live.getJSONArray("chatUserIds").add(me);
        return live.getJSONArray("chatUserIds").size();
    }

    /**
     * The live's chat: without msgId the latest, newest first; with msgId those after it, oldest
     * first; with type 1 those before it, newest first. Twenty at most, and whether more are left.
     */
    private Object msgList(Call c) {
        String bizId = c.need("bizId", "bizId is empty");
        List<JSONObject> all = c.store.filter("liveChats", m -> bizId.equals(m.getString("bizId")));
        int at = -1;
        for (int i = 0; i < all.size(); i++) if (all.get(i).getString("id").equals(c.str("msgId"))) at = i;
        List<JSONObject> rows;
        if (at < 0 || "1".equals(c.str("type"))) {
            rows = new ArrayList<>(all.subList(0, at < 0 ? all.size() : at));
            java.util.Collections.reverse(rows);
        } else {
            rows = new ArrayList<>(all.subList(at + 1, all.size()));
        }
        JSONObject data = new JSONObject(true);
        data.put("bizId", bizId);
        data.put("bizType", c.str("bizType"));
        data.put("more", rows.size() > 20);
        data.put("msgList", rows.subList(0, Math.min(rows.size(), 20)));
        return data;
    }

    private Object sendMsg(Call c) {
        JSONObject me = c.needUser();
        JSONObject live = live(c, c.need("bizId", "bizId is empty"));
        JSONObject content = c.params.getJSONObject("content");
        if (content == null || content.getString("text") == null || content.getString("text").trim().isEmpty()) throw new Fail("请输入内容");
        JSONObject source = content.getJSONObject("sourceMsg");
        if (source != null) {
            JSONObject replied = c.store.need("liveChats", source.getString("msgId"), "回复的消息不存在");
            source.put("text", replied.getJSONObject("content").getString("text"));
            JSONObject from = new JSONObject(true);
            from.put("id", replied.getJSONObject("user").getString("id"));
            from.put("name", replied.getJSONObject("user").getString("name"));
            source.put("user", from);
        }
        JSONObject user = new JSONObject(true);
        user.put("id", me.getString("id"));
        user.put("name", me.getString("name"));
        user.put("headPic", me.getString("headPicFileName"));
        JSONObject m = new JSONObject(true);
        m.put("id", c.store.newId());
        m.put("clientMsgId", c.str("clientMsgId"));
        m.put("bizId", live.getString("id"));
        m.put("bizType", c.str("bizType", "live_video"));
        m.put("content", content);
        m.put("sendTime", Im.stamp());
        m.put("role", role(live, me.getString("id")));
        m.put("user", user);
        return c.store.add("liveChats", m);
    }

    private Object records(Call c, String meetingId) {
        return recordsOf(c.store, live(c, meetingId).getString("id"));
    }

    // ---- sharing ----

    /** The address of the QR picture of an invitation (a live's page, or a group with its live). */
    private Object qr(Call c, String kind, String target) {
        c.needUser();
        return "http://" + c.host() + "/patient-chat/invite/qr/" + kind + "/" + target;
    }

    /** The QR picture: it holds the address the invitation opens. */
    private Object qrImage(Call c) throws Exception {
        String[] id = c.var("id").split("_");
        String link = "http://" + c.host() + ("live".equals(c.var("kind")) ? "/live/detail.html?meetingId=" + id[0]
                : "/group/join.html?imGroupId=" + id[0] + (id.length > 1 && !id[1].isEmpty() ? "&meetingId=" + id[1] : ""));
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return Reply.raw("image/png", out.toByteArray());
    }

    private Object shareCard(Call c) {
        c.needUser();
        JSONObject vo = pushVO(c, live(c, c.str("meetingId")));
        vo.put("jumpUrl", "http://" + c.host() + "/live/detail.html?meetingId=" + vo.getString("meetingId"));
        return vo;
    }

    // ---- doctors' services ----

    private static List<JSONObject> packsOf(Call c, String doctorId) {
        return c.store.filter("packs", p -> doctorId.equals(p.getString("doctorId")));
    }

    private Object doctorList(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : c.str("userIds", "").split(",")) {
            JSONObject d = c.store.get("doctors", id);
            List<JSONObject> packs = packsOf(c, id);
            if (d == null || ("true".equals(c.str("hasOpenService")) && packs.isEmpty())) continue;
            JSONObject vo = new JSONObject(true);
            vo.put("userId", id);
            vo.put("name", d.getString("name"));
            vo.put("headPic", d.getString("headPic"));
            vo.put("title", d.getString("title"));
            vo.put("hospitalName", d.getString("hospital"));
            vo.put("department", d.getString("dept"));
            vo.put("deptId", d.getString("deptId"));
            vo.put("skill", d.getString("skill"));
            JSONArray prices = new JSONArray();
            for (JSONObject p : packs) {
                JSONObject price = new JSONObject(true);
                price.put("unionId", p.getString("unionId"));
                price.put("packType", p.getIntValue("packType"));
                price.put("packTypeTitle", p.getString("name"));
                price.put("packTypeDesc", p.getString("description"));
                price.put("price", p.getIntValue("price"));
                prices.add(price);
            }
            vo.put("priceList", prices);
            out.add(vo);
        }
        return out;
    }

    // ---- a doctor's video call ----

    /** The video chat of the room (channelId): made when first named, as the engine's channel is. */
    private static JSONObject videoChat(Call c) {
        c.needUser();
        String channel = c.need("channelId", "channelId is empty");
        JSONObject chat = c.store.get("videoChats", channel);
        if (chat == null) {
            chat = new JSONObject(true);
            chat.put("id", channel);
            chat.put("invitees", new JSONArray());
            chat.put("left", new JSONArray());
            chat.put("status", 1);
            c.store.add("videoChats", chat);
        }
        if (chat.getIntValue("status") == 9) throw new Fail("会诊已结束");
        return chat;
    }

    /** The inviter asks others into the chat: each gets the invitation (IM event 30), as a call does. */
    private Object inviteToChat(Call c) {
        JSONObject chat = videoChat(c);
        String me = c.needUser().getString("id");
        List<String> all = new ArrayList<>(List.of(me));
        for (Object id : c.list("inviteesList")) {
            c.store.need("users", id, "用户不存在");
            if (!all.contains(String.valueOf(id))) all.add(String.valueOf(id));
            if (!chat.getJSONArray("invitees").contains(id)) chat.getJSONArray("invitees").add(id);
        }
        JSONArray users = new JSONArray();
        JSONObject intIds = new JSONObject();
        for (String id : all) {
            JSONObject u = new JSONObject(true);
            u.put("id", id);
            u.put("name", userVO(c.store, id).getString("name"));
            u.put("pic", userVO(c.store, id).getString("headPicFileName"));
            users.add(u);
            intIds.put(id, Integer.parseInt(id));
        }
        JSONObject invite = new JSONObject(true);
        invite.put("roomId", Integer.parseInt(chat.getString("id")));
        invite.put("gid", c.str("gid"));
        invite.put("fromUserId", me);
        invite.put("userList", users);
        invite.put("idList", all);
        invite.put("intIdMap", intIds);
        for (String id : all.subList(1, all.size())) Im.event(c.store, id, "30", Map.of("invite", invite.toJSONString()));
        return null;
    }

    // ---- a meeting call ----

    /** The host of a live calls a user into its room: the callee gets the call (IM event meeting_call). */
    private Object callOut(Call c) {
        JSONObject me = c.needUser();
        JSONObject live = live(c, c.need("meetingId", "meetingId is empty"));
        if (role(live, me.getString("id")) == 3) throw new Fail("只有主持人可以呼叫");
        String to = c.need("userId", "userId is empty");
        c.store.need("users", to, "用户不存在");
        JSONObject call = new JSONObject(true);
        call.put("meetingId", live.getString("id"));
        call.put("fromUserId", me.getString("id"));
        call.put("toUserId", to);
        c.store.add("meetingCalls", call);
        JSONObject from = userVO(c.store, me.getString("id"));
        JSONObject user = new JSONObject(true);
        user.put("userId", me.getString("id"));
        user.put("userName", from.getString("name"));
        user.put("userHeadPic", from.getString("headPicFileName"));
        JSONObject invite = new JSONObject(true);
        invite.put("callId", call.getString("id"));
        invite.put("meetingId", live.getString("id"));
        invite.put("user", user);
        Im.event(c.store, to, "meeting_call", Map.of("invite", invite.toJSONString()));
        return call.getString("id");
    }

    // ---- group lives ----

    /** The group live as its preview reads it (ImMeetingInfoVO). */
    private static JSONObject imVO(Call c, JSONObject live) {
        JSONObject me = c.needUser();
        group(c, live);
        JSONObject vo = pushVO(c, live);
        vo.put("publicType", live.getString("publicType"));
        vo.put("imName", live.getString("imName"));
        vo.put("fromImGroupId", live.getString("imGroupId"));
        vo.put("isBind", "0");
        if (me.getString("id").equals(live.getString("creatorId"))) vo.put("manageKey", live.getString("manageKey"));
        vo.put("userJoinDuration", map(live, "joinDurations").getLongValue(me.getString("id")));
        List<JSONObject> records = recordsOf(c.store, live.getString("id"));
        if (!records.isEmpty()) vo.put("recordUrl", records.get(0).getString("recordUrl"));
        return vo;
    }

    /** The live's chat group: made when first needed, with the live's creator as its first member. */
    private static JSONObject group(Call c, JSONObject live) {
        JSONObject group = live.getString("imGroupId") == null ? null : c.store.get("imGroups", live.getString("imGroupId"));
        if (group == null) {
            group = Im.createGroup(c.store, live.getString("imName"), "10", new ArrayList<>(List.of(live.getString("creatorId"))));
            live.put("imGroupId", group.getString("id"));
        }
        return group;
    }

    private Object watchLive(Call c) {
        String me = c.needUser().getString("id");
        JSONObject live = live(c, c.str("meetingId"));
        JSONObject group = group(c, live);
        JSONObject data = new JSONObject(true);
        data.put("meetingId", live.getString("id"));
        data.put("meetingStatus", live.getString("status"));
        data.put("recordingProcess", live.getString("recordingProcess"));
        data.put("isJoin", Im.members(group).contains(me) ? "1" : "0");
        List<JSONObject> records = recordsOf(c.store, live.getString("id"));
        if (!records.isEmpty()) data.put("recordUrl", records.get(0).getString("recordUrl"));
        return data;
    }

    /** Joins the caller to the live's group; code 1: joined. */
    private Object joinLiveGroup(Call c) {
        JSONObject me = c.needUser();
        JSONObject live = live(c, c.str("meetingId"));
        JSONObject group = group(c, live);
        if (!Im.members(group).contains(me.getString("id"))) {
            group.getJSONArray("userIds").add(me.getString("id"));
            group.put("updateStamp", Im.stamp());
        }
        JSONObject data = new JSONObject(true);
        data.put("code", "1");
        data.put("meetingId", live.getString("id"));
        data.put("meetingStatus", live.getString("status"));
        data.put("recordingProcess", live.getString("recordingProcess"));
        return data;
    }

    private Object groupLives(Call c) {
        c.needUser();
        String gid = c.need("imGroupId", "imGroupId is empty");
        List<Object> out = new ArrayList<>();
        for (JSONObject l : c.store.filter("lives", l -> gid.equals(l.getString("imGroupId")) && l.getIntValue("status") != -1)) out.add(imVO(c, l));
        return out;
    }

    // ---- others joined to a live (OtherJoinData) ----

    private static JSONArray array(JSONObject live, String name) {
        if (live.getJSONArray(name) == null) live.put(name, new JSONArray());
        return live.getJSONArray(name);
    }

    /** A user (a patient or a doctor), as a co-host: null when there is none of that id. */
    private static JSONObject compere(Store s, String id) {
        return s.get("users", id) == null && s.get("doctors", id) == null ? null : userVO(s, id);
    }

    /** A device, by the id of its account ("devices": accountUserId, accountName, accountHeadImgUrl). */
    private static JSONObject device(Store s, Object id) {
        return s.find("devices", d -> String.valueOf(id).equals(d.getString("accountUserId")));
    }

    /** A group, as one that shows the live (OtherJoinGroup). */
    private static JSONObject groupVO(Store s, JSONObject g) {
        JSONObject vo = new JSONObject(true);
        vo.put("id", g.getString("id"));
        vo.put("name", g.getString("name"));
        vo.put("gpic", g.getString("gpic"));
        vo.put("number", g.getString("groupId"));
        vo.put("bizType", g.getString("bizType"));
        vo.put("introduce", g.getString("introduction"));
        JSONObject owner = userVO(s, g.getString("creator")), o = new JSONObject(true);
        o.put("id", g.getString("creator"));
        o.put("name", owner.getString("name"));
        o.put("gpic", owner.getString("headPicFileName"));
        vo.put("owner", o);
        return vo;
    }

    private static JSONObject otherData(String meetingId, List<JSONObject> users, List<JSONObject> devices, List<JSONObject> groups) {
        JSONObject data = new JSONObject(true);
        data.put("meetingId", meetingId);
        data.put("compereList", users);
        data.put("deviceList", devices);
        data.put("imGroupIdList", groups);
        return data;
    }

    /** The live's co-hosts, devices and groups. */
    private static JSONObject others(Call c, JSONObject live) {
        List<JSONObject> users = new ArrayList<>(), devices = new ArrayList<>(), groups = new ArrayList<>();
        for (Object id : array(live, "compereIds")) users.add(userVO(c.store, String.valueOf(id)));
        for (Object id : array(live, "deviceIds")) devices.add(device(c.store, id));
        for (Object id : array(live, "imGroupIds")) groups.add(groupVO(c.store, c.store.get("imGroups", id)));
        return otherData(live.getString("id"), users, devices, groups);
    }

    /** The doctors, devices and groups (the community groups) whose name holds the key. */
    private Object searchOthers(Call c) {
        c.needUser();
        String key = c.str("key", "").trim();
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject d : c.store.all("doctors")) {
            JSONObject u = userVO(c.store, d.getString("id"));
            if (!key.isEmpty() && u.getString("name").contains(key)) users.add(u);
        }
        List<JSONObject> devices = c.store.filter("devices", d -> !key.isEmpty() && String.valueOf(d.getString("accountName")).contains(key));
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject g : c.store.filter("imGroups", g -> g.getIntValue("type") == 8 && !key.isEmpty() && g.getString("name").contains(key))) {
            groups.add(groupVO(c.store, g));
        }
        return otherData(null, users, devices, groups);
    }

    /** Adds the ids under each key to the live's lists, or takes them off; the creator's alone. */
    private Object setOthers(Call c, boolean add) {
        JSONObject live = mine(c, live(c, c.need("meetingId", "meetingId is empty")));
        if (live.getIntValue("status") == 9) throw new Fail("直播已结束");
        if (add) {
            for (Object id : c.list("compereIds")) if (compere(c.store, String.valueOf(id)) == null) throw new Fail("用户不存在");
            for (Object id : c.list("deviceIds")) if (device(c.store, id) == null) throw new Fail("设备不存在");
            for (Object id : c.list("imGroupIds")) c.store.need("imGroups", id, "群不存在");
        }
        for (String key : new String[]{"compereIds", "deviceIds", "imGroupIds"}) {
            JSONArray ids = array(live, key);
            for (Object id : c.list(key)) {
                ids.remove(String.valueOf(id));
                if (add) ids.add(String.valueOf(id));
            }
        }
        return null;
    }

    /** A room number no live has: one past the highest. */
    private static String freeRoom(Store s) {
        long last = 90000;
        for (JSONObject l : s.all("lives")) last = Math.max(last, l.getLongValue("meetingNumber"));
        return String.valueOf(last + 1);
    }

    /** Creates a group live (a new record) or edits one, from the form of CreateLiveActivity; returns its id. */
    private Object saveLive(Call c, JSONObject live) {
        JSONObject me = c.needUser();
        String name = c.need("name", "请输入直播名称");
        long begin = Long.parseLong(c.need("beginTime", "请填写开始时间")), end = Long.parseLong(c.need("endTime", "请填写直播时长"));
        if (end <= begin) throw new Fail("请填写直播时长");
        String speaker = c.need("speakerId", "请选择主讲人");
        if (live.isEmpty()) {
            String gid = c.need("imGroupId", "没有开通直播");
            live.put("creatorId", me.getString("id"));
            live.put("imGroupId", gid);
            JSONObject group = c.store.get("imGroups", gid);
            live.put("imName", group == null ? "" : group.getString("name"));
            String room = c.str("meetingNumber");
            live.put("meetingNumber", room == null || c.store.find("lives", l -> room.equals(l.getString("meetingNumber"))) != null ? freeRoom(c.store) : room);
            live.put("manageKey", String.valueOf(100000 + (Math.abs(name.hashCode()) % 900000)));
            live.put("status", 8);
            live.put("recordingProcess", 0);
            live.put("compereIds", new JSONArray());
            live.put("roomUserIds", new JSONArray());
            live.put("handUpUserIds", new JSONArray());
            live.put("chatUserIds", new JSONArray());
            c.store.add("lives", live);
        } else if (live.getIntValue("status") != 8) {
            throw new Fail("直播已开始，不能编辑");
        }
        live.put("meetingName", name);
        live.put("beginTime", begin);
        live.put("endTime", end);
        live.put("speakerId", speaker);
        live.put("publicType", c.str("publicType", "2"));
        if (c.params.containsKey("comperes")) live.put("compereIds", c.list("comperes"));
        if (c.params.containsKey("coverList")) live.put("coverList", c.list("coverList"));
        return live.getString("id");
    }
}
