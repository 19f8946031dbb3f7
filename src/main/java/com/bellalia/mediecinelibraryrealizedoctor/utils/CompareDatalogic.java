package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.text.TextUtils;

/**
 * How a drug's name is shown.
 */
public class CompareDatalogic {

    /** "trade name (general name)" when both are known, else whichever is, else the title. */
    public static String getShowName(String generalName, String tradeName, String title) {
        if (!TextUtils.isEmpty(tradeName) && !TextUtils.isEmpty(generalName)) {
            return tradeName.equals(generalName) ? generalName : tradeName + "(" + generalName + ")";
        }
        if (!TextUtils.isEmpty(generalName)) {
            return generalName;
        }
        if (!TextUtils.isEmpty(tradeName)) {
            return tradeName;
        }
        return title;
    }
}
