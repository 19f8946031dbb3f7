/*
 * Shows a single-column wheel picker as a dialog pinned to the bottom of the screen, filled from a
 * string array given either as a resource id or directly. onCreate loads the layout, then initView
 * wires the buttons and initListener installs the wheel adapter, in that order. Each time the
 * wheel moves, the adapter is rebuilt so the row at the new position is drawn black and the rest
 * in the hint or custom color. OK passes the index and text of the current row to the registered
 * listener.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.media.view.ArrayWheelAdapter;
import com.bellalia.common.media.view.OnWheelChangedListener;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.dccommon.R;

public class OneColumnDialog extends Dialog {
    /**
     * Kept so the adapter can be rebuilt from the wheel-change callback.
     */
    private Context mContext;

    private WheelViews wheelView;
    private TextView okBtn, cancelBtn;

    private String[] arrayRes;

    /**
     * Receives the index and text of the chosen row when OK is pressed.
     */
    private OnSelectedItemListener mOnSelectedItemListener;

    public interface OnSelectedItemListener {
        void onSelectedItem(int index, String msg);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_column);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Plain assignment, so any window flags already set are replaced by dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        win.setGravity(Gravity.BOTTOM);// 靠底部显示
        win.setAttributes(lp);
        // Full screen width, with height following the content.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initListener();
    }

    public OneColumnDialog(Context context, int arrayRes) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        // arrayRes here is a string-array resource id, read once at construction.
        this.arrayRes = context.getResources().getStringArray(arrayRes);
    }

    public OneColumnDialog(Context context, String[] arrayRes) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.arrayRes = arrayRes;
    }

    @SuppressWarnings("static-access")
    private void initView() {
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        okBtn = (TextView) findViewById(R.id.okBtn);
        wheelView = (WheelViews) findViewById(R.id.wheelView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // The click reads sexAdapter, which initListener assigns right after initView in onCreate.
        // With no listener set, the click neither reports nor dismisses.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOnSelectedItemListener != null) {
                    mOnSelectedItemListener.onSelectedItem(wheelView.getCurrentItem(), sexAdapter
                            .getItemText(wheelView.getCurrentItem()).toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Static, so one value is shared by every instance; TRANSPARENT means "use the hint color".
     */
    public static int color_2 = Color.TRANSPARENT;
    public void setDefaultColor( int color){
    	color_2 = color;
    }

    private void initListener() {
        OnWheelChangedListener changeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViews wheel, int oldValue, int newValue) {
                // A new adapter is built rather than calling setCurrentValue. Example: items
                // {"A","B","C"} and the wheel moves to 1, so currentValue is 1, row 1 turns black
                // and rows 0 and 2 take the non-selected color.
                sexAdapter = new SexAdapter(mContext, arrayRes, wheelView.getCurrentItem());
                wheelView.setViewAdapter(sexAdapter);
            }
        };
        sexAdapter = new SexAdapter(mContext, arrayRes, wheelView.getCurrentItem());
        wheelView.setViewAdapter(sexAdapter);
        wheelView.addChangingListener(changeListener);
    }

    private SexAdapter sexAdapter;

    /**
     * Colors each row by comparing its index with the selected index fixed at construction.
     */
    private static class SexAdapter extends ArrayWheelAdapter<String> {
        int currentValue;
        int currentItem;

        /**
         * Sets the current value.
         *
         * @param currentValue
         *            the current value to set.
         */
        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

        public SexAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(18);
        }

        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem was last set by getItem, so this compares the row being configured with
            // the selected row.
            if (currentItem == currentValue) {
                view.setTextColor(context.getResources().getColor(R.color.text_black));
            } else {
            	if(color_2==Color.TRANSPARENT){
            		view.setTextColor(context.getResources().getColor(R.color.text_hint_color));
            	}else{
            		view.setTextColor(color_2);
            	}
                
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before the super call so that configureTextView, if reached while the row
            // is built, sees this row's index.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    public void setOnSelectedItemListener(OnSelectedItemListener onSelectedItemListener) {
        this.mOnSelectedItemListener = onSelectedItemListener;
    }
}
