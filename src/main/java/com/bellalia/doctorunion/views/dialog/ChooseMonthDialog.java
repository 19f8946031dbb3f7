/*
 * Shows a dimmed, bottom-anchored picker with a year wheel and a cyclic twelve-entry month wheel,
 * and reports the chosen month as text such as "2023年05月". The year wheel runs from 1910 to ten
 * years past the current year. onCreate inflates the layout, binds the views, creates the shared
 * wheel-change listener and then calls setSelectTime, which seeds both wheels and runs updateDays.
 * Every later wheel change runs updateDays again, which rebuilds both adapters so the selected
 * entries are highlighted and refreshes the result field. Confirm hands result to the registered
 * OnTimeResultListener and dismisses, cancel only dismisses, and each click is also reported to
 * the ViewTrack aspect.
 */
package com.bellalia.doctorunion.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.ArrayWheelAdapter;
import com.bellalia.doctorunion.views.adapters.NumericWheelAdapter;

import bellalia.aspectjx.track.ViewTrack;

import java.util.Calendar;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseMonthDialog extends Dialog implements View.OnClickListener{

    /**
     * Receives the formatted year-month string when the confirm button is tapped.
     */
    public interface OnTimeResultListener{
        void onTimeResult(String time);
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
        Factory factory = new Factory("ChooseMonthDialog.java", ChooseMonthDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.views.dialog.ChooseMonthDialog", "android.view.View", "view", "", "void"), 172);
    }

    protected TextView cancelTxt, sureTxt;
    protected WheelView yearWv, monthWv;
    protected LinearLayout infoLayout, choiceMonthLayout, timeBottomLayout;
    private Context mcContext;
    private Calendar calendar;
    private OnWheelChangedListener listener;
    /**
     * These are wheel indexes, not calendar values: defaultYear is the year minus 1910 (2024 gives
     * 114) and defaultMonth is zero-based (May gives 4).
     */
    private int defaultYear, defaultMonth;
    private String[] months = {"1","2","3","4","5","6","7","8","9","10","11","12"};
    /**
     * Latest selection as year, 年, two-digit month, 月; written only by updateDays and read by the
     * confirm click.
     */
    private String result;

    private String selectTime;

    private OnTimeResultListener onTimeResultListener;

    public ChooseMonthDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mcContext = context;
    }

    public ChooseMonthDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mcContext = context;
    }

    /**
     * Keeps the preset so onCreate can apply it once the wheels exist.
     */
    public ChooseMonthDialog(Context context, String selectTime) {
        super(context, R.style.bottom_dialog);
        this.mcContext = context;
        this.selectTime = selectTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_choice_month_dialog);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Overwriting flags with FLAG_DIM_BEHIND and a 0.5 dim darkens the screen behind; bottom
        // gravity plus match-parent width makes the dialog a full-width bottom sheet.
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();

        // One listener serves both wheels, so moving either one recomputes result from both
        // current items.
        listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(yearWv, monthWv);
            }
        };
        // Without a preset, the wheels open on the current year and month.
        calendar = Calendar.getInstance(Locale.CHINA);
        defaultYear = calendar.get(Calendar.YEAR) - 1910;
        defaultMonth = calendar.get(Calendar.MONTH);
        // Has to come after initView and after calendar is assigned, because setSelectTime uses
        // both wheels and this calendar field.
        setSelectTime(selectTime);
    }

    /**
     * Callable only after onCreate has run: the wheels and the calendar field are assigned there.
     */
    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
        if(!TextUtils.isEmpty(selectTime)) {
            // Drops the 年 and 月 markers, then reads four digits of year and two digits of month.
            // For example, "2023年05月" becomes "202305", giving year index 2023 - 1910 = 113 and
            // month index 4. The month must be written with two digits, since substring(4, 6)
            // needs six characters.
            selectTime = selectTime.replace("年", "");
            selectTime = selectTime.replace("月", "");
            defaultYear = Integer.parseInt(selectTime.substring(0, 4)) - 1910;
            defaultMonth = Integer.parseInt(selectTime.substring(4, 6)) - 1;
        }
        // Item index i on this wheel is year 1910 + i.
        yearWv.setViewAdapter(new DateNumericAdapter(mcContext, 1910, calendar.get(Calendar.YEAR) + 10, defaultYear));
        yearWv.setCurrentItem(defaultYear);
        yearWv.addChangingListener(listener);

        monthWv.setViewAdapter(new DateArrayAdapter(mcContext, months, defaultMonth));
        monthWv.setCurrentItem(defaultMonth);
        monthWv.addChangingListener(listener);
        // Cyclic lets the month wheel wrap from 12 straight back to 1.
        monthWv.setCyclic(true);
        updateDays(yearWv, monthWv);
    }

    /**
     * Rebuilds the year and month wheels around the current selection and stores the selected month as result
     */
    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    void updateDays(WheelView year, WheelView month) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Rebuilding the adapter with the current item as its highlighted value recolors the newly
        // selected year.
        year.setViewAdapter(new DateNumericAdapter(mcContext, 1910, calendar.get(Calendar.YEAR) + 10, year.getCurrentItem()));
        year.setCurrentItem(year.getCurrentItem(), true);

        // Day 1 is set before the month so a lenient Calendar cannot roll over: on the 31st,
        // setting February would land in March, and result would name the wrong month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year.getCurrentItem() + 1910);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // Calendar months are zero-based, so index 4 becomes 5, is padded to "05", and yields
        // "2023年05月".
        result = calendar.get(Calendar.YEAR) + "年" + formatTime(calendar.get(Calendar.MONTH)+1) + "月";
        month.setViewAdapter(new DateArrayAdapter(mcContext, months, calendar.get(Calendar.MONTH)));
        month.setCurrentItem(Math.min(12, month.getCurrentItem()), true); // 更新月份
    }

    /**
     * Left-pads single digits with a zero: 5 gives "05", and 11 stays "11".
     */
    private String formatTime(int num) {
        return (num < 10 ? "0" : "") + num;
    }

    /**
     * Year labels with 年 appended, drawn black at the highlighted index and in the hint color
     * elsewhere.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public DateNumericAdapter(Context mcContext, int min, int max, int current) {
            super(mcContext, min, max);
            this.currentValue = current;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Compares currentItem, which getItem sets just before delegating, with the index
            // chosen as highlighted.
            if (this.currentItem == currentValue) {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10,10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before delegating so the styling step knows which index is being built.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence cs = super.getItemText(index);
            if(!TextUtils.isEmpty(cs)) {
                cs = cs + "年";
            }
            return cs;
        }

    }

    /**
     * Month counterpart of DateNumericAdapter: labels get 月, and the same highlight rule applies.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;
        int size;

        public DateArrayAdapter(Context mcContext, String[] items, int current) {
            super(mcContext, items);
            this.currentValue = current;
            this.size = items.length;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10,10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence cs = super.getItemText(index);
            if(!TextUtils.isEmpty(cs)) {
                cs = cs + "月";
            }
            return cs;
        }
    }

    @Override
    public void onClick(View v) {
        // The join point captures this dialog and the clicked view; the finally block reports it
        // to ViewTrack even when a branch returns or a listener throws.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            if (v.getId() == R.id.cancel_txt) {
                dismiss();
            } else if (v.getId() == R.id.sure_txt && onTimeResultListener != null) {
                onTimeResultListener.onTimeResult(result);
                dismiss();
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    private void initView() {
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        cancelTxt.setOnClickListener(this);

        sureTxt = (TextView) findViewById(R.id.sure_txt);
        sureTxt.setOnClickListener(this);

        yearWv =(WheelView) findViewById(R.id.year_wv);
        monthWv = (WheelView) findViewById(R.id.month_wv);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        choiceMonthLayout = (LinearLayout) findViewById(R.id.choice_month_layout);
        timeBottomLayout = (LinearLayout) findViewById(R.id.time_bottom_layout);
    }

    public OnTimeResultListener getOnTimeResultListener() {
        return onTimeResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }
}
