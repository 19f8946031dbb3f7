/*
 * Runs the account write-off verification screen: on creation it reads the stored phone number,
 * shows a masked hint and at once requests an SMS code. The send-SMS, send-voice and verify
 * requests all go through QuiclyHttpUtils with the same phone, user type 1 and MD5 sign. A send
 * response stores an smsid, which the verify request then sends back. A Handler drives a
 * once-per-second resend countdown that disables the SMS button and, when it runs out, re-enables
 * both the SMS and voice options. A successful verify opens a confirmation dialog whose confirm
 * action clears the saved login phone and starts the write-off.
 */
package com.bellalia.patientcircle.ui;

import android.graphics.Color;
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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.SignUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.model.IdentifyingCodeResponse;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.patientcircle.widget.WrittenOffAccountDialog;

/**
 *
 * 注销验证界面
 */
public class WrittenOffAccountVerifyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText mAuthCodeEdit;
    private TextView mGetAuthCodeBtn;
    private TextView mGetCallCodeTv;
    private Button mSureBtn;
    private Button setActivity_back_btn;
    private TextView topHintTextView;

    private WrittenOffAccountDialog writtenOffAccountDialog;
    /**
     * Seconds left in the resend countdown; message 1 shows the value and then decrements it, and
     * message 2 puts it back to 60 for the next round.
     */
    private int reckonTime = 60;
    private String mPhoneNumber;
    /**
     * Id of the last sent code, taken from a send response; it stays empty when no response
     * carried data, and the verify request sends it as it is.
     */
    private String mSmsid = "";
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's Looper and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One countdown tick: starting from 60 the label shows 60, 59, ... 0, one second
                // apart; after showing 0 the value drops to -1, so message 2 is sent at once,
                // giving 61 labels in all.
                case 1: {
                    mGetAuthCodeBtn.setText("重新发送(" + reckonTime + ")");
                    mGetAuthCodeBtn.setTextColor(getResources()
                            .getColor(R.color.common_text_grey));
                    mGetAuthCodeBtn.setEnabled(false);
                    reckonTime--;
                    if (reckonTime < 0) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
                break;
                // Countdown finished: restores the SMS button and makes the voice-code view
                // clickable again, after the send callbacks had turned it off.
                case 2: {
                    mGetAuthCodeBtn.setText("获取验证码");
                    mGetAuthCodeBtn.setTextColor(Color.parseColor("#4BA7F7"));
                    mGetAuthCodeBtn.setEnabled(true);
                    mGetCallCodeTv.setTextColor(Color.parseColor("#4BA7F7"));
                    mGetCallCodeTv.setClickable(true);
                    reckonTime = 60;
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_verify);
        initView();
        // With the empty default no masked hint is shown below, but the SMS request still runs
        // with the empty phone.
        mPhoneNumber = UserSp.getInstance(context).getTelephone("");
        // Masking needs exactly 11 characters: for 12345678901, substring(0,3) gives 123 and
        // substring(7,11) gives 8901, shown as 123****8901.
        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.length() == 11) {
            String top = mPhoneNumber.substring(0, 3);
            String end = mPhoneNumber.substring(7, 11);
            topHintTextView.setText("我们已经给您的手机号" + top + "****" + end + "发送了一条验证短信。");
        }
        // The getSMSCode callback dismisses this progress dialog on both success and failure.
        ProgressDialogUtil.show(mDialog);
        getSMSCode();
    }

    private void initView() {
        mAuthCodeEdit = (EditText) getViewById(R.id.auth_code_edit);
        mGetAuthCodeBtn = (TextView) getViewById(R.id.get_auth_code_btn);
        mGetAuthCodeBtn.setOnClickListener(this);
        mSureBtn = (Button) getViewById(R.id.sure_btn);
        mSureBtn.setOnClickListener(this);
        mGetCallCodeTv = (TextView) getViewById(R.id.get_call_code_tv);
        mGetCallCodeTv.setOnClickListener(this);
        topHintTextView = (TextView) getViewById(R.id.top_hint_text_view);
        mAuthCodeEdit.addTextChangedListener(this);
        setActivity_back_btn = (Button) getViewById(R.id.setActivity_back_btn);
        setActivity_back_btn.setOnClickListener(this);
    }

    public void getSMSCode() {
        String url = UrlConstants.SET_PHONE_GET_SMS_CODE;
        // sign is the MD5 of the sign key followed by the phone number; the verify and voice
        // requests build it the same way.
        QuiclyHttpUtils.createMap().get().put("phone", mPhoneNumber).put("userType", 1).put("sign", Md5Util.toMD5(SignUtil.getSignKey() + mPhoneNumber)).request(url, IdentifyingCodeResponse.class, new QuiclyHttpUtils.Callback<IdentifyingCodeResponse>() {
            @Override
            public void call(boolean isSuccess, IdentifyingCodeResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (isSuccess) {
                    ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, "短信已发送，请注意查收");
                    // While a sent code is pending, the voice option is greyed and unclickable;
                    // the end of the countdown (message 2) restores it.
                    mGetCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    mGetCallCodeTv.setClickable(false);
                    // Starts the countdown; only the SMS path does this, and the voice path leaves
                    // the SMS button as it is.
                    mHandler.sendEmptyMessage(1);
                    if (response.getData() != null)
                        mSmsid = response.getData().getSmsid();
                } else {
                    ToastUtil.showToast(context, response.getResultMsg());
                }
            }
        });
    }

    public void setPhoneVerifyCode() {

        // The variable phone holds the code the user typed; it is sent as ranCode together with
        // the stored smsid.
        final String phone = mAuthCodeEdit.getText().toString();
        ProgressDialogUtil.show(mDialog);
        String url = UrlConstants.SET_PHONE_VERIFY_CODE;
        QuiclyHttpUtils.createMap().get().put("ranCode", phone).put("smsid", mSmsid).put("phone", mPhoneNumber).put("userType", 1).put("sign", Md5Util.toMD5(SignUtil.getSignKey() + mPhoneNumber)).request(url, IdentifyingCodeResponse.class, new QuiclyHttpUtils.Callback<IdentifyingCodeResponse>() {
            @Override
            public void call(boolean isSuccess, IdentifyingCodeResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (isSuccess) {
                    // The dialog is built once and reused, so later successful verifies show the
                    // same instance with the same listeners.
                    if (null == writtenOffAccountDialog) {
                        writtenOffAccountDialog = new WrittenOffAccountDialog(context)
                                .setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The write-off runs only when CommonUtils.isFastClick
                                        // returns false; it first clears the saved history_tel,
                                        // then calls writtenOffAccount with the current access
                                        // token.
                                        if (!CommonUtils.isFastClick()) {
                                            getSharedPreferences("login_user_info", 0).edit()
                                                    .putString("history_tel", "").commit();
                                            ConstantsApp.writtenOffAccount(context, UserSp.getAccessToken(""));
                                        }
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancelling closes the whole screen rather than returning
                                        // to code entry.
                                        finish();
                                    }
                                }).showDialog();
                    } else {
                        writtenOffAccountDialog.showDialog();
                    }
                } else {
                    ToastUtil.showToast(context, response.getResultMsg());
                }
            }
        });
    }

    // 获取语音验证
    public void getVoiceCode() {

        String url = UrlConstants.SET_PHONE_GET_VOCIE_CODE;
        QuiclyHttpUtils.createMap().get().put("phone", mPhoneNumber).put("userType", 1).put("sign", Md5Util.toMD5(SignUtil.getSignKey() + mPhoneNumber)).request(url, IdentifyingCodeResponse.class, new QuiclyHttpUtils.Callback<IdentifyingCodeResponse>() {
            @Override
            public void call(boolean isSuccess, IdentifyingCodeResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (isSuccess) {
                    ToastUtil.showToast(WrittenOffAccountVerifyActivity.this, "语音验证码已发送，请注意接听电话");
                    mGetCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    mGetCallCodeTv.setClickable(false);
                    // The voice response's smsid replaces any earlier one, so the verify request
                    // uses the id of the most recently sent code.
                    if (response.getData() != null)
                        mSmsid = response.getData().getSmsid();
                } else {
                    ToastUtil.showToast(context, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than s and re-checks on every edit; the confirm button is
        // enabled and white only while StringUtils.isFourIdentifyingCode accepts the text.
        if (StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText()
                .toString())) {
            mSureBtn.setEnabled(true);
            mSureBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSureBtn.setEnabled(false);
            mSureBtn.setTextColor(getResources().getColor(R.color.white_un_clicked));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Routes the four clickable views set up in initView; the countdown disables the SMS button,
     * so it can only re-send after message 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_auth_code_btn:
                getSMSCode();
                break;
            case R.id.sure_btn:
                setPhoneVerifyCode();
                break;
            case R.id.get_call_code_tv:
                getVoiceCode();
                break;
            case R.id.setActivity_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so no delayed message updates views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
