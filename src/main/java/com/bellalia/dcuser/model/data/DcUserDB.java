/*
 * Loads and saves one user record, kept as a JSON string in a private preferences file under a
 * fixed key beside a long key value. init must run first to supply the context. Until then, reads
 * fall back to an empty user and commit returns false. Reads go from readJson into getUser(type),
 * which parses into the requested DcUser subclass; the convenience getters each parse the record
 * afresh and read its commonUser. Writes go through getUserHandle(type).edit(key), which takes a
 * snapshot of the record as a JSON object, and then Editor.commit, which replaces the whole stored
 * record in one write.
 */
package com.bellalia.dcuser.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dcuser.model.bean.DcUser;

/**
 * Keeps the signed-in user on the device, as JSON in shared preferences (one record, written
 * whole by resetUser or a field at a time by updateValue).
 */
public class DcUserDB {

    private static final String SP_NAME = "dc_user_db";
    private static final String KEY_USER = "user";
    /**
     * Written beside the record on each commit and removed with it; nothing in this class reads it
     * back.
     */
    private static final String KEY_ID = "user_key";

    /**
     * Null until init runs, which sp() turns into a null preferences object.
     */
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept when there is one, so the static field does not hold on
        // to a shorter-lived context that was passed in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences sp() {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String readJson() {
        SharedPreferences sp = sp();
        return sp == null ? null : sp.getString(KEY_USER, null);
    }

    /** The stored user read as type (a new empty one when none is stored). */
    public static <T extends DcUser> T getUser(Class<T> type) {
        T user = null;
        String json = readJson();
        if (json != null) {
            try {
                user = JSON.parseObject(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing is stored, the context is unset or parsing failed; type then needs
        // an accessible no-arg constructor.
        if (user == null) {
            try {
                user = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type + " needs a no-arg constructor", e);
            }
        }
        // Stored JSON with "commonUser": null would leave this null, and getUserId and the other
        // getters read commonUser without a check.
        if (user.commonUser == null) user.commonUser = new DcUser.CommonUser();
        return user;
    }

    public static DcUser getUser() {
        return getUser(DcUser.class);
    }

    public static DcUser.CommonUser getCommonUser() {
        return getUser().commonUser;
    }

    /** "" when no user is signed in. */
    public static String getUserId() {
        String userId = getCommonUser().userId;
        return userId == null ? "" : userId;
    }

    public static String getToken() {
        return getCommonUser().token;
    }

    public static String getUserName() {
        return getCommonUser().name;
    }

    public static String getUserPic() {
        return getCommonUser().headPic;
    }

    public static UserHandle getUserHandle() {
        return new UserHandle(DcUser.class);
    }

    public static UserHandle getUserHandle(Class<? extends DcUser> type) {
        return new UserHandle(type);
    }

    public static class UserHandle {
        private final Class<? extends DcUser> type;

        UserHandle(Class<? extends DcUser> type) {
            this.type = type;
        }

        public Editor edit(long key) {
            return new Editor(type, key);
        }
    }

    /** Changes made here are stored by commit(). */
    public static class Editor {
        private final long key;
        private JSONObject user;

        Editor(Class<? extends DcUser> type, long key) {
            this.key = key;
            // The snapshot goes through type, so fields that type doesn't declare are dropped; a
            // commit made through a DcUser handle rewrites a subclass record without its extra
            // fields.
            this.user = (JSONObject) JSON.toJSON(getUser(type));
        }

        public Editor resetUser(DcUser newUser) {
            user = (JSONObject) JSON.toJSON(newUser);
            return this;
        }

        /**
         * field is a top-level key of the record. updateValue("token", t) adds a top-level token
         * beside commonUser instead of changing commonUser.token, so a nested value needs the
         * whole commonUser object put back.
         */
        public Editor updateValue(String field, Object value) {
            user.put(field, value);
            return this;
        }

        /** The stored user is removed on commit. */
        public Editor delete() {
            // After this, only commit should follow in a chain, since updateValue would have no
            // object to write into.
            user = null;
            return this;
        }

        /**
         * Writes synchronously and returns the result of the write. Each editor writes its whole
         * snapshot, so when two editors commit, the last one wins.
         */
        public boolean commit() {
            SharedPreferences sp = sp();
            if (sp == null) return false;
            if (user == null) return sp.edit().remove(KEY_USER).remove(KEY_ID).commit();
            return sp.edit().putString(KEY_USER, user.toJSONString()).putLong(KEY_ID, key).commit();
        }
    }
}
