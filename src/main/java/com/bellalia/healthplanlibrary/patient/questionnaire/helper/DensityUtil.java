package com.bellalia.healthplanlibrary.patient.questionnaire.helper;

import android.content.Context;

import com.bellalia.common.utils.DisplayUtil;

/**
 * dp to pixel conversion for the questionnaire screens.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
