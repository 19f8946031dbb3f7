/*
 * Shows a questionnaire panel where the user picks a date, a time or both on three wheels, and
 * writes the pick as text into a button; clicking the button makes that text the question's
 * answer. initQuestionPanel binds the wheels and seeds day, hour and minute from the current
 * moment. It then calls setData, which builds the hour and minute lists and runs initData and then
 * initClick. For the date type the wheels hold year, month and day adapters that updateYMD
 * rebuilds together. Otherwise the first wheel is a near-endless day list with today at its centre
 * index, and the other two pick the hour and five-minute steps. Wheel listeners rewrite the shared
 * day, hour and minute strings and refresh the button through updateDate.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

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

public class DateQuestionPanel extends BaseQuestionPanel {

    // 年月日
    private YMDNumericAdapter yearNumericAdapter;
    private YMDNumericAdapter monthNumericAdapter;
    private YMDNumericAdapter dayNumericAdapter;


    /**
     * Copied from the question in initQuestionPanel; the wheel listeners read it to choose between
     * the year-month-day path and the day/hour/minute path.
     */
    private String dateType;  // 数据类型 date  time datetime
    /**
     * Reference moment for the day wheel: updateView treats index currentValue as this date and
     * offsets every other index from it in whole days.
     */
    private Date now = new Date();//当前日期
    /**
     * Selected day as a display string; updateDate joins it with hour and minute, so all three
     * must be set before it runs, as initTime does.
     */
    private String day;//选中的日期用来显示
    /**
     * Shared by initTime and updateView; each resets it with setTime before use, so no earlier
     * state carries over.
     */
    private Calendar calendar= Calendar.getInstance();
    private MonthAndDayWheelAdapter dateAdapter;
    private OnTimeResultListener onTimeResultListener;

    private TimeAdapter hoursAdapter,minutesAdapter;
    private String hour,minute;
    private String[] hours,minutes;
    /**
     * Date placed at the day wheel's starting index; initData puts it getDay(passDate) items
     * before the centre index.
     */
    private Date passDate;

    /**
     * initData needs the hour and minute lists to find the starting items, so they are built
     * first. The minute list holds the twelve steps 00, 05 … 55 (index 7 is "35") and the hour
     * list holds 00 to 23. Each call also registers another set of wheel listeners through
     * initClick.
     */
    public void setData(Date date,String hour,String minute){
        this.passDate = date;
        this.hour = hour;
        this.minute = minute;
        minutes = new String[12];
        int indexMinutes = 0;
        for(int i=0;i<60;i+=5){
            if(i<10){
                minutes[indexMinutes] = "0"+i;
            }else {
                minutes[indexMinutes] = String.valueOf(i);
            }
            indexMinutes++;
        }
        hours = new String[24];
        for(int i=0;i<24;i++){
            if(i<10){
                hours[i] = "0"+i;
            }else {
                hours[i] = String.valueOf(i);
            }
        }

        initData();
        initClick();
    }
        public DateQuestionPanel(Context context, Question question) {
        super.init(context, R.layout.panel_date_question, question);
    }

    /**
     * Used as the day wheel's item count, so the list is effectively unbounded; currentValue, half
     * of it (1073741823), is the index for today, leaving about a billion days of room either way.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int currentValue = (Integer.MAX_VALUE) / 2;

    protected WheelView yearWv;
    protected WheelView timeWv;
    protected WheelView minuteWv;

    private TextView submitBtn;
    @Override
    public void initQuestionPanel(Question question) {
        View view = getQuestionView();

        yearWv = (WheelView) view.findViewById(R.id.year_wv);
        timeWv = (WheelView) view.findViewById(R.id.time_wv);
        minuteWv = (WheelView) view.findViewById(R.id.minute_wv);
        // The date and datetime types show all three wheels and the time type hides the first; any
        // other type leaves the layout's visibility as it is.
        dateType = question.dataType;
        // 显示可显示的空间
        if(Question.DataType.DATA_TYPE_DATE.equals(dateType)){
            yearWv.setVisibility(View.VISIBLE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        }else if(Question.DataType.DATA_TYPE_TIME.equals(dateType)){
            yearWv.setVisibility(View.GONE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        }else if(Question.DataType.DATA_TYPE_DATETIME.equals(dateType)){
            yearWv.setVisibility(View.VISIBLE);
            timeWv.setVisibility(View.VISIBLE);
            minuteWv.setVisibility(View.VISIBLE);
        }

        TextView tvLeft = (TextView) view.findViewById(R.id.ope_btn_left);
        submitBtn = (TextView) view.findViewById(R.id.tv_date);
        tvLeft.setText("时间");
        // The answer is the button's current text, so it is whatever updateDate or updateYMD last
        // wrote, e.g. "09:35" for a time question.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                question.askAnswer = submitBtn.getText().toString();
                // The exit animation runs only when a panel listener is registered; the answer is
                // stored either way.
                if(getQuestionPanelListener() != null){
                    removeAnimView(null, DateQuestionPanel.this.submitBtn);
                }
            }
        });
        // initTime must come first: it fills hour and minute, which setData uses to select the
        // initial hour and minute items.
        initTime();
        setData(now,hour,minute);

    }

    /**
     * Seeds day, hour and minute from the current moment and rounds the minutes down to the
     * five-minute grid so they match a minute-list entry: 9:37 gives hour "09" and minute "35".
     */
    private void initTime() {
        calendar.setTime(now);
        day = TimeUtils.china_format.format(calendar.getTime());
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        hour = h<10?"0"+h:String.valueOf(h);
        int m = calendar.get(Calendar.MINUTE);
        m = m-m%5;
        minute = m<10?"0"+m:String.valueOf(m);
        updateDate();
    }

    /**
     * The submit button is made visible after the base class has shown its options.
     */
    @Override
    public void displayRealOption() {
        super.displayRealOption();
        submitBtn.setVisibility(View.VISIBLE);
    }

    private void initData() {
        String dataType = getQuestion().dataType;
        // 根据需要展示时间来设置默认时间
        if(Question.DataType.DATA_TYPE_DATE.equals(dataType)){
            Calendar c = Calendar.getInstance(Locale.CHINA);

            // Wheel indexes are zero-based offsets: the year index is the year minus 1910 (2024
            // gives 114), the Calendar month is already 0-based, and the day index is the date
            // minus one.
            int selectYear = c.get(Calendar.YEAR)-1910;
            int selectMonth = c.get(Calendar.MONTH);
            int selectDate = c.get(Calendar.DATE)-1;
            // 年
            yearNumericAdapter = new YMDNumericAdapter(getContext(), 1910, c.get(Calendar.YEAR)+10, selectYear);
            yearNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_YEAR;
            yearWv.setViewAdapter(yearNumericAdapter);
            yearWv.setCurrentItem(selectYear);
            yearWv.setVisibleItems(5);

            // 月
            monthNumericAdapter = new YMDNumericAdapter(getContext(), 1, 12, selectMonth);
            monthNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_MONTH;
            timeWv.setViewAdapter(monthNumericAdapter);
            timeWv.setCurrentItem(selectMonth);
            timeWv.setVisibleItems(5);

            // 日
            int maxDate = getDaysByYearMonth(yearWv.getCurrentItem()+1910,selectMonth+1);
            // Clamps the day index to the month's last valid day, e.g. index 30 in a 30-day month
            // becomes 29.
            selectDate = Math.min(maxDate-1,selectDate);
            dayNumericAdapter = new YMDNumericAdapter(getContext(), 1, maxDate, selectDate);
            minuteWv.setViewAdapter(dayNumericAdapter);
            minuteWv.setCurrentItem(selectDate);
            minuteWv.setVisibleItems(5);

            // The day adapter above keeps the constructor's year suffix; updateYMD rebuilds all
            // three adapters with the right suffixes and writes the first button text.
            updateYMD(yearWv,timeWv,minuteWv);
        }else{
            // getDay counts whole days from passDate to now, so a passDate three days back sits at
            // index currentValue − 3 and today stays at currentValue; the adapter gets passDate as
            // the date for that index.
            int now = currentValue - (int) getDay(passDate);

            // 将当前展示时间放到中间
            dateAdapter = new MonthAndDayWheelAdapter(getContext(), maxValue, now, passDate);
            yearWv.setViewAdapter(dateAdapter);
            yearWv.setCurrentItem(now);
            yearWv.setVisibleItems(5);

            // Hour or minute strings not found in the lists fall back to index 0 through
            // getCurrentIndex.
            int selectHour = getCurrentIndex(hours,hour);
            hoursAdapter = new TimeAdapter(getContext(),hours,selectHour);
            timeWv.setViewAdapter(hoursAdapter);
            timeWv.setCurrentItem(selectHour);
            timeWv.setVisibleItems(5);
            int selectMinute = getCurrentIndex(minutes,minute);
            minutesAdapter = new TimeAdapter(getContext(),minutes,selectMinute);
            minuteWv.setViewAdapter(minutesAdapter);
            minuteWv.setCurrentItem(selectMinute);
            minuteWv.setVisibleItems(5);
        }

    }

    /**
     * 根据年月 获取对应的月份 天数
     */
    private int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // Rolling back from the 1st wraps within the same month without changing it and lands on
        // the month's last day: year 2024, month 2 gives 29.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    // 当年月发生改变的时候需要刷新日的区间
    void updateYMD(WheelView year, WheelView month, WheelView day) {
        // Reads each wheel's current item, rebuilds its adapter around it and appends its item
        // text, so the button shows the year, month and day texts joined with their 年, 月 and 日
        // suffixes.
        StringBuilder stringBuilder = new StringBuilder();
        Calendar c = Calendar.getInstance(Locale.CHINA);

        yearNumericAdapter = new YMDNumericAdapter(getContext(), 1910, c.get(Calendar.YEAR)+10, year.getCurrentItem());
        yearNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_YEAR;
        yearWv.setViewAdapter(yearNumericAdapter);
        int selectYear = year.getCurrentItem();
        yearWv.setCurrentItem(selectYear);
        yearWv.setVisibleItems(5);

        stringBuilder.append(yearNumericAdapter.getItemText(selectYear));


        // 月
        int selectMonth = Math.min(12, month.getCurrentItem());
        // The month index runs 0 to 11; adding 1 below gives the month number that
        // getDaysByYearMonth expects.
        monthNumericAdapter = new YMDNumericAdapter(getContext(), 1, 12, selectMonth);
        monthNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_MONTH;
        timeWv.setViewAdapter(monthNumericAdapter);
        timeWv.setCurrentItem(selectMonth);
        timeWv.setVisibleItems(5);

        stringBuilder.append(monthNumericAdapter.getItemText(selectMonth));

        // 日
        int maxDay = getDaysByYearMonth(year.getCurrentItem() + 1910, selectMonth + 1);

        // Keeps the day inside the new month: day index 30 (the 31st), after a switch to February
        // 2023 with 28 days, becomes 27, the 28th.
        int selectDay = Math.min(maxDay-1, day.getCurrentItem());
        dayNumericAdapter = new YMDNumericAdapter(getContext(), 1, maxDay, selectDay);
        dayNumericAdapter.wheelType = YMDNumericAdapter.WheelType.WHEEL_TYPE_DAY;
        minuteWv.setViewAdapter(dayNumericAdapter);
        minuteWv.setCurrentItem(selectDay);
        minuteWv.setVisibleItems(5);

        stringBuilder.append(dayNumericAdapter.getItemText(selectDay));

        submitBtn.setText(stringBuilder.toString());
    }


    // 滑动刷新
    private void initClick() {
        // For the date type every wheel re-runs updateYMD, since a year or month change alters the
        // valid day range; for other types each wheel updates only its own part and then refreshes
        // the button.
        yearWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(Question.DataType.DATA_TYPE_DATE.equals(dateType)){
                    updateYMD(yearWv,timeWv,minuteWv);
                }else{
                    day = updateView(newValue);
                    updateDate();
                }
            }
        });
        timeWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(Question.DataType.DATA_TYPE_DATE.equals(dateType)){
                    updateYMD(yearWv,timeWv,minuteWv);
                }else{
                    hour = timeUpdateView(hoursAdapter,timeWv,newValue);
                    updateDate();
                }
            }
        });
        minuteWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(Question.DataType.DATA_TYPE_DATE.equals(dateType)){
                    updateYMD(yearWv,timeWv,minuteWv);
                }else{
                    minute = timeUpdateView(minutesAdapter,minuteWv,newValue);
                    updateDate();
                }
            }
        });
    }

    /**
     * Only the date type shows just the day and the time type just hour:minute; datetime and any
     * other type show the day, a space and hour:minute.
     */
    private void updateDate(){
        String monthAndDay = day+" "+hour+":"+minute;
        String dataType = getQuestion().dataType;
        if(Question.DataType.DATA_TYPE_DATE.equals(dataType)){
            submitBtn.setText(day);
        }else if(Question.DataType.DATA_TYPE_TIME.equals(dataType)){
            submitBtn.setText(hour+":"+minute);
        }else if(Question.DataType.DATA_TYPE_DATETIME.equals(dataType)){
            submitBtn.setText(monthAndDay);
        }
        else{
            submitBtn.setText(monthAndDay);
        }
    }

    /**
     * Turns a day-wheel index into a date by offsetting now by index − currentValue days
     * (currentValue − 2 is two days ago). It then rebuilds the adapter with that date at that
     * index so item texts stay aligned with the wheel. Returns an empty string before initData has
     * created the adapter.
     */
    private String updateView(int newValue) {
        if(dateAdapter==null){
            return "";
        }
        calendar.setTime(now);
        calendar.add(Calendar.DATE, newValue - currentValue);
        Date diffDay = calendar.getTime();
        dateAdapter = new MonthAndDayWheelAdapter(getContext(), maxValue, newValue, diffDay);
        yearWv.setViewAdapter(dateAdapter);
        yearWv.setCurrentItem(newValue);
        return TimeUtils.china_format.format(diffDay);
    }
    // 年月日
    private static class YMDNumericAdapter extends NumericWheelAdapter {

        /**
         * Chooses the suffix in getItemText; the constructor defaults it to the year type, so
         * callers set it afterwards.
         */
        public int wheelType;
        public static class WheelType {
            public static int WHEEL_TYPE_YEAR = 1;
            public static int WHEEL_TYPE_MONTH = 2;
            public static int WHEEL_TYPE_DAY = 3;

        }

        public YMDNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            wheelType = WheelType.WHEEL_TYPE_YEAR;
            currentIndex = current;

            // item自定义
            setItemResource(R.layout.question_choice_date_item);
            setItemTextResource(R.id.item_txt);
        }

        /**
         * Appends 年, 月 or 日 to the base numeric text; any other wheelType value returns the text
         * unchanged.
         */
        @Override
        public CharSequence getItemText(int index) {
            CharSequence itemText = super.getItemText(index);
            if(wheelType == WheelType.WHEEL_TYPE_YEAR){
                return (itemText + "年");
            }else if(wheelType == WheelType.WHEEL_TYPE_MONTH){
                return (itemText + "月");
            }else if(wheelType == WheelType.WHEEL_TYPE_DAY){
                return (itemText + "日");
            }
            return itemText;
        }
    }

    public interface OnTimeResultListener{
        void onTimeResult(String str,Date date);
    }
    public OnTimeResultListener getOnTimeResultListener() {
        return onTimeResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    /**
     * Day list whose item at currentIndex is the given date, and every other item is that date
     * shifted by its index distance in days; each text is computed on demand rather than stored.
     */
    public class MonthAndDayWheelAdapter extends AbstractWheelTextAdapter {
        private Date now = new Date();//当前日期
        private Date diffDay = new Date();
        private Calendar tempCalendar = Calendar.getInstance();//展示的日期
        private int maxValue;
        public MonthAndDayWheelAdapter(Context context, int maxValue, int currentItem, Date now) {
            super(context, R.layout.question_choice_date_item, 0, currentItem, 24, 20);
            this.now = now;
            this.maxValue = maxValue;
            this.currentIndex = currentItem;
            setItemTextResource(R.id.item_txt);
        }
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside 0 to maxValue − 1 have no text and yield null.
            if (index >= 0 && index < getItemsCount()) {
                tempCalendar.setTime(now);
                tempCalendar.add(Calendar.DATE, index-currentIndex);
                diffDay = tempCalendar.getTime();

                return TimeUtils.a_format1.format(diffDay);
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            return maxValue;
        }
    }
    /**
     * Shows a fixed list of strings, the hour or minute list; getList exposes it so timeUpdateView
     * can rebuild the adapter with a new current item.
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {

        private String[] list;

        public String[] getList() {
            return list;
        }

        protected TimeAdapter(Context context, String[] list, int currentItem) {
            super(context, R.layout.question_choice_time_item, 0,currentItem,24,20);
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
            // A null or empty list yields empty text; otherwise the list is indexed directly, so
            // the index must be below its length.
            if(list == null || list.length <= 0){
                return "";
            }else{
                return list[index];
            }
        }

    }

    /**
     * Returns the string at newValue and recentres a fresh adapter on it, e.g. newValue 7 on the
     * minute list returns "35". A null adapter, an empty list or an index at or past the list
     * length gives an empty string, which the caller stores as hour or minute.
     */
    private String timeUpdateView(TimeAdapter adapter,WheelView timeWv,int newValue){

        if(adapter == null){
            return "";
        }
        if(adapter.getList() ==null || adapter.getList().length==0 || adapter.getList().length<=newValue){
            return "";
        }
        String[] values = adapter.getList();
        adapter = new TimeAdapter(getContext(), values, newValue);
        timeWv.setViewAdapter(adapter);
        timeWv.setCurrentItem(newValue);
        return values[newValue];
    }
    /**
     * Linear search by equals; a value not in the list, including null, gives index 0, e.g. "35"
     * in the minute list gives 7.
     */
    private int getCurrentIndex(String[] items,String value){
        for(int i=0;i<items.length;i++){
            if(items[i].equals(value)){
                return i;
            }
        }
        return 0;
    }
    /**
     * Whole days between now and the given date, truncated toward zero by integer division: 36
     * hours ago gives 1, and a future date gives a negative count. Any exception from compareTime
     * yields 0.
     */
    private long getDay(Date now){
        try {
            long diff = compareTime(now);
            return diff/(1000 * 60 * 60 * 24);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formatting and re-parsing at second precision drops both dates' milliseconds before
     * subtracting, so the result is now minus date in whole seconds, expressed in milliseconds; a
     * ParseException gives 0.
     */
    private long compareTime(Date date){
        long currentTime = 0;
        long datetime = 0;
        try {
            // 如果想比较日期则写成"yyyy-MM-dd"就可以了
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // 将字符串形式的时间转化为Date类型的时间
            Date currentDate = sdf.parse(sdf.format(new Date()));
            Date toDate = sdf.parse(sdf.format(date));

            currentTime = currentDate.getTime();
            datetime = toDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return currentTime-datetime;
    }
}
