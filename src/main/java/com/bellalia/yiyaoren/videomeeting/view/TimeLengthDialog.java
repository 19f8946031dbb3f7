/*
 * Presents a bottom-anchored dialog with two wheels for a duration: hours 0 to 23 and minutes in
 * 15-minute steps 0, 15, 30, 45. setData selects wheel positions and getResult converts them back
 * to hours and minutes. Each wheel's adapter tracks the selected index so that item is drawn dark
 * and the rest in the hint color.
 */
package com.bellalia.yiyaoren.videomeeting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.agoravideo.R;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

public class TimeLengthDialog extends Dialog {

    private Context mContext;

    private String[] mHourValues = new String[24];
    private String[] mMinValues = new String[4];
    private WheelView mHourWheel;
    private WheelView mMinWheel;
    private TextAdapter hourAdapter;
    private TextAdapter minAdapter;

    public TimeLengthDialog(@NonNull Context context) {
        super(context, R.style.DimDialog);
        mContext = context;

        setContentView(R.layout.dialog_time_length);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            window.setLayout(-1, -2);
        }
        mHourWheel = (WheelView) findViewById(R.id.wheel_hours);
        mMinWheel = (WheelView) findViewById(R.id.wheel_minutes);

        for (int i = 0; i < mHourValues.length; i++) {
            mHourValues[i] = i + context.getString(R.string.vchat_hour);
        }
        for (int i = 0; i < mMinValues.length; i++) {
            // Labels are 15 times the index: index 3 gives 45 plus the minute suffix.
            mMinValues[i] = 15 * i + context.getString(R.string.vmeeting_act_minute);
        }
        hourAdapter = new TextAdapter(context, mHourValues, 0);
        minAdapter = new TextAdapter(context, mMinValues, 0);
        mHourWheel.setViewAdapter(hourAdapter);
        mMinWheel.setViewAdapter(minAdapter);

        // Updating the adapter's current value and notifying it redraws the labels so the new
        // selection is highlighted while the wheel turns.
        mHourWheel.addChangingListener(((wheel, oldValue, newValue) -> {
            hourAdapter.setCurrentValue(newValue);
            hourAdapter.notifyDataChangedEvent();
        }));
        mMinWheel.addChangingListener(((wheel, oldValue, newValue) -> {
            minAdapter.setCurrentValue(newValue);
            minAdapter.notifyDataChangedEvent();
        }));

    }

    /**
     * Both arguments are wheel indices: min is a quarter-hour index 0..3, not minutes, so 30
     * minutes is passed as 2.
     */
    public void setData(int hour, int min) {
        mHourWheel.setCurrentItem(hour);
        mMinWheel.setCurrentItem(min);
    }

    /**
     * x holds hours and y minutes; a minute index of 3 yields y = 45.
     */
    public Point getResult() {
        Point point = new Point();
        point.x = mHourWheel.getCurrentItem();
        point.y = mMinWheel.getCurrentItem() * 15;
        return point;
    }

    private class TextAdapter extends TextWheelAdapter {
        /**
         * currentItem records the index passed to the latest getItem, and configureTextView
         * compares it with currentValue to choose the color.
         */
        int currentItem;
        int currentValue;

        public TextAdapter(Context context, String[] items, int current) {
            super(context, items);
            currentValue = current;
            setTextSize(18);

        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }
    }
}
