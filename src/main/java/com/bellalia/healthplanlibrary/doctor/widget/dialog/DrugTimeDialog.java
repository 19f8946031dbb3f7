/*
 * Shows a bottom-anchored dialog with one wheel of treatment-day labels of the form 第N天, and on
 * confirm passes the chosen day as JSON to a caller-supplied click listener. The constructor
 * builds the labels, onCreate wires the wheel and buttons, and the wheel listener keeps the day
 * field in step with the selection. The JSON travels as the tag of the clicked confirm view, so
 * the listener reads it with getTag. Cancel forwards the click and closes the dialog.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

public class DrugTimeDialog extends Dialog implements View.OnClickListener {
	private TextView tv_cancel;
	private TextView tv_confirm;
	private WheelView wheel_day;


	private Context mContext;
	private String[] dayData;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	/**
	 * Label of the selected day. It is null when there are no day labels.
	 */
	private String day;

	/**
	 * One label per day from 1 to maxDayCount. For example, 3 gives 第1天, 第2天 and 第3天, while zero
	 * or a negative count leaves the wheel empty.
	 */
	public DrugTimeDialog(Context context, int maxDayCount) {
		super(context, R.style.bottom_dialog);
		mContext = context;
		if(maxDayCount > 0) {
			dayData = new String[maxDayCount];
			for(int i = 0;  i < maxDayCount; i++) {
				dayData[i] = "第" + (i+1) + "天";
			}
		} else {
			dayData = new String[0];
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_drugtime);
		Window window = getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lay.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lay);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);

		// Set to the first label because the wheel opens at position 0 and the listener fires only
		// on change.
		day = dayData.length > 0 ? dayData[0] : null;
		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0));

		wheel_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView v, int oldValue, int newValue) {
				// Tracks the chosen label, then sets a new adapter so the highlighted entry
				// follows the wheel.
				day = dayData[newValue];
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue));
			}

		});
	}


	/**
	 * Highlights one entry: getItem records the drawn index, and configureTextView paints it black
	 * when it matches currentValue and in the hint colour otherwise.
	 */
	private class TextAdapter extends TextWheelAdapter {

		int currentItem;
		int currentValue;

		public TextAdapter(Context context, String[] data, int curValue) {
			super(context, data);
			currentValue = curValue;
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



	/**
	 * Dismisses on any touch that no inner view handled, and reports the event as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_confirm) {
			if(confirmListener != null) {
				try{
					DrugResult unitResult = new DrugResult();
					unitResult.setTitle(day);
					// Strips both characters to leave only the number, so 第12天 gives 12.
					unitResult.setDateSeq(day.replace("天", "").trim().replace("第", "").trim());

					String json = JsonMananger.beanToJson(unitResult);
					Logger.e("DrugUsageDialog", json);
					// The JSON rides on the view tag so it reaches the listener through the plain
					// onClick signature.
					v.setTag(json);
					confirmListener.onClick(v);
					dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} else if (id == R.id.tv_cancel) {
			if(cancelListener != null) {
				cancelListener.onClick(v);
			}
			// Cancel always closes the dialog, with or without a listener, unlike confirm.
			dismiss();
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
