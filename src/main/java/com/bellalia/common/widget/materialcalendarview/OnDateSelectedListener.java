package com.bellalia.common.widget.materialcalendarview;

import androidx.annotation.NonNull;

/**
 * Told when a day is tapped and selected (or unselected).
 */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
