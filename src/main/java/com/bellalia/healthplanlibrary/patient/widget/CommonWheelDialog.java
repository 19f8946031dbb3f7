/*
 * Shows a bottom-anchored dialog with a scroll wheel of strings taken from a string-array resource
 * or a given array. OK reports the wheel's current index and text to the registered listener, and
 * Cancel dismisses. The first wheel adapter is built during onCreate, from selectIndex. After
 * that, every wheel change replaces the adapter with a new one whose highlighted index is the
 * wheel's current item. That way only the centred row is drawn in the dark colour.
 */
package com.bellalia.healthplanlibrary.patient.widget;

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

import com.bellalia.common.media.view.ArrayWheelAdapter;
import com.bellalia.common.media.view.OnWheelChangedListener;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.healthplanlibrary.R;

public class CommonWheelDialog extends Dialog {
    /**
     * Replaced on every wheel change, so it always refers to the adapter currently attached to the
     * wheel.
     */
    private SexAdapter sexAdapter;
    private Context mContext;
    private TextView cancelBtn, okBtn;
    private WheelViews wheelView;
    /**
     * Starting index used when initListener builds the first adapter; it stays 0 unless
     * setSelectIndex is called.
     */
    private int selectIndex;

    public CommonWheelDialog(Context context, int stringArrayResID) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        // The resource array is resolved once, here, and shared by every adapter built later.
        arrayRes = context.getResources().getStringArray(stringArrayResID);
    }

    public CommonWheelDialog(Context context, String[] stringArray) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        arrayRes = stringArray;
    }

    private String[] arrayRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_dialog_common_wheel);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Assigning rather than OR-ing leaves dim-behind as the only window flag; dimAmount 0.5
        // darkens the content behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
        // Full width and content height, combined with bottom gravity, make the dialog sit as a
        // sheet along the bottom edge.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // initView must run first because initListener reads wheelView.
        initView();
        initListener();
    }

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
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != mOnSelectedItemListener) {
                    // The text comes from the adapter at the same current item, so the index and
                    // string always refer to the same entry.
                    mOnSelectedItemListener.onSelectedItem(wheelView.getCurrentItem(), sexAdapter.getItemText(wheelView.getCurrentItem()).toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Must be called after onCreate has run, because both sexAdapter and wheelView are only
     * assigned there.
     */
    public void setSelectIndex(int index) {
        this.selectIndex = index;
        sexAdapter.setCurrentValue(selectIndex);
        wheelView.setCurrentItem(selectIndex);
    }

    private void initListener() {
        OnWheelChangedListener sexWheelListener = new OnWheelChangedListener() {
            // Rebuilding the adapter moves the highlight: scrolling from 0 to 2 builds an adapter
            // with currentValue 2, so row 2 turns black and the others take the hint colour.
            public void onChanged(WheelViews wheel, int oldValue, int newValue) {
                sexAdapter = new SexAdapter(mContext, arrayRes, wheelView.getCurrentItem());
                wheelView.setViewAdapter(sexAdapter);
            }
        };
        sexAdapter = new SexAdapter(mContext, arrayRes, selectIndex);
        wheelView.setCurrentItem(selectIndex);
        wheelView.setViewAdapter(sexAdapter);
        wheelView.addChangingListener(sexWheelListener);
    }

    private OnSelectedItemListener mOnSelectedItemListener;

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        mOnSelectedItemListener = listener;
    }

    public interface OnSelectedItemListener {
        void onSelectedItem(int index, String item);
    }

    /**
     * Draws the row whose index equals currentValue in the dark text colour and every other row in
     * the hint colour.
     */
    private static class SexAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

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
            // currentItem holds the index last passed to getItem, so this compares the row being
            // configured against the highlighted index.
            if (currentItem == currentValue) {
                view.setTextColor(this.context.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(this.context.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The index is recorded before delegating so that configureTextView can compare it
            // with currentValue.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
