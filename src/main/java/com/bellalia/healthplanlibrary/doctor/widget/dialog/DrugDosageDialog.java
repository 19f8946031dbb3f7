/*
 * Shows a bottom sheet with three wheels that build a dosage: a frequency with the single entry
 * "1次", an amount from 61 entries, and a unit. Each wheel's listener keeps its picked string in
 * times, num or unit, and rebuilds its adapter to highlight that row. On confirm, these strings
 * fill a DrugResult, which is turned into JSON and set as the clicked view's tag for
 * confirmListener. setUnitData must be called before show(), since onCreate builds the unit wheel
 * from unitData. setCurrentNum and setCurrentUnit must be called after show(), since they move
 * wheels that onCreate creates.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.BigDecimalUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugDosageDialog extends Dialog implements View.OnClickListener {

	private TextView tv_confirm;
	private TextView tv_cancel;

	private WheelView wheel_times;
	private WheelView wheel_num;
	private WheelView wheel_unit;
	
	private String times;
	private String num;
	private String unit;
	private String[] timesData = {"1次" };
	/**
	 * Sized to match the 61 entries that onCreate generates.
	 */
	private String[] numData = new String[61];
	private String[] unitData = { "包", "粒", "克", "盒", "袋", "片", "剂", "瓶", "毫升"};


	private Context mContext;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;


	public DrugDosageDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
	}

	public DrugDosageDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_dosage);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        window.setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		
		List<String> mList = new ArrayList<String>();
		// For i = 0 the loop adds "适量" and then 0 + 0.5. For 1 to 29 it adds i and then i + 0.5,
		// and for 30 it adds only "30". This gives 2 + 29 × 2 + 1 = 61 entries in ascending order.
		for (int i=0;i<31;i++){
			if (i == 0) {
				mList.add("适量");
			}else {
				mList.add(String.valueOf(i));
			}
			if (i!=30) {
				mList.add(BigDecimalUtil.add(String.valueOf(i), "0.5"));
			}
		}
		// The list has exactly 61 entries, the same as the array's length, so toArray fills
		// numData itself, and its return value can be ignored.
		mList.toArray(numData);
		
		times = timesData[0];
		wheel_times = (WheelView) findViewById(R.id.wheel_times);
		wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, 0));
		wheel_times.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				times = timesData[newValue];
				wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, newValue));
			}
		});

		num = numData[0];
		wheel_num = (WheelView) findViewById(R.id.wheel_num);
		wheel_num.setViewAdapter(new TextAdapter(mContext, numData, 0));
        wheel_num.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                num = numData[newValue];
				wheel_num.setViewAdapter(new TextAdapter(mContext, numData, newValue));
			}
		});
        // Starts the amount wheel on its second entry, the half step after 适量.
        wheel_num.setCurrentItem(1);

		// unitData[0] is read here, so any array passed to setUnitData must not be empty.
		unit = unitData[0];
		wheel_unit = (WheelView) findViewById(R.id.wheel_unit);
		wheel_unit.setViewAdapter(new TextAdapter(mContext, unitData, 0));
        wheel_unit.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                unit = unitData[newValue];
				wheel_unit.setViewAdapter(new TextAdapter(mContext, unitData, newValue));
			}
		});
	}

	/**
	 * 设置默认剂量数量
	 * @param current_num
	 */
	public void setCurrentNum(String current_num){
		// Only an exact string match moves the wheel; for example, "2" selects index 4, and text
		// not in numData leaves the selection unchanged.
		for (int i = 0; i < numData.length; i++) {
			if (numData[i].equals(current_num)) {
				num = current_num;
				wheel_num.setCurrentItem(i);
			}
		}
	}
	
	/**
	 * 设置默认剂量单位
	 * @param current_unit
	 */
	public void setCurrentUnit(String current_unit){
		// Matches against the current unitData, which may be an array from setUnitData; no match
		// changes nothing.
		for (int i = 0; i < unitData.length; i++) {
			if (unitData[i].equals(current_unit)) {
				unit = current_unit;
				wheel_unit.setCurrentItem(i);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog's own handler closes it without calling either
		// listener.
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.tv_confirm) {
			if (confirmListener != null) {
				try {					
					DrugResult dc = new DrugResult();
					// 适量 has no number, so the quantity is sent as "0" with the title 适量, and the
					// doctor is told to describe the dose in the remarks. Otherwise the title
					// reads, for example, "1次  2 片", with two spaces after the frequency.
					if ("适量".equals(num)) {
						dc.setTitle("适量");
						dc.setQuantity("0");
						ToastUtil.showToast(mContext, "请在备注中描述清楚适量的具体服用情况，正确引导患者。");
					}else {
						dc.setQuantity(num);
						dc.setTitle(times+"  "+num+" "+unit);
					}
					dc.setUnit(unit);
                    Logger.e("DrugDosageDialog", JsonMananger.beanToJson(dc));
					// The listener receives the result only as this JSON string on the view tag.
					// If building it or the listener throws, the trace is printed and the dialog
					// stays open.
					v.setTag(JsonMananger.beanToJson(dc));
					confirmListener.onClick(v);

					this.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.tv_cancel) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			this.dismiss();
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

	/**
	 * Takes effect on the wheel only if called before onCreate builds the unit adapter.
	 */
	public void setUnitData(String[] unitData) {
		this.unitData = unitData;
	}
}
