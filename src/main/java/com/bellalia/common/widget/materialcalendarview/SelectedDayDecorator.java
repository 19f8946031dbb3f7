/*
 * Decorator that matches only the day last passed to updateSelect and paints a filled circle
 * behind its number. The caller updates it and then redraws the calendar so the circle follows the
 * selection.
 */
package com.bellalia.common.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Draws the selected day as a filled circle with white text.
 */
public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay selected;

    public SelectedDayDecorator(Context context) {
    }

    public void updateSelect(CalendarDay date) {
        selected = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // While selected is null, equals returns false, so no day is decorated.
        return day.equals(selected);
    }

    @Override
    public void decorate(TextView dayView, CalendarDay day) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F7CF6);
        // renderMonth clears every cell's background before decorating, so the circle is removed
        // from the previously selected day.
        dayView.setBackground(circle);
        dayView.setTextColor(Color.WHITE);
    }
}
