package com.bellalia.medicine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count with a minus button before it and a plus button after it. A tap moves the count by one
 * (never below 0) and tells the listener.
 */
public class AddAndSubView extends LinearLayout {

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}

	private final ImageButton subButton;
	private final TextView numText;
	private final ImageButton addButton;
	private int num;
	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context) {
		this(context, null);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		subButton = new ImageButton(context);
		numText = new TextView(context);
		numText.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		numText.setPadding(pad, 0, pad, 0);
		addButton = new ImageButton(context);
		addView(subButton);
		addView(numText);
		addView(addButton);
		setNum(0);
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = Math.max(0, num);
		numText.setText(String.valueOf(this.num));
	}

	/** Size of both buttons, in dp. */
	public void setButtonLayoutParm(int widthDp, int heightDp) {
		float density = getResources().getDisplayMetrics().density;
		LayoutParams params = new LayoutParams((int) (widthDp * density), (int) (heightDp * density));
		subButton.setLayoutParams(params);
		addButton.setLayoutParams(new LayoutParams(params));
	}

	public void setButtonBgResource(int subResId, int addResId) {
		subButton.setBackgroundResource(subResId);
		addButton.setBackgroundResource(addResId);
	}

	/** Shows the minus button and the count (they hide while nothing is added). */
	public void setSubVisiAble() {
		subButton.setVisibility(VISIBLE);
		numText.setVisibility(VISIBLE);
	}

	/** Makes the buttons change the count. */
	public void setViewListener() {
		subButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (num > 0) {
					changeNum(num - 1);
				}
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(num + 1);
			}
		});
	}

	private void changeNum(int newNum) {
		setNum(newNum);
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, num);
		}
	}

	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.onNumChangeListener = listener;
	}
}
