package com.bellalia.common.widget.materialcalendarview;

/**
 * Told when the calendar turns to another month; date is that month's first day.
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
