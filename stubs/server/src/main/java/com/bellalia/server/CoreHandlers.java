// Part of the stand-in for the app's backend: the start and sign-in (jobs A1, A2): open-screen
// banner, guest and auto login, SMS codes (written to this console: it stands in for the SMS
// gateway), password and code login; the tracking token and records, the behaviour records; file uploads (F0) and the files served back.
package com.bellalia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class CoreHandlers {

    /** Batches of ten tracking records a device sends at once. */
    static final int TRACK_BATCHES = 1;

    void register(Routes r) {
        // A1 start
        r.on(c -> {
            long now = System.currentTimeMillis();
            return c.store.find("openScreenBanners", b -> b.getLongValue("beginTime") < now && now < b.getLongValue("endTime"));
        }, "dap-community/openScreenBanner/getOpenScreenBanner", "dap-community/guest/openScreenBanner/getOpenScreenBanner");
        r.on(c -> {
            JSONObject guest = new JSONObject();
            guest.put("token", c.store.issueToken(null));
            return guest;
        }, "auth2/v2/guest/login/auto");
        r.on(this::autoLogin, "health/user/login/auto");

        // A2 sign in
        r.on(this::sendCode, "health/sms/common/sendSMSCode", "health/sms/common/sendVoiceCode",
                "health/sms/common/nologin/sendSMSCodeV2");
        r.on(c -> {
            JSONObject user = c.store.userByPhone(c.need("telephone", "请输入手机号"));
            if (user == null || !user.getString("password").equals(c.str("password"))) throw new Fail("手机号或密码错误");
            return login(c, user);
        }, "health/user/login");
        r.on(c -> {
            String phone = c.need("telephone", "请输入手机号");
            c.store.checkCode(phone, c.need("verifyCode", "请输入验证码"));
            JSONObject user = c.store.userByPhone(phone);
            if (user == null) throw new Fail("该手机号未注册，请先注册");
            return login(c, user);
        }, "health/user/loginByCaptcha");
        // after login: has the patient chosen the diseases they follow? ("false" leads to the picker)
        r.on(c -> {
            JSONObject user = c.needUser();
            return String.valueOf(user.getJSONArray("followDiseases") != null && !user.getJSONArray("followDiseases").isEmpty());
        }, "homepage/new/label/inc/patientSelectTag");
        // the main screen's reminder dialogs (follow-up questions, requests, consultations) of the user
        r.on(c -> {
            String me = c.needUser().getString("id");
            return c.store.filter("bouncedReminds", b -> me.equals(b.getString("userId")));
        }, "todo/bouncedRemind/findBouncedRemindList");

        // tracking: a device gets its data token and the events to track; the records it sends with that token are kept
        r.on(this::trackConfig, "gateway-buryingpoint/full-burialpoint/nologin/auth/getTokenNew");
        r.on(c -> {
            String token = c.header("data-token");
            JSONObject device = c.store.find("trackDevices", d -> d.getString("token").equals(token));
            // the app asks for a new token on this answer
            if (device == null) return Reply.raw("text/plain", "data_token is not correct".getBytes(StandardCharsets.UTF_8));
            for (Object o : c.list("reportDatas")) {
                JSONObject record = (JSONObject) o;
                record.put("deviceId", device.getString("id"));
                c.store.add("trackRecords", record);
            }
            return null;
        }, "gateway-buryingpoint/full-burialpoint/burialpoint/reportDataNew");
        // behaviour records (BehaviorRecord): each is kept; the app deletes its sent rows on this success
        r.on(c -> {
            JSONObject data = new JSONObject(true);
            for (Object o : c.list("infoList")) c.store.add("behaviorRecords", (JSONObject) o);
            data.put("count", c.list("infoList").size());
            return data;
        }, "buryingpoint/data");

        // F0 files: a token for the upload, the upload itself (qiniu's form upload), the file served back
        r.on(this::uploadToken, "im/file/uploadToken");
        r.on(this::upload, "");
        r.on(this::file, "files/**");
    }

    // ---- sign in ----

    /** The reply of a login: the user, a new token and its life in seconds. */
    static JSONObject login(Call c, JSONObject user) {
        AccountHandlers.ringConfig(user);
        JSONObject data = new JSONObject(true);
        data.put("user", Store.publicUser(user));
        data.put("access_token", c.store.issueToken(user));
        data.put("expires_in", 30 * 24 * 3600);
        data.put("hasPassword", user.getString("password") == null || user.getString("password").isEmpty() ? "0" : "1");
        data.put("tokenExists", "1");
        return data;
    }

    private Object autoLogin(Call c) {
        JSONObject user = c.user();
        if (user == null) throw new Fail(Fail.TOKEN, "登录已失效，请重新登录");
        AccountHandlers.ringConfig(user);
        JSONObject data = new JSONObject(true);
        data.put("user", Store.publicUser(user));
        data.put("access_token", c.token());
        data.put("expires_in", 30 * 24 * 3600);
        data.put("tokenExists", 1);
        data.put("serialStatus", 1);
        return data;
    }

    private Object sendCode(Call c) {
        String phone = c.str("phone", c.str("telephone"));
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        JSONObject data = new JSONObject();
        data.put("smsId", c.store.sendCode(phone));
        return data;
    }

    // ---- tracking ----

    /** The device's data token (one per serial, where the device tells it), the batches of ten records it sends at once, and the events changed since its last config. */
    private Object trackConfig(Call c) {
        String serial = c.str("serial", "");
        JSONObject device = serial.isEmpty() ? null : c.store.find("trackDevices", d -> serial.equals(d.getString("serial")));
        if (device == null) {
            device = new JSONObject(true);
            device.put("serial", serial);
            device.put("appName", c.str("appName"));
            device.put("token", UUID.randomUUID().toString().replace("-", ""));
            c.store.add("trackDevices", device);
        }
        long since = c.params.getLongValue("updateTime");
        JSONObject config = new JSONObject(true);
        config.put("token", device.getString("token"));
        config.put("cacheCount", TRACK_BATCHES);
        List<JSONObject> events = c.store.filter("trackEvents", e -> e.getLongValue("updateTime") > since);
        config.put("events", events);
        config.put("updateTime", events.stream().mapToLong(e -> e.getLongValue("updateTime")).max().orElse(since));
        return config;
    }

    // ---- files ----

    private Object uploadToken(Call c) {
        String bucket = c.str("bucket", "patient");
        String key = c.need("key", "key is empty");
        JSONObject policy = new JSONObject(true);
        policy.put("scope", bucket + ":" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject(true);
        data.put("token", "stand-in:" + Integer.toHexString(encoded.hashCode()) + ":" + encoded);
        data.put("upHost", c.host());
        data.put("domain", "http://" + c.host() + "/files");
        return data;
    }

    private Object upload(Call c) {
        if (c.files.isEmpty() || c.str("token") == null) throw new Fail("400", "no file");
        String key = c.str("key", c.store.newId());
        c.store.files.put(key, c.files.values().iterator().next());
        Server.log("upload " + key + " -> " + c.store.files.get(key).length + " bytes");
        JSONObject answer = new JSONObject(true);
        answer.put("key", key);
        answer.put("hash", Integer.toHexString(java.util.Arrays.hashCode(c.store.files.get(key))));
        Reply reply = Reply.raw("application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        reply.headers.put("X-Reqid", c.store.newId());
        return reply;
    }

    private Object file(Call c) throws Exception {
        String key = c.var("rest");
        byte[] bytes = c.store.files.get(key);
        if (bytes == null) {
            try (java.io.InputStream in = Server.class.getResourceAsStream("/files/" + key)) {
                if (in == null) {
                    Reply missing = Reply.raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    missing.status = 404;
                    return missing;
                }
                bytes = in.readAllBytes();
            }
        }
        String type = key.endsWith(".png") ? "image/png" : key.matches(".*\\.jpe?g$") ? "image/jpeg"
                : key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
        return Reply.raw(type, bytes);
    }
}
