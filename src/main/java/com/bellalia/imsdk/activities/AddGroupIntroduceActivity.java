/*
 * Lets the user edit a group's introduction and send it. The group id and any starting text come
 * from the launching intent. A text watcher keeps a trimmed character counter and the complete
 * button's enabled state in step with the field. Pressing complete requires at least 5 trimmed
 * characters and then sends the text through SessionGroup. On success the local group record is
 * updated, a GroupIntroduceEvent carries the new text and the screen closes.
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
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.event.GroupIntroduceEvent;
import com.bellalia.imsdk.net.SessionGroup;

import org.greenrobot.eventbus.EventBus;

public class AddGroupIntroduceActivity extends BellaLiaBaseActivity implements View.OnClickListener {
	private EditText edit_txt;
	private Button back_btn;
	private TextView tv_complete;
	private String mNoticeId = "";
	protected TextView numTxt;
	protected TextView normTxt;
	private String groupId;
	private ChatGroupPo chatGroupPo;
	private String mContent;
	private int userRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_add_group_introduce);
		// This id is passed as is both to the server call and to the local record lookup after
		// success.
		groupId=getIntent().getStringExtra("intent_extra_group_id");
		initView();
		initData();
		initListener();
	}
	private void initView() {
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_complete = (TextView) getViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		// Starts disabled. Only afterTextChanged enables it, once the field holds at least one
		// character.
		tv_complete.setEnabled(false);

		edit_txt = (EditText) getViewById(R.id.edit_txt);
		numTxt = (TextView) getViewById(R.id.num_txt);
		normTxt = (TextView) getViewById(R.id.norm_txt);
		normTxt.setText(String.format(getString(R.string.union_norm_num_style),
				1000));

	}

	private void initData() {
		// Runs before initListener attaches the watcher, so prefilled text does not fire it. The
		// counter is therefore set directly here, and the complete button stays disabled until the
		// user edits the text.
		if (getIntent().hasExtra("intent_extra_content")) {
			mContent = getIntent().getStringExtra("intent_extra_content");
			edit_txt.setText(mContent);
			setNumTxt(mContent);
		}
	}

	private void initListener() {
		edit_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setNumTxt(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabling uses the raw length, so whitespace alone enables the button, and
				// onClick's trimmed check then rejects it with a toast.
				if (s.toString().length() > 0) {
					tv_complete.setEnabled(true);
					tv_complete.setTextColor(getResources().getColor(R.color.gray_444444));
				} else {
					tv_complete.setEnabled(false);
					tv_complete.setTextColor(getResources().getColor(R.color.gray_999999));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.tv_complete) {
			// Sends only when the trimmed text is non-empty and the trimmed length is at least
			// 5. Otherwise only a toast is shown.
			if (!TextUtils.isEmpty(edit_txt.getText().toString().trim()) && edit_txt.getText().toString().trim().length()>=5){
				addIntroduce();
			}else {
				ToastUtil.showToast(this,getString(R.string.error_group_introduce_count));
			}
		}
	}

	public void addIntroduce(){
		SessionGroup sessionGroup = new SessionGroup(this);
		SimpleResultListenerV2 listenerV2=new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.showToast(mThis,getString(R.string.send_group_introduce_success));
				// Reloads the local record by id and changes only its introduce field before
				// saving it again.
				ChatGroupDao chatGroupDao=new ChatGroupDao();
				chatGroupPo=chatGroupDao.queryForId(groupId);
				chatGroupPo.introduce=edit_txt.getText().toString().trim();
				chatGroupDao.saveGroup(chatGroupPo);
				EventBus.getDefault().post(new GroupIntroduceEvent(edit_txt.getText().toString().trim()));
				onBackPressed();
			}

			@Override
			public void onError(String error) {
				ToastUtil.showToast(mThis,error);
			}
		};
		// The server receives the field text untrimmed, while the local record and the posted
		// event use the trimmed text.
		sessionGroup.updateGroupIntroduce(groupId,edit_txt.getText().toString(),listenerV2);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoftKeyboard(this);
	}

	public static void hideSoftKeyboard(Activity activity) {
		// The keyboard is hidden only when some view in the activity currently has focus.
		View view = activity.getCurrentFocus();
		if (view != null) {
			// This literal is the value of Context.INPUT_METHOD_SERVICE.
			final InputMethodManager ism = (InputMethodManager)activity.getSystemService("input_method");
			ism.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void backDialog() {
		final MessageDialog messageDialog = new MessageDialog(this, getString(R.string.im_btn_exit),
				getString(R.string.im_btn_continue_edit), getString(R.string.im_btn_exit_edit));
		// The first button closes the dialog and leaves the screen without sending. The second
		// button only closes the dialog.
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				onBackPressed();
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

	public void publishDialog() {

		final MessageDialog messageDialog = new MessageDialog(this, getString(R.string.im_btn_publish),
				getString(R.string.im_btn_cancel), getString(R.string.im_btn_publish_introduce));
		// The first button sends through addIntroduce, so the usual success and error handling
		// applies. The second button only dismisses the dialog.
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						addIntroduce();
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

	private void setNumTxt(String content) {
		// Counts trimmed characters and turns the count red below 5. onClick checks the same
		// minimum against the trimmed length.
		int num = content.trim().length();
		// The count ignores surrounding spaces, so "  abc  " shows 3 in red.
		numTxt.setText(String.valueOf(num));
		int color;
		if (num < 5) {
			color = getResources().getColor(R.color.red);
		} else {
			color = getResources().getColor(R.color.gray_999999);
		}
		numTxt.setTextColor(color);
	}
}
