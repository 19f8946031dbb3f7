/*
 * Static helpers: a short month-day date, a one-line user summary built from sex, age and region,
 * masking of the middle digits of a phone number, a centered custom toast that shows a
 * plus-prefixed amount, and a repeat-click check with a 500 ms window.
 */
package com.bellalia.groupquestion.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.bean.QuestionUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GQUtils {

    public static final String TAG = GQUtils.class.getSimpleName();

    /**
     * Formats epoch milliseconds in the default time zone with no zero padding and no year, e.g.
     * March 5 gives "3月5日". A new formatter is built on each call, so no formatter instance is
     * shared between threads.
     */
    public static String getTimeStampNoClock(long timeStamp) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(timeStamp));
    }

    public static String getUserInfo(QuestionUserInfo user) {
        if (user == null) {
            return "";
        }

        // The parts add no separators of their own: the sex label carries its own trailing space,
        // a space is added only before the province, and the city follows the province directly.
        StringBuilder sb = new StringBuilder();
        sb.append(getSex(user.sex));
        sb.append(StringUtils.getAgeStr(user.birthday, System.currentTimeMillis()));
        if (!isEmpty(user.province)) {
            sb.append(" ").append(user.province);
        }

        if (!isEmpty(user.city)) {
            sb.append(user.city);
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Only 1 and 2 map to a label, and each label ends in a space to separate it from the age that
     * follows; any other value yields an empty string.
     */
    public static String getSex(int sex) {
        if (1 == sex)
            return "男 ";
        else if (2 == sex)
            return "女 ";
        else
            return "";
    }


    public static String telephonePrivateOption(String telephone) {
        // The telephone must be non-null. The pattern is not anchored, so it masks any match
        // inside the string: for "13812345678", $1="1", $2="3" and $3="8", the next five digits
        // are hidden, and $4="678", which gives "138*****678".
        return telephone.replaceAll("(1|861)(3|5|8)(\\d)\\d{5}(\\d{3})", "$1$2$3*****$4");
    }

    public static void showToast(Context context, long value) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gq_toast_hot_value, null);
        TextView msgText = (TextView) view.findViewById(R.id.msgText);
        TextView amountText = (TextView) view.findViewById(R.id.amountText);
        amountText.setText("+" + value);
        msgText.setText(R.string.gq_tips_hot_value);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * clickTime is the caller's previous click in milliseconds. Nothing is stored here, so the
     * caller must update it. A 300 ms gap returns true and a gap of 500 ms or more returns false;
     * a clickTime in the future gives a negative gap and also returns true.
     */
    public static boolean checkDoubleClick(long clickTime) {
        long currentTimeMillis = System.currentTimeMillis();
        long minusTime = currentTimeMillis - clickTime;
        if (minusTime < 500) {
            Log.d(TAG, "doubleClick");
            return true;
        }
        return false;
    }
}
