package com.bellalia.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.push.inter.IPushReceiver;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's push handling: the device is bound to the signed-in user through the push alias, and a
 * tapped notification opens the page its "jumpTo" names, with its other fields as extras.
 */
public class DcPushMessageImpl implements IPushReceiver {

    private static final String TAG = "DcPushMessageImpl";
    private static final int ALIAS_SEQUENCE = 1;

    @Override
    public void onReceivePassThroughMessage(Context context, String content) {
        Log.i(TAG, "pass-through message: " + content);
    }

    @Override
    public void onNotificationMessageClicked(Context context, String content) {
        handleClick(context, content);
    }

    public static void handleClick(Context context, String notification) {
        if (context == null || TextUtils.isEmpty(notification)) return;
        try {
            JSONObject json = new JSONObject(notification);
            String jumpTo = json.optString("jumpTo");
            if (TextUtils.isEmpty(jumpTo)) return;
            Intent intent = new Intent();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, json.optString(key));
            }
            JumpHelper.jump(context, intent, jumpTo, -1);
        } catch (Exception e) {
            Log.w(TAG, "handleClick: " + notification, e);
        }
    }

    /**
     * Binds this device's pushes to the signed-in user.
     */
    public static void registerPushInfoToServer(Context context) {
        String userId = DcUserDB.getUserId();
        if (context == null || TextUtils.isEmpty(userId)) return;
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userId);
    }

    /**
     * Unbinds this device from the user who signed out.
     */
    public static void unregisterPush(Context context) {
        if (context == null) return;
        JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
    }
}
