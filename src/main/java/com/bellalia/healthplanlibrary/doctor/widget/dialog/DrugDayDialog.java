/*
 * Shows a bottom sheet with one wheel for picking an entry from dayData, by default the strings
 * "1" to "30". The wheel starts at index delf. Each scroll stores the picked string in day and
 * rebuilds the adapter, so the picked row is drawn dark and the others in the hint colour. On
 * confirm, day is set as the tag of the clicked view before confirmListener runs, and the dialog
 * then closes. onCreate reads title, dayData and delf only once, so setCurrentDay and the
 * listeners should be set before show().
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

public class DrugDayDialog extends Dialog implements View.OnClickListener {

	private TextView tv_confirm;
	private TextView tv_cancel;
	private TextView tv_dialog_title;

	private WheelView wheel_day;
	/**
	 * Default choices, where index i holds the text of i + 1.
	 */
	private String[] dayData = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };


	private Context mContext;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	private String title;
	private String day;

    /**
     * Index into dayData of the entry selected when the dialog is created.
     */
    private int delf = 0;

	public DrugDayDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
	}

	public DrugDayDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/**
	 * Replaces the default choices. Unlike setCurrentDay, delf is not checked here, so it must be
	 * a valid index into dayData or onCreate fails when reading it.
	 */
	public DrugDayDialog(Context context, String title,String[] dayData,int delf) {
		super(context, R.style.bottom_dialog);
        this.dayData = dayData;
		this.title = title;
		this.mContext = context;
		this.delf = delf;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_day);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        window.setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		// A null or empty title keeps whatever text the layout gives the title view.
		if (!TextUtils.isEmpty(title)) {
			tv_dialog_title.setText(title);
		}

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);

        // Seeds day so that confirming without scrolling returns the starting entry.
        day = dayData[delf];
		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, delf));
		wheel_day.setCurrentItem(delf);
        wheel_day.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilding the adapter with the new index moves the dark highlight to the picked
                // row.
                day = dayData[newValue];
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue));
			}
		});
        
	}

	/**
	 * Any touch that reaches the dialog's own handler closes it without calling either listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// With no confirm listener, the button does nothing and the dialog stays open. If the
		// listener throws, the trace is printed and the dialog stays open, because dismiss comes
		// after the call.
		if (id == R.id.tv_confirm) {
			if (confirmListener != null) {
				try {
                    v.setTag(day);
					confirmListener.onClick(v);
					this.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.tv_cancel) {
			// Cancel always closes the dialog, with or without a listener.
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			this.dismiss();
		}
	}

    /**
     * An out-of-range index falls back to 0; for example, 30 with the default data selects "1". It
     * only takes effect if called before onCreate reads delf.
     */
    public void setCurrentDay(int delf){
        if (delf >= 0 && delf < dayData.length){
            this.delf = delf;
        }else {
            this.delf = 0;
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
	 * configureTextView compares the index last passed to getItem with currentValue, the picked
	 * index, to choose between dark and hint text.
	 */
	private class TextAdapter extends TextWheelAdapter {

		int currentItem;
		int currentValue;

		public TextAdapter(Context context, String[] objects, int current) {
			super(context, objects);
			this.currentValue = current;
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
	}
}
