/*
 * Shows a doctor's face-to-face appointments on a month calendar, with the selected day's bookings
 * listed below it. requestSheetList fetches one month of bookings and stores them in queryDayData,
 * keyed by day string. It also builds one count decorator per day. refreshCalendarView then
 * attaches those decorators and makes sure some day is selected. Selecting a day looks up
 * queryDayData and hands that day's list to the adapter, whose rows are grouped under section
 * headers by time slot. A bottom dialog with two wheels jumps the calendar to any month within the
 * year bounds.
 */
package com.bellalia.servicespack.doctor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.utils.SectionDecoration;
import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.materialcalendarview.CalendarDay;
import com.bellalia.common.widget.materialcalendarview.CalendarMode;
import com.bellalia.common.widget.materialcalendarview.CountPeopleDateDecorator;
import com.bellalia.common.widget.materialcalendarview.MaterialCalendarView;
import com.bellalia.common.widget.materialcalendarview.OnDateSelectedListener;
import com.bellalia.common.widget.materialcalendarview.OnMonthChangedListener;
import com.bellalia.common.widget.materialcalendarview.SelectedDayDecorator;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.FaceAppointmentCalendarAdapter;
import com.bellalia.servicespack.doctor.bean.FaceAppointmentResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceAppointmentCalendarActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * These bounds set both the calendar's minimum and maximum dates and the year wheel's items,
     * where wheel index 0 is YEAR_START, so changing them shifts both together.
     */
    private static final int YEAR_START = 1990;
    private static final int YEAR_END = 2030;
    private RecyclerView mRecyclerView;
    private FaceAppointmentCalendarAdapter mCalendarAdapter;

    private TextView mDateText;
    private MaterialCalendarView calendarView;
    private SelectedDayDecorator mSelectedDayDecorator;
    /**
     * Rebuilt on every successful response: one decorator per day key, plus an empty-label one for
     * today when today has no entry.
     */
    private List<CountPeopleDateDecorator> mPeopleDateDecorators = new ArrayList<>();
    /**
     * Maps each day key string from the response to that day's parsed bookings. It is cleared and
     * refilled on each response, so it holds only the latest requested range.
     */
    private HashMap<String, List<FaceAppointmentResponse.Data>> queryDayData = new HashMap<>();
    /**
     * Kept in a field so the Today button can call it directly after selecting today.
     */
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * Set while parsing when a key matches today's date; addCalendarDecorator reads it to decide
     * whether today needs its own placeholder decorator.
     */
    private boolean hasDataToday;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before setListener registers on calendarView, and setListener sends
        // the first request. refreshCalendarView then selects today, so the calendar shows a
        // selection before any data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_appointment_calendar);
        initView();
        setListener();

        refreshCalendarView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("我的预约");
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mCalendarAdapter = new FaceAppointmentCalendarAdapter(this);
        mRecyclerView.setAdapter(mCalendarAdapter);

        setRecyclerSection();

        mDateText = (TextView) findViewById(R.id.date_text);
        // The header shows the current year and month until a month change replaces it.
        mDateText.setText(TimeUtils.ym_long_2_str(System.currentTimeMillis()));
        calendarView = (MaterialCalendarView) findViewById(R.id.calendar_view);
        // The built-in top bar is hidden; mDateText and the month dialog take its place.
        calendarView.setTopbarVisible(false);
        // single selection
        calendarView.setSelectionMode(1);
        calendarView.setShowOtherDates(1);
        calendarView.setAllowClickDaysOutsideCurrentMonth(false);
        // Months are zero-based here, so month 0 day 1 through month 11 day 31 covers YEAR_START
        // through YEAR_END in full. Weeks start on Sunday.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(YEAR_START, 0, 1))
                .setMaximumDate(CalendarDay.from(YEAR_END, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
    }

    private void setRecyclerSection() {
        // Section headers come from mDecorationCallback, which groups rows by each booking's
        // timeQuantum.
        SectionDecoration mSectionDecoration = new SectionDecoration(this, mDecorationCallback);
        mSectionDecoration.setMarginLeft(DisplayUtil.dip2px(this, 15f));
        mSectionDecoration.setDecorationStyle(DisplayUtil.dip2px(this, 40f), DisplayUtil.sp2px(this, 14f), 0xff222222);
        mRecyclerView.addItemDecoration(mSectionDecoration);
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.today_text).setOnClickListener(this);
        findViewById(R.id.calendar_show_layout).setOnClickListener(this);
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                mDateText.setText(TimeUtils.ym_long_2_str(date.getDate().getTime()));
                // Every month change requests the new month, since the map holds only the latest
                // response and a key for the 1st does not mean the whole month was loaded.
                requestSheetList(date);
            }
        });
        onDateSelectedListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Deselect events are ignored; only a newly selected day refreshes the list.
                if (!selected) {
                    return;
                }
                // getYMD must produce the same text as the response keys, or every lookup misses
                // and the list is emptied.
                String date_ = date.getYMD();
                if (queryDayData.containsKey(date_)) {
                    List<FaceAppointmentResponse.Data> sheetDayData = queryDayData.get(date_);
                    mCalendarAdapter.setList(sheetDayData);
                } else {
                    // A day absent from the map clears the list instead of leaving the previous
                    // day's rows on screen.
                    mCalendarAdapter.setList(null);
                }
                updateDecorator(date);

            }
        };
        calendarView.setOnDateChangedListener(onDateSelectedListener);
        // The first request starts from day 1 of the current month, so the initial load spans that
        // month.
        Calendar calendar = Calendar.getInstance();
        CalendarDay date = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        requestSheetList(date);
    }

    /**
     * Passes the selected day to every count decorator and to the selection decorator so each can
     * restyle that cell, then redraws. A null or empty list and a null selection decorator are
     * skipped.
     */
    private void updateDecorator(CalendarDay date) {
        if (mPeopleDateDecorators != null && mPeopleDateDecorators.size() > 0) {
            int size = mPeopleDateDecorators.size();
            for (int i = 0; i < size; i++) {
                mPeopleDateDecorators.get(i).updateSelect(date);
            }
        }
        if (mSelectedDayDecorator != null) {
            mSelectedDayDecorator.updateSelect(date);
        }
        calendarView.invalidateDecorators();
    }

    private void addCalendarDecorator() {
        // A new selection decorator is made on each call. The response handler calls
        // removeDecorators before calling this again, so older ones do not pile up.
        mSelectedDayDecorator = new SelectedDayDecorator(this);
        calendarView.addDecorator(mSelectedDayDecorator);
        // When the response had no entry for today, today still gets a decorator, with an empty
        // label.
        if (!hasDataToday) {
            CalendarDay todayDate = CalendarDay.today();
            CountPeopleDateDecorator decorator = new CountPeopleDateDecorator(this, todayDate, "");
            mPeopleDateDecorators.add(decorator);
        }
        calendarView.addDecorators(mPeopleDateDecorators);
        calendarView.invalidateDecorators();
    }

    private void refreshCalendarView() {
        addCalendarDecorator();
        // Keeps whatever day the user had selected across reloads. It falls back to today only
        // when nothing is selected, which is also how onCreate starts on today.
        CalendarDay date = calendarView.getSelectedDate();
        if (date == null) {
            date = CalendarDay.today();
            calendarView.setSelectedDate(date);
        }
        updateDecorator(date);
    }

    /**
     * Loads the appointments from the given day until one month later.
     */
    private void requestSheetList(CalendarDay date) {
        // The progress dialog is dismissed in onFinish, which runs after both success and failure.
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder builder = RequestParams.builder();
        // startTime is the epoch milliseconds that CalendarDay reports for the passed day.
        builder.putParam("startTime", String.valueOf(date.getDate().getTime()));
        // The end bound uses a fresh Calendar, so hour, minute and second keep the current time of
        // day while year, month and day are overwritten. Adding one month clamps the day when the
        // next month is shorter, e.g. day 31 becomes day 30 of a 30-day month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.getYear());
        calendar.set(Calendar.MONTH, date.getMonth());
        calendar.set(Calendar.DATE, date.getDay());
        calendar.add(Calendar.MONTH, +1);
        builder.putParam("endTime", String.valueOf(calendar.getTimeInMillis()));
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                .setMethod("GET").setParams(builder).setUrl("service-package/diagnoseBill/doctor/getBillListByDoctorIdAndTime"), new NormalResponseCallback<String>() {

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int code, String message, String source, ResponseBean<String> response) {
                // On failure the server's message is shown, and the map and decorators from the
                // last load stay as they were.
                ToastUtil.showToast(getApplication(), response.resultMsg);
            }

            @Override
            public void onSuccessful(String msgTag, String rsp) {
                try {
                    // All state from the previous response is discarded before parsing. If parsing
                    // fails halfway, only the days parsed before the failure remain.
                    hasDataToday = false;
                    mPeopleDateDecorators.clear();
                    calendarView.removeDecorators();
                    queryDayData.clear();
                    JSONObject baseObject = new JSONObject(rsp);
                    // The body is a JSON object whose keys are day strings and whose values are
                    // arrays of bookings.
                    Iterator keys = baseObject.keys();
                    String key;
                    Calendar todayCal = Calendar.getInstance();
                    while (keys.hasNext()) {
                        key = (String) keys.next();
                        baseObject.getString(key);
                        List<FaceAppointmentResponse.Data> list = new ArrayList<>();
                        JSONArray jsonArray = baseObject.getJSONArray(key);
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // A booking that fails to parse ends the loop for that day; the
                            // entries parsed before it are kept.
                            try {
                                list.add(JSON.parseObject(jsonArray.getString(i), FaceAppointmentResponse.Data.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        queryDayData.put(key, list);
                        /**Decorator start **/
                        if (key.contains("-")) {
                            String[] split = key.split("-");
                            if (split != null && split.length == 3) {
                                int year = CommonUtils.parseInt(split[0]);
                                int month = CommonUtils.parseInt(split[1]) - 1;//一月: 0
                                int day = CommonUtils.parseInt(split[2]);

                                // Once a key has matched today, later keys skip the comparison.
                                if (!hasDataToday) {
                                    if ((year == todayCal.get(Calendar.YEAR))
                                            && (month == todayCal.get(Calendar.MONTH))
                                            && (day == todayCal.get(Calendar.DATE))) {
                                        hasDataToday = true;
                                    }
                                }

                                CalendarDay date = CalendarDay.from(year, month, day);
                                // The label is the array length followed by 人, e.g. an array of 3
                                // items is labelled 3人.
                                CountPeopleDateDecorator decorator = new CountPeopleDateDecorator(FaceAppointmentCalendarActivity.this, date, length + "人");
                                mPeopleDateDecorators.add(decorator);
                            }
                        }
                        /**Decorator end **/
                    }
                } catch (Exception e) {
                    // A parse error abandons the remaining keys but still falls through to
                    // refreshCalendarView below, so whatever was collected gets attached.
                    e.printStackTrace();
                }
                // refreshCalendarView is what attaches the per-day decorators collected above.
                // It also keeps the current selection, or selects today if there is none.
                refreshCalendarView();
            }
        });
    }

    /**
     * Both callbacks read the adapter's current list by position. Any failure, such as a null list
     * or an out-of-range index, yields group id -1 and an empty header line.
     */
    private SectionDecoration.DecorationCallback mDecorationCallback = new SectionDecoration.DecorationCallback() {

        @Override
        public String getGroupId(int position) {
            try {
                FaceAppointmentResponse.Data bean = mCalendarAdapter.getList().get(position);
                return bean.timeQuantum;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "-1";
        }

        @Override
        public String getGroupFirstLine(int position) {
            try {
                FaceAppointmentResponse.Data bean = mCalendarAdapter.getList().get(position);
                return bean.timeQuantum;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.today_text) {
            // Moves the visible page to today's month and selects today. It then calls the stored
            // listener itself so the list and decorators follow the new selection.
            CalendarDay todayDate = CalendarDay.today();
            calendarView.setCurrentDate(todayDate);
            calendarView.setSelectedDate(todayDate);

            onDateSelectedListener.onDateSelected(calendarView, todayDate, true);
        } else if (id == R.id.calendar_show_layout) {
            showChangeMonthDialog();
        }
    }

    /**
     * 弹出来框查询选择月份
     */
    private void showChangeMonthDialog() {
        // Builds a bottom-anchored dialog with year and month wheels. Because of
        // setCancelable(false), only Cancel or Confirm closes it.
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog_DimBackground);
        View contentView = LayoutInflater.from(this).inflate(R.layout.sp_dialog_select_month, null);
        final WheelView wv_year = (WheelView) contentView.findViewById(R.id.wheel_year);
        final WheelView wv_month = (WheelView) contentView.findViewById(R.id.wheel_month);

        ArrayList<String> year = new ArrayList<>();
        CalendarDay date = CalendarDay.today();
        // Year labels run from YEAR_START to YEAR_END inclusive, so wheel index i stands for year
        // YEAR_START + i.
        for (int i = YEAR_START; i <= YEAR_END; i++) {
            year.add(String.valueOf(i).concat("年"));
        }

        ArrayList<String> month = new ArrayList<>();
        // Month labels 1 to 12 sit at indices 0 to 11, matching CalendarDay's zero-based months
        // without conversion.
        for (int i = 1; i <= 12; i++) {
            month.add(String.format(Locale.getDefault(), "%1$d月", i));
        }
        InternalTextAdapter yadapter = new InternalTextAdapter(this, year, wv_year);
        wv_year.setViewAdapter(yadapter);
        wv_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter's currentItem decides which row getItem highlights; invalidating the
                // wheel redraws the rows with the new highlight.
                yadapter.currentItem = newValue;
                wheel.invalidateWheel(false);
            }
        });
        wv_year.setDrawShadows(true);
        wv_year.setWheelForeground(R.drawable.sp_wheel_bg_select);
        // Preselects the current year by converting it back to a wheel index.
        wv_year.setCurrentItem(date.getYear() - YEAR_START);

        InternalTextAdapter madapter = new InternalTextAdapter(this, month, wv_month);
        wv_month.setViewAdapter(madapter);
        wv_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                madapter.currentItem = newValue;
                wheel.invalidateWheel(false);
            }
        });
        wv_month.setDrawShadows(true);
        wv_month.setWheelForeground(R.drawable.sp_wheel_bg_select);
        wv_month.setCurrentItem(date.getMonth());

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only moves the calendar's visible page to day 1 of the chosen month; it
                // selects no day.
                CalendarDay selectDay = CalendarDay.from(wv_year.getCurrentItem() + YEAR_START, wv_month.getCurrentItem(), 1);
                calendarView.setCurrentDate(selectDay);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams mParams = dialogWindow.getAttributes();
            if (mParams != null) {
                mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(mParams);
            }
            dialogWindow.setDimAmount(0.5F);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A wheel adapter over a fixed string list. It draws the item at currentItem larger, darker
     * and more raised than the others.
     */
    private static class InternalTextAdapter extends AbstractWheelTextAdapter {
        private ArrayList<String> strs;
        private int currentItem = 0;
        /**
         * The wheel is held weakly, so the adapter does not keep it alive.
         */
        private WeakReference<WheelView> wheelViewRef;

        /**
         * Constructor
         *
         * @param context the current context
         */
        protected InternalTextAdapter(Context context, ArrayList<String> strs, WheelView wheelView) {
            super(context);
            this.strs = strs;
            this.wheelViewRef = new WeakReference<>(wheelView);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return strs.get(index);
        }

        @Override
        public int getItemsCount() {
            return strs == null ? 0 : strs.size();
        }

        @Override
        public int getTextColor() {
            // Gray is returned while the wheel is still reachable; once it has been collected, the
            // base color is used.
            if (wheelViewRef != null && wheelViewRef.get() != null) {
                return 0xff999999;
            }
            return super.getTextColor();
        }

        @Override
        public int getTextSize() {
            return 18;
        }

        @Override
        public int getItemResource() {
            return super.getItemResource();
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given, and sets size, background and gravity only on
            // a new view. Text, tag, color, size and elevation are reset on every call, since a
            // recycled view may still carry another index's style.
            Context context = parent.getContext();
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 44)));
                textView.setBackgroundResource(R.drawable.sp_wheel_bg_normal);
                textView.setGravity(Gravity.CENTER);
            }
            textView.setTag(index);
            textView.setText(getItemText(index));
            textView.setTextColor(context.getResources().getColor(index == currentItem ? R.color.text_black : R.color.gray_666666));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, index == currentItem ? 16f : 14f);
            // setElevation exists only from API 21, so older devices skip it.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                textView.setElevation(index == currentItem ? 4F : 2F);
            }
            return textView;
        }
    }

}
