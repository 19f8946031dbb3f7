/*
 * Builds the cells of a drug-box calendar grid as DateInfo entries tagged by type: 1 for
 * previous-month padding, 2 for days of the shown month or week, 3 for next-month padding and 4
 * for weekday headers. Month data is padded out to whole Sunday-to-Saturday weeks, while week data
 * is seven consecutive days. The combined methods put the seven Sunday-first headers from
 * getWeekData in front, so headers and days line up column by column.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import com.bellalia.healthplanlibrary.patient.entity.DateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DrugBoxCalendarUitls {


    /**
     * 获取日历一页的数据
     * 解释如下：
     * 以当前选择日期的1号作为基准日
     * 然后计算出基准日是星期几，以及基准日对应的月份的总天数
     * 那么就可以算出，当月日期前后需要补全的上个月和下个月的日期
     * 上个月的天数是1号的星期序号-1,下个月的天数是7-最后一天的星期序号
     *
     * @param timestamp
     * @return
     */
    public static List<DateInfo> getCurrentMonthData(long timestamp) {
        List<DateInfo> dateInfoList = new ArrayList<>();
        Calendar currentDateCalendar = Calendar.getInstance(Locale.CHINA);
        currentDateCalendar.setTimeInMillis(timestamp);
        // 计算当前选择的日期在当前月的天数
        int currentMonthDays = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Works on a copy so currentDateCalendar still holds the chosen date for the month loop
        // below.
        Calendar clone = (Calendar) currentDateCalendar.clone();
        // 基准日设置为1号
        clone.set(Calendar.DAY_OF_MONTH, 1);
        // 获取1号在星期几
        int referenceDate = clone.get(Calendar.DAY_OF_WEEK);
        // 重新设置为月份的最后一天
        clone.set(Calendar.DAY_OF_MONTH, currentMonthDays);
        // 获取最后一天在星期几
        int endDate = clone.get(Calendar.DAY_OF_WEEK);
        // 计算需要补全的上一个月的天数
        int lastMonthDays = referenceDate - Calendar.SUNDAY;
        // 计算需要补全的下一个月的天数
        int nextMonthDays = 7 - endDate;

        // 计算上个月需要补全的日期
        // 设置月份为上个月
        clone = (Calendar) currentDateCalendar.clone();
        // Example: a 30-day month starting on a Wednesday (4) needs 4 - 1 = 3 leading days and
        // ends on a Thursday (5), needing 7 - 5 = 2 trailing days, so 35 cells; the total is
        // always a whole number of weeks.
        clone.set(Calendar.DAY_OF_MONTH, 1);
        // Stepping back from the 1st lands on the first padding day; nothing is stepped or added
        // when the month starts on Sunday.
        clone.add(Calendar.DAY_OF_MONTH, -lastMonthDays);
        // 往list中添加数据
        for (int i = 0; i < lastMonthDays; i++) {
            DateInfo dateInfo = new DateInfo();
            dateInfo.setDate(clone.getTime());
            dateInfo.setType(1);
            dateInfoList.add(dateInfo);
            // 往下一天
            clone.add(Calendar.DAY_OF_MONTH, 1);
        }


        // 计算当前月份的日期
        currentDateCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Each pass advances one day, so afterwards currentDateCalendar sits on the 1st of the
        // next month, where the trailing padding begins.
        for (int i = 0; i < currentMonthDays; i++) {
            DateInfo dateInfo = new DateInfo();
            dateInfo.setDate(currentDateCalendar.getTime());
            dateInfo.setType(2);
            dateInfoList.add(dateInfo);
            // 往下一天
            currentDateCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 计算下个月需要补全的日期
        clone = (Calendar) currentDateCalendar.clone();
        for (int i = 0; i < nextMonthDays; i++) {
            DateInfo dateInfo = new DateInfo();
            dateInfo.setDate(clone.getTime());
            dateInfo.setType(3);
            dateInfoList.add(dateInfo);
            // 往下一天
            clone.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateInfoList;
    }

    /**
     * 获取当前 星期 数据
     * 解释如下：以当前传入的时间作为基准
     * 从星期的第一天开始，获取连续7天的日历数据
     * @param timestamp
     * @return
     */
    public static List<DateInfo> getCurrentWeekData(long timestamp){
        List<DateInfo> dateInfoList = new ArrayList<>();

        Calendar currentDateCalendar = Calendar.getInstance(Locale.CHINA);
        currentDateCalendar.setTimeInMillis(timestamp);
        // Offset to the first day of the week; with Sunday (1) as first day, a Wednesday (4) gives
        // 1 - 4 = -3.
        int startDayOfWeek = currentDateCalendar.getFirstDayOfWeek() - currentDateCalendar.get(Calendar.DAY_OF_WEEK);
        // One day further back because the loop adds a day before recording each entry, so the
        // example steps back 4 days and records Sunday to Saturday.
        currentDateCalendar.add(Calendar.DAY_OF_MONTH, startDayOfWeek - 1);

        for (int i = 0; i < 7; i++) {
            currentDateCalendar.add(Calendar.DATE, 1);
            if (i < -startDayOfWeek) {
                DateInfo dateInfo = new DateInfo();
                dateInfo.setDate(currentDateCalendar.getTime());
                dateInfo.setType(2);
                dateInfoList.add(dateInfo);

            } else {
                DateInfo dateInfo = new DateInfo();
                dateInfo.setDate(currentDateCalendar.getTime());
                dateInfo.setType(2);
                dateInfoList.add(dateInfo);
            }
        }
        return dateInfoList;
    }

    /**
     * 获取周周模式数据
     * @param timestamp
     * @return
     */
    public static List<DateInfo> getWeekAndWeekData(long timestamp) {
        List<DateInfo> dataList = new ArrayList<>();
        dataList.addAll(getWeekData());
        dataList.addAll(getCurrentWeekData(timestamp));
        return dataList;
    }
    /**
     * 获取星期标题与当月数据
     * @param timestamp
     * @return
     */
    public static List<DateInfo> getMonthAndWeekData(long timestamp) {
        List<DateInfo> dataList = new ArrayList<>();
        dataList.addAll(getWeekData());
        dataList.addAll(getCurrentMonthData(timestamp));
        return dataList;
    }

    public static List<DateInfo> getWeekData(){
        List<DateInfo>  list = new ArrayList<>();
        for(int i = 0; i < 7; i++){
            DateInfo dateInfo = new DateInfo();
            dateInfo.setType(4);
            dateInfo.setContent(getWeekSuffix(i));
            list.add(dateInfo);
        }
        return list;
    }

    /**
     * Index 0 is Sunday, matching the column order of the day cells; any index outside 0 to 6
     * returns the initial suffix.
     */
    private static String getWeekSuffix(int day){
        String suffix = "";
        switch (day){
            case 0:
                suffix = "日";
                break;
            case 1:
                suffix ="一";
                break;
            case 2:
                suffix = "二";
                break;
            case 3:
                suffix = "三";
                break;
            case 4:
                suffix = "四";
                break;
            case 5:
                suffix = "五";
                break;
            case 6:
                suffix = "六";
                break;
        }
        return suffix;
    }
}
