/*
 * Shows a bottom-anchored dialog with year, month and day wheels and hands the picked date to a
 * listener as epoch milliseconds. onCreate seeds the wheels from selectTime, or from today when it
 * is zero or less, and attaches one shared change listener to all three wheels. Every change runs
 * updateDays, which rebuilds the adapters, keeps the year from passing the current year and the
 * day from passing the month's length, and stores the date in resultDate. The confirm button only
 * reads that stored value.
 */
package com.bellalia.profile.common.widget;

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
import com.bellalia.common.media.view.OnWheelScrollListener;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.profile.R;

import java.util.Calendar;
import java.util.Locale;

public class TimeDialog extends Dialog {

	private Context mcContext;
	private TextView tv_cancel, tv_confirm;

	// 生日 start
    private WheelViews yearWheel;
    private WheelViews monthWheel;
    private WheelViews dayWheel;
    /**
     * Month labels; wheel index i shows months[i], so index 0 is January, matching Calendar.MONTH.
     */
    private String[] months = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Wheel indices, not calendar values: year index is year minus 1910 (1990 gives 80), month
     * index is Calendar.MONTH, day index is day of month minus 1.
     */
    private int defaultYear;
    private int defaultMonth;
    private int defaultDay;

    /**
     * Rewritten by each updateDays call and passed unchanged on confirm; its time of day is that
     * of the moment updateDays ran.
     */
    private long resultDate; // 出生年月
    private long selectTime; // 选择的年月
	// 生日 end
    
    
	public TimeDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mcContext = context;
	}

	public TimeDialog(Context context, int theme) {
		super(context, theme);
		mcContext = context;
	}
	
	public TimeDialog(Context context, long selectTime) {
		super(context, R.style.bottom_dialog);
		mcContext = context;
		this.selectTime = selectTime;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_dialog_layout_time);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigns rather than ORs, so every flag the window had is replaced by dimming alone.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no listener set, confirm does nothing and the dialog stays open.
				if (onTimeResultListener != null) {
					onTimeResultListener.onTimeResult(resultDate);
					dismiss();
				}
			}
		});
		yearWheel = (WheelViews)findViewById(R.id.year);
        monthWheel = (WheelViews)findViewById(R.id.month);
        dayWheel = (WheelViews)findViewById(R.id.day);
        OnWheelChangedListener listener = new OnWheelChangedListener(){
            public void onChanged(WheelViews wheel, int oldValue, int newValue){
                updateDays(yearWheel, monthWheel, dayWheel);
            }
        };
        
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if (selectTime > 0) {
        	c.setTimeInMillis(selectTime);
        }
        
        // year
        defaultYear = c.get(Calendar.YEAR) - 1910;
        defaultMonth = c.get(Calendar.MONTH);        
        defaultDay = c.get(Calendar.DAY_OF_MONTH) - 1;
        
        yearWheel.setViewAdapter(new DateNumericAdapter(mcContext, 1910, c.get(Calendar.YEAR) + 10, defaultYear));//设置可展示的年份
        yearWheel.setCurrentItem(defaultYear);//设置默认展示的年份
        yearWheel.addChangingListener(listener);
        //设置回调接口，滑动停止时回调
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelViews wheel) {
            }

            @Override
            public void onScrollingFinished(WheelViews wheel) {
            }
        });
        
        monthWheel.setViewAdapter(new DateArrayAdapter(mcContext, months, defaultMonth));//设置月份
        monthWheel.setCurrentItem(defaultMonth);
        monthWheel.addChangingListener(listener);
        monthWheel.setCyclic(true);
        //设置滚动停止后回调
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelViews wheel) {
            }

            @Override
            public void onScrollingFinished(WheelViews wheel) {
            }
        });
        dayWheel.addChangingListener(listener);
        //设置滚动停止后回调
        dayWheel.addScrollingListener(new OnWheelScrollListener(){
            @Override
            public void onScrollingStarted(WheelViews wheel) {
            }

            @Override
            public void onScrollingFinished(WheelViews wheel) {
            }
        });
        // The day wheel has no adapter until updateDays builds one for the seeded year and month,
        // so this call must precede setting the day index; it also gives resultDate its first
        // value.
        updateDays(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(defaultDay);	
	} 
	
	 /**
	  * Steps depend on each other: the year is clamped first, the calendar is set from all three
	  * indices, then the month adapter highlights the calendar's month and the day wheel is
	  * limited to that month's length.
	  */
	 void updateDays(WheelViews year, WheelViews month, WheelViews day){
        Calendar c = Calendar.getInstance(Locale.CHINA);
        //重新设定可滑动年的区间
        year.setViewAdapter(new DateNumericAdapter(mcContext, 1910, c.get(Calendar.YEAR) + 10, year.getCurrentItem()));
        // Blocks future years although the adapter lists ten more: with a current year of 2024 the
        // cap is index 114, so picking 2030 (index 120) snaps back to 2024.
        int curYear = Math.min(c.get(Calendar.YEAR) - 1910, year.getCurrentItem());
        year.setCurrentItem(curYear, true);
        
        c.set(Calendar.YEAR, year.getCurrentItem() + 1910);
        c.set(Calendar.MONTH, month.getCurrentItem());
        c.set(Calendar.DATE, day.getCurrentItem() + 1);
        
        // Only year, month and date were set, so hour, minute and second are those of the current
        // moment.
        resultDate = c.getTimeInMillis();
        
        //重新设置可滑动月的区间
        month.setViewAdapter(new DateArrayAdapter(mcContext, months, c.get(Calendar.MONTH)));
        int curMonth = Math.min(12, month.getCurrentItem());
        month.setCurrentItem(curMonth, true);
        
        // curMonth is zero-based, hence the plus one: index 1 in 2024 asks for February 2024 and
        // gets 29.
        int maxday = getDaysByYearMonth(c.get(Calendar.YEAR), curMonth + 1);
        
        //重新设置可滑动日的区间
        day.setViewAdapter(new DateNumericAdapter(mcContext, 1, maxday, c.get(Calendar.DAY_OF_MONTH) - 1));
        // Keeps the day inside the month: day 31 (index 30) under April gives min(30, 31) = 30, so
        // the wheel moves to index 29.
        int curDay = Math.min(maxday, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }
	 
    /** 
     * 得到某月有多少天数 
     */  
    public static int getDaysByYearMonth(int year, int month) {  
        // Month is 1-based here. Rolling the 1st back one day wraps to the month's last day
        // without changing the month: year 2023, month 2 gives 28.
        Calendar a = Calendar.getInstance();  
        a.set(Calendar.YEAR, year);  
        a.set(Calendar.MONTH, month - 1);  
        a.set(Calendar.DATE, 1);  
        a.roll(Calendar.DATE, -1);  
        return a.get(Calendar.DATE);  
    }  

	/**
	 * Draws the item whose index equals currentValue in black and every other item in the hint
	 * color.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;
        
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            currentValue = current;
            setTextSize(18);
        }

        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            
            if (currentItem == currentValue) {
            	view.setTextColor(mcContext.getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
			}
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10,10,10,10);
        }

        public View getItem(int index, View convertView, ViewGroup parent) {
            // Records the index being drawn before delegating, so configureTextView, when it runs
            // for this item, can compare it with currentValue.
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }
    }
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;
        int size;
        
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            currentValue=current;
            size = items.length;
            setTextSize(18);
        }

        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            
            if (currentItem == currentValue) {
            	view.setTextColor(mcContext.getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(mcContext.getResources().getColor(R.color.text_hint_color));
			}
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10,10,10,10);
        }
        
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentItem=index;
            return super.getItem(index, convertView, parent);
        }
    }

	
	private String formatTime(int time) {
		// Pads to two digits: 5 becomes "05", 12 stays "12".
		return (time < 10 ? "0" : "") + time;
	}

	// 监听
	private OnTimeResultListener onTimeResultListener;
	
	/**
	 * Called on confirm with the picked date in epoch milliseconds.
	 */
	public interface OnTimeResultListener {
		void onTimeResult(long date);
	}

	public OnTimeResultListener getOnTimeResultListener() {
		return onTimeResultListener;
	}

	public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
		this.onTimeResultListener = onTimeResultListener;
	}
}
