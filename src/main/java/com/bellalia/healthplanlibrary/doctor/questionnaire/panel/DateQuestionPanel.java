/*
 * Shows a questionnaire answer picker made of three wheels and keeps a text label in step with
 * them; the label text is the answer. For the date data type the wheels are year, month and day,
 * and a change on any wheel rebuilds all three adapters so the day range follows the chosen year
 * and month. For the other types the first wheel is a near-endless list of days centred on today,
 * the second holds hours, and the third holds minutes in five-minute steps; each change stores the
 * picked piece and redraws the label. initOptionContainer runs initTime, then setData, which fills
 * the hour and minute arrays before initData builds adapters and initClick attaches listeners.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.bellalia.healthplanlibrary.patient.questionnaire.NumericWheelAdapter;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The three wheel fields change role by mode: in date mode they hold year, month and day;
 * otherwise they hold day, hour and minute.
 */
public class DateQuestionPanel extends BaseQuestionPanel {
    protected WheelView yearWv;
    protected WheelView timeWv;
    //添加分钟
    protected WheelView minuteWv;
    private OnTimeResultListener onTimeResultListener;
    private TextView dateTv;
    /**
     * Item count of the non-date day wheel; with currentValue at half of it, the wheel can scroll
     * about a billion days either way.
     */
    private int maxValue = Integer.MAX_VALUE;
    /**
     * Index that stands for today on the non-date day wheel: index n means today plus (n -
     * currentValue) days, e.g. 1073741826 is three days ahead of 1073741823.
     */
    private int currentValue = Integer.MAX_VALUE / 2;
    /**
     * Text pieces of the non-date answer: date is formatted with TimeUtils.china_format, and hour
     * and minute are zero-padded two-digit strings that must match entries in hours and minutes.
     */
    private String date;
    private String hour;
    private String minute;
    private Date now = new Date();
    private Calendar calendar = Calendar.getInstance();

    //适配器
    private MonthAndDayWheelAdapter dateAdapter;
    private TimeAdapter hoursAdapter;
    private TimeAdapter minutesAdapter;

    /**
     * hours runs "00".."23" and minutes runs "00".."55" in steps of five; getCurrentIndex compares
     * by string, so the padding here and in initTime must agree.
     */
    private String[] hours;
    private String[] minutes;
    /**
     * Date the non-date day wheel is positioned at when initData builds it.
     */
    private Date passDate;

    //问题的数据类型：日期、时间或日期时间
    private String dateType;

    //年月日适配器
    private YMDNumericAdapter yearNumericAdapter;
    private YMDNumericAdapter monthNumericAdapter;
    private YMDNumericAdapter dayNumericAdapter;

    public DateQuestionPanel(Context context, Question question) {
        super(context, question);
    }

    @Override
    public void initOptionContainer(Question question) {
        // Sets the same values the field initializers give, so each build starts from a fresh
        // current moment and the centre index.
        maxValue = Integer.MAX_VALUE;
        currentValue = Integer.MAX_VALUE / 2;
        now = new Date();
        calendar = Calendar.getInstance();

        View view = View.inflate(getContext(), R.layout.hp_date_question_panel_for_doctor, optionContainer);

        dateTv = (TextView) view.findViewById(R.id.tv_date);
        yearWv = (WheelView) view.findViewById(R.id.year_wv);
        timeWv = (WheelView) view.findViewById(R.id.time_wv);
        minuteWv = (WheelView) view.findViewById(R.id.minute_wv);

        dateType = question.dataType;

        // DATE and DATETIME show all three wheels and TIME hides the first; any other type keeps
        // the layout's own visibility.
        if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
            yearWv.setVisibility(View.VISIBLE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        } else if (Question.DataType.DATA_TYPE_TIME.equals(dateType)) {
            yearWv.setVisibility(View.GONE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        } else if (Question.DataType.DATA_TYPE_DATETIME.equals(dateType)) {
            yearWv.setVisibility(View.VISIBLE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        }
        // initTime must run first, because it fills hour and minute from the current moment and
        // setData passes them back in.
        initTime();
        setData(now, hour, minute);
    }

    /**
     * 初始化时间
     *
     * @param passDate 设置的时间
     * @param hour     时
     * @param minute   分
     */
    public void setData(Date passDate, String hour, String minute) {
        this.passDate = passDate;
        this.hour = hour;
        this.minute = minute;

        //初始化分钟为5的倍数
        int i = 0;
        // The loop visits 0, 5, ..., 55, which is exactly twelve values, so the array size is tied
        // to the step.
        minutes = new String[12];
        for (int j = 0; j < 60; j += 5) {
            if (j < 10) {
                minutes[i] = "0" + j;
            } else {
                minutes[i] = String.valueOf(j);
            }
            i++;
        }
        //初始化小时
        hours = new String[24];
        for (int j = 0; j < 24; j++) {
            if (j < 10) {
                hours[j] = "0" + j;
            } else {
                hours[j] = String.valueOf(j);
            }
        }
        initData();
        initClick();
    }

    /**
     * 初始化time的值
     */
    private void initTime() {
        calendar.setTime(now);
        // Fills date, hour and minute from the current moment; in date mode the label written here
        // is later overwritten by updateYMD.
        date = TimeUtils.china_format.format(calendar.getTime());
        int hourInt = calendar.get(Calendar.HOUR_OF_DAY);
        hour = hourInt < 10 ? "0" + hourInt : String.valueOf(hourInt);
        int minuteInt = calendar.get(Calendar.MINUTE);
        // Rounds the minute down to the five-minute grid so it matches an entry in minutes; e.g.
        // 47 gives 47 % 5 = 2, then 45, and 3 gives "00".
        int minuteMinus = minuteInt % 5;
        minuteInt = minuteInt - minuteMinus;
        if (minuteInt < 10) {
            minute = "0" + minuteInt;
        } else {
            minute = String.valueOf(minuteInt);
        }
        updateDate();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
            //加载年月日
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            final int FIRST_YEAR = 1910;     //起始年份
            final int LAST_YEAR = calendar.get(Calendar.YEAR) + 10;   //终限年份
            // Positions are zero-based list indexes; e.g. year 2024 is index 114, March is index
            // 2, and the 15th is index 14.
            final int currentYear = calendar.get(Calendar.YEAR) - FIRST_YEAR;  //当前年份 在年份列表中的位置
            final int currentMonth = calendar.get(Calendar.MONTH);             //当前月份 在月份列表中的位置
            final int currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;    //当前日期 在日期列表中的位置
            //配置年
            yearNumericAdapter = new YMDNumericAdapter(getContext(), FIRST_YEAR, LAST_YEAR, currentYear);
            yearNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_YEAR;
            yearWv.setViewAdapter(yearNumericAdapter);
            yearWv.setCurrentItem(currentYear);
            yearWv.setVisibleItems(5);

            //配置月
            monthNumericAdapter = new YMDNumericAdapter(getContext(), 1, 12, currentMonth);
            monthNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_MONTH;
            timeWv.setViewAdapter(monthNumericAdapter);
            timeWv.setCurrentItem(currentMonth);
            timeWv.setVisibleItems(5);

            //配置日,和月份相关
            int maxDays = getDaysByYearMonth(yearWv.getCurrentItem() + FIRST_YEAR, currentMonth + 1);
            // Clamps the day index to the last valid index of the month.
            int d = Math.min(maxDays - 1, currentDay);
            dayNumericAdapter = new YMDNumericAdapter(getContext(), 1, maxDays, d);
            minuteWv.setViewAdapter(dayNumericAdapter);
            minuteWv.setCurrentItem(d);
            minuteWv.setVisibleItems(5);

            // Replaces all three adapters again, this time tagging the day adapter with
            // WHEEL_TYPE_DAY, and writes the year-month-day label.
            updateYMD(yearWv, timeWv, minuteWv);
        } else {
            // passDate is normally now, so getDay returns 0 and the wheel opens at the centre; a
            // date two days past would open at currentValue - 2.
            int diffDay = currentValue - (int) getDay(passDate);
            dateAdapter = new MonthAndDayWheelAdapter(getContext(), maxValue, diffDay, passDate);
            yearWv.setViewAdapter(dateAdapter);
            yearWv.setCurrentItem(diffDay);
            yearWv.setVisibleItems(5);

            // Falls back to index 0 when the string is not in the array.
            int currentIndex = getCurrentIndex(hours, hour);
            hoursAdapter = new TimeAdapter(getContext(), hours, currentIndex);
            timeWv.setViewAdapter(hoursAdapter);
            timeWv.setCurrentItem(currentIndex);
            timeWv.setVisibleItems(5);

            int currentIndex1 = getCurrentIndex(minutes, minute);
            minutesAdapter = new TimeAdapter(getContext(), minutes, currentIndex1);
            minuteWv.setViewAdapter(minutesAdapter);
            minuteWv.setCurrentItem(currentIndex1);
            minuteWv.setVisibleItems(5);
        }
    }

    /**
     * 根据年份和月份计算当月的天数,跟年月相关
     */
    private int getDaysByYearMonth(int year, int month) {
        // Computes the month length by setting the 1st of the month and rolling the day back by
        // one; roll wraps within the month without changing it, e.g. year 2024, month 2 gives 29
        // and month 4 gives 30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 根据当前年和月的item值更新天数文本列表,天数根据月份和年份动态变化
     */
    void updateYMD(WheelView year, WheelView month, WheelView day) {
        StringBuilder sb = new StringBuilder();
        final int FIRST_YEAR = 1910;     //起始年份
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        final int LAST_YEAR = calendar.get(Calendar.YEAR) + 10;   //终限年份

        //天数根据月份和年份动态变化
        int currentYear = year.getCurrentItem();
        yearNumericAdapter = new YMDNumericAdapter(getContext(), FIRST_YEAR, LAST_YEAR, year.getCurrentItem());
        yearNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_YEAR;
        yearWv.setViewAdapter(yearNumericAdapter);
        yearWv.setCurrentItem(currentYear);
        yearWv.setVisibleItems(5);
        sb.append(yearNumericAdapter.getItemText(currentYear));

        //不滚动的时候，判断月有没有超范围
        int currentMonth = Math.min(12, month.getCurrentItem());
        monthNumericAdapter = new YMDNumericAdapter(getContext(), 1, 12, currentMonth);
        monthNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_MONTH;
        timeWv.setViewAdapter(monthNumericAdapter);
        timeWv.setCurrentItem(currentMonth);
        timeWv.setVisibleItems(5);
        sb.append(monthNumericAdapter.getItemText(currentMonth));

        int maxDays = getDaysByYearMonth(year.getCurrentItem() + FIRST_YEAR, currentMonth + 1);
        // Keeps the day valid when the month shortens, e.g. moving from 31 March (index 30) to
        // February 2023 gives maxDays 28 and index 27, the 28th.
        int currentDay = Math.min(maxDays - 1, day.getCurrentItem());
        dayNumericAdapter = new YMDNumericAdapter(getContext(), 1, maxDays, currentDay);
        dayNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_DAY;
        minuteWv.setViewAdapter(dayNumericAdapter);
        minuteWv.setCurrentItem(currentDay);
        minuteWv.setVisibleItems(5);
        sb.append(dayNumericAdapter.getItemText(currentDay));

        //重新更新年月日
        dateTv.setText(sb.toString());
    }

    private void initClick() {
        // In date mode all three listeners call updateYMD; otherwise each updates its own piece of
        // date, hour or minute and then redraws the label.
        yearWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
                    updateYMD(yearWv, timeWv, minuteWv);
                } else {
                    date = updateView(newValue);
                    updateDate();
                }
            }
        });

        timeWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
                    updateYMD(yearWv, timeWv, minuteWv);
                } else {
                    hour = timeUpdateView(hoursAdapter, timeWv, newValue);
                    updateDate();
                }
            }
        });

        minuteWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
                    updateYMD(yearWv, timeWv, minuteWv);
                } else {
                    minute = timeUpdateView(minutesAdapter, minuteWv, newValue);
                    updateDate();
                }
            }
        });
    }


    private void updateDate() {
        // Composes "date hour:minute" and shows the part that fits the question type, reading the
        // type from the question rather than the dateType field.
        String dateStr = date + " " + hour + ":" + minute;
        String dateType = getQuestion().dataType;
        if (Question.DataType.DATA_TYPE_DATE.equals(dateType)) {
            dateTv.setText(date);
        } else if (Question.DataType.DATA_TYPE_TIME.equals(dateType)) {
            dateTv.setText(hour + ":" + minute);
        } else if (Question.DataType.DATA_TYPE_DATETIME.equals(dateType)) {
            dateTv.setText(dateStr);
        } else {
            dateTv.setText(dateStr);
        }
    }

    private String updateView(int newValue) {
        // Returns an empty date piece when the day adapter was never built, which happens in date
        // mode.
        if (dateAdapter == null) {
            return "";
        }
        calendar.setTime(now);
        // Turns the wheel index back into a calendar day, e.g. newValue = currentValue + 3 gives
        // today plus three days.
        calendar.add(Calendar.DATE, newValue - currentValue);
        Date daydate = calendar.getTime();
        // The new adapter is anchored at the selected day with newValue as its current index, so
        // every item label still equals today plus its offset.
        dateAdapter = new MonthAndDayWheelAdapter(getContext(), maxValue, newValue, daydate);
        yearWv.setViewAdapter(dateAdapter);
        yearWv.setCurrentItem(newValue);
        return TimeUtils.china_format.format(daydate);
    }

    private String timeUpdateView(TimeAdapter timeAdapter, WheelView wheel, int newValue) {
        String[] list;
        // Returns an empty piece when there is no adapter, the list is empty, or the index lies
        // past its end.
        if (timeAdapter == null || timeAdapter.getList() == null || timeAdapter.getList().length == 0 || timeAdapter.getList().length <= newValue) {
            return "";
        }
        list = timeAdapter.getList();
        TimeAdapter adapter = new TimeAdapter(getContext(), list, newValue);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(newValue);
        // E.g. on the minute wheel index 3 gives "15".
        return list[newValue];
    }

    public OnTimeResultListener getOnTimeResultListener() {
        return onTimeResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    public interface OnTimeResultListener {
        void onTimeResult(String time, Date date);
    }

    /**
     * 获取当前字符串所处数组的索引
     */
    private int getCurrentIndex(String[] arrays, String current) {
        // Returns the first matching index; a null or missing value yields 0.
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i].equals(current)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 两个日期相减 得到天数
     */
    private long getDay(Date passTime) {
        long between_days = 0;
        try {
            long mm = compareTime(passTime);
            // Integer division truncates toward zero, so 36 hours ago gives 1 and a future date
            // gives a negative count; any exception gives 0.
            between_days = mm / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return between_days;
    }

    private long compareTime(Date passTime) {
        try {
            // Formatting and parsing both dates drops their milliseconds before the difference is
            // taken; a parse error makes the difference 0.
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = myFmt2.parse(myFmt2.format(new Date()));
            Date passDate = myFmt2.parse(myFmt2.format(passTime));

            long nowTime = now.getTime();
            long passDateTime = passDate.getTime();
            return nowTime - passDateTime;

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getAnswer() {
        // The answer is whatever text the label shows, so its format depends on the mode and on
        // updateYMD or updateDate.
        return dateTv.getText().toString();
    }

    private static class YMDNumericAdapter extends NumericWheelAdapter {
        /**
         * Chooses the unit suffix in getItemText; it defaults to year, so an adapter that is not
         * re-tagged shows "年".
         */
        public int wheelType = WheelType.WHEEL_TYPE_YEAR;

        public static class WheelType {

            public static int WHEEL_TYPE_YEAR = 1;
            public static int WHEEL_TYPE_MONTH = 2;
            public static int WHEEL_TYPE_DAY = 3;

        }

        public YMDNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentIndex = current;
            setItemResource(R.layout.question_choice_date_item);
            setItemTextResource(R.id.item_txt);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Appends 年, 月 or 日 to the base adapter's text for the index, according to wheelType.
            CharSequence text = super.getItemText(index);
            if (wheelType == WheelType.WHEEL_TYPE_YEAR) {
                return text + "年";
            } else if (wheelType == WheelType.WHEEL_TYPE_MONTH) {
                return text + "月";
            } else if (wheelType == WheelType.WHEEL_TYPE_DAY) {
                return text + "日";
            }
            return text;
        }
    }


    public class MonthAndDayWheelAdapter extends AbstractWheelTextAdapter {

        /**
         * now is the anchor date for currentIndex; each item is that date shifted by its distance
         * from currentIndex.
         */
        private Date now = new Date();
        private Date diffDay = new Date();
        private Calendar calendar = Calendar.getInstance();
        private int maxValue;

        public MonthAndDayWheelAdapter(Context context, int maxValue, int current, Date date) {
            super(context, R.layout.question_choice_date_item, 0, current, 24, 20);
            this.now = date;
            this.maxValue = maxValue;
            this.currentIndex = current;
            setItemTextResource(R.id.item_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Shares one Calendar across calls; indexes outside 0..maxValue-1 give null.
            if (index >= 0 && index < getItemsCount()) {
                calendar.setTime(now);
                calendar.add(Calendar.DATE, index - currentIndex);
                diffDay = calendar.getTime();
                return TimeUtils.a_format1.format(diffDay);
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            // Item count is the maxValue passed in, Integer.MAX_VALUE for this panel.
            return maxValue;
        }
    }


    /**
     * Wheel adapter over a fixed string array, used for both the hour and the minute wheel.
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {
        public String[] getList() {
            return list;
        }

        private String[] list; // 时分

        protected TimeAdapter(Context context, String[] list, int current) {
            super(context, R.layout.question_choice_time_item, 0, current, 24, 20);
            this.list = list;
            setItemTextResource(R.id.item_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list != null ? list.length : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Only a null or empty list is guarded, so callers must pass an index within the list.
            return list != null && list.length > 0 ? list[index] : "";
        }
    }
}
