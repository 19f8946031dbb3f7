/*
 * Chooses whether a drug-box calendar page shows a whole month or a single week.
 */
package com.bellalia.healthplanlibrary.patient.widget.calendar;

public  enum  CalendarMode{
    MODE_MONTHS, MODE_WEEKS;

}
