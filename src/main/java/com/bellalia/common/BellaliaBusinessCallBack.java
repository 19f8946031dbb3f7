/*
 * Implemented by the host app; shared code gets identity values, asks for sharing and updates,
 * logs out, checks auth and routes chat item clicks through it.
 */
package com.bellalia.common;

import android.content.Context;

/**
 * What the host app does for the common modules: the signed-in user, sharing, logout.
 */
public interface BellaliaBusinessCallBack {

    /**
     * Returns Object, so callers cast to the host's own user type.
     */
    Object getUserInfo();

    String getAppToken();

    String getAppSessionId();

    String getAppUserId();

    void shareToAssistant(Context context, String title, String url, int id);

    void updateApp(Context context);

    void updateAssistant();

    void sendWechat(Context context, String shareUrl, String content, String title, String imgPath, String action);

    /**
     * Overloads the six-argument sendWechat with an isImg flag; the argument count picks the
     * version.
     */
    void sendWechat(Context context, String url, String text, String title, String image, String type, boolean isImg);

    void sendImgToWechat(Context context, String imgUrl, String imgName);

    void sendVideoToWechat(Context context, String videoId, String imgUrl, String title, String content, boolean forWechat);

    void LoginOutApp(Context context);

    boolean authCheck(Context context);

    void clickImChatItem(Context context, String msgId, Object obj, int from);

    int getAssistantCount(Context context);

    void destroy();
}
