/*
 * Decorator bound to a single day that appends a smaller second line of text under that day's
 * number. The color depends on the day last passed to updateSelect, so the caller updates it and
 * then redraws the calendar when the selection changes.
 */
package com.bellalia.common.widget.materialcalendarview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Writes a count (e.g. "3人") under one day's number; grey, or white on the selected day.
 */
public class CountPeopleDateDecorator implements DayViewDecorator {

    private final CalendarDay date;
    private final String text;
    private CalendarDay selected;

    public CountPeopleDateDecorator(Context context, CalendarDay date, String text) {
        this.date = date;
        // A null text becomes empty, and decorate then leaves the cell untouched.
        this.text = text == null ? "" : text;
    }

    public void updateSelect(CalendarDay date) {
        selected = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(date);
    }

    @Override
    public void decorate(TextView dayView, CalendarDay day) {
        if (text.isEmpty()) {
            return;
        }
        // Starts from the cell's current text, which the calendar has already set to the day
        // number before it runs decorators.
        SpannableStringBuilder sb = new SpannableStringBuilder(dayView.getText());
        // The start index skips the newline, so both spans cover only the appended text.
        int start = sb.length() + 1;
        sb.append('\n').append(text);
        int color = date.equals(selected) ? 0xFFFFFFFF : 0xFF999999;
        sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dayView.setText(sb);
    }
}
