package com.bellalia.community.views;

import com.bellalia.community.R;

/**
 * The platforms a post can be shared to: the label and icon shown and the share SDK's platform name.
 */
public enum SharePlafrom {
    WEICHAT("微信", R.drawable.share_wechat, "Wechat"),
    WECHATMOMENTS("朋友圈", R.drawable.share_wechat_moments, "WechatMoments"),
    SINAWEIBO("新浪微博", R.drawable.share_sina_weibo, "SinaWeibo"),
    Q("QQ", R.drawable.share_qq, "QQ"),
    QZONE("QQ空间", R.drawable.share_qzone, "QZone");

    public final String title;
    public final int icon;
    public final String plaformName;

    SharePlafrom(String title, int icon, String plaformName) {
        this.title = title;
        this.icon = icon;
        this.plaformName = plaformName;
    }
}
