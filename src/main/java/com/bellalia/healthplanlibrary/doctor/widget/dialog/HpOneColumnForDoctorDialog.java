/*
 * Shows a bottom-anchored, full-width, dimmed picker with one wheel of strings, plus cancel and
 * confirm texts. The list and starting index come from the four-argument constructor, or else
 * default to the strings 1 to 30 at index 0; setCurrentDay can change the index before onCreate
 * reads it. As the wheel turns, day tracks the chosen string and a new TextAdapter highlights the
 * new row. Confirm passes day to the confirm listener through the clicked view's tag.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

public class HpOneColumnForDoctorDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private WheelView wheel_day;
	private TextView tv_cancel, tv_confirm, tv_dialog_title;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private String title;
	/**
	 * Default list for the constructors that take no array; the four-argument constructor replaces
	 * it.
	 */
	private String[] dayData = new String[] { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
			"29", "30" };
	/**
	 * Index of the initially selected entry, read only in onCreate.
	 */
	private int delf = 0;
	private String day;

	public HpOneColumnForDoctorDialog(Context context, String title, String[] array, int select) {
		super(context, R.style.bottom_dialog);
		// array must be non-null and select must be a valid index into it, since onCreate indexes
		// array with select without a check.
		this.dayData = array;
		this.title = title;
		mContext = context;
		this.delf = select;
	}

	public HpOneColumnForDoctorDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mContext = context;
	}

	public HpOneColumnForDoctorDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hp_one_column_for_doctor);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		if(!TextUtils.isEmpty(title)){
			tv_dialog_title.setText(title);
		}

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);

		// day is set before the wheel moves, so confirming without scrolling returns the starting
		// entry.
		day = dayData[delf];

		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, delf));
		wheel_day.setCurrentItem(delf);

		wheel_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day = dayData[newValue];
				// The highlighted row follows the wheel only because a new adapter is built with
				// newValue, since TextAdapter fixes its highlighted index at construction.
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData,
						newValue));
			}
		});
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.tv_confirm) {
			// Without a confirm listener, confirm does nothing and the dialog stays open.
			if (confirmListener != null) {
				try {
					v.setTag(day);
					confirmListener.onClick(v);
					// dismiss runs only if the listener returns normally; if it throws, the
					// exception is printed and the dialog stays shown.
					dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * An out-of-range index falls back to 0, for example 30 with the default 30-entry list; the
	 * value takes effect only when onCreate runs.
	 */
	public void setCurrentDay(int index) {
		if (index < 0 || index >= this.dayData.length) {
			this.delf = 0;
		}else {
			this.delf = index;
		}

	}

	/**
	 * Wheel adapter that draws the row at currentValue in text_black and every other row in
	 * text_hint_color, all at size 18 in sans-serif with 10 pixel padding.
	 */
	private class TextAdapter extends TextWheelAdapter {

		int currentItem;
		int currentValue;

		public TextAdapter(Context context, String[] items, int current) {
			super(context, items);

			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(mContext.getResources().getColor(
						R.color.text_black));
			} else {
				view.setTextColor(mContext.getResources().getColor(
						R.color.text_hint_color));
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

}
