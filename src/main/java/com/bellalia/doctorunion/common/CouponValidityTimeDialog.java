/*
 * Date pickers for the start and end of a coupon's validity period. Each opens a TimeDialog at the
 * field's current value, or at now. An accepted date is written into the TextView as
 * year-month-day, and only then is the optional FinishListener called. A rejected date shows a
 * toast and leaves the field unchanged. Each dialog takes the other field's date as a bound, so
 * once both are set the start may not come after the end.
 */
package com.bellalia.doctorunion.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.profile.common.widget.TimeDialog;
import com.bellalia.doctorunion.R;

import java.util.Calendar;
import java.util.Locale;

public class CouponValidityTimeDialog {

    public static void showStartTimeDialog(final Context context, final TextView textView, String timeString, String endTimeString,FinishListener finishListener) {
        if (context == null) {
            return;
        }
        final long time;
        // An empty or null value opens the picker at the current moment.
        if(timeString!=null&&!timeString.isEmpty()){
            time = TimeUtils.s_str_2_long(timeString);
        }else{
            time = Calendar.getInstance().getTimeInMillis();
        }

        final long limitTime;
        if(!TextUtils.isEmpty(endTimeString)){
            limitTime = TimeUtils.s_str_2_long(endTimeString);
        }else{
            // 0 stands for no end date yet, which turns off the range check below.
            limitTime = 0;
        }

        final TimeDialog dialog = new TimeDialog(context,time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(long resultTime) {
                Calendar current = Calendar.getInstance();
                // Today is formatted as a date-only string and parsed back with the same parser as
                // the field values, so the check uses today's date and not the current time of
                // day.
                if(resultTime < TimeUtils.s_str_2_long(getDateStr(current))) {
                    ToastUtil.showToast(context, context.getString(R.string.union_coupon_start_time_tip_str));
                    return;
                }
                // A start later than a set end date is rejected; equal dates pass.
                if(limitTime > 0 && limitTime < resultTime){
                    ToastUtil.showToast(context, context.getString(R.string.union_coupon_start_end_time_tip_str));
                    return;
                }
                // The same Calendar is reused to format the picked time.
                current.setTimeInMillis(resultTime);
                textView.setText(getDateStr(current));
                if(finishListener!=null) finishListener.onFinish();
            }
        });
        dialog.show();
    }

    public static void showEndTimeDialog(final Context context, final TextView textView, String timeString, String startTimeString,FinishListener finishListener) {
        if (context == null) {
            return;
        }
        final long time;
        if(timeString!=null&&!timeString.isEmpty()){
            time = TimeUtils.s_str_2_long(timeString);
        }else{
            time = Calendar.getInstance().getTimeInMillis();
        }

        final long limitTime;
        if(!TextUtils.isEmpty(startTimeString)){
            limitTime = TimeUtils.s_str_2_long(startTimeString);
        }else{
            limitTime = 0;
        }

        final TimeDialog dialog = new TimeDialog(context,time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(long resultTime) {
                Calendar current = Calendar.getInstance();
                // An end date before today is rejected with its own message.
                if(resultTime < TimeUtils.s_str_2_long(getDateStr(current))) {
                    ToastUtil.showToast(context, context.getString(R.string.union_end_time_range_tip_str));
                    return;
                }
                // Here the bound is the start date: an end earlier than the start is rejected, and
                // equal dates pass.
                if(limitTime > 0 && limitTime > resultTime){
                    ToastUtil.showToast(context, context.getString(R.string.union_coupon_time_tip_str));
                    return;
                }
                current.setTimeInMillis(resultTime);
                textView.setText(getDateStr(current));
                if(finishListener!=null) finishListener.onFinish();
            }
        });
        dialog.show();
    }

    private static String formatTime(int value) {
        return String.valueOf(value);
    }

    public static String getDateStr(Calendar current) {
        // MONTH is zero-based, hence the +1. Month and day are padded to two digits, so month
        // index 2 and day 5 print as 03 and 05.
        return String.format(Locale.getDefault(), "%d-%02d-%02d", current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DATE));
    }
    
    public interface FinishListener{
        void onFinish();
    }
}
