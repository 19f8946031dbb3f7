/*
 * Feeds a ViewPager with 1001 virtual calendar pages. Page 501 is the anchor showing currentTime,
 * and each other page is offset from it by whole months or whole weeks, according to mode. Each
 * page is a new CalendarFragment that receives the shared status map, the listener and the mode
 * before its time is set. Live pages are tracked in viewList so that later status-map updates
 * reach them. setMode and setCurrentTime need to be called before the pager creates pages.
 */
package com.bellalia.healthplanlibrary.patient.widget.calendar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayStatusResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Template that computeDate clones; the Chinese locale fixes the first day of the week that
     * Calendar uses.
     */
    private Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
    private long currentTime;

    public CalendarViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Internal copy of the statuses, filled by setDrugStatusMap and given to every page created
     * afterwards.
     */
    private HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap = new HashMap<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.i("dev", "month position==" + position);
        long time = computeDate(position);
        CalendarFragment calendarView = new CalendarFragment(context, time);
        calendarView.setDrugStatusMap(drugStatusMap);
        calendarView.setDrugBoxCalendarListener(drugBoxCalendarListener);
        // The mode is set before setCurrentTime, because that call chooses between month and week
        // data.
        calendarView.setMode(mode);
        calendarView.setCurrentTime(time);
        container.addView(calendarView);
        viewList.add(calendarView);
        return calendarView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Destroyed pages leave viewList, so status updates only reach pages still attached to the
        // pager.
        viewList.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // pages that already exist rather than rebuilding them.
        return super.getItemPosition(object);
    }

    private List<CalendarFragment> viewList = new ArrayList<>();

    @Override
    public int getCount() {
        // With 501 as the anchor, positions 0 to 1000 cover 501 pages before the current period
        // and 499 after it.
        return 1001;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * 以当前时间计算日期
     * @param position 移动的位置
     */
    public long computeDate(int position) {
        Calendar calendar = (Calendar) currentCalendar.clone();
        calendar.setTimeInMillis(currentTime);
        // Example: position 503 gives interval 2, which means two months later in month mode or 14
        // days later in week mode.
        int interval = position - 501;
        if (mode == CalendarMode.MODE_MONTHS) {
            // Calendar.add clamps the day to the target month's length, so 31 January plus one
            // month lands on the last day of February.
            calendar.add(Calendar.MONTH, interval);
            return calendar.getTimeInMillis();
        } else {
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            Calendar cal1 = (Calendar) calendar.clone();
            // 按周偏移
            cal1.add(Calendar.DATE, interval * 7);
            return cal1.getTimeInMillis();
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDrugStatusMap(HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap) {
        this.drugStatusMap.clear();
        this.drugStatusMap.putAll(drugStatusMap);
        // Live pages receive the caller's map itself, while pages created later receive the
        // internal copy.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setDrugStatusMap(drugStatusMap);
        }
    }

    private DrugBoxCalendarView.DrugBoxCalendarListener drugBoxCalendarListener;

    public void setDrugBoxCalendarListener(DrugBoxCalendarView.DrugBoxCalendarListener drugBoxCalendarListener) {
        this.drugBoxCalendarListener = drugBoxCalendarListener;
        // Existing pages keep the listener they were created with, and pages created afterwards
        // get the new one.
        notifyDataSetChanged();
    }

    private CalendarMode mode = CalendarMode.MODE_MONTHS;

    public void setMode(CalendarMode mode) {
        this.mode = mode;
    }
}
