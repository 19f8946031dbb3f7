/*
 * Shows a bottom-anchored, full-width, dimmed sheet of three choice buttons and a cancel button,
 * each passed to its own optional listener. Every button dismisses the dialog after its listener
 * runs, whether or not a listener is set. For the three choices, the clicked view's tag is set to
 * that button's current text just before its listener runs, so the listener can read the choice
 * with getTag.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.healthplanlibrary.R;

public class SelectGroupDialog extends Dialog implements android.view.View.OnClickListener {
	private Button btn_adult, btn_child, btn_woman, btn_cancel;
	private View.OnClickListener adultListener;
	private View.OnClickListener childListener;
	private View.OnClickListener womanListener;
	private View.OnClickListener cancelListener;

	public SelectGroupDialog(Context context) {
		super(context, R.style.bottom_dialog);
	}

	/**
	 * Lets a caller supply a theme in place of bottom_dialog; onCreate still sets gravity, size
	 * and dimming itself.
	 */
	public SelectGroupDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_selectgroup);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		btn_adult = (Button) findViewById(R.id.btn_adult);
		btn_adult.setOnClickListener(this);
		btn_child = (Button) findViewById(R.id.btn_child);
		btn_child.setOnClickListener(this);
		btn_woman = (Button) findViewById(R.id.btn_woman);
		btn_woman.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_adult) {
			if (adultListener != null) {
				// The tag is written only when a listener exists, and it holds the button's
				// displayed text, so changing the layout text changes the value listeners receive.
				v.setTag(btn_adult.getText().toString());
				adultListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_child) {
			if (childListener != null) {
				v.setTag(btn_child.getText().toString());
				childListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_woman) {
			if (womanListener != null) {
				v.setTag(btn_woman.getText().toString());
				womanListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_cancel) {
			// The cancel listener gets the view without any tag set by this dialog.
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			dismiss();
		}

	}

	public View.OnClickListener getAdultListener() {
		return adultListener;
	}

	public void setAdultListener(View.OnClickListener adultListener) {
		this.adultListener = adultListener;
	}

	public View.OnClickListener getChildListener() {
		return childListener;
	}

	public void setChildListener(View.OnClickListener childListener) {
		this.childListener = childListener;
	}

	public View.OnClickListener getWomanListener() {
		return womanListener;
	}

	public void setWomanListener(View.OnClickListener womanListener) {
		this.womanListener = womanListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

}
