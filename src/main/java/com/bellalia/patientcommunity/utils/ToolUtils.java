package com.bellalia.patientcommunity.utils;

import android.content.Context;

import com.bellalia.patientcommunity.model.ColumnModel;

import java.util.List;

public class ToolUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The server's flags come as "1"/"0" or "true"/"false". */
    public static boolean strToBool(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** True when the two column lists differ in size or in any column id, in order. */
    public static boolean hasDifferentPart(List<ColumnModel> a, List<ColumnModel> b) {
        if (a == null || b == null) {
            return a != b;
        }
        if (a.size() != b.size()) {
            return true;
        }
        for (int i = 0; i < a.size(); i++) {
            String idA = a.get(i).getId();
            String idB = b.get(i).getId();
            if (idA == null ? idB != null : !idA.equals(idB)) {
                return true;
            }
        }
        return false;
    }
}
