/*
 * Wraps the platform date picker dialog. The constructor turns the text date into a Calendar that
 * seeds the picker, and a tap on the positive button formats the picker's date back into text for
 * the listener.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
        // No platform date-set listener is passed; the result is delivered from onClick instead.
        // Calendar months are 0-based, which is what the picker expects.
        super(context, null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == BUTTON_POSITIVE && onTimeResultListener != null) {
            DatePicker picker = getDatePicker();
            // clearFocus commits a value that is still being typed into the picker's fields before
            // it is read.
            picker.clearFocus();
            // The picker's month is 0-based, so 1 is added and both fields are zero-padded; for
            // example, month index 2 and day 5 give a string ending in -03-05.
            onTimeResultListener.onTimeResult(String.format(Locale.CHINA, "%d-%02d-%02d",
                    picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        }
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            // A null date makes parse throw NullPointerException, and unparseable text throws
            // ParseException; either way the calendar keeps today.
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
