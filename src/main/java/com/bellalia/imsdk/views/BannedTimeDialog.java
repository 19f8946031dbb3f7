/*
 * Shows a bottom-anchored dialog with three wheel pickers for a duration of 0–29 days, 0–23 hours
 * and 0–59 minutes. Each wheel's change listener stores the chosen string and rebuilds that
 * wheel's adapter, so the centred item is drawn dark with a unit suffix. On confirm, a selection
 * that is not all zero is turned into a TimeModel JSON string and put in the clicked view's tag
 * before the confirm listener runs. The setCurrent methods use wheels created in onCreate, so they
 * must run after the dialog has been created, for example after show(). Every click is passed to a
 * tracking aspect in a finally block.
 */
package com.bellalia.imsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;
import com.bellalia.imsdk.entity.TimeModel;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BannedTimeDialog extends Dialog implements View.OnClickListener {
    // Join point describing onClick, reported to the click tracker
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private TextView tv_cancel, tv_confirm;
    private WheelView wheel_day;
    private WheelView wheel_hours;
    private WheelView wheel_minutes;
    private Context mContext;
    /**
     * The array sizes fix each wheel's range, and the constructor fills them with "0" up to length
     * minus one, so an index always equals its displayed number.
     */
    private String[] dayData = new String[30];
    private String[] hoursData = new String[24];
    private String[] minutesData = new String[60];
    /**
     * Each holds the currently selected string. onCreate sets it to "0" and the wheel listeners or
     * setters update it; onClick reads it.
     */
    private String day;
    private String hours;
    private String minutes;
    private View.OnClickListener confirmListener, cancelListener;

    static {
        // Built once per class, so each onClick only has to create a dynamic join point from this
        // static part.
        Factory factory = new Factory("BannedTimeDialog.java", BannedTimeDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.imsdk.views.BannedTimeDialog", "android.view.View",
                        "v", "", "void"), 210);
    }

    public BannedTimeDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    public BannedTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // For example, dayData ends up as "0".."29", hoursData as "0".."23" and minutesData as
        // "0".."59".
        for (int i = 0; i < dayData.length; i++) {
            dayData[i] = String.valueOf(i);
        }
        for (int i = 0; i < hoursData.length; i++) {
            hoursData[i] = String.valueOf(i);
        }
        for (int i = 0; i < minutesData.length; i++) {
            minutesData[i] = String.valueOf(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.bellalia.imsdk.R.layout.layout_dialog_banned_time);
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Plain assignment replaces any existing window flags with dim-behind alone, which lets
        // the 0.5 dimAmount take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        // Called after setAttributes so the bottom window spans the full width and wraps its
        // height.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        tv_cancel = (TextView) findViewById(com.bellalia.imsdk.R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(com.bellalia.imsdk.R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // Index 0 is the default, so confirming without scrolling leaves "0","0","0" and shows the
        // select-a-time toast.
        this.day = dayData[0];
        wheel_day = (WheelView) findViewById(com.bellalia.imsdk.R.id.wheel_day);
        // The last argument picks the suffix: 1 for day, 2 for hour, 3 for minute.
        wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0, 1));
        wheel_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day = dayData[newValue];
                // The adapter is rebuilt with newValue as its highlighted index. For example,
                // scrolling to index 5 sets day to "5", and only item 5 shows dark text with the
                // day suffix.
                wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue, 1));
            }
        });

        this.hours = hoursData[0];
        wheel_hours = (WheelView) findViewById(com.bellalia.imsdk.R.id.wheel_hours);
        wheel_hours.setViewAdapter(new TextAdapter(mContext, hoursData, 0, 2));
        wheel_hours.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                hours = hoursData[newValue];
                wheel_hours.setViewAdapter(new TextAdapter(mContext, hoursData, newValue, 2));
            }
        });

        this.minutes = minutesData[0];
        wheel_minutes = (WheelView) findViewById(com.bellalia.imsdk.R.id.wheel_minutes);
        wheel_minutes.setViewAdapter(new TextAdapter(mContext, minutesData, 0, 3));
        wheel_minutes.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minutes = minutesData[newValue];
                wheel_minutes.setViewAdapter(new TextAdapter(mContext, minutesData, newValue, 3));
            }
        });
    }

    /**
     * This is a linear exact-string search. A value with no match, such as "30" or null, leaves
     * both the field and the wheel unchanged.
     */
    public void setCurrentDay(String day) {
        for (int i = 0; i < dayData.length; i++) {
            if (dayData[i].equals(day)) {
                this.day = day;
                wheel_day.setCurrentItem(i);
            }
        }
    }

    public void setCurrentHours(String hours) {
        for (int i = 0; i < hoursData.length; i++) {
            if (hoursData[i].equals(hours)) {
                this.hours = hours;
                wheel_hours.setCurrentItem(i);
            }
        }
    }

    public void setCurrentMinutes(String minutes) {
        for (int i = 0; i < minutesData.length; i++) {
            if (minutesData[i].equals(minutes)) {
                this.minutes = minutes;
                wheel_minutes.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            int id = v.getId();
            if (id == com.bellalia.imsdk.R.id.tv_confirm) {
                if (confirmListener != null) {
                    try {
                        // The comparison is on strings, so it relies on the fields holding the
                        // array values. Any non-zero part, e.g. "0","0","1", passes.
                        if (day.equals("0") && hours.equals("0") && minutes.equals("0")) {
                            ToastUtil.show(mContext,
                                    mContext.getString(com.bellalia.imsdk.R.string.im_select_banned_time));
                        } else {
                            TimeModel bannedTime = new TimeModel();
                            bannedTime.setDay(day);
                            bannedTime.setHour(hours);
                            bannedTime.setMinute(minutes);
                            // The JSON travels to the listener as the view's tag, so the confirm
                            // listener must read v.getTag() to get the chosen time.
                            v.setTag(JsonMananger.beanToJson(bannedTime));
                            confirmListener.onClick(v);
                        }
                        // The dialog closes after the toast as well as after a successful confirm.
                        // An exception from serialising or from the listener is printed and skips
                        // this dismiss, leaving the dialog open.
                        this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == com.bellalia.imsdk.R.id.tv_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                // Cancel dismisses even when no cancel listener is set. By contrast, confirm does
                // nothing when confirmListener is null.
                this.dismiss();
            }
        } finally {
            // Runs even when a listener throws, so the click is always reported to the tracker.
            ViewTrack.aspectOf().onClick(point);
        }
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Adds a selected-state style on top of TextWheelAdapter: currentValue marks the highlighted
     * index, and wheelType chooses which unit string is appended.
     */
    private class TextAdapter extends TextWheelAdapter {
        /**
         * getItem sets this just before delegating, so a configureTextView call made while
         * building that item compares the right index.
         */
        int currentItem;
        int currentValue;
        int wheelType;

        public TextAdapter(Context context, String[] objects, int currentValue, int wheelType) {
            super(context, objects);
            this.currentValue = currentValue;
            // The text size is set here, so every rebuilt adapter gets the same size.
            setTextSize(20);
            this.wheelType = wheelType;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item at currentValue gets the dark colour and unit suffix. Every other item
            // is greyed, and any suffix its text may still carry is removed.
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.text_black));
                if (wheelType == 1) {
                    view.setText(view.getText().toString()
                            + mContext.getString(com.bellalia.imsdk.R.string.im_day));
                } else if (wheelType == 2) {
                    view.setText(view.getText().toString()
                            + mContext.getString(com.bellalia.imsdk.R.string.im_hour));
                } else if (wheelType == 3) {
                    view.setText(view.getText().toString()
                            + mContext.getString(com.bellalia.imsdk.R.string.im_minute));
                }
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                if (wheelType == 1) {
                    // Replacing with an empty string strips the suffix wherever it appears. Text
                    // without a suffix is left as it is.
                    view.setText(view.getText().toString()
                            .replace(mContext.getString(com.bellalia.imsdk.R.string.im_day), ""));
                } else if (wheelType == 2) {
                    view.setText(view.getText().toString()
                            .replace(mContext.getString(com.bellalia.imsdk.R.string.im_hour), ""));
                } else if (wheelType == 3) {
                    view.setText(view.getText().toString()
                            .replace(mContext.getString(com.bellalia.imsdk.R.string.im_minute), ""));
                }
            }
            view.setTypeface(Typeface.SANS_SERIF);
            // The padding values are raw pixels, not dp.
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // This is stored on the adapter instance rather than per view. It is correct only for
            // the item currently being built.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
