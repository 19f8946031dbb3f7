// Part of the stand-in for the app's backend: the in-memory store, records of each kind as JSON
// objects with an "id", seeded at start from seed.json; tokens, SMS codes and uploaded files.
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
    /** token -> user id ("" for a guest) */
    private final Map<String, String> tokens = new HashMap<>();
    /** uploaded files by key */
    public final Map<String, byte[]> files = new HashMap<>();
    /** phone -> the last code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private long nextId = 100000;

    /** A store holding the records of seed.json (keys starting with "_" are notes, not kinds). */
    public static Store seeded() throws IOException {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            for (String kind : seed.keySet()) {
                if (kind.startsWith("_")) continue;
                JSONArray rows = seed.getJSONArray(kind);
                for (int i = 0; i < rows.size(); i++) store.add(kind, rows.getJSONObject(i));
            }
        }
        return store;
    }

    // ---- records ----

    /** The records of a kind, in order (the live list: changes show in later replies). */
    public List<JSONObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public JSONObject get(String kind, Object id) {
        if (id == null) return null;
        for (JSONObject o : all(kind)) {
            if (String.valueOf(id).equals(o.getString("id"))) return o;
        }
        return null;
    }

    /** The record of that id, else the call fails with the message. */
    public JSONObject need(String kind, Object id, String message) {
        JSONObject o = get(kind, id);
        if (o == null) throw new Fail(message);
        return o;
    }

    public JSONObject find(String kind, Predicate<JSONObject> test) {
        for (JSONObject o : all(kind)) {
            if (test.test(o)) return o;
        }
        return null;
    }

    public List<JSONObject> filter(String kind, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(kind)) {
            if (test.test(o)) out.add(o);
        }
        return out;
    }

    /** Adds a record; one without an id gets a new one, one without createTime gets now. */
    public JSONObject add(String kind, JSONObject o) {
        if (o.getString("id") == null || o.getString("id").isEmpty()) o.put("id", newId());
        if (!o.containsKey("createTime")) o.put("createTime", System.currentTimeMillis());
        all(kind).add(o);
        return o;
    }

    public boolean remove(String kind, Object id) {
        return all(kind).removeIf(o -> String.valueOf(id).equals(o.getString("id")));
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- users and tokens ----

    public JSONObject userByPhone(String telephone) {
        return find("users", u -> telephone != null && telephone.equals(u.getString("telephone")));
    }

    /** Issues a token for the user (null: a guest's token). */
    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user == null ? "" : user.getString("id"));
        return token;
    }

    public void dropToken(String token) {
        if (token != null) tokens.remove(token);
    }

    public boolean isIssued(String token) {
        return token != null && tokens.containsKey(token);
    }

    public JSONObject userOfToken(String token) {
        if (token == null) return null;
        String id = tokens.get(token);
        return id == null || id.isEmpty() ? null : get("users", id);
    }

    /** Makes a 4-digit code for the phone and writes it to the console (the SMS gateway); returns the smsId. */
    public String sendCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        Server.log("SMS code for " + phone + ": " + code);
        return newId();
    }

    /** The code last sent to the phone (what the console shows), or null. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The code last sent to the phone, else the call fails with the app's message. */
    public void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
    }

    /** The user as the app's user bean reads it (no password). */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject u = (JSONObject) user.clone();
        u.remove("password");
        u.put("userId", user.getString("id"));
        return u;
    }
}
