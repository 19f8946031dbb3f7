/*
 * Turns a CalendarDay into its label by formatting the day's date with a DateFormat. The default
 * is the day-of-month pattern in the device's default locale, and any other format can be supplied
 * instead.
 */
package com.bellalia.common.widget.materialcalendarview.format;

import androidx.annotation.NonNull;

import com.bellalia.common.widget.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatDayFormatter implements DayFormatter {

    private final DateFormat dateFormat;

    public DateFormatDayFormatter() {
        dateFormat = new SimpleDateFormat("d", Locale.getDefault());
    }

    public DateFormatDayFormatter(@NonNull DateFormat format) {
        this.dateFormat = format;
    }

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
