/*
 * Shows a bottom-anchored dialog with one wheel per reminder time, each choosing from the
 * remindTimeArray string resource, and on confirm passes the edited time list to an
 * OnTimeResultListener. Times can be given before or after the dialog is created: setNotifyTImes
 * stores them and builds wheels only once onCreate has found the container, and onCreate then
 * replays the stored list. Each wheel writes its choice back into the shared list at the position
 * held in its tag. It also swaps in a fresh adapter so the chosen entry is drawn black. Cancel, or
 * a touch that no inner view handles, dismisses the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugRemindTimeDialog extends Dialog {

	private TextView tv_cancel;
	private TextView tv_confirm;
	private LinearLayout wheelContainer;//滚轮容器
	private Context mcContext;
	/**
	 * Shared with the wheel listeners, which overwrite its entries in place. It starts empty, so
	 * onCreate builds no wheels unless times were set first.
	 */
	private List<String> notifyTImes = new ArrayList<>();
	private OnTimeResultListener onTimeResultListener;
	/**
	 * Labels from the remindTimeArray resource. Wheel positions index into this array, and the
	 * chosen label is what gets stored in notifyTImes.
	 */
	private String[] remindTimeArr;
	public DrugRemindTimeDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.mcContext = context;
		remindTimeArr = context.getResources().getStringArray(R.array.remindTimeArray);
		

	}
	
	public DrugRemindTimeDialog(Context context, int themeID){
		super(context, themeID);
		this.mcContext = context;
		remindTimeArr = context.getResources().getStringArray(R.array.remindTimeArray);
	}


	public DrugRemindTimeDialog(Context context, List<String> times) {
		super(context, R.style.bottom_dialog);
		this.mcContext = context;
		remindTimeArr = context.getResources().getStringArray(R.array.remindTimeArray);
		this.setNotifyTImes(times);

	}


	/**
	 * Replaces the time list and, once the content view exists, rebuilds one wheel per entry. Each
	 * call removes the old wheels first, so the number of wheels can change between calls.
	 */
	public void setNotifyTImes(List<String> notifyTImes) {
		// The given list itself is kept, not copied, and the wheels later replace its entries
		// through this reference.
		this.notifyTImes = notifyTImes;

		// An empty list falls back to a single 08:00 entry, so after this call at least one wheel
		// is shown.
		if(MiscUitl.isEmpty(this.notifyTImes)) {

			this.notifyTImes = new ArrayList<>();
			this.notifyTImes.add("08:00");
		}
		// the wheels are built once the content view exists
		if (wheelContainer == null) {
			return;
		}
		wheelContainer.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;

		for (int i = 0; i < this.notifyTImes.size(); i++) {
			final WheelView wheelView = new WheelView(mcContext);
			// The tag carries the list position, so the listener knows which entry to overwrite.
			wheelView.setTag(i);
			wheelContainer.addView(wheelView, params);

			// A time not found in remindTimeArr maps to index 0, so that wheel starts on the first
			// label.
			int index = getIndex(this.notifyTImes.get(i));
			wheelView.setViewAdapter(new TextAdapter(mcContext, remindTimeArr, index));
			wheelView.setCurrentItem(index);
			wheelView.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView v, int oldValue, int newValue) {
					int index = (int) v.getTag();
					DrugRemindTimeDialog.this.notifyTImes.set(index, remindTimeArr[newValue]);
					// A new adapter with newValue as the highlighted value redraws the selection
					// in black and the other entries in the hint colour.
					wheelView.setViewAdapter(new TextAdapter(mcContext, remindTimeArr, newValue));
				}

			});

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_drug_remind_time);
		Window window = getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lay.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lay);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, confirm does nothing and the dialog stays open. With one
				// set, the listener receives the same list object the wheels edit.
				if(onTimeResultListener != null) {
					onTimeResultListener.onTimeResult(notifyTImes);
					dismiss();
				}
			}
		});
		wheelContainer = (LinearLayout)findViewById(R.id.container);
		// build the wheels for times set before the dialog was created
		if (!notifyTImes.isEmpty()) {
			setNotifyTImes(notifyTImes);
		}


	}

	/**
	 * Linear search by exact string match. For example, with labels 07:00, 08:00 and 09:00, the
	 * time 09:00 gives 2, and 08:30 gives 0, the same as the first label.
	 */
	public int getIndex(String time) {

		for (int i = 0; i < remindTimeArr.length; i++){

			if(remindTimeArr[i].equals(time)) {
				return i;
			}

		}
		return 0;
	}

	/**
	 * getItem records the index being drawn in currentItem, and configureTextView paints that item
	 * black when it equals currentValue and in the hint colour otherwise. Every item gets text
	 * size 18, sans-serif and 10 px padding.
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
				view.setTextColor(mcContext.getResources().getColor(R.color.text_black));

			} else {
				view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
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
	 * Dismisses on any touch that no view inside the dialog handled, and reports the event as
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
		this.onTimeResultListener = onTimeResultListener;
	}

	/**
	 * Receives the edited time list when confirm is pressed.
	 */
	public interface OnTimeResultListener{
		public void onTimeResult(List<String> times);
	}
}
