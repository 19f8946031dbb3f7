/*
 * Phone-and-password login screen that also offers WeChat login, a forgotten-password flow, a link
 * to the service terms and a hidden environment switcher. The login button is enabled only while
 * the password passes StringUtils.isPassWord and the phone passes isPhoneNumber, rechecked on
 * every edit of either field. Both the password request and the WeChat result go through
 * saveLoginInfo, which hands the response and mPhoneNumber to LoginHelper.requestLoginCallback.
 * onCreate registers this activity with WXEntryHelper so the WeChat callbacks below reach it.
 */
package com.bellalia.patient.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patient.login.wxapi.WXEntryHelper;
import com.bellalia.patient.login.wxapi.WXEntryInterface;

/**
 * 手机号密码登录页面
 */
public class VerifyCodeLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, WXEntryInterface {

	private EditText mPhoneNumEdit;
	private EditText mPasswordEdit;
	private Button mLoginBtn;
	private String mPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_verify_code);
		setTheme(R.style.ActionSheetStyleiOS7);
		iniView();
		setListener();
		// Both calls are needed: the first registers for WeChat entry and the second routes
		// weChatEntrySuccess and weChatRequestLoginCallback to this instance.
		WXEntryHelper.getInstance().registerWxEntry(this);
		WXEntryHelper.getInstance().setWXEntryInterface(this);
	}

	/**
	 * ui初始化
	 */
	private void iniView() {
		mPhoneNumEdit = findViewById(R.id.mobileEdit);
		mPasswordEdit = findViewById(R.id.password_edit);
		mLoginBtn = findViewById(R.id.sure_btn);
		// Pre-fills the last used phone number and puts the cursor after it so the user can edit
		// from the end.
		String history_Tel = UserSp.getInstance(BellaLiaApplication.getUniqueInstance())
				.getHistory_Tel("");
		if(!TextUtils.isEmpty(history_Tel)) {
			mPhoneNumEdit.setText(history_Tel);
			Editable editable = mPhoneNumEdit.getText();
			Selection.setSelection(editable, editable.length());
		}
	}

	private void setListener() {
		TextView privacyText = findViewById(R.id.copyrightText);
		// Builds the terms line from an HTML string resource with the app name inserted.
		privacyText.setText(Html.fromHtml(getResources().getString(R.string.login_copyright,getString(R.string.app_name))));
		findViewById(R.id.subtitle_layout).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.verifyLoginText).setOnClickListener(this);
		findViewById(R.id.forgetPwdText).setOnClickListener(this);
		findViewById(R.id.wechatImage).setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		mPasswordEdit.addTextChangedListener(this);
		mPhoneNumEdit.addTextChangedListener(this);
	}

	/**
	 * Counts subtitle taps toward opening the environment menu; reset to 0 each time the menu
	 * opens.
	 */
	private int clickTitle = 0;
	@Override
	public void onClick(View view) {
		// Checked before the fast-click guard so rapid repeated taps on the subtitle all count.
		if(view.getId() == R.id.subtitle_layout){
			clickSubtitle();
			return;
		}
		if (CommonUtils.isFastClick()) {
			return;
		}
		int id = view.getId();
		if (id == R.id.back_btn) {
			onBackPressed();
		} else if (id == R.id.sure_btn) {
			loginByPhone();
		} else if (id == R.id.wechatImage) {
			WXEntryHelper.getInstance().jumpWxAuthPage(this);
		} else if (id == R.id.copyrightText) {
			goUsagePrivacy();
		} else if (id == R.id.verifyLoginText) {
			finish();
		} else if (id == R.id.forgetPwdText) {
			startActivity(new Intent(this, PreResetPasswdActivity.class));
		}
	}
	
	
	/**
	 * 多次点击标题后弹出环境切换菜单
	 */
	private void clickSubtitle() {
		// Starting from 0, taps one to four raise the counter to 4 and the fifth tap (4 > 3)
		// resets it and shows the menu, so each opening needs five taps.
		if(clickTitle>3){
			clickTitle = 0;
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles(AppConfig.getAppConfigTitle())
					.setCancelableOnTouchOutside(false)
					.setListener(new ActionSheet.ActionSheetListener() {
						@Override
						public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
						}

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet, int index) {
							// The chosen row index is passed straight to AppConfig.changeEnvi, so
							// its order must match the titles from getAppConfigTitle.
							AppConfig.changeEnvi(index, getApplication());
						}
					}).show();
		}else{
			clickTitle++;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the activity's intent with an empty one before finishing.
		setIntent(new Intent());
		finish();
	}
	
	

	/**
	 * 跳转到服务协议
	 */
	private void goUsagePrivacy() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_WEB_TITLE, "服务协议");
		intent.putExtra(WebActivity.INTENT_WEB_URL, PatientLoginUrlConstants.getServiceArticel());
		startActivity(intent);
	}
	
	/**
	 * 登录
	 */
	private void loginByPhone() {
		// Neither field is trimmed here, unlike the reset screen; mPhoneNumber is kept in a field
		// so saveLoginInfo can pass it on.
		mPhoneNumber = mPhoneNumEdit.getText().toString();
		String password = mPasswordEdit.getText().toString();
		ProgressDialogUtil.show(mDialog);
		String deviceId = DeviceInfoUtil.getDeviceId(this);
		QuiclyHttpUtils.createMap().post()
				.put("telephone", mPhoneNumber)
				.put("password", password)
				.put("userType", String.valueOf(1))
				.put("serial", deviceId)
				.toRequestJson()
				.request(
						PatientLoginUrlConstants.getUserLogin(),
						LoginResponse.class,
						(success, response, msg) -> saveLoginInfo(response));
	}

	private void saveLoginInfo(LoginResponse loginResponse) {
		// For a WeChat login mPhoneNumber holds whatever the last password attempt typed, or null
		// if none was made.
		LoginHelper.requestLoginCallback(VerifyCodeLoginActivity.this, 
				mPhoneNumber, loginResponse);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for edits in both fields, so the button reflects both values after each change.
		if (StringUtils.isPassWord(mPasswordEdit.getText().toString()) &&  StringUtils.isPhoneNumber(mPhoneNumEdit.getText().toString())) {
			mLoginBtn.setEnabled(true);
			return;
		}
		mLoginBtn.setEnabled(false);
	}

	@Override
	public void weChatEntrySuccess(String weChatCallBackCode) {
		// An empty or null WeChat code is ignored and no status request is made.
		if (!TextUtils.isEmpty(weChatCallBackCode)) {
			WXEntryHelper.getInstance().requestWxStatus(this, weChatCallBackCode, true);
		}
	}

	@Override
	public void weChatRequestLoginCallback(LoginResponse loginResponse) {
		// Reuses the same handling as password login for the WeChat login response.
		saveLoginInfo(loginResponse);
	}

	@Override
	public void weChatEntryFailed() {

	}
}
