/*
 * Immutable day value that is always normalized through java.util.Calendar, so out-of-range parts
 * roll over before the fields are stored. compareTo orders days field by field, and equals and
 * hashCode use all three fields, which lets decorators match days with equals.
 */
package com.bellalia.common.widget.materialcalendarview;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A day of the calendar: year, month (0-based, as Calendar.MONTH) and day of month.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day; month is 0-based. Out-of-range values roll over as Calendar does. */
    public static CalendarDay from(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time of day and the other fields, so only the three set values count;
        // e.g. from(2025, 1, 30) rolls past February's 28 days and yields March 2.
        calendar.clear();
        calendar.set(year, month, day);
        return from(calendar);
    }

    public static CalendarDay from(Calendar calendar) {
        // Reads back the normalized fields, so the stored values are always in range.
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Midnight (local time) at the start of the day. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // After clear() the hour, minute, second and millisecond are zero, which gives midnight.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    /** "yyyy-MM-dd", e.g. 2026-03-05 for from(2026, 2, 5). */
    public String getYMD() {
        // The month is stored 0-based, so one is added for display.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        return compareTo(other) < 0;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        return compareTo(other) > 0;
    }

    int compareTo(CalendarDay other) {
        // The year is compared first, then the month, then the day, so field order matches date
        // order for normalized days.
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Month times 100 is at most 1100 and the day is at most 31, so the parts never overlap;
        // e.g. year 2000, month 2, day 5 gives 20000205.
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + getYMD() + "}";
    }
}
