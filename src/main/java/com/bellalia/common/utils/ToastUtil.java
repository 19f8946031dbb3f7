package com.bellalia.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil extends AbsToastUtil {

    public static final String NET_ERROR = "网络异常，请检查您的网络";

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showToastLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showErrorNet(Context context) {
        showToast(context, NET_ERROR);
    }
}
