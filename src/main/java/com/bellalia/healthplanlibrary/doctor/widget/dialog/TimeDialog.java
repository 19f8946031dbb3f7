/*
 * The public constructor turns the date string into a Calendar through parse. It passes that
 * Calendar's year, month and day to DatePickerDialog and registers the dialog itself as the
 * date-set listener. On confirm, onDateSet formats the picked values and forwards the text to the
 * OnTimeResultListener, if one is set.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that opens on the given "yyyy-MM-dd" date (today when it is empty or unreadable)
 * and hands the picked date to the listener in the same form.
 */
public class TimeDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {

    /**
     * Used only for parsing; the output is built by String.format in the same shape.
     */
    private static final String PATTERN = "yyyy-MM-dd";

    private OnTimeResultListener onTimeResultListener;

    public TimeDialog(Context context, String date) {
        this(context, parse(date));
    }

    private TimeDialog(Context context, Calendar start) {
        super(context, null, start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH));
        // Passing null to super and setting the listener afterwards avoids handing this over
        // before the super constructor has returned.
        setOnDateSetListener(this);
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        // A null or empty string leaves the Calendar at the current time, so the picker opens on
        // today.
        if (date != null && !date.isEmpty()) {
            try {
                // SimpleDateFormat is lenient by default, so a month of 13 rolls over into the
                // next year rather than throwing.
                calendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date));
            } catch (ParseException ignored) {
                // unreadable: open on today
            }
        }
        return calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onTimeResultListener != null) {
            // DatePicker months are 0-based, hence month + 1. For example, month 0 and day 7
            // become "01" and "07" through the %02d padding.
            onTimeResultListener.onTimeResult(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    public interface OnTimeResultListener {
        void onTimeResult(String time);
    }
}
