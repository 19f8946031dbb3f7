package com.bellalia.groupquestion.utils;

import android.app.Activity;

import com.bellalia.common.utils.CommonUtils;

public class GroupQuestionUtils {

    /** Closes the soft keyboard of the activity's focused view. */
    public static void hideSoftKeyboard(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }
}
