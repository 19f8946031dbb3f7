/*
 * Shows a bottom-sheet picker for a date, a half-day entry, an hour from 1 to 12 and a minute in
 * five-minute steps, then reports the combined text and its parsed Date. The constructor stores
 * the preset values and builds the minute labels. onCreate binds the views, registers one change
 * listener per wheel and then seeds the wheels in initData. Each listener rebuilds its wheel's
 * adapter to move the highlight and stores the chosen text in the date, halfDay, hour or minute
 * field. On confirm those fields are joined and parsed through TimeUtils, and a time later than
 * now is refused with a toast instead of being delivered.
 */
package com.bellalia.doctorunion.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.doctorunion.R;
import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.bellalia.doctorunion.views.adapters.MonthAndDayWheelAdapter;

import bellalia.aspectjx.track.ViewTrack;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseTimeDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives both the joined text and the Date parsed from it.
     */
    public interface OnTimeResultListener {
        void onTimeResult(String dateString, Date date);
    }

    // Join point describing onClick, handed to the ViewTrack click aspect
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static description of onClick once, when the class loads; onClick pairs it with
     * the clicked view to make the runtime join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ChooseTimeDialog.java", ChooseTimeDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.views.dialog.ChooseTimeDialog", "android.view.View", "v", "", "void"), 90);
    }

    protected TextView cancelTxt, sureTxt;
    protected WheelView yearWv, dayWv, timeWv, minuteWv;
    protected LinearLayout infoLayout, choiceTimeLayout, timeBottomLayout;
    /**
     * Kept in fields so each change listener can read the list its wheel is showing.
     */
    private TimeAdapter halfDayAdapter, hoursAdapter, minutesAdapter;
    private MonthAndDayWheelAdapter dateAdapter;
    /**
     * Current selection of each wheel as display text; onClick joins these four fields.
     */
    private String date;
    private String halfDay;
    private String hour;
    private String minute;


    /**
     * Fixed when the dialog is built; the date wheel counts its days relative to this instant.
     */
    private Date now = new Date();
    private Calendar calendar = Calendar.getInstance();


    private OnTimeResultListener onTimeResultListener;

    private Context context;


    private Date passDate;

    /**
     * The date wheel has Integer.MAX_VALUE items, and index currentValue (1073741823) stands for
     * today. So index - currentValue is a day offset: 1073741822 is yesterday and 1073741824 is
     * tomorrow, which leaves ample room to scroll both ways.
     */
    private int maxValue = Integer.MAX_VALUE; // 记录最大值
    private int currentValue = maxValue / 2; // 记录当前值

    private String[] halfDays;
    private String[] hours = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private String[] minutes;

    public ChooseTimeDialog(Context context, Date passDate, String halfDay, String hour, String minute) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.passDate = passDate;
        this.halfDay = halfDay;
        this.hour = hour;
        this.minute = minute;
        this.halfDays = context.getResources().getStringArray(R.array.day_list);
        // Twelve slots for 0, 5, …, 55, with a leading zero below 10, giving "00" through "55".
        minutes = new String[12];
        int index = 0;
        for (int i = 0; i < 60; i += 5) {
            if (i < 10) {
                minutes[index] = "0" + i;
            } else {
                minutes[index] = String.valueOf(i);
            }
            index++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_choice_time_popwindow);
        initView();
        initClick();
        initData();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            if (v.getId() == R.id.cancel_txt) {
                dismiss();
            } else if (v.getId() == R.id.sure_txt) {
                // Joins the stored selections as date, half-day and hour:minute, which is the text
                // handed to TimeUtils.all_element_str_2_long for parsing.
                String dateString = date + " " + halfDay + " " + hour + ":" + minute;
                long timeStamp = TimeUtils.all_element_str_2_long(dateString);
                Date date = new Date(timeStamp);
                // compareTime returns now minus the chosen time, so a negative value means a
                // future choice. Choosing 10:05 at 10:00 gives -300000 ms, which shows the toast
                // and keeps the dialog open.
                long differenceMilisecond = compareTime(date);
                if (differenceMilisecond < 0) {
                    ToastUtil.showToast(context, R.string.union_no_big_current_time_str);
                    return;
                }
                // With no listener registered, a valid choice leaves the dialog open.
                if (onTimeResultListener != null) {
                    onTimeResultListener.onTimeResult(dateString, date);
                    dismiss();
                }
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    private void initView() {
        // Overwriting flags with FLAG_DIM_BEHIND and a 0.5 dim darkens the screen behind; bottom
        // gravity plus match-parent width makes a full-width bottom sheet.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);

        sureTxt = (TextView) findViewById(R.id.sure_txt);
        sureTxt.setOnClickListener(this);

        yearWv =(WheelView) findViewById(R.id.year_wv);
        dayWv = (WheelView) findViewById(R.id.day_wv);
        timeWv = (WheelView) findViewById(R.id.time_wv);
        minuteWv = (WheelView) findViewById(R.id.minute_wv);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        choiceTimeLayout = (LinearLayout) findViewById(R.id.choice_time_layout);
        timeBottomLayout = (LinearLayout) findViewById(R.id.time_bottom_layout);
    }

    private void initData() {
        // getDay counts days from passDate to now, so subtracting it from currentValue lands on
        // passDate's item; a passDate of yesterday gives index 1073741822.
        int dateIndex = (int) (currentValue - getDay(passDate));
        dateAdapter = new MonthAndDayWheelAdapter(context, maxValue, dateIndex, passDate);
        yearWv.setViewAdapter(dateAdapter);
        yearWv.setCurrentItem(dateIndex);
        yearWv.setVisibleItems(5);

        // getCurrentIndex falls back to 0, and halfDay and minute are then overwritten with the
        // matched entry, so an unknown preset for them becomes the first list item.
        int indexHalfDay = getCurrentIndex(halfDays, halfDay);
        halfDayAdapter  = new TimeAdapter(context, halfDays, indexHalfDay);
        dayWv.setViewAdapter(halfDayAdapter);
        dayWv.setCurrentItem(indexHalfDay);
        halfDay = halfDays[indexHalfDay];

        int indexHour = getCurrentIndex(hours, hour);
        hoursAdapter = new TimeAdapter(context, hours, indexHour);
        timeWv.setViewAdapter(hoursAdapter);
        timeWv.setCurrentItem(indexHour);
        timeWv.setVisibleItems(5);


        int indexMinutes = getCurrentIndex(minutes, minute);
        minutesAdapter = new TimeAdapter(context, minutes, indexMinutes);
        minuteWv.setViewAdapter(minutesAdapter);
        minuteWv.setCurrentItem(indexMinutes);
        minute = minutes[indexMinutes];
        minuteWv.setVisibleItems(5);
    }

    private void initClick() {
        // Listeners are registered before initData sets the starting items.
        yearWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                date = updateView(newValue);
            }
        });

        dayWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                halfDay = timeUpdateView(halfDayAdapter, dayWv, newValue);
            }
        });
        timeWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                hour = timeUpdateView(hoursAdapter, timeWv, newValue);
            }
        });

        minuteWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minute = timeUpdateView(minutesAdapter, minuteWv,newValue);
            }
        });
    }

    /**
     * Turns a wheel index back into a date by offsetting now by index - currentValue days,
     * rebuilds the adapter around that date, and returns it formatted with TimeUtils.s_format.
     * Before initData has created an adapter, it returns an empty string.
     */
    private String updateView(int index) {
        if(dateAdapter ==null) {
            return "";
        }
        calendar.setTime(now);
        calendar.add(Calendar.DATE, index - currentValue);

        Date date = calendar.getTime();
        dateAdapter = new MonthAndDayWheelAdapter(context, maxValue, index, date);
        yearWv.setViewAdapter(dateAdapter);
        yearWv.setCurrentItem(index);

        return TimeUtils.s_format.format(date);
    }

    /**
     * Rebuilds the wheel's adapter with the new index as the highlighted item and returns that
     * entry. An empty or missing list, or an index past its end, yields an empty string.
     */
    private String timeUpdateView(TimeAdapter  adapter , WheelView wv, int index) {
        if (adapter == null || adapter.getList() == null || adapter.getList().length == 0) {
            return "";
        }
        if (adapter.getList().length > index) {
            String[] currentStyle = adapter.getList();
            wv.setViewAdapter(new TimeAdapter(context, currentStyle, index));
            wv.setCurrentItem(index);
            return currentStyle[index];
        }
        return "";
    }

    public OnTimeResultListener getOnTimeResultListener() {
        return onTimeResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    /**
     * String-array wheel adapter using the union_choice_time_item layout, with its text in
     * item_txt; a null list reports zero items.
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {
        private String[] list;

        public String[] getList() {
            return list;
        }

        protected TimeAdapter(Context context, String[] style,  int current) {
            super(context, R.layout.union_choice_time_item, 0, current, 18, 16);
            this.list = style;
            setItemTextResource(R.id.item_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            if (list != null) {
                return list.length;
            } else {
                return 0;
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (list != null && list.length > 0) {
                return list[index];
            }
            return "";
        }
    }

    /**
     * Linear search with equals, where the first match wins; no match, including a null value,
     * returns 0.
     */
    private int getCurrentIndex(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Whole calendar days from the day of the given date to the day of now. Late yesterday
     * gives 1, and tomorrow gives -1. A failure yields 0.
     */
    private long getDay(Date date) {
        long day = 0;
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(date);
            Calendar to = Calendar.getInstance();
            to.setTime(now);
            // Both ends are cut back to midnight so that only calendar days count.
            for (Calendar c : new Calendar[]{from, to}) {
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
            }
            // Dividing by 86400000.0 and rounding absorbs a 23- or 25-hour day around a
            // daylight-saving change, where integer division of 23 hours would give 0 instead of
            // 1.
            day = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (60 * 60 * 24 * 1000.0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    @SuppressLint("SimpleDateFormat")
    private long compareTime(Date date) {
        // Formatting to seconds and parsing back drops the milliseconds of both times before
        // subtracting. A parse failure returns 0, which onClick treats as not in the future.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(df.format(new Date()));
            Date d2 = df.parse(df.format(date));
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            return diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
