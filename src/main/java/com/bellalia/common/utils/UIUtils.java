package com.bellalia.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class UIUtils {

    /** Shows "男 30岁" / "女 30岁": sex 1 is male, 2 female; a bare number of years gets 岁. */
    public static void setSexInfo(TextView view, Object sex, Object age) {
        if (view == null) return;
        String s = sex == null ? "" : String.valueOf(sex);
        String sexText = "1".equals(s) ? "男" : "2".equals(s) ? "女" : "";
        String ageText = age == null || "null".equals(String.valueOf(age)) ? "" : String.valueOf(age).trim();
        if (TextUtils.isDigitsOnly(ageText) && !ageText.isEmpty()) ageText = ageText + "岁";
        view.setText(TextUtils.isEmpty(sexText) ? ageText : TextUtils.isEmpty(ageText) ? sexText : sexText + " " + ageText);
    }
}
