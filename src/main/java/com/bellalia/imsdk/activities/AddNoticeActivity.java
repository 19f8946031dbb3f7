/*
 * Lets the user write a group announcement and publish it. The group id, and optionally existing
 * notice text, come from intent extras. A text watcher enables the complete button only while the
 * field holds text; a click then rejects whitespace-only input and asks for confirmation, and
 * confirming sends the text through SessionGroup.issue. On success it posts a NoticePublishEvent
 * on the default EventBus and leaves the screen, while the back button first asks whether to stop
 * editing.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.event.NoticePublishEvent;
import com.bellalia.imsdk.net.SessionGroup;

import org.greenrobot.eventbus.EventBus;

public class AddNoticeActivity extends BellaLiaBaseActivity implements View.OnClickListener{
	private String groupId;
	private String mNoticeId = "";
	private EditText edit_txt;
	private Button back_btn;
	private TextView tv_complete;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_add_notice);
		initView();
		initData();
		// The prefilled text is set before initListener attaches the watcher, so afterTextChanged
		// does not run for it and the complete button stays disabled until the user edits the
		// field.
		if (getIntent().hasExtra("intent_extra_notice_id")) {
			mNoticeId = getIntent().getStringExtra("intent_extra_notice_id");
			mContent = getIntent().getStringExtra("intent_extra_content");
			edit_txt.setText(mContent);
		}
		initListener();
	}

	private void initView() {
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_complete = getViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		// Starts disabled; afterTextChanged is the only place that enables it again.
		tv_complete.setEnabled(false);
		edit_txt = getViewById(R.id.edit_txt);
	}

	private void initData() {
		groupId = getIntent().getStringExtra("intent_extra_group_id");
	}

	private void initListener(){
		edit_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Uses the raw length, so a field of only spaces enables the button; onClick trims
				// and rejects that case with a toast.
				if (s.toString().length()>0){
					tv_complete.setEnabled(true);
					tv_complete.setTextColor(getResources().getColor(R.color.gray_444444));
				}else{
					tv_complete.setEnabled(false);
					tv_complete.setTextColor(getResources().getColor(R.color.gray_999999));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			backDialog();
		} else if (id == R.id.tv_complete) {
			// Trimmed check: for example "   " becomes empty and shows the empty-content toast
			// instead of opening the publish dialog.
			if (TextUtils.isEmpty(edit_txt.getText().toString().trim())) {
				ToastUtil.showToast(this, getString(R.string.im_error_content_empty));
			} else
				publishDialog();
		}

	}

	public void addNotice() {

		SessionGroup group = new SessionGroup(this);
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

			@Override
			public void onSuccess(String obj) {
				ToastUtil.showToast(mThis, getString(R.string.im_successful_announcement));
				EventBus.getDefault().post(new NoticePublishEvent());
				// Leaving through onBackPressed also runs hideSoftKeyboard, so the keyboard does
				// not remain open after the screen closes.
				onBackPressed();
			}
			@Override
			public void onError(String error) {
				ToastUtil.showToast(mThis, error);
			}
		};
		
		// Sends the untrimmed text with an empty second argument; the listener reports the
		// outcome, and on success it notifies subscribers through EventBus before closing.
		group.issue(groupId, "", edit_txt.getText().toString(), listener);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoftKeyboard(this);
	}

	/**
	 * 隐藏当前焦点视图的软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		// Does nothing when no view holds focus, since there is then no window token to hide input
		// from.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void backDialog() {
		// Button 1 closes the screen; button 2 only dismisses the dialog, so editing continues.
		final MessageDialog messageDialog = new MessageDialog(this,
				getString(R.string.im_btn_exit),
				getString(R.string.im_btn_continue_edit),
				getString(R.string.im_btn_exit_edit));

		messageDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				onBackPressed();
			}

		});

		messageDialog.setBtn2ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	public void publishDialog() {
		// Button 1 publishes through addNotice and button 2 cancels, so the request is sent only
		// after this confirmation.
		final MessageDialog messageDialog = new MessageDialog(this, getString(R.string.im_btn_publish),
				getString(R.string.im_btn_cancel),
				getString(R.string.im_btn_publish_notice));

		messageDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				addNotice();
			}

		});

		messageDialog.setBtn2ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
}
