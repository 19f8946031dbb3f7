package com.bellalia.common.widget.materialcalendarview;

/**
 * What a page of the calendar shows.
 */
public enum CalendarMode {
    MONTHS
}
