package com.bellalia.common.widget.materialcalendarview;

import android.widget.TextView;

/**
 * Changes how some days look. The calendar draws each day's number, then lets every decorator
 * whose shouldDecorate accepts the day change its cell, in the order they were added.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(TextView dayView, CalendarDay day);
}
