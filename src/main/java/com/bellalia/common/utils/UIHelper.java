package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.bellalia.common.widget.BaseView;

public class UIHelper {

    public static void ToastMessage(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /** True when the user's identity is verified; otherwise, when jump is set, leads to verification. */
    public static boolean checkMoreAuth(boolean jump, Activity activity) {
        return JumpHelper.method.isIdentification(jump, activity);
    }

    public static boolean checkMoreTemp(boolean jump, Activity activity) {
        return JumpHelper.method.isIdentification(jump, activity);
    }

    public static BaseView createBaseView(Context context, View content) {
        return new BaseView(context, content);
    }

    public static BaseView createBaseView(Context context, int layoutId) {
        return new BaseView(context, LayoutInflater.from(context).inflate(layoutId, null));
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showPopAsDropdown(View anchor, PopupWindow pop, int xoff, int yoff) {
        if (anchor == null || pop == null || pop.isShowing()) return;
        pop.showAsDropDown(anchor, xoff, yoff);
    }
}
