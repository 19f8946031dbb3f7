package com.bellalia.patientcircle.utils;

import android.content.Context;

import com.bellalia.common.AppManager;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.patientcircle.ui.MainActivity;

/**
 * Opens the chat of an order's IM group.
 */
public class OrderUtil {

    public static void goToIM(Context context, String groupId) {
        goToIM(context, groupId, false);
    }

    /** showMain brings the home screen forward under the chat, so Back from the chat lands there. */
    public static void goToIM(Context context, String groupId, boolean showMain) {
        goToIMForBuySuccess(context, groupId, false, showMain);
    }

    public static void goToIMForBuySuccess(Context context, String groupId, boolean isBuySuccess, boolean showMain) {
        ChatActivityUtilsV2.openUI(context, groupId, isBuySuccess);
        if (showMain) {
            AppManager.getAppManager().showActivity(MainActivity.class);
        }
    }

    /** From an order's detail: the chat opens and the screens above the home screen close. */
    public static void goToIMFromOrderDetail(Context context, String groupId) {
        ChatActivityUtilsV2.openUIAndFinishToMainActivity(context, groupId);
    }
}
