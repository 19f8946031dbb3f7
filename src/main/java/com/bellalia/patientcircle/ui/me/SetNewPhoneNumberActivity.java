/*
 * Lets a signed-in user replace their phone number, guarded by a one-time code. Tapping the code
 * button or the voice-code link first checks the typed number with the server, then asks for an
 * SMS or voice code, and keeps the number and the returned smsId in fields. The confirm button
 * sends the number, smsId and typed code for checking. Only if that succeeds does it post the new
 * number with the stored user id and log the user out. A Handler counts down the resend wait and
 * keeps both request controls disabled until it ends.
 */
package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.response.VerifyCodeResponse;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.R;

/**
 * Acts as its own click listener and as the text watcher for both inputs, so one object handles
 * every control on the screen.
 */
public class SetNewPhoneNumberActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	
	private ClearEditText mPhoneNumerEdit;
	private EditText mAuthCodeEdit;
	private Button mGetAuthCodeBtn, mSureBtn;
	private TextView mGetCallCodeTv;
    /**
     * Chooses which code the verify-telephone callback requests; onClick sets it just before
     * calling verifyTelephone, and only that callback reads it.
     */
    private int CODE_TYPE;
    /**
     * The two values CODE_TYPE can take.
     */
    private int IDENTIFYING_CODE=0,VOICE_CODE=1;
    /**
     * Number captured at the last code request; the confirm and update steps send this value, not
     * the live field text.
     */
    private String mPhoneNumber;
	/**
	 * Seconds left on the resend countdown; the Handler decrements it and resets it to 120.
	 */
	private int reckonTime = 120;
	/**
	 * Id returned with the last successful code send; while it is empty, confirmation is refused.
	 */
	private String mSmsid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_phone_number);
		initView();
	}

	private void initView() {
		mPhoneNumerEdit = (ClearEditText) findViewById(R.id.phone_numer_edit);
		mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
		mGetAuthCodeBtn = (Button) findViewById(R.id.get_auth_code_btn);
		mSureBtn = (Button) findViewById(R.id.sure_btn);
		mGetCallCodeTv = (TextView) findViewById(R.id.get_call_code_tv);
		mPhoneNumerEdit.addTextChangedListener(this);
		mAuthCodeEdit.addTextChangedListener(this);
		
		findViewById(R.id.setActivity_back_btn).setOnClickListener(this);
		findViewById(R.id.get_auth_code_btn).setOnClickListener(this);
		findViewById(R.id.sure_btn).setOnClickListener(this);
		findViewById(R.id.get_call_code_tv).setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setActivity_back_btn:
			finish();
			break;
		case R.id.sure_btn:
			requestVerifyCode();
			break;
		case R.id.get_auth_code_btn:
			CODE_TYPE=IDENTIFYING_CODE;
			verifyTelephone();
			break;
		case R.id.get_call_code_tv:
			CODE_TYPE=VOICE_CODE;
			verifyTelephone();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the number and clears any earlier smsId before validating, so a new or failed request
	 * leaves confirmation blocked until a fresh code arrives. An invalid number stops here with a
	 * toast and sends nothing. The check is a GET with userType 1; only result code "1" leads on
	 * to a code request, any other shows the server message, and a null response just returns.
	 */
	private void verifyTelephone() {
		mPhoneNumber = mPhoneNumerEdit.getText().toString();
		mSmsid = "";
		if (!StringUtils.isPhoneNumber(mPhoneNumber)) {
			ToastUtil.showToast(context, "请输入正确的手机号码");
			return;
		}
		ProgressDialogUtil.show(mDialog);
		QuiclyHttpUtils.createMap().get().put("telephone", mPhoneNumber).put("userType", String.valueOf(1))
				.request(PatientLoginUrlConstants.getVerifyTelephone(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
			@Override
			public void call(boolean success, BaseResponse response, String error) {
				ProgressDialogUtil.dismiss(mDialog);
				if (response == null)
					return;
				if ("1".equals(response.getResultCode())){
					if(CODE_TYPE==IDENTIFYING_CODE)
						requestIdentifyCode();
					else
						requestVoiceCode();
				}else {
					ToastUtil.showToast(getApplication(), response.getResultMsg());
				}
			}
		});
	}

	/**
	 * Posts the number as JSON with a sign that is the MD5 of a fixed prefix plus the number. On
	 * success it starts the countdown with message 1, greys and disables the voice-code link, and
	 * stores the returned smsId for requestVerifyCode.
	 */
	private void requestIdentifyCode() {
		QuiclyHttpUtils.createMap().post().put("phone", mPhoneNumber).put("sign", Md5Util.toMD5("SIGN_SALT_PLACEHOLDER" + mPhoneNumber)).put("userType", String.valueOf(1)).toRequestJson()
				.request(PatientLoginUrlConstants.getSendAuthCode(), VerifyCodeResponse.class, new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {
			@Override
			public void call(boolean success, VerifyCodeResponse response, String error) {
				ProgressDialogUtil.dismiss(mDialog);
				if (response == null)
					return;
				if (response.isSuccess()) {
					ToastUtil.showToast(SetNewPhoneNumberActivity.this, "短信已发送，请注意查收");
					mHandler.sendEmptyMessage(1);
					mGetCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
					mGetCallCodeTv.setClickable(false);
					mSmsid = response.data.smsId;
				} else {
					ToastUtil.showToast(getApplication(), response.getResultMsg());
				}
			}
		});
	}
	
	/**
	 * Same flow as requestIdentifyCode but against the voice-code endpoint; both paths share the
	 * countdown and smsId handling.
	 */
	private void requestVoiceCode() {
		QuiclyHttpUtils.createMap().post().put("phone", mPhoneNumber).put("sign", Md5Util.toMD5("SIGN_SALT_PLACEHOLDER" + mPhoneNumber)).put("userType", String.valueOf(1)).toRequestJson()
				.request(PatientLoginUrlConstants.getVoiceCode(), VerifyCodeResponse.class, new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {
			@Override
			public void call(boolean success, VerifyCodeResponse response, String error) {
				ProgressDialogUtil.dismiss(mDialog);
				if (response == null)
					return;
				if (response.isSuccess()) {
                    ToastUtil.showToast(SetNewPhoneNumberActivity.this, "语音验证码已发送，请注意接听电话");
					mHandler.sendEmptyMessage(1);
					mGetCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
					mGetCallCodeTv.setClickable(false);
					mSmsid = response.data.smsId;
				} else {
					ToastUtil.showToast(getApplication(), response.getResultMsg());
				}
			}
		});
	}
	private void requestVerifyCode() {
		// Confirmation needs a code request that succeeded for exactly the number now in the
		// field. If the user edits the number after asking for a code, the strings differ and the
		// request is refused.
		if (mPhoneNumber == null || mSmsid == null || mSmsid.length() == 0 || !mPhoneNumber.equals(mPhoneNumerEdit.getText().toString())) {
			ToastUtil.showToast(context, "请先获取验证码");
			return;
		}
		ProgressDialogUtil.show(mDialog);
		final String verifyCode = mAuthCodeEdit.getText().toString();
		QuiclyHttpUtils.createMap().post().
				put("telephone", mPhoneNumber).
				put("smsId", mSmsid).
				put("verifyCode", verifyCode).
				request(PatientLoginUrlConstants.getVerifyCode(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
					@Override
					public void call(boolean success, BaseResponse response, String error) {
						// The dialog is left showing on success because updateTel continues the
						// same flow and dismisses it in its own callback.
						if (response != null && response.isSuccess()) {
							updateTel();
						} else {
							ProgressDialogUtil.dismiss(mDialog);
							ToastUtil.showToast(getApplication(), R.string.auth_code_error);
						}
					}
				});
	}

	/**
	 * Sends the verified number with the stored user id. On success it tells the user to log in
	 * with the new number and calls LoginOutApp with 0; on failure it shows the server message.
	 */
	private void updateTel() {
		ProgressDialogUtil.show(mDialog);
		QuiclyHttpUtils.createMap().post()
				.put("telephone", mPhoneNumber)
				.put("userId",UserSp.getUserId(""))
				.request(PatientLoginUrlConstants.updateTel(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
					@Override
					public void call(boolean success, BaseResponse response, String error) {
						ProgressDialogUtil.dismiss(mDialog);
						if (response == null)
							return;
						if (response.isSuccess()) {
							ToastUtils.showToast(context, "修改手机号成功，请使用新手机号登录");
							//退出登录
							ConstantsApp.LoginOutApp(context, 0);
						} else {
							ToastUtil.showToast(getApplication(), response.getResultMsg());
						}
					}
				});
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables confirm only when the phone field passes isPhoneNumber and the code field passes
		// isFourIdentifyingCode. It runs on edits to either field, so clearing one disables the
		// button again.
		if (!StringUtils.isPhoneNumber(mPhoneNumerEdit.getText().toString()) || !StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText().toString())) {
			mSureBtn.setEnabled(false);
			mSureBtn.setTextColor(getResources().getColor(R.color.white_un_clicked));
		} else {
			mSureBtn.setEnabled(true);
			mSureBtn.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown ticks so none run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	/**
	 * Message 1 is one countdown tick and message 2 ends the countdown. Starting at 120, a tick
	 * shows "120s", decrements to 119 and schedules the next tick one second later. The tick that
	 * shows "0s" takes reckonTime to -1, so message 2 follows at once, re-enabling both controls
	 * and resetting the count to 120.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				mGetAuthCodeBtn.setText(reckonTime + "s");
				mGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.plogin_text_grey));
				mGetAuthCodeBtn.setEnabled(false);
				reckonTime--;
				if (reckonTime < 0) {
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:
				mGetAuthCodeBtn.setText("重新获取");
				mGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.plogin_text_blue_high));
				mGetAuthCodeBtn.setEnabled(true);
				mGetCallCodeTv.setTextColor(getResources().getColor(R.color.plogin_text_blue_high));
				mGetCallCodeTv.setClickable(true);
				reckonTime = 120;
				break;
			}
		}
	};

}
