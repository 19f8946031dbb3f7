/*
 * A LinearLayout, not an Android fragment, that renders one calendar page as a seven-column grid
 * of DateInfo cells. setCurrentTime fills the grid with a month layout or a week layout, depending
 * on the mode. For that reason setMode must be called before setCurrentTime. Cell taps go to the
 * shared DrugBoxCalendarListener, except for rapid repeat taps and cells of type 4.
 */
package com.bellalia.healthplanlibrary.patient.widget.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.DrugBoxCalendarMonthAdapter;
import com.bellalia.healthplanlibrary.patient.entity.DateInfo;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayStatusResponse;
import com.bellalia.healthplanlibrary.patient.utils.DrugBoxCalendarUitls;

import java.util.HashMap;
import java.util.List;

/**
 * 日历布局
 */
public class CalendarFragment extends LinearLayout {
    private RecyclerView calendarRv;
    private Context context;
    private long currentTime;
    /**
     * Month layout by default; the pager adapter overrides it through setMode before calling
     * setCurrentTime.
     */
    private CalendarMode mode = CalendarMode.MODE_MONTHS;
    private DrugBoxCalendarMonthAdapter monthAdapter;
    private DrugBoxCalendarView.DrugBoxCalendarListener drugBoxCalendarListener;

    public CalendarFragment(Context context, long currentTime) {
        super(context);
        this.currentTime = currentTime;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.hp_frg_calendar, this);
        calendarRv = (RecyclerView) view.findViewById(R.id.rv_calendar);
        // Turns off nested scrolling so the grid does not pass scroll gestures on to its scrolling
        // parent.
        calendarRv.setNestedScrollingEnabled(false);
        // Seven columns, one per weekday, so each row of DateInfo entries forms a calendar week.
        calendarRv.setLayoutManager(new GridLayoutManager(context, 7));
        monthAdapter = new DrugBoxCalendarMonthAdapter(context);
        monthAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Taps that isFastClick reports as too close to the previous one are ignored.
                if (!CommonUtils.isFastClick()) {
                    // The position indexes the list last passed to setList, so it matches the cell
                    // that was tapped.
                    DateInfo dateInfo = monthAdapter.getList().get(position);
                    // 类型 4 的日期不可点击
                    if (dateInfo.getType() == 4) {
                        return;
                    }
                    if (drugBoxCalendarListener != null) {
                        drugBoxCalendarListener.onClickDate(dateInfo);
                    }
                }
            }
        });
        calendarRv.setAdapter(monthAdapter);
    }

    /**
     * Marks the time as selected and replaces the whole cell list, so the grid shows the month or
     * the week containing that time.
     */
    public void setCurrentTime(long currentTime) {
        monthAdapter.setSelectTime(currentTime);
        if (mode == CalendarMode.MODE_MONTHS) {
            List<DateInfo> dateInfo = DrugBoxCalendarUitls.getMonthAndWeekData(currentTime);
            monthAdapter.setList(dateInfo);
        } else {
            List<DateInfo> dateInfo = DrugBoxCalendarUitls.getWeekAndWeekData(currentTime);
            monthAdapter.setList(dateInfo);
        }
    }


    /**
     * The map is handed straight to the adapter, keyed by a Long time value.
     */
    public void setDrugStatusMap(HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap) {
        monthAdapter.setDrugStatusMap(drugStatusMap);
    }

    public void setDrugBoxCalendarListener(DrugBoxCalendarView.DrugBoxCalendarListener drugBoxCalendarListener) {
        this.drugBoxCalendarListener = drugBoxCalendarListener;
    }

    public void setMode(CalendarMode mode) {
        this.mode = mode;
    }
}
