/*
 * A bottom sheet that lets the user pick a month from two wheels. The constructor builds the year
 * and month label arrays, onCreate binds them to the wheels and starts on the current month, and
 * setSelectTime can then move the wheels to a given text's month. OK joins the two labels and
 * passes the result to the listener. Because the wheels exist only after onCreate, setSelectTime
 * does nothing before the dialog has been shown.
 */
package com.bellalia.healthplanlibrary.patient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.media.view.ArrayWheelAdapter;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.healthplanlibrary.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with a year wheel and a month wheel. It opens on the month of the text given to
 * setSelectTime ("yyyy年MM月dd日") and hands the picked month to the listener as "yyyy年MM月".
 */
public class ChangeMonthDialog extends Dialog {

    /** Years offered: this many before and after the current year. */
    private static final int YEAR_SPAN = 10;

    /**
     * Both wheels are null until onCreate runs, which happens on the first show().
     */
    private WheelViews yearWheel;
    private WheelViews monthWheel;
    private String[] years;
    private String[] months;
    private OnTimeResultListener onTimeResultListener;

    public ChangeMonthDialog(Context context) {
        super(context, R.style.bottom_dialog);
        // The year labels run from YEAR_SPAN years before the current year to YEAR_SPAN years
        // after it, so 21 entries in all. Index 10 holds the current year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new String[YEAR_SPAN * 2 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(thisYear - YEAR_SPAN + i);
        }
        months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Months are padded to two digits, "01" to "12", so they match the MM part of the text
            // that setSelectTime compares them with.
            months[i] = String.format(Locale.CHINA, "%02d", i + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_dialog_change_month);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The flags are overwritten rather than added to, so only the dim flag is left on this
        // window.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // The width is set after setContentView so the sheet spans the full screen width and is
        // only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        yearWheel = (WheelViews) findViewById(R.id.yearWheel);
        monthWheel = (WheelViews) findViewById(R.id.monthWheel);
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), years));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), months));
        Calendar now = Calendar.getInstance();
        // Index YEAR_SPAN is the current year, because of how the constructor builds the year
        // array.
        yearWheel.setCurrentItem(YEAR_SPAN);
        // Calendar.MONTH counts from zero, so it is already the right index into months. March,
        // for example, is 2, which is "03".
        monthWheel.setCurrentItem(now.get(Calendar.MONTH));

        ((TextView) findViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeResultListener != null) {
                    // The result is built from the selected indexes, for example years[10] + "年" +
                    // "03" + "月". No day part is added.
                    onTimeResultListener.onTimeResult(years[yearWheel.getCurrentItem()] + "年"
                            + months[monthWheel.getCurrentItem()] + "月");
                }
                dismiss();
            }
        });
    }

    /** Puts the wheels on the year and month of a "yyyy年MM月..." text; call after show(). */
    public void setSelectTime(String selectTime) {
        // The check on yearWheel skips the call before the dialog exists. Texts shorter than seven
        // characters can't hold both a year and a month.
        if (yearWheel == null || selectTime == null || selectTime.length() < 7) {
            return;
        }
        // The fields are read by position: characters 0 to 3 are the year, character 4 is 年, and
        // characters 5 and 6 are the month. A year outside the 21 offered, or a month that doesn't
        // match a label, leaves that wheel where it was.
        String year = selectTime.substring(0, 4);
        String month = selectTime.substring(5, 7);
        for (int i = 0; i < years.length; i++) {
            if (years[i].equals(year)) {
                yearWheel.setCurrentItem(i);
            }
        }
        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(month)) {
                monthWheel.setCurrentItem(i);
            }
        }
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    public interface OnTimeResultListener {
        void onTimeResult(String timeResult);
    }
}
