/*
 * First step of a password reset: it takes a phone number, asks the server to send a verification
 * code by SMS or voice call, runs a 120-second resend countdown and checks the entered code before
 * opening ResetPasswdActivity. Clicks go through onClick to checkPhone and then sendAgain or
 * getVoiceCode. Both send methods store the returned smsId in a shared field and start the
 * countdown handler. nextStep validates the input, then verifyCode posts the phone, smsId and
 * code, and on success forwards all three as intent extras.
 */
package com.bellalia.patient.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.response.VerifyCodeResponse;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

/**
 * <重置密码第一步>
 *
 */
public class PreResetPasswdActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    private EditText mPhoneNumEdit;
    private EditText mAuthCodeEdit;
    private Button mSendAgainBtn;
    private Button mNextStepBtn;
    private TextView mGetCallCode;

    // 短信id
    private String smsId = "";
    private static final String TAG = PreResetPasswdActivity.class
            .getSimpleName();
    /**
     * Seconds left before another code may be requested. Message 1 decrements it and message 2
     * puts it back to 120.
     */
    private int reckonTime = 120;

    /**
     * Drives the countdown on the main thread. Message 1 shows the remaining seconds, locks the
     * resend button and re-posts itself one second later. Message 2 unlocks both the resend button
     * and the voice-code link.
     */
    private Handler mReckonHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 显示倒计时
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(
                        R.color.plogin_text_grey));
                mSendAgainBtn.setEnabled(false);

                // Worked example: starting at 120 the button shows 120s, 119s and so on down to
                // 0s. After showing 0s the counter drops to -1, so message 2 fires at once. The
                // lock therefore lasts for 121 ticks.
                reckonTime--;
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000L);
                }

            } else if (msg.what == 2) {
                mSendAgainBtn.setText(R.string.again);
                mSendAgainBtn.setTextColor(getResources().getColor(
                        R.color.plogin_text_blue_high));
                mSendAgainBtn.setEnabled(true);
                mGetCallCode.setTextColor(getResources().getColor(
                        R.color.plogin_text_blue_high));
                mGetCallCode.setClickable(true);
                // Restored here so the next successful send starts a full countdown again.
                reckonTime = 120;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_pre_reset_passwd);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler never updates views of a destroyed
        // activity.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {

        mPhoneNumEdit = (EditText) findViewById(R.id.phone_numer_edit);
        mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        mSendAgainBtn = (Button) findViewById(R.id.get_auth_code_btn);
        mNextStepBtn = (Button) findViewById(R.id.sure_btn);
        mGetCallCode = (TextView) findViewById(R.id.get_call_code_tv);

        // Both fields share one watcher, so onTextChanged re-evaluates the next button whenever
        // either field changes.
        mPhoneNumEdit.addTextChangedListener(this);
        mAuthCodeEdit.addTextChangedListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        mSendAgainBtn.setOnClickListener(this);
        mNextStepBtn.setOnClickListener(this);
        mGetCallCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Both code requests are gated by checkPhone. The next button goes straight to nextStep,
        // which runs its own phone checks.
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.get_auth_code_btn) {
            if (checkPhone()) {
                sendAgain();
            }
        } else if (id == R.id.get_call_code_tv) {
            if (checkPhone()) {
                getVoiceCode();
            }
        } else if (id == R.id.sure_btn) {
            nextStep();
        }

    }

    /**
     * 校验手机号码
     *
     * @return
     */
    private boolean checkPhone() {

        if (!StringUtils
                .isPhoneNumber(mPhoneNumEdit.getText().toString().trim())) {
            ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
            return false;
        }
        // Side effect of a valid number: focus moves to the code field, ready for the code that is
        // about to arrive.
        mAuthCodeEdit.requestFocus();

        return true;
    }

    /**
     * 重新发送验证码
     */
    private void sendAgain() {

        // mDialog comes from BaseActivity. It stays visible until the request callback dismisses
        // it, whatever the outcome.
        ProgressDialogUtil.show(mDialog);

        // The request carries the trimmed phone, a sign made as the MD5 of a fixed prefix joined
        // with that phone, and userType fixed at 1.
        final String phoneNum = mPhoneNumEdit.getText().toString().trim();
        // 请求网络
        QuiclyHttpUtils.createMap().post().put("phone", phoneNum)
                .put("sign", Md5Util.toMD5("YOUR_SIGN_SALT" + phoneNum))
                .put("userType", String.valueOf(1)).toRequestJson()
                .request(PatientLoginUrlConstants.getSendAuthCode(),
                        VerifyCodeResponse.class,
                        new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {

                            @Override
                            public void call(boolean success,
                                             VerifyCodeResponse response, String msg) {

                                ProgressDialogUtil.dismiss(mDialog);

                                // A null response means no usable reply arrived. Any running
                                // countdown is cleared and the reset message unlocks the buttons
                                // so the user can retry.
                                if (response == null) {

                                    mReckonHandler.removeCallbacksAndMessages(null);
                                    mReckonHandler.sendEmptyMessage(2);
                                    return;
                                }

                                // On success the smsId is kept for verification and the countdown
                                // starts. The voice link is greyed out and made unclickable, so
                                // both channels stay locked until message 2 re-enables them.
                                if (response.isSuccess() && response.data != null) {
                                    smsId = response.data.smsId;
                                    mReckonHandler.sendEmptyMessage(1);
                                    // 提示用户
                                    ToastUtil.showToast(
                                            PreResetPasswdActivity.this,
                                            "短信已发送，请注意查收");
                                    mGetCallCode.setTextColor(getResources()
                                            .getColor(R.color.plogin_text_grey));
                                    mGetCallCode.setClickable(false);

                                } else {
                                    // A server-side failure also resets the buttons, then shows
                                    // the server's result message.
                                    mReckonHandler.removeCallbacksAndMessages(null);
                                    mReckonHandler.sendEmptyMessage(2);
                                    Toast.makeText(getApplication(),
                                            response.getResultMsg(),
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        });

    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        // Same flow and same request fields as sendAgain, but sent to the voice-code endpoint with
        // a different confirmation toast.
        ProgressDialogUtil.show(mDialog);

        final String phoneNum = mPhoneNumEdit.getText().toString().trim();
        // 请求网络
        QuiclyHttpUtils
                .createMap()
                .post()
                .put("phone", phoneNum)
                .put("sign", Md5Util.toMD5("YOUR_SIGN_SALT" + phoneNum))
                .put("userType", String.valueOf(1))
                .toRequestJson()
                .request(PatientLoginUrlConstants.getVoiceCode(), VerifyCodeResponse.class,
                        new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {

                            @Override
                            public void call(boolean success,
                                             VerifyCodeResponse response, String msg) {

                                ProgressDialogUtil.dismiss(mDialog);

                                // As in sendAgain, a missing response resets the countdown state
                                // and unlocks both buttons.
                                if (response == null) {

                                    mReckonHandler.removeCallbacksAndMessages(null);
                                    mReckonHandler.sendEmptyMessage(2);
                                    return;
                                }

                                // A successful voice request also sets smsId, so verification uses
                                // whichever channel succeeded last.
                                if (response.isSuccess() && response.data != null) {
                                    smsId = response.data.smsId;
                                    mReckonHandler.sendEmptyMessage(1);
                                    // 提示用户
                                    ToastUtil.showToast(
                                            PreResetPasswdActivity.this,
                                            "语音验证码已发送，请注意接听电话");
                                    mGetCallCode.setTextColor(getResources()
                                            .getColor(R.color.plogin_text_grey));
                                    mGetCallCode.setClickable(false);

                                } else {
                                    mReckonHandler.removeCallbacksAndMessages(null);
                                    mReckonHandler.sendEmptyMessage(2);
                                    Toast.makeText(getApplication(),
                                            response.getResultMsg(),
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
    }

    /**
     * 下一步,检验验证码是够正确
     */
    private void nextStep() {
        // This check does not call StringUtils. It requires a non-empty value of exactly 11
        // characters whose first character is "1". For example, "12345678901" passes, while
        // "2345678901" fails on both length and first character.
        String phoneNum = mPhoneNumEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(getApplication(), "请输入手机号码");
            return;
        }
        if (phoneNum.length() != 11 || !phoneNum.substring(0, 1).equals("1")) {
            ToastUtil.showToast(getApplication(), "请输入正确的手机号码");
            return;

        }

        // The code is only checked for being non-empty here. Whether it is correct is decided by
        // the server in verifyCode.
        final String randCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(randCode)) {
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(PreResetPasswdActivity.this, "请输入验证码");
            return;
        }
        verifyCode(phoneNum, randCode);

    }

    /**
     * 验证用户输入的验证是否正确
     *
     * @param phoneNum
     * @param randCode
     */
    private void verifyCode(final String phoneNum, final String randCode) {
        // The request posts the phone under "telephone", together with the stored smsId and the
        // typed code. The reply is parsed as a plain BaseResponse.
        ProgressDialogUtil.show(mDialog);

        QuiclyHttpUtils.createMap().post().put("telephone", phoneNum)
                .put("smsId", smsId).put("verifyCode", randCode)
                .request(PatientLoginUrlConstants.getVerifyCode(),
                        BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {

                            @Override
                            public void call(boolean success,
                                             BaseResponse response, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);

                                // A null response and an unsuccessful one are treated alike, with
                                // a fixed auth-code error message rather than the server's
                                // message.
                                if (response != null && response.isSuccess()) {
                                    Intent intent = new Intent(
                                            PreResetPasswdActivity.this,
                                            ResetPasswdActivity.class);
                                    // The smsId, phone and code are forwarded under the constant
                                    // keys declared at the end of the class.
                                    intent.putExtra(SMSID, smsId);
                                    intent.putExtra(PHONE, phoneNum);
                                    intent.putExtra(RANCODE, randCode);
                                    startActivity(intent);

                                } else {
                                    ToastUtil.showToast(
                                            PreResetPasswdActivity.this
                                                    .getApplication(),
                                            R.string.auth_code_error);
                                }
                            }
                        });
    }

    /**
     * Required by TextWatcher. It does nothing here.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Required by TextWatcher. It does nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Both fields are re-read instead of using s, because the shared watcher cannot tell which
        // field changed. The next button is enabled only while StringUtils accepts both the
        // untrimmed phone text and the code.
        if (StringUtils.isPhoneNumber(mPhoneNumEdit.getText().toString()) && StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText().toString())) {
            this.mNextStepBtn.setEnabled(true);
        } else {
            this.mNextStepBtn.setEnabled(false);
        }
    }

    /**
     * Public keys for the extras that verifyCode puts on the intent it starts, so the receiving
     * screen can read the same names.
     */
    public static final String SMSID = "smsid";
    public static final String PHONE = "phone";
    public static final String RANCODE = "ranCode";
}
