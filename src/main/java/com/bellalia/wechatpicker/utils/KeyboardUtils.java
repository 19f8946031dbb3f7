/*
 * Closes the soft keyboard either through CommonUtils for an activity, or through the input method
 * manager using a view's window token.
 */
package com.bellalia.wechatpicker.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.common.utils.CommonUtils;

/**
 * Closes the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null; flag 0 hides the keyboard with no
        // extra conditions.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
