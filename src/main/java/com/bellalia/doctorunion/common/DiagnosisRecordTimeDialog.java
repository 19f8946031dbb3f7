/*
 * Picker for the visit date of a diagnosis record. It opens a TimeDialog at the field's parsed
 * value or at now and rejects any time after the current moment with a toast. Otherwise it writes
 * the date into the TextView and calls the optional FinishListener.
 */
package com.bellalia.doctorunion.common;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.profile.common.widget.TimeDialog;
import com.bellalia.doctorunion.R;

import java.util.Calendar;

/**
 * 就诊时间选择
 */
public class DiagnosisRecordTimeDialog {
    public static void showSeeDoctorTimeDialog(final Context context, final TextView textView, String timeString,FinishListener finishListener) {
        if (context == null) {
            return;
        }
        final long time;
        if (timeString != null && !timeString.isEmpty()) {
            // The field text is parsed with china_2_long; an empty or null value starts the picker
            // at now.
            time = TimeUtils.china_2_long(timeString);
        } else {
            time = Calendar.getInstance().getTimeInMillis();
        }
        TimeDialog dialog = new TimeDialog(context,time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(long resultTime) {
                Calendar current = Calendar.getInstance();
                // The pick is compared with the current instant, so any time up to now is
                // accepted, including earlier today.
                if (current.getTimeInMillis() < resultTime) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.union_see_doctor_time_validator_tip_str));
                    return;
                } else {
                    current.setTimeInMillis(resultTime);
                    textView.setText(getDateStr(current));
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        dialog.show();
    }
    private static String formatTime(int value) {
        return String.valueOf(value);
    }

    public static String getDateStr(Calendar current) {
        // Year, month and day are each followed by a fixed character. MONTH is zero-based, hence
        // the +1, and month and day are not padded, so month index 2 prints as 3.
        return current.get(Calendar.YEAR) + "\u5e74" + formatTime(current.get(Calendar.MONTH) + 1)
                + "\u6708" + formatTime(current.get(Calendar.DATE)) + "\u65e5";
    }

    public interface FinishListener {
        void onFinish();
    }
}
