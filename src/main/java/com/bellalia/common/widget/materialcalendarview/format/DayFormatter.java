package com.bellalia.common.widget.materialcalendarview.format;

import androidx.annotation.NonNull;

import com.bellalia.common.widget.materialcalendarview.CalendarDay;

/**
 * Support class for formatting {@linkplain CalendarDay days} that will be displayed on the widget
 */
public interface DayFormatter {

    /**
     * Default formatter, showing the day of month
     */
    public static final DayFormatter DEFAULT = new DateFormatDayFormatter();

    /**
     * Format day for display on the widget
     *
     * @param day Day to format
     * @return A label for the day
     */
    @NonNull
    String format(@NonNull CalendarDay day);
}
