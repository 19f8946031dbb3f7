/*
 * Bottom-anchored dialog with two wheels that let the user pick a day count and a times count,
 * each from 1 to 30. The constructors build both label arrays. onCreate wires the wheels so that
 * each scroll updates the day or times field and rebuilds that wheel's adapter with the new
 * highlight index. The confirm button packs those two fields into a DrugResult and sets its JSON
 * as the clicked view's tag before the confirm listener runs. Each click is reported to ViewTrack
 * afterwards.
 */
package com.bellalia.mediecinelibraryrealizedoctor.widget;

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

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用药数据选择Dialog（天  次）
 */
public class DrugUsageDialog extends Dialog implements View.OnClickListener{

	/**
	 * Labels for the day wheel: index i holds i+1 followed by " 天", so index 0 is "1 天" and index
	 * 29 is "30 天".
	 */
	private String[] dayData;
	private String[] timesData;
	private Context mContext;
	private WheelView wheel_day;
	private WheelView wheel_times;
	private TextView tv_cancel;
	private TextView tv_confirm;
	/**
	 * Currently chosen labels. They start as the first entries in onCreate, follow the wheels as
	 * they scroll, and are read by onClick when it builds the result.
	 */
	private String day;
	private String times;
	/**
	 * Caller-supplied listeners; the confirm listener receives the clicked view, whose tag carries
	 * the result JSON.
	 */
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	
	public DrugUsageDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mContext = context;
		dayData = new String[30];
		for(int i=0;i<30;i++){
			dayData[i] = (i+1) + " 天";
		}
		
		timesData = new String[30];
		for(int i=0;i<30;i++){
			timesData[i] = (i+1) + " 次";
		}
	}

	/**
	 * Same label setup as the one-argument constructor, but with a caller-chosen theme instead of
	 * the bottom_dialog style.
	 */
	public DrugUsageDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		dayData = new String[30];
		for(int i=0;i<30;i++){
			dayData[i] = (i+1) + " 天";
		}
		
		timesData = new String[30];
		for(int i=0;i<30;i++){
			timesData[i] = (i+1) + " 次";
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_usage1);

		Window win = this.getWindow();
		WindowManager.LayoutParams mParams = win.getAttributes();
		// Replaces all window flags with dim-behind only, so the content under the dialog is
		// shaded at half strength.
		mParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		mParams.dimAmount = 0.5f;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(mParams);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		
		tv_confirm = (TextView)findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		
		// Seeds the selection with the first label, so confirming without scrolling yields "1 天".
		day = dayData[0];
		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0));
		wheel_day.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilding the adapter with newValue makes TextAdapter colour the new selected
				// item black and the rest in the hint colour.
				day = dayData[newValue];
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue));
			}
		});
		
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
	}
	
	/**
	 * 设置当前的日期
	 * @param day
	 */
	public void setCurrentDay(String day){
		// Looks the label up by exact text, so "5 天" matches index 4. A label with no match leaves
		// both the field and the wheel unchanged. Uses wheel_day, which is assigned only in
		// onCreate.
		for (int i = 0; i < dayData.length; i++) {
			if(dayData[i].equals(day)){
				this.day = day;
				wheel_day.setCurrentItem(i);
			}
		}
	}
	
	/**
	 * 设置当前的次数
	 * @param times
	 */
	public void setCurrentTime(String times){
		// Same lookup for the times wheel; "3 次" selects index 2.
		for (int i = 0; i < timesData.length; i++) {
			if(timesData[i].equals(times)){
				this.times = times;
				wheel_times.setCurrentItem(i);
			}
		}
	}
	
	/**
	 * 触摸时自动消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog itself dismisses it and is reported as consumed.
		this.dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Join point for this call. The finally block hands it to ViewTrack, so the click is
		// tracked whichever branch runs.
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		try {
			int i = v.getId();
			if(i == R.id.tv_confirm){
				if(confirmListener!=null){
					try{
						// With day "5 天" and times "3 次", the title becomes "5 天  3 次", number
						// becomes "5", text becomes "5 天" and times becomes "3".
						DrugResult result = new DrugResult();
						result.setUsageTitle(day + "  "
								+ times);
						result.setUnit("天");
						result.setNumber(day.replace("天", "").trim());
						result.setText(day);
						result.setTimes(times.replace(" 次", ""));
						Logger.e("DrugUsageDialog",
								JsonMananger.beanToJson(result));
						// The result reaches the listener as the view's tag in JSON form, not as
						// an argument.
						v.setTag(JsonMananger.beanToJson(result));
						confirmListener.onClick(v);
						// The dialog is dismissed only after the confirm listener returns, and
						// only when one is set; without a listener, confirm leaves the dialog
						// open.
						this.dismiss();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}else if(i == R.id.tv_cancel){
				if(cancelListener!=null){
					cancelListener.onClick(v);
				}
				// Cancel always dismisses, whether or not a listener is set.
				this.dismiss();
			}
		} finally {
			ViewTrack.aspectOf().onClick(joinPoint);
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
	 * 自定义数字滚轮适配器
	 */
	private class TextAdapter extends TextWheelAdapter{

		/**
		 * Index that this adapter shows as selected, fixed when the adapter is built.
		 */
		int currentValue;
		/**
		 * getItem stores the index here before delegating to the base adapter, and
		 * configureTextView compares it with currentValue to choose black or the hint colour.
		 */
		int currentItem;
		
		public TextAdapter(Context context,String[] txtDatas, int currentValue) {
			super(context, txtDatas);
			this.currentValue = currentValue;
			this.setTextSize(18);
		}
		
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if(currentItem==currentValue){
				view.setTextColor(mContext.getResources().getColor(R.color.text_black));
			}else{
				view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}
		
		@Override
		public View getItem(int index, View view, ViewGroup parent) {
			this.currentItem = index;
			return super.getItem(index, view, parent);
		}
	}

	/**
	 * Static description of onClick, built once at class load by ajc$preClinit and used for each
	 * tracked click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("DrugUsageDialog.java",
				DrugUsageDialog.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "onClick",
				"com.bellalia.mediecinelibraryrealizedoctor.widget.DrugUsageDialog",
				"android.view.View", "v", "", "void"), 187);
	}
}
