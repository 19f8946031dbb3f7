/*
 * Builds a titleless dialog in code, with a date picker and a 24-hour time picker stacked in a
 * scroll view and a confirm label pinned below them. The constructor seeds both pickers with the
 * current time through setTime. setTime and getTime convert between epoch milliseconds and picker
 * fields through a default-zone Calendar. Tapping the label reads getTime, passes the result to
 * the listener from setOnDateTimeSetListener if one is set, then dismisses.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a date and a time (hour and minute); "确定" hands the chosen moment in ms to the listener
 * and closes.
 */
public class PickerTimeDialog extends Dialog {

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(Dialog dialog, long mills);
    }

    protected final DatePicker datePicker;
    protected final TimePicker timePicker;
    private OnDateTimeSetListener listener;

    public PickerTimeDialog(Context context) {
        this(context, 0);
    }

    public PickerTimeDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before content is added, so this has to come before
        // setContentView further down, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(datePicker);
        content.addView(timePicker);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextSize(16);
        ok.setTextColor(0xFF3F7CF6);
        ok.setGravity(Gravity.CENTER);
        // 14 dp in pixels, truncated by the cast: at density 3 this is 42 px on every side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker state is read at tap time, so edits made after setTime are included, and
                // the listener runs before the dialog is dismissed.
                long mills = getTime();
                if (listener != null) {
                    listener.OnDateTimeSet(PickerTimeDialog.this, mills);
                }
                dismiss();
            }
        });
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        // the pickers scroll in what the window leaves; "确定" stays on screen under them
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setTime(System.currentTimeMillis());
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    /** Shows mills (0 or less: now) in the pickers. */
    @SuppressWarnings("deprecation")
    public void setTime(long mills) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment in the default zone, and its
        // zero-based month matches what DatePicker.updateDate expects, so no adjustment is needed.
        if (mills > 0) {
            calendar.setTimeInMillis(mills);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /** The moment shown, to the minute. */
    @SuppressWarnings("deprecation")
    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result falls exactly on the minute:
        // picking 10:30 gives 10:30:00.000 instead of carrying over the current seconds.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        return calendar.getTimeInMillis();
    }
}
