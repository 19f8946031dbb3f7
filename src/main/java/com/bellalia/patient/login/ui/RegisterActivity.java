/*
 * Drives the first registration screen, where the user enters a phone number, asks for an SMS or
 * voice code, and submits the code for server checking. sendAgain validates the number. Outside
 * the "weChatLogin" flow it first asks the verify-telephone endpoint whether the number may
 * proceed, and only then calls a send endpoint. A successful send starts the countdown on
 * mReckonHandler, which locks the code buttons until it resets. isClickMessage blocks repeat sends
 * while a request is pending, and smsId carries the send response's id into verifyCode2. After
 * verification, the normal flow opens RegisterStep2Activity, while the "weChatLogin" flow chosen
 * by the "from" extra logs in with a passed token.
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

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.response.VerifyCodeResponse;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    /**
     * Selectors carried from onClick through sendAgain to pick sendAuthcode (SMSCODE) or
     * getVoiceCode (VOICECODE); a value matching neither branch sends nothing.
     */
    public static final int SMSCODE = 0;
    public static final int VOICECODE = 1;

    private EditText mPhoneNumEdit, mAuthCodeEdit;
    private Button mSendAgainBtn, mNextStepBtn;
    private TextView mVoiceBtn;
    /**
     * Set in sendAgain before any request and cleared in the response callbacks, so taps while a
     * check or send is pending are ignored; after a "1" from verifyTelephone it stays set until
     * the send callback clears it.
     */
    private boolean isClickMessage = false;// 是否点击了获取验证码
    /**
     * Seconds left on the countdown; each what==1 message shows and decrements it, and the what==2
     * message puts it back to 120 so every new countdown starts from 120.
     */
    private int reckonTime = 120;

    /**
     * 该页面由微信登录调起, 显示不同状态
     */
    private String mFrom;
    /**
     * Id from the most recent send response that carried data; verifyCode2 posts it with the typed
     * code, and it stays null if no send response had data.
     */
    private String smsId;
    /**
     * Read from the "weChatToken" extra in verifyCode2 and sent as "code" by requestWechatLogin,
     * including the repeat call made from showBindDialog.
     */
    private String mWeChatToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_register);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so the handler, which touches this activity's views, does
        // not run after destruction.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mPhoneNumEdit = (EditText) findViewById(R.id.phone_numer_edit);
        mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        mSendAgainBtn = (Button) findViewById(R.id.send_again_btn);
        mNextStepBtn = (Button) findViewById(R.id.sure_btn);
        mVoiceBtn = (TextView) findViewById(R.id.get_call_code);
        mSendAgainBtn.setText(R.string.get_auth_code);

        mPhoneNumEdit.addTextChangedListener(this);
        mAuthCodeEdit.addTextChangedListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.privacy_layout).setOnClickListener(this);
        mSendAgainBtn.setOnClickListener(this);
        mNextStepBtn.setOnClickListener(this);
        mVoiceBtn.setOnClickListener(this);
        ((TextView)findViewById(R.id.app_text)).setText("「" + getString(R.string.app_name) + "」");
    }

    private void initData() {
        /**
         * 获取所属页面
         */
        mFrom = getIntent().getStringExtra("from");
        TextView titleView = (TextView) findViewById(R.id.title);
        // Only the exact value "weChatLogin" relabels the title and the next button; any other or
        // missing "from" keeps the layout's texts.
        if (!TextUtils.isEmpty(mFrom) && "weChatLogin".equals(mFrom)) {
            //是否微信登录绑定手机号
            titleView.setText("绑定手机号");
            mNextStepBtn.setText("提交");
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            doBack();
        } else if (id == R.id.send_again_btn) {
            // Focus moves to the code field even when sendAgain rejected the number and sent
            // nothing.
            sendAgain(SMSCODE);
            mAuthCodeEdit.requestFocus();
        } else if (id == R.id.sure_btn) {
            nextStep2();
        } else if (id == R.id.get_call_code) {
            sendAgain(VOICECODE);
            mAuthCodeEdit.requestFocus();
        } else if (id == R.id.privacy_layout) {
            goUsagePrivacy();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        finish();
    }

    /**
     * 进入隐私策略页面
     */
    private void goUsagePrivacy() {
        Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
        intent.putExtra("webTitle", "服务协议");
        intent.putExtra("webUrl", PatientLoginUrlConstants.getServiceArticel());
        startActivity(intent);
    }

    private void sendAgain(int smsOrVoice) {
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getApplication(), "请输入正确的手机号码");
            return;
        }
        // Accepts only 11 characters beginning with "1": a 10-character string, or an 11-character
        // one starting with "2", gets the toast and no request. Because of the short-circuit,
        // substring(0, 1) runs only on 11-character strings.
        if (phoneNumber.length() != 11 || !phoneNumber.substring(0, 1).equals("1")) {
            ToastUtil.showToast(getApplication(), "请输入正确的手机号码");
            return;
        }
        // Checked after validation, so an invalid number never leaves the flag set and blocks
        // later taps.
        if (isClickMessage) return;
        isClickMessage = true;
        // The bind flow goes straight to sending through requestBindWechat and skips the
        // verify-telephone check.
        if (!TextUtils.isEmpty(mFrom) && "weChatLogin".equals(mFrom)) {//微信登录绑定手机号节点
            requestBindWechat(phoneNumber, 1, smsOrVoice);
        } else {
            verifyTelephone(phoneNumber, smsOrVoice);
        }
    }

    /**
     * GETs the verify-telephone endpoint. A resultCode of "1" lets the chosen code be sent, "0"
     * shows the server message or the telphone_already_rigister string, and any other code shows
     * the server message or data_exception. Every path except "1", including a null result, clears
     * isClickMessage so the user can retry.
     */
    private void verifyTelephone(final String phoneNumber, final int smsOrVoice){
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().put("telephone", phoneNumber)
                .put("userType", String.valueOf(1)).request(
                PatientLoginUrlConstants.getVerifyTelephone(), BaseResponse.class,
                new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (result == null){
                            isClickMessage = false;
                            ToastUtil.showErrorNet(getApplicationContext());
                            return;
                        }
                        if ("1".equals(result.getResultCode())){
                            if (smsOrVoice == SMSCODE){
                                sendAuthcode(phoneNumber);
                            }else if (smsOrVoice == VOICECODE){
                                getVoiceCode(phoneNumber);
                            }
                        }else if ("0".equals(result.getResultCode())){
                            isClickMessage = false;
                            if (!TextUtils.isEmpty(result.getResultMsg())){
                                ToastUtil.showToast(RegisterActivity.this,result.getResultMsg());
                            }else{
                                ToastUtil.showToast(RegisterActivity.this,R.string.telphone_already_rigister);
                            }
                        }else{
                            isClickMessage = false;
                            if (!TextUtils.isEmpty(result.getResultMsg())){
                                ToastUtil.showToast(RegisterActivity.this,result.getResultMsg());
                            }else{
                                ToastUtil.showToast(RegisterActivity.this,R.string.data_exception);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the first what==1 tick at once. The voice button is greyed and made unclickable here,
     * while each tick disables the send button, and what==2 restores both together.
     */
    private void handleTimerCounter(){
        mReckonHandler.sendEmptyMessage(1);
        mVoiceBtn.setTextColor(getResources().getColor(R.color.plogin_text_grey));
        mVoiceBtn.setClickable(false);
    }

    /**
     *   发短信失败 删除消息 结束计时
     */
    private void handlerTimerCounterError() {
        // Removing queued messages first keeps a pending what==1 tick from restarting the
        // countdown after the reset posted next.
        mReckonHandler.removeCallbacksAndMessages(null);
        mReckonHandler.sendEmptyMessage(2);
    }

    /**
     * 获取验证码
     */
    private void sendAuthcode(final String phoneNumber) {
        ProgressDialogUtil.show(mDialog);
        // Posts phone, userType 1 and an MD5 sign of a fixed prefix plus the phone as JSON; smsId
        // is kept from the response even when resultCode is not "1".
        QuiclyHttpUtils.createMap().post().put("phone", phoneNumber).put("sign",
                Md5Util.toMD5("SIGN_SALT_PLACEHOLDER" + phoneNumber))
                .put("userType", String.valueOf(1)).
                toRequestJson().request(PatientLoginUrlConstants.getSendAuthCode(), VerifyCodeResponse.class,
                new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {
                    @Override
                    public void call(boolean success, VerifyCodeResponse verifyCodeResponse, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // With no parsed response, the flag is cleared and the timer reset so both
                        // code buttons are usable again.
                        if (verifyCodeResponse == null) {
                            isClickMessage = false;
                            ToastUtil.showErrorNet(getApplicationContext());
                            handlerTimerCounterError();
                            return;
                        }
                        isClickMessage = false;
                        if (verifyCodeResponse.data != null){
                            smsId = verifyCodeResponse.data.smsId;
                        }
                        // Only resultCode "1" starts the countdown; any other code resets the
                        // timer and shows the server's message.
                        if ("1".equals(verifyCodeResponse.getResultCode())) {
                            ToastUtil.showToast(RegisterActivity.this, "短信已发送，请注意查收");
                            handleTimerCounter();
                        } else {
                            handlerTimerCounterError();
                            ToastUtil.showToast(RegisterActivity.this, verifyCodeResponse.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode(final String phoneNumber) {
        ProgressDialogUtil.show(mDialog);
        // Same request shape as sendAuthcode but sent to the voice-code endpoint. It clears
        // isClickMessage before the null check and shows its own failure text instead of the
        // network toast.
        QuiclyHttpUtils.createMap().post().put("phone", phoneNumber)
                .put("sign", Md5Util.toMD5("SIGN_SALT_PLACEHOLDER" + phoneNumber))
                .put("userType", String.valueOf(1)).toRequestJson().request(
                PatientLoginUrlConstants.getVoiceCode(), VerifyCodeResponse.class,
                new QuiclyHttpUtils.Callback<VerifyCodeResponse>() {
                    @Override
                    public void call(boolean success, VerifyCodeResponse verifyCodeResponse, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        isClickMessage = false;
                        if (verifyCodeResponse == null) {
                            ToastUtil.showToast(RegisterActivity.this, "获取语音验证码失败");
                            handlerTimerCounterError();
                            return;
                        }
                        if (verifyCodeResponse.data != null){
                            smsId = verifyCodeResponse.data.smsId;
                        }
                        if ("1".equals(verifyCodeResponse.getResultCode())) {
                            ToastUtil.showToast(RegisterActivity.this, "语音验证码已发送，请注意接听电话");
                            handleTimerCounter();
                        } else {
                            handlerTimerCounterError();
                            ToastUtil.showToast(RegisterActivity.this, verifyCodeResponse.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Applies the same phone rule as sendAgain, then requires a non-empty code, moving focus to
     * the code field when it is missing.
     */
    private void nextStep2() {
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getApplication(), "请输入手机号码");
            return;
        }
        if (phoneNumber.length() != 11 || !phoneNumber.substring(0, 1).equals("1")) {
            ToastUtil.showToast(getApplication(), "请输入正确的手机号码");
            return;
        }
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(this, R.string.auth_code_input);
            return;
        }
        verifyCode2(phoneNumber, authCode);
    }

    /**
     * POSTs phone, smsId and the typed code. A null result shows the network toast, and an
     * unsuccessful one shows the server message or auth_code_error. Only success continues, either
     * to the token login or to step two.
     */
    private void verifyCode2(final String phoneNumber, final String authCode) {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap()
                .post().put("telephone", phoneNumber)
                .put("smsId", smsId)
                .put("verifyCode", authCode)
                .request(PatientLoginUrlConstants.getVerifyCode(), BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse result, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                if (result == null) {
                                    ToastUtil.showErrorNet(getApplicationContext());
                                    return;
                                }
                                if (!result.isSuccess()) {
                                    if (TextUtils.isEmpty(result.getResultMsg())) {
                                        ToastUtil.showToast(getApplication(), R.string.auth_code_error);
                                    } else {
                                        ToastUtil.showToast(getApplication(), result.getResultMsg());
                                    }
                                    return;
                                }
                                /**
                                 * 微信登录绑定手机号,
                                 */
                                if (!TextUtils.isEmpty(mFrom) && "weChatLogin".equals(mFrom)) {
                                    // The token is taken from the intent only once verification
                                    // has passed, just before the login request that needs it.
                                    mWeChatToken = getIntent().getStringExtra("weChatToken");
                                    requestWechatLogin(PatientLoginUrlConstants.getWechatLogin(), phoneNumber);
                                } else {
                                    register2(phoneNumber);
                                }
                            }
                        });
    }

    /**
     * Finishing here means backing out of step two does not return to the code screen.
     */
    private void register2(String phoneNumber) {
        Intent intent = new Intent(this, RegisterStep2Activity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
        finish();
    }


    /**
     * 绑定微信
     */
    private void requestBindWechat(String phoneNumber, int isSms, int smsOrVoice) {
        if (smsOrVoice == SMSCODE){
            sendAuthcode(phoneNumber);
        }else if (smsOrVoice == VOICECODE){
            getVoiceCode(phoneNumber);
        }
    }

    /**
     * 微信重新登录，绑定新手机号
     */
    private void requestWechatLogin(String url, final String phoneNumber) {
        // Posts the token as "code" with the phone, a fixed appid, userType 1 and the device id.
        // The url parameter lets showBindDialog reuse this request against the unbind-and-bind
        // endpoint.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().put("code", mWeChatToken)
                .put("userType", String.valueOf(1))
                .put("appid", "YOUR_WECHAT_APP_ID")
                .put("telephone", phoneNumber)
                .put("serial", DeviceInfoUtil.getDeviceId(this))
                .request(url, LoginResponse.class, (success, result, msg) -> {
                    ProgressDialogUtil.dismiss(mDialog);
                    // A null result ends silently; the progress dialog is already dismissed.
                    if (result == null) {
                        return;
                    }
                    if (success) {
                        loginHandleResponse(result, phoneNumber);
                    } else {
                        // A failed login with resultCode "111111" offers rebinding and shows the
                        // server's message; any other failure only shows that message as a toast.
                        if ("111111".equals(result.getResultCode())) {
                            showBindDialog(result.getResultMsg(), phoneNumber);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 处理登录返回数据，记录信息
     */
    private void loginHandleResponse(LoginResponse result, String phoneNumber) {
        // All post-login handling is delegated to LoginHelper.requestLoginCallback with this
        // activity, the phone and the parsed response.
        LoginHelper.requestLoginCallback(this, phoneNumber, result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so each edit re-reads both texts. Next is enabled only
        // while isPhoneNumber and isFourIdentifyingCode both return true, and disabled as soon as
        // either fails.
        if (StringUtils.isPhoneNumber(mPhoneNumEdit.getText().toString()) &&
                StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText().toString())) {
            mNextStepBtn.setEnabled(true);
        } else {
            mNextStepBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 显示绑定重新绑定新手机号
     */
    private void showBindDialog(final String msg, final String telephone) {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                // Confirming repeats requestWechatLogin against the unbind-and-bind endpoint with
                // the same phone and token; onDismiss only closes the dialog.
                dialog.dismiss();
                //绑定新微信
                requestWechatLogin(PatientLoginUrlConstants.unBindAndBindNew(), telephone);
            }
        }).setMessage(msg + "，是否绑定新微信？注意：原微信会解绑")
                .setPositive("确定").setNegative("取消").create().show();
    }


    /**
     * Countdown on the looper of the thread that built the activity. what==1 shows reckonTime,
     * disables the send button, decrements it and reposts itself after 1000 ms; once it drops
     * below zero, what==2 restores both buttons and resets it. Trace: labels run 120s, 119s … 0s,
     * so 121 ticks cover about 120 seconds before the retry text appears.
     */
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 倒计时
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.plogin_text_grey));
                mSendAgainBtn.setEnabled(false);
                reckonTime--;
                if (reckonTime < 0){
                    mReckonHandler.sendEmptyMessage(2);
                }else{
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            } else if (msg.what == 2) {// 结束
                mSendAgainBtn.setText("重新获取");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.plogin_text_blue_high));
                mSendAgainBtn.setEnabled(true);
                mVoiceBtn.setTextColor(getResources().getColor(R.color.plogin_text_blue_high));
                mVoiceBtn.setClickable(true);
                reckonTime = 120;
            }
        }
    };

}
