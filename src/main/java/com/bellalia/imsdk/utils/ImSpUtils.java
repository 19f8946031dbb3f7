package com.bellalia.imsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.imsdk.ImSdk;

/**
 * The IM module's preferences: shared ones, and the ones kept per user.
 */
public class ImSpUtils {

    private static final String SP_COMMON = "im_common";
    private static final String SP_USER = "im_user_";

    public static SharedPreferences spCommon() {
        return ImSdk.getInstance().context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
    }

    private static SharedPreferences spUser() {
        return ImSdk.getInstance().context.getSharedPreferences(SP_USER + ImSdk.getInstance().userId, Context.MODE_PRIVATE);
    }

    /** The server time of the last group-list update this user has. */
    public static long getGroupTs() {
        return spUser().getLong("group_ts", 0L);
    }

    public static void setGroupTs(long ts) {
        spUser().edit().putLong("group_ts", ts).apply();
    }

    /** The server time of the last message this user has polled. */
    public static long getMsgTs() {
        return spUser().getLong("msg_ts", 0L);
    }

    public static void setMsgTs(long ts) {
        spUser().edit().putLong("msg_ts", ts).apply();
    }

    /** The id of the group's oldest message (nothing older to load). */
    public static String getFirstMsgId(String groupId) {
        return spUser().getString("first_msg_" + groupId, null);
    }

    public static void setFirstMsgId(String groupId, String msgId) {
        spUser().edit().putString("first_msg_" + groupId, msgId).apply();
    }

    /** Where a message's downloaded or recorded file lies; null removes it. */
    public static String getMsgFilePath(String msgId) {
        return spUser().getString("msg_file_" + msgId, null);
    }

    public static void setMsgFilePath(String msgId, String path) {
        if (path == null) {
            spUser().edit().remove("msg_file_" + msgId).apply();
        } else {
            spUser().edit().putString("msg_file_" + msgId, path).apply();
        }
    }

    /** Voice messages play through the earpiece. */
    public static boolean isHeadphoneMode() {
        return spCommon().getBoolean("headphone_mode", false);
    }
}
