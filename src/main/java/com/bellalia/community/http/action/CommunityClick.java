/*
 * Holds the event id strings for community page clicks and forwards an id with the given context
 * to the shared statistics helper.
 */
package com.bellalia.community.http.action;

import android.content.Context;

import com.bellalia.common.utils.MobclickUtil;

/**
 * Click events of the community pages, sent to the statistics.
 */
public class CommunityClick {

    public static final String pg_banner = "pg_banner";
    public static final String pg_tuijian = "pg_tuijian";
    public static final String pg_cdjk = "pg_cdjk";
    public static final String pg_gxy = "pg_gxy";
    public static final String pg_yyyjl = "pg_yyyjl";
    public static final String pg_qtjb = "pg_qtjb";

    public static void onClick(Context context, String eventId) {
        // Passes any id through unchanged, not only the constants above.
        MobclickUtil.onMobclick(context, eventId);
    }
}
