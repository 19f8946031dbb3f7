/*
 * Login screen where a patient enters a phone number and verification code, with WeChat login, a
 * password-login screen and the service agreement as alternatives. VerifyCodeComposite sends the
 * SMS or voice code and keeps the smsId, which requestLogin later sends along with the number
 * captured at that moment. WeChat results arrive through the WXEntryInterface callbacks, and both
 * paths end in LoginHelper.requestLoginCallback. Five taps on the subtitle open a hidden
 * environment switcher. The resulting EnvChangeEvent arrives over EventBus and makes the entry
 * adapter switch server address and fetch a new guest token.
 */
package com.bellalia.patient.login.ui;

import android.content.Context;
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
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.patient.login.PatientLoginAppLike;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.interfaces.GuestLoginInter;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patient.login.utils.VerifyCodeComposite;
import com.bellalia.patient.login.wxapi.WXEntryHelper;
import com.bellalia.patient.login.wxapi.WXEntryInterface;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, WXEntryInterface {

    public static final String KEY_LOGOUT = "keyLogout";
    public static final int KEY_LOGOUT_MAIN = 1;

    private Button mLoginBtn;
    private EditText mPhoneNumEdit;
    private EditText mAuthCodeEdit;
    private TextView mSendAgainBtn;
    private TextView mVoiceBtn;
    private String mPhoneNumber;

    /**
     * Read from the "nextStep" extra and passed on unchanged to the password-login screen and to
     * the WeChat status request.
     */
    private boolean mIsNextStep;

    private VerifyCodeComposite verifyCodeComposite;
    /**
     * Counts subtitle taps toward opening the environment menu; reset to 0 each time the menu
     * opens.
     */
    private int clickTitle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_login);
        // Supplies the theme the ActionSheet built in clickSubtitle takes its look from.
        setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        setListener();
        // Registering with the WXEntryHelper singleton makes WeChat authorisation results call
        // back into weChatEntrySuccess, weChatRequestLoginCallback and weChatEntryFailed on this
        // activity.
        WXEntryHelper.getInstance().registerWxEntry(this);
        WXEntryHelper.getInstance().setWXEntryInterface(this);
        checkToken();
        // Defaults to true when the launching intent carries no "nextStep" extra.
        mIsNextStep = getIntent().getBooleanExtra("nextStep", true);
        // Needed to receive EnvChangeEvent; paired with unregister in onDestroy so the bus holds
        // no reference after the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    private void checkToken() {
    }

    private void initView() {
        mPhoneNumEdit = (EditText) findViewById(R.id.mobileEdit);
        mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        mSendAgainBtn = (TextView) findViewById(R.id.send_again_btn);
        mVoiceBtn = (TextView) findViewById(R.id.get_call_code);
        mLoginBtn = (Button) findViewById(R.id.login_btn);

        // Pre-fills the last phone number stored in UserSp and moves the cursor to its end so the
        // user can keep typing.
        String mobile = UserSp.getInstance(BellaLiaApplication.getUniqueInstance()).getHistory_Tel("");
        if (!TextUtils.isEmpty(mobile)) {
            mPhoneNumEdit.setText(mobile);
            Editable text = mPhoneNumEdit.getText();
            Selection.setSelection(text, text.length());
        }
        // Both buttons are handed over so the composite can drive the SMS and voice code requests
        // from them.
        verifyCodeComposite = new VerifyCodeComposite(this, mSendAgainBtn, mVoiceBtn);
    }

    private void setListener() {
        TextView copyrightText = (TextView) findViewById(R.id.copyrightText);
        copyrightText.setText(Html.fromHtml(getResources().getString(R.string.login_copyright, getString(R.string.app_name))));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.subtitle_layout).setOnClickListener(this);
        findViewById(R.id.pwd_login_btn).setOnClickListener(this);
        findViewById(R.id.wechatImage).setOnClickListener(this);
        mSendAgainBtn.setOnClickListener(this);
        mVoiceBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
        mPhoneNumEdit.addTextChangedListener(this);
        mAuthCodeEdit.addTextChangedListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns, so later reads see the newest intent rather than the
        // one that created the activity.
        setIntent(intent);
    }

    /**
     * Runs on the main thread. It points the entry adapter at the new server URL, then requests a
     * fresh guest token with no callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnvChangeEvent event) {
        LoginEntryAdapter adapter = PatientLoginAppLike.getEntryAdapter();
        if (adapter != null) {
            adapter.changePatientIP(event.ipModel.url);
            adapter.onClickSwitchIP(this);
            LoginEntryAdapter.getGuestToken(this , null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Subtitle taps skip the fast-click filter so quick repeated taps all count; every other
        // view is ignored while CommonUtils.isFastClick reports a rapid click.
        if (id == R.id.subtitle_layout) {
            clickSubtitle();
        } else if (!CommonUtils.isFastClick()) {
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.wechatImage) {
                WXEntryHelper.getInstance().jumpWxAuthPage(this);
            } else if (id == R.id.pwd_login_btn) {
                Intent intent = new Intent(this, VerifyCodeLoginActivity.class);
                intent.putExtra("nextStep", mIsNextStep);
                startActivity(intent);
            } else if (id == R.id.send_again_btn) {
                // The number is captured here, and requestLogin sends this captured value, not
                // whatever is in the field when login is pressed.
                mPhoneNumber = mPhoneNumEdit.getText().toString();
                verifyCodeComposite.getIdentifyingCode(mPhoneNumber);
                mAuthCodeEdit.requestFocus();
            } else if (id == R.id.get_call_code) {
                mPhoneNumber = mPhoneNumEdit.getText().toString();
                verifyCodeComposite.getVoiceCode(mPhoneNumber);
                mAuthCodeEdit.requestFocus();
            } else if (id == R.id.login_btn) {
                requestLogin();
            } else if (id == R.id.copyrightText) {
                goUsagePrivacy();
            }
        }
    }

    private void goUsagePrivacy() {
        Intent service = new Intent(this, WebActivity.class);
        service.putExtra("webTitle", "服务协议");
        service.putExtra("webUrl", PatientLoginUrlConstants.getServiceArticel());
        startActivity(service);
    }

    private void clickSubtitle() {
        // 版本测试内部环境切换
        if (clickTitle > 3) {
            clickTitle = 0;
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(AppConfig.getAppConfigTitle())
                    .setCancelableOnTouchOutside(false)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // The index of the chosen title from AppConfig.getAppConfigTitle
                            // selects the environment.
                            AppConfig.changeEnvi(index, getApplication());
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                        }
                    }).show();
        } else {
            clickTitle++;
        }
    }

    @Override
    public void onBackPressed() {
    	// Without an access token, a guest token is fetched first. Result 200 closes the screen;
    	// any other result ends the process with System.exit(0). The return skips the adapter's
    	// back handling.
    	String accessToken = UserSp.getAccessToken("");
    	if (TextUtils.isEmpty(accessToken)) {
    		LoginEntryAdapter.getGuestToken(this, new GuestLoginInter() {
				
				@Override
				public void loginFinish(Context context, int result) {
					if (result == 200) {
						LoginActivity.this.finish();
					} else {
						System.exit(0);
					}
				}
			});
    		return;
		}
        // With a token present, the entry adapter is told about the back action before the
        // activity closes.
        LoginEntryAdapter adapter = PatientLoginAppLike.getEntryAdapter();
        if (adapter != null) {
            adapter.loginOnClickBack(this);
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both edits share this watcher, so a change in either field re-evaluates the button. It
        // is enabled only when StringUtils accepts both the phone number and the verification
        // code.
        if (StringUtils.isPhoneNumber(mPhoneNumEdit.getText().toString()) &&
                StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText().toString())) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void weChatEntrySuccess(String code) {
        // An empty authorisation code is ignored and no status request is made.
        if (!TextUtils.isEmpty(code)) {
            WXEntryHelper.getInstance().requestWxStatus(this, code, mIsNextStep);
        }
    }

    @Override
    public void weChatRequestLoginCallback(LoginResponse loginResponse) {
        saveLoginInfo(loginResponse);
    }

    @Override
    public void weChatEntryFailed() {
    }

    /**
     * 用户通过验证码登陆
     */
    private void requestLogin() {
        ProgressDialogUtil.show(mDialog);

        String serial = DeviceInfoUtil.getDeviceId(getApplication());
        String authCodes = mAuthCodeEdit.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        // mPhoneNumber holds the value captured when a code was last requested in this activity.
        params.put("telephone", mPhoneNumber);
        params.put("userType", String.valueOf(1));
        params.put("verifyCode", authCodes);
        params.put("serial", serial);
        // The smsId kept by VerifyCodeComposite from the code request is sent so the server can
        // match the entered code to it.
        params.put("smsId", verifyCodeComposite.getSmsId());

        QuiclyHttpUtils.createMap(params)
                .post().toRequestJson()
                .request(PatientLoginUrlConstants.getIdentifyCodeLogin(), LoginResponse.class, (success, response, msg) -> {
                    saveLoginInfo(response);
                });
    }

    private void saveLoginInfo(LoginResponse loginResponse) {
        // Shared ending for SMS and WeChat login, using the number captured at the last code
        // request.
        LoginHelper.requestLoginCallback(this, mPhoneNumber, loginResponse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
