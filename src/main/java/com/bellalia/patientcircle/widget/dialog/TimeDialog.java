package com.bellalia.patientcircle.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day. It opens on the given "yyyy-MM-dd" date (today when that does not parse) and
 * gives the chosen day back in the same form.
 */
public class TimeDialog extends DatePickerDialog {

    public interface OnTimeResultListener {
        void onTimeResult(String time);
    }

    private OnTimeResultListener onTimeResultListener;

    public TimeDialog(Context context, String date) {
        this(context, parse(date));
    }

    private TimeDialog(Context context, Calendar date) {
        super(context, null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onTimeResultListener != null) {
                    onTimeResultListener.onTimeResult(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        });
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            // today
        }
        return calendar;
    }

    public void setOnTimeResultListener(OnTimeResultListener listener) {
        onTimeResultListener = listener;
    }
}
