/*
 * Shows a bottom-anchored dialog with two wheels, a day count and a times count. On confirm it
 * passes both as JSON to a caller-supplied click listener through the clicked view's tag. The
 * constructors build the labels, and onCreate creates the wheels and starts both selections at
 * position 0. Wheel listeners and the setCurrentDay and setCurrentTime methods keep the day and
 * times fields in step with the wheels. Cancel forwards the click and closes the dialog.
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

public class DrugUsageDialog extends Dialog implements View.OnClickListener {
	private TextView tv_cancel;
	private TextView tv_confirm;
	private WheelView wheel_day;
	private WheelView wheel_times;


	private Context mContext;
	/**
	 * Day labels. Both constructors fill exactly one, 1 天.
	 */
	private String[] dayData;

	/**
	 * Count labels from 1 次 up to 30 次.
	 */
	private String[] timesData;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	private String day;
	private String times;

	/**
	 * Both constructors build the same labels and differ only in the dialog theme.
	 */
	public DrugUsageDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mContext = context;
		dayData = new String[1];
		for(int i = 0; i < dayData.length; i++) {
			dayData[i] = (i+1) + " 天";
		}


		timesData = new String[30];
		for(int i = 0; i < timesData.length; i++) {
			timesData[i] = (i+1) + " 次";
		}
	}

	public DrugUsageDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		dayData = new String[1];
		for(int i = 0; i < dayData.length; i++) {
			dayData[i] = (i+1) + " 天";
		}
		timesData = new String[30];
		for(int i = 0; i < timesData.length; i++) {
			timesData[i] = (i+1) + " 次";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_usage);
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

		// Set to position 0 because that is where each wheel opens and the listeners fire only on
		// change.
		day = dayData[0];
		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0));

		wheel_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView v, int oldValue, int newValue) {
				// Tracks the label and sets a new adapter so the highlighted entry follows the
				// wheel.
				day = dayData[newValue];
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue));
			}

		});


		times = timesData[0];
		wheel_times = (WheelView) findViewById(R.id.wheel_times);
		wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, 0));

		wheel_times.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView v, int oldValue, int newValue) {
				times = timesData[newValue];
				wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, newValue));
			}

		});
	}

	/**
	 * Selects the day whose label equals the argument exactly, for example 1 天. A string that
	 * matches no label changes nothing. Needs onCreate to have run, because wheel_day is assigned
	 * there.
	 */
	public void setCurrentDay(String day) {
		for(int i = 0; i < dayData.length; i++) {
			if(dayData[i].equals(day)) {
				this.day = day;

				wheel_day.setCurrentItem(i);
			}
		}
	}

	/**
	 * Same matching as setCurrentDay but over the count labels, so 5 次 moves the wheel to index 4.
	 * Needs onCreate to have run, because wheel_times is assigned there.
	 */
	public void setCurrentTime(String times) {
		for(int i = 0; i < timesData.length; i++) {
			if(timesData[i].equals(times)) {
				this.times = times;

				wheel_times.setCurrentItem(i);
			}
		}
	}


	/**
	 * getItem records the drawn index, and configureTextView paints it black when it equals
	 * currentValue and in the hint colour otherwise.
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
					// Joins both labels with two spaces, so 1 天 and 3 次 give 1 天  3 次.
					unitResult.setUsageTitle(day + "  " +times);
					unitResult.setUnit("天");
					// Removing 天 and then trimming turns 1 天 into 1.
					unitResult.setNumber(day.replace("天", "").trim());
					unitResult.setText(day);
					// Removing the space-prefixed 次 leaves the bare count, so 3 次 becomes 3.
					unitResult.setTimes(times.replace(" 次", ""));


					String json = JsonMananger.beanToJson(unitResult);
					Logger.e("DrugUsageDialog", json);
					// The JSON reaches the listener as the tag of the confirm view.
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
			// Cancel always closes the dialog, with or without a listener.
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
