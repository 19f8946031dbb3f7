/*
 * Collects a new password and sends it to one of two server endpoints, chosen by the "phone",
 * "ranCode" and "smsid" intent extras read in onCreate. When all three are empty it sets a
 * password for the logged-in user's stored telephone; otherwise it resets the password with the
 * verification data carried in. The confirm button is enabled by onTextChanged once more than five
 * characters are typed, and sureResetPasswd validates the trimmed text before either request. A
 * successful set stores the has-password flag and returns RESULT_OK, while a successful reset
 * opens LoginActivity.
 */
package com.bellalia.patient.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

/**
 * 设置新密码页面
 */
public class ResetPasswdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private EditText mPasswordEdit;
	private Button mNextStepBtn;
	private String phone;
	/**
	 * Verification data for the reset path; all three stay null when the screen is opened without
	 * these extras.
	 */
	private String ranCode;
	private String smsid;
	/**
	 * Shown as the page title and reused in the success toast of setPassword.
	 */
	private String titleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_reset_passwd);
		phone = getIntent().getStringExtra("phone");
		ranCode = getIntent().getStringExtra("ranCode");
		smsid = getIntent().getStringExtra("smsid");
		initView();
	}

	/**
	 * ui初始化
	 */
	private void initView() {
		TextView titleText = findViewById(R.id.title);
		mPasswordEdit = findViewById(R.id.password_edit);
		mNextStepBtn = findViewById(R.id.sure_btn);
		titleStr = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(titleStr)) {
			titleText.setText(titleStr);
		} else {
			// Fallback title used when no "title" extra is passed, so the toast still reads as a
			// full sentence.
			titleStr = "设置新密码";
			titleText.setText(titleStr);
		}
		mNextStepBtn.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mPasswordEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.sure_btn) {
			sureResetPasswd();
		}
	}

	/**
	 * 重置密码
	 */
	private void sureResetPasswd() {
		// Leading and trailing spaces are dropped here but still count toward the six-character
		// threshold in onTextChanged, so "  abcd" enables the button yet validates as "abcd".
		String password = mPasswordEdit.getText().toString().trim();
		if (!StringUtils.isPassWord(password)) {
			ToastUtil.showToast(getApplication(), R.string.wrong_password);
			return;
		}
		// 没有验证码信息时为登录状态下设置密码，否则为密码找回
		if(TextUtils.isEmpty(smsid) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(ranCode)) {
			// Only the case where every one of the three extras is empty or null takes this path;
			// if any single one is present, reset runs even when the others are missing.
			setPassword(password);
		} else {
			reset(password);
		}
	}

	/**
	 * 登录状态下设置密码
	 */
	private void setPassword(String password) {
		String telephone = UserSp.getTelephone("");
		ProgressDialogUtil.show(mDialog);
		// userType is always sent as "1" by this screen, on both the set and the reset request.
		QuiclyHttpUtils.createMap().post()
				.put("phone", telephone)
				.put("password", password)
				.put("userType", String.valueOf(1))
				.request(
						PatientLoginUrlConstants.setPassword(),
						BaseResponse.class,
						(success, response, msg) -> {
							ProgressDialogUtil.dismiss(mDialog);
							// A null response only closes the dialog; no message is shown and the
							// screen stays open.
							if(response == null) return;
							if(response.isSuccess()) {
								ToastUtil.showToast(getApplication(), titleStr+"成功");
								// The flag is stored as the string "true", not a boolean.
								UserSp.getInstance(this).setKeyHasPassword("true");
								// Lets the calling screen know through onActivityResult that a
								// password now exists.
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtil.showToast(this, response.getResultMsg());
							}
						});
	}

	/**
	 * 密码找回
	 */
	private void reset(String password) {
		ProgressDialogUtil.show(mDialog);
		QuiclyHttpUtils.createMap().post()
				.put("phone", phone)
				.put("userType", String.valueOf(1))
				.put("smsid", smsid)
				.put("ranCode", ranCode)
				.put("password", password)
				.request(PatientLoginUrlConstants.getResetPassword(), BaseResponse.class,
				new QuiclyHttpUtils.Callback<BaseResponse>() {
					@Override
					public void call(boolean success, BaseResponse response, String msg) {
						ProgressDialogUtil.dismiss(mDialog);
						if(response == null) return;
						if(response.isSuccess()) {
							Intent intent = new Intent(ResetPasswdActivity.this, LoginActivity.class);
							// Passes nextStep as false to the login screen after a successful
							// reset.
							intent.putExtra("nextStep", false);
							startActivity(intent);
						} else {
							ToastUtil.showToast(getApplication(), response.getResultMsg());
						}
					}
				});
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// Reads the field directly rather than the callback's CharSequence; "abcde" (5) disables
		// the button, "abcdef" (6) enables it.
		if (mPasswordEdit.getText().toString().length() > 5) {
			mNextStepBtn.setEnabled(true);
		} else {
			mNextStepBtn.setEnabled(false);
		}
	}
	
}
