/*
 * A drug-box calendar built from a header and a ViewPager of calendar pages. The header shows the
 * viewed date and a "today" marker. setCurrentTime rebuilds the pager around a time: it pushes
 * mode and time into the adapter, reattaches the adapter and jumps to anchor page 501. Swiping
 * calls onPageSelected, which asks the adapter for the page's time, updates the header and
 * notifies the listener. The mode button switches between week and month view and rebuilds the
 * pager around the last selected time.
 */
package com.bellalia.healthplanlibrary.patient.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.DateInfo;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayStatusResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;

import java.util.HashMap;

/**
 * 吃药盒日历
 */
public class DrugBoxCalendarView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private TextView currentDayTv, todayTv;
    private CalendarViewPagerAdapter vpAdapter;
    private ImageView changeModeIv;
    private ViewPager viewPager;
    private long currentTime;
    /**
     * Time of the last page selected by swiping; 0 means no page has been selected yet.
     */
    private long selectTime;
    /**
     * Week view by default; toggled by the mode button.
     */
    private CalendarMode calendarMode = CalendarMode.MODE_WEEKS;

    public DrugBoxCalendarView(Context context) {
        super(context);
        init(context);
    }

    public DrugBoxCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.hp_drug_box_calendar, this);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        currentDayTv = (TextView) view.findViewById(R.id.tv_current_date);
        todayTv = (TextView) view.findViewById(R.id.today);
        LinearLayout currentDateLL = (LinearLayout) view.findViewById(R.id.ll_current_date);
        currentDateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugBoxCalendarListener != null) {
                    // The callback receives the header's displayed text, not a time value.
                    drugBoxCalendarListener.onChangeMonth(currentDayTv.getText().toString());
                }
            }
        });
        changeModeIv = (ImageView) view.findViewById(R.id.iv_calendar_mode);
        changeModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarMode == CalendarMode.MODE_WEEKS) {
                    calendarMode = CalendarMode.MODE_MONTHS;
                } else {
                    calendarMode = CalendarMode.MODE_WEEKS;
                }
                // Rebuilding around the selected time keeps the new layout on the date the user
                // was viewing, and falls back to currentTime if nothing was swiped.
                setCurrentTime(getSelectTime());
            }
        });
        vpAdapter = new CalendarViewPagerAdapter(context);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        currentDayTv.setText(CommonUitls.getFormatToday(currentTime));
        vpAdapter.setMode(calendarMode);
        vpAdapter.setCurrentTime(currentTime);
        // The adapter is reattached so that pages are recreated with the new mode and anchor time.
        viewPager.setAdapter(vpAdapter);
        // Keeps one neighbouring page on each side alive, so the adapter's viewList holds only a
        // few pages.
        viewPager.setOffscreenPageLimit(1);
        // 默认初始位置
        viewPager.setCurrentItem(501);
        // Clearing before adding keeps this view registered only once, however often
        // setCurrentTime runs.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        controlTodayDisplay(currentTime);
    }

    public long getSelectTime() {
        // Example: if no swipe has happened, selectTime is 0 and currentTime is returned.
        return selectTime == 0 ? currentTime : selectTime;
    }

    public void setDrugStatusMap(HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap) {
        vpAdapter.setDrugStatusMap(drugStatusMap);
    }

    public void setDrugBoxCalendarListener(DrugBoxCalendarListener drugBoxCalendarListener) {
        // The adapter passes the listener to pages for date taps, and this view keeps it for the
        // header and page-change callbacks.
        vpAdapter.setDrugBoxCalendarListener(drugBoxCalendarListener);
        this.drugBoxCalendarListener = drugBoxCalendarListener;
    }

    private DrugBoxCalendarListener drugBoxCalendarListener;

    public interface DrugBoxCalendarListener {
        // 滑动位置切换回调
        void onPageSelected(long selectTime);

        // 日期点击事件
        void onClickDate(DateInfo dateInfo);

        // 点击当前日期区域回调
        void onChangeMonth(String month);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: swiping from 501 to 500 in week mode gives currentTime minus seven days.
        selectTime = vpAdapter.computeDate(position);
        currentDayTv.setText(CommonUitls.getFormatToday(selectTime));
        if (drugBoxCalendarListener != null) {
            drugBoxCalendarListener.onPageSelected(selectTime);
        }
        controlTodayDisplay(selectTime);
    }

    /**
     * 显示日期为今天时显示今日标志，否则隐藏
     */
    private void controlTodayDisplay(long selectTime) {
        // Equality of the formatted strings decides the match, so "today" is as precise as
        // getFormatToday's format.
        if (CommonUitls.getFormatToday(System.currentTimeMillis()).equals(CommonUitls.getFormatToday(selectTime))) {
            todayTv.setVisibility(VISIBLE);
        } else {
            todayTv.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
