/*
 * Opens a TimeDialog preset from a date string, or from the current time when none is given. A
 * pick later than now only shows a toast. An accepted pick is written into a TextView as year,
 * month and day text, and for birthdays the age view is filled too. The optional listener runs
 * only after an accepted pick. showBirthdayAndAge instead takes epoch milliseconds as a decimal
 * string.
 */
package com.bellalia.profile.common;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.profile.common.widget.TimeDialog;

import java.util.Calendar;

public class ProfileBirthdayDialog {
    public static void showBirthdayDialog(final Context context, final TextView birthdayTv, final TextView
            agetv, String birhtday) {
        showBirthdayDialog(context, birthdayTv, agetv, birhtday, null);
    }

    public static void showBirthdayDialog(final Context context, final TextView birthdayTv, final TextView
            agetv, String birhtday, final FinishListener
                                                  listener) {
        // With no context the call returns quietly and no dialog is shown.
        if (null == context) {
            return;
        }
        long time;
        if (birhtday != null && !birhtday.isEmpty()) {
            time = TimeUtils.china_2_long(birhtday);
        } else {
            time = Calendar.getInstance().getTimeInMillis();

        }
        TimeDialog dialog = new TimeDialog(context, time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(long msecond) {
                Calendar c = Calendar.getInstance();
                // A future pick shows a toast and returns early, leaving both text views and the
                // listener untouched.
                if (c.getTimeInMillis() < msecond) {
                    ToastUtil.showToast(context, "出生年月不能大于今天");
                    return;
                }
                // The Calendar that held the current time is reused to hold the picked moment.
                c.setTimeInMillis(msecond);
                updateBirthday(birthdayTv, agetv, getDateStr(c));
                if (null != listener) {
                    listener.onFinish();
                }
            }
        });
        dialog.show();
    }

    public static void showAdviceTimeDialog(final Context context, final TextView dialogTime,
                                            String userTime, final FinishListener listener) {
        if (null == context) {
            return;
        }

        long time;
        if (userTime != null && !userTime.isEmpty()) {
            time = TimeUtils.china_2_long(userTime);
        } else {
            time = Calendar.getInstance().getTimeInMillis();

        }


        final TimeDialog dialog = new TimeDialog(context, time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            public void onTimeResult(long msecond) {
                Calendar c = Calendar.getInstance();
                if (c.getTimeInMillis() < msecond) {
                    ToastUtil.showToast(context, "医嘱时间不能大于今天");
                    return;
                }
                c.setTimeInMillis(msecond);
                String value = getDateStr(c);
                dialogTime.setText(value);
                if (null != listener) {
                    listener.onFinish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: a month index of 2 and a day of 5 give "3月5日"
     * after the year, with no zero padding.
     */
    public static String getDateStr(Calendar c) {
        return c.get(Calendar.YEAR) + "年"
                + formatTime(c.get(Calendar.MONTH) + 1) + "月"
                + formatTime(c.get(Calendar.DAY_OF_MONTH)) + "日";
    }

    /**
     * No padding is added: 5 gives "5", not "05".
     */
    private static String formatTime(int value) {
        return String.valueOf(value);
    }

    /**
     * The birthday view is always set, even to null or empty, but the age view changes only when
     * the text is non-empty and getAgeStr returns non-null.
     */
    public static void updateBirthday(TextView birthdayTv, TextView agetv, String s) {
        birthdayTv.setText(s);
        if (s != null && !s.isEmpty()) {
            long bTime = TimeUtils.china_2_long(s);
            String time = StringUtils.getAgeStr(bTime, System.currentTimeMillis());
            if (time != null) {
                agetv.setText(time);
            }
        }
    }

    /**
     * Here the input is epoch milliseconds as a string. When it is empty, time stays "" and clears
     * the age view without touching the birthday view. When it cannot be parsed, the exception is
     * thrown before either view is written, so both keep their old text.
     */
    public static void showBirthdayAndAge(String birthday, TextView birthdayTv,
                                          TextView agetv) {
        try {
            String time = "";
            if (birthday != null && !birthday.isEmpty()) {
                long bTime = Long.parseLong(birthday);
                time = StringUtils.getAgeStr(bTime, System.currentTimeMillis());

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(bTime);
                birthdayTv.setText(getDateStr(c));

            }
            if (time != null) {
                agetv.setText(time);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after a pick passes the not-in-the-future check and the views have been updated.
     */
    public interface FinishListener {
        void onFinish();
    }
}
