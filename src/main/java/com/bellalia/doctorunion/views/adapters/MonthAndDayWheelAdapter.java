/*
 * Supplies wheel-picker labels for a run of consecutive days around a given date, one label per
 * index from 0 to maxValue-1. Each label is the date offset from now by the index minus the
 * current index. It is formatted as month, day and weekday, or replaced by the "today" string when
 * it matches today's formatted date.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.Date;

public class MonthAndDayWheelAdapter extends AbstractWheelTextAdapter {
    private Date now = new Date();// 当前时间
    private int maxValue;// 滚动项数量
    private Date diffDay = new Date();
    private Calendar calendar = Calendar.getInstance();

    public MonthAndDayWheelAdapter(Context context, int maxValue, int mCurIndex, Date now) {
        super(context, R.layout.union_choice_date_item, 0, mCurIndex, 18, 16);
        this.now = now;
        this.maxValue = maxValue;
        this.currentIndex = mCurIndex;
        setItemTextResource(R.id.item_txt);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            calendar.setTime(now);
            // The offset is relative to the current index: with currentIndex 3, index 5 gives now
            // plus 2 days and index 0 gives now minus 3 days. The shared calendar is reset to now
            // first, so offsets never add up across calls.
            calendar.add(Calendar.DATE, index - currentIndex);
            diffDay = calendar.getTime();
            String day = TimeUtils.a_format_week.format(diffDay);
            // Today is found by comparing formatted strings with the current clock time rather
            // than with now, so the label follows the real date even when now is another day.
            return TimeUtils.getMDAndWeek(System.currentTimeMillis()).equals(day)?
                    context.getString(R.string.union_today_tip_str):day;
        }
        // An index outside the item range has no label.
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue;
    }
}
