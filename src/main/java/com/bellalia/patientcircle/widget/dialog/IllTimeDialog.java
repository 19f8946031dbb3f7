/*
 * A bottom-anchored dialog that lets the user pick one entry from the ill_time_list string array
 * on a wheel, and reports the choice to a listener. init runs from onCreate, after setContentView,
 * because it looks up the views from that layout. The starting index is given to both the wheel
 * and the adapter, so the first highlight matches the first selected row. Each wheel change runs
 * updateDays, which moves the adapter's highlight and redraws the rows. Confirm reads the wheel
 * position, passes the matching string and its index to OnTimeResultListener, and then dismisses.
 */
package com.bellalia.patientcircle.widget.dialog;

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

import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.OnWheelScrollListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class IllTimeDialog extends Dialog {

    private Context mcContext;
    private String result;
    private WheelView timeWheel;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private OnTimeResultListener onTimeResultListener;
    private String[] timeStr ;
    /**
     * Starting wheel position and highlighted row; after a confirm it holds the index the user
     * chose.
     */
    private int currentIndex = 0;
    private DateArrayAdapter adapter;

    public IllTimeDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mcContext = context;
    }

    public IllTimeDialog(Context context,int currentIndex) {
        super(context, R.style.bottom_dialog);
        this.mcContext = context;
        this.currentIndex = currentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_illtime_dialog);
        init();
    }

    private void init(){
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        //带背影
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount only has an effect because FLAG_DIM_BEHIND is set on the line above.
        lp.dimAmount=0.5f;//背影强度
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //设置窗口宽度
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no listener set, confirm does nothing at all and the dialog stays open.
                if(onTimeResultListener != null){
                    // The position is read when the button is pressed, so result and index always
                    // match what the wheel shows.
                    currentIndex = timeWheel.getCurrentItem();
                    result = timeStr[currentIndex];
                    onTimeResultListener.onTimeResult(result,currentIndex);
                    dismiss();
                }
            }
        });
        timeWheel = (WheelView) findViewById(R.id.time);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel and index arguments are ignored; the row to highlight is read again
                // from the field.
                updateDays(timeWheel);
            }
        };
        // Loaded before the confirm handler can run, since that handler indexes timeStr.
        timeStr = mcContext.getResources().getStringArray(R.array.ill_time_list);
        // The adapter gets the same starting index as setCurrentItem below, so the first row shown
        // is also the highlighted one.
        adapter = new DateArrayAdapter(mcContext, timeStr, currentIndex);
        timeWheel.setViewAdapter(adapter);
        timeWheel.setCurrentItem(currentIndex);
        timeWheel.addChangingListener(listener);
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {

            }
        };

        timeWheel.addScrollingListener(scrollListener);
    }



    /**
     * Highlights the currently selected item of the wheel
     */
    void updateDays(WheelView timeWheel) {
        // For example, if the wheel moves from 2 to 3, currentValue becomes 3. After the notify,
        // only row 3 is drawn in text_black and every other row uses text_hint_color.
        adapter.setCurrentValue(timeWheel.getCurrentItem());
        adapter.notifyDataChangedEvent();

    }

    /**
     * Wheel adapter that colours each row by comparing the index being built, currentItem, with
     * the highlighted index, currentValue.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;
        int size;

        public int getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            size = items.length;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem is set by getItem just before it delegates, so this comparison uses the
            // row now being built.
            if (currentItem == currentValue) {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            // setPadding takes pixels, so every row gets 10px on each side whatever the screen
            // density.
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // This must be recorded before the super call, which builds the row that
            // configureTextView then colours.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }


    public interface OnTimeResultListener {
        void onTimeResult(String result,int index);
    }

    public OnTimeResultListener getOnTimeResultListener() {
        return onTimeResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }
}
