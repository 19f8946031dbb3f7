/*
 * Shows a modal confirmation dialog with cancel and confirm buttons and a reason text field.
 * onCreate sets the layout, binds the views from the decor view, then sizes and dims the window. A
 * button click first dismisses the dialog and then forwards the same view to the caller's optional
 * cancel or send listener. Back and search keys and touch events are consumed, so the buttons are
 * the only way out.
 */
package com.bellalia.imsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.imsdk.R;

import java.util.List;

public class InviteConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView btn_cancel, btn_confirm;

	/**
	 * Bound in initView, so it stays null until onCreate has run.
	 */
	protected EditText edt_reason;
	private String content = "";
	private List<String> mList;

	private View.OnClickListener sendOnClickListener, cancelOnClickListener;

	public InviteConfirmDialog(@NonNull Context context) {
		super(context, R.style.im_dialog);

	}
	public InviteConfirmDialog(@NonNull Context context,List<String> list) {
		super(context, R.style.im_dialog);
		this.mList = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_invite_confirm_dialog);
		// Must follow setContentView, because findViewById on the decor view finds nothing before
		// the layout is set.
		initView(getWindow().getDecorView());
		initWindow();
	}

	/**
	 * Returning true without calling super skips Dialog's own touch handling, so a tap outside the
	 * window does not cancel the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_img) {
			dismiss();
		} else if (v.getId() == R.id.btn_cancel) {
			// The dialog is dismissed before the listener runs, so the listener sees it already
			// closed; the listener receives the clicked button view.
			dismiss();
			if (cancelOnClickListener != null) {
				cancelOnClickListener.onClick(v);
			}
		} else if (v.getId() == R.id.btn_confirm) {
			dismiss();
			if (sendOnClickListener != null) {
				sendOnClickListener.onClick(v);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow back and search keys so the dialog can only be closed by its buttons
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initView(View decorView) {
		btn_cancel = (TextView) decorView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_confirm = (TextView) decorView.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		edt_reason = (EditText) decorView.findViewById(R.id.edt_reason);
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone instead
		// of adding to them.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		// Width is 85% of the display width, for example 918 px on a 1080 px display; the cast
		// truncates, and the height wraps the content.
		window.setLayout((int) (0.85*window.getWindowManager().getDefaultDisplay().getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public View.OnClickListener getCancelOnClickListener() {
		return cancelOnClickListener;
	}

	public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
		this.cancelOnClickListener = cancelOnClickListener;
	}

	public View.OnClickListener getSendOnClickListener() {
		return sendOnClickListener;
	}

	public void setSendOnClickListener(View.OnClickListener sendOnClickListener) {
		this.sendOnClickListener = sendOnClickListener;
	}
}
