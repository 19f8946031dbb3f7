/*
 * Month calendar built entirely in code. Pager position p is the p-th month after minDate's month;
 * monthAt, indexOf and monthCount convert between positions and days. Pages the adapter creates
 * are kept in pages by position, so invalidateDecorators can re-render them in place after the
 * selection, display options or decorator list change. state().edit()...commit() replaces the week
 * start and date range, then rebuilds the header and pager and returns to the month that was
 * showing, clamped into the new range. A tap calls onDayClicked, which stores the selection, turns
 * to the tapped month if needed, redraws and tells the date listener.
 */
package com.bellalia.common.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a title bar, the week-day names and a pager of month grids (six weeks each)
 * between the minimum and maximum dates. Swiping turns the month; tapping a day selects it.
 * Decorators change how chosen days look.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private final LinearLayout topbar;
    private final TextView titleView;
    private final LinearLayout weekHeader;
    private final ViewPager pager;
    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Live month pages keyed by pager position; instantiateItem adds them, and destroyItem and
     * applyState remove them.
     */
    private final SparseArray<LinearLayout> pages = new SparseArray<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    /**
     * 44 dp, used as the title bar height and each week row's height; the pager is ROWS rows tall.
     */
    private final int cellHeight;

    private CalendarDay minDate;
    private CalendarDay maxDate;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private CalendarDay selectedDate;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int showOtherDates = SHOW_NONE;
    private boolean allowClickDaysOutsideCurrentMonth = true;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        cellHeight = (int) (44 * density);

        topbar = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        topbar.addView(titleView, new LayoutParams(0, cellHeight, 1));
        addView(topbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        weekHeader = new LinearLayout(context);
        addView(weekHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (32 * density)));

        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight * ROWS));
        // Keeps the title in step with the page; the month listener receives the first day of the
        // new month.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                if (monthListener != null) {
                    monthListener.onMonthChanged(MaterialCalendarView.this, monthAt(position));
                }
            }
        });

        // The default range runs 100 years either side of the current year, from January 1 to
        // December 31, which gives 200 * 12 + 11 + 1 = 2412 months.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        minDate = CalendarDay.from(year - 100, 0, 1);
        maxDate = CalendarDay.from(year + 100, 11, 31);
        // applyState runs only after minDate and maxDate are set, because indexOf and the
        // adapter's count read them.
        applyState(CalendarDay.today());
    }

    // ----- state -----

    public State state() {
        return new State();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        /**
         * The builder starts from the settings in force when edit() is called, so only the setters
         * that are called change anything.
         */
        private int firstDay = firstDayOfWeek;
        private CalendarDay min = minDate;
        private CalendarDay max = maxDate;

        public StateBuilder setFirstDayOfWeek(int day) {
            firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            min = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            max = date;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            return this;
        }

        public void commit() {
            // The shown month is read before the range changes, because getCurrentDate maps the
            // pager position through the old minDate.
            CalendarDay current = getCurrentDate();
            firstDayOfWeek = firstDay;
            minDate = min;
            maxDate = max;
            applyState(current);
        }
    }

    private void applyState(CalendarDay current) {
        weekHeader.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF999999);
            // Rotates the names to the first day of the week; e.g. Calendar.MONDAY (2) gives "一"
            // for column 0 and (1 + 6) % 7 = 0, "日", for column 6.
            tv.setText(WEEK_DAYS[(firstDayOfWeek - 1 + i) % 7]);
            weekHeader.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A new minDate changes what each position means, so the cached pages are dropped and the
        // adapter is detached and reattached to make the pager create fresh pages.
        pages.clear();
        pager.setAdapter(null);
        pager.setAdapter(adapter);
        pager.setCurrentItem(indexOf(current), false);
        updateTitle();
    }

    // ----- months -----

    private int monthCount() {
        // Counts months inclusively; e.g. from March (2) of one year to May (4) of the next is 12
        // + 4 - 2 + 1 = 15.
        return (maxDate.getYear() - minDate.getYear()) * 12 + maxDate.getMonth() - minDate.getMonth() + 1;
    }

    /** The first day of the month at pager position. */
    CalendarDay monthAt(int position) {
        // The month can pass 11, and CalendarDay.from rolls it over; e.g. minDate month 10 with
        // position 3 gives month 13, January of the next year.
        return CalendarDay.from(minDate.getYear(), minDate.getMonth() + position, 1);
    }

    private int indexOf(CalendarDay day) {
        int index = (day.getYear() - minDate.getYear()) * 12 + day.getMonth() - minDate.getMonth();
        // Clamped to the first or last page, so a day outside the range turns to the nearest end
        // month.
        return Math.max(0, Math.min(index, monthCount() - 1));
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return monthAt(pager.getCurrentItem());
    }

    /** Turns to the month of day. */
    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            pager.setCurrentItem(indexOf(day), false);
        }
    }

    private void updateTitle() {
        CalendarDay month = getCurrentDate();
        titleView.setText(String.format(Locale.US, "%d年%d月", month.getYear(), month.getMonth() + 1));
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    // ----- selection -----

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        // Clears the stored selection and redraws; no listener is told.
        if (mode == SELECTION_MODE_NONE) {
            setSelectedDate(null);
        }
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        invalidateDecorators();
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        allowClickDaysOutsideCurrentMonth = allow;
        invalidateDecorators();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Selects day (null: none) without telling the listener. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        invalidateDecorators();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    void onDayClicked(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        selectedDate = day;
        // A tapped day from a neighboring month turns the pager there, and onPageSelected updates
        // the title and the month listener before the date listener hears of the tap.
        if (day.getYear() != getCurrentDate().getYear() || day.getMonth() != getCurrentDate().getMonth()) {
            setCurrentDate(day);
        }
        invalidateDecorators();
        if (dateListener != null) {
            // Taps only ever select, so the flag passed is always true here.
            dateListener.onDateSelected(this, day, true);
        }
    }

    // ----- decorators -----

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    public void addDecorators(Collection<? extends DayViewDecorator> list) {
        decorators.addAll(list);
        invalidateDecorators();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidateDecorators();
    }

    /** Redraws the days, asking the decorators again. */
    public void invalidateDecorators() {
        // Only pages that exist now are redrawn; others get the current state when instantiateItem
        // renders them.
        for (int i = 0; i < pages.size(); i++) {
            renderMonth(pages.valueAt(i), pages.keyAt(i));
        }
    }

    private LinearLayout createMonth() {
        LinearLayout month = new LinearLayout(getContext());
        month.setOrientation(VERTICAL);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            month.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        }
        return month;
    }

    private void renderMonth(LinearLayout monthView, int position) {
        CalendarDay first = monthAt(position);
        Calendar cal = first.getCalendar();
        // Days between the first grid column and the 1st; e.g. weeks starting Monday (2) with a
        // month that begins on Sunday (1) gives (1 - 2 + 7) % 7 = 6, so the 1st lands in the last
        // column.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = (LinearLayout) monthView.getChildAt(r);
            for (int c = 0; c < 7; c++) {
                // Copied to a final value for the click listener before cal moves on to the next
                // of the 42 cells.
                final CalendarDay day = CalendarDay.from(cal);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                TextView cell = (TextView) row.getChildAt(c);
                boolean inMonth = day.getMonth() == first.getMonth() && day.getYear() == first.getYear();
                boolean inRange = !day.isBefore(minDate) && !day.isAfter(maxDate);
                // Cells are reused on every re-render, so the background and click handler from an
                // earlier pass, such as the selection circle, are cleared first.
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                // With SHOW_NONE, days of neighboring months leave blank, inert cells.
                if (!inMonth && showOtherDates == SHOW_NONE) {
                    cell.setText("");
                    continue;
                }
                cell.setText(String.valueOf(day.getDay()));
                // Days of other months and days outside the range are greyed.
                cell.setTextColor(inMonth && inRange ? Color.BLACK : 0xFFCCCCCC);
                // Days outside the range never respond to taps; days of neighboring months respond
                // only when allowClickDaysOutsideCurrentMonth is set.
                if (inRange && (inMonth || allowClickDaysOutsideCurrentMonth)) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClicked(day);
                        }
                    });
                }
                // Decorators run only on the page's own month, in list order, so a later decorator
                // can overwrite what an earlier one set.
                if (inMonth) {
                    for (DayViewDecorator decorator : decorators) {
                        if (decorator.shouldDecorate(day)) {
                            decorator.decorate(cell, day);
                        }
                    }
                }
            }
        }
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return monthCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view is itself the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout month = createMonth();
            renderMonth(month, position);
            // Recorded so that invalidateDecorators can redraw the page while it exists.
            pages.put(position, month);
            container.addView(month);
            return month;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pages.remove(position);
            container.removeView((View) object);
        }
    }
}
