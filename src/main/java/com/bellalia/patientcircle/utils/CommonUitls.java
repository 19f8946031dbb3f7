package com.bellalia.patientcircle.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.patientcircle.R;

/**
 * Helpers of the patient screens: masked numbers, the search bar at the top of a list.
 */
public class CommonUitls {

    /** An 11-digit number keeps its first 3 and last 4 digits: "138****5678"; others come back unchanged. */
    public static String encryptPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** An 18-character id number hides characters 10 to 13; others come back unchanged. */
    public static String encryptIdentify(String identify) {
        if (TextUtils.isEmpty(identify) || identify.length() != 18) {
            return identify;
        }
        return identify.substring(0, 10) + "****" + identify.substring(14);
    }

    public static boolean isNetworkConnected(Context context) {
        return context != null && CommonUtils.checkNetworkEnable(context);
    }

    /**
     * Sets up the search bar in container: when not editable, its text field takes no input and a
     * click anywhere on the bar goes to listener (which opens the search screen).
     * Returns the text field, for its hint.
     */
    public static TextView initSearchView(View container, boolean editable, View.OnClickListener listener) {
        TextView searchText = container.findViewById(R.id.et_search);
        if (!editable) {
            if (searchText instanceof EditText) {
                searchText.setFocusable(false);
                searchText.setFocusableInTouchMode(false);
                searchText.setCursorVisible(false);
            }
            searchText.setOnClickListener(listener);
            container.setOnClickListener(listener);
        }
        return searchText;
    }
}
