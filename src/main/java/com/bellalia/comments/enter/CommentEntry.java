/*
 * Declares abstract hooks that the host app supplies to the comments module: whether rewards are
 * needed, guest checks and guest login, and opening a user's page.
 */
package com.bellalia.comments.enter;

import android.content.Context;

public abstract class CommentEntry {
    public abstract boolean isNeedReward();

    /**
     * 检查游客账号并登录
     */
    public abstract boolean checkGuestLogin(Context context);

    /**
     * 用户页面跳转
     */
    public abstract void jumpUserPageActivity(Context context, int userType, String userId, String userIcon, String userNick);

    /**
     * 是否是游客账号
     */
    public abstract boolean isGuest();
}
