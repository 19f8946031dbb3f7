/*
 * Declares the callback for a banner click, which gets a context, a link id and a button code.
 */
package com.bellalia.patientcommunity.interfaces;

import android.content.Context;

public interface BannerClickInter {

    /**
     * 点击事件处理
     */
    void onClickMeet(Context context,String linkId, String buttonCode);
}
