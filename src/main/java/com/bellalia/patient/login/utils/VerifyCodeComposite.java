/*
 * Drives a pair of buttons that ask for a phone verification code by SMS or by voice call. A
 * public get method checks the number, then posts the phone, an MD5 sign over the key and phone,
 * and userType "1" to the matching endpoint while the activity's progress dialog shows. On a
 * successful reply the returned smsId is kept for getSmsId and the voice button is greyed and
 * blocked. CountDownHandler then ticks the SMS button down once a second from 120 before both
 * buttons are restored. Callers learn of a successful send through IVerifyCodeCallback.
 */
package com.bellalia.patient.login.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.response.VerifyCodeResponse;
import com.bellalia.patient.login.ui.BaseActivity;

import java.lang.ref.WeakReference;

public class VerifyCodeComposite {

    private static final int SMS_CODE = 0;
    private static final int VOICE_CODE = 1;
    /**
     * The seconds shown on the SMS button; countDownIng decrements it on each tick and
     * countDownEnd resets it to 120.
     */
    private int reckonTime = 120;
    private boolean clicked = false;

    /**
     * Created together with the instance, so the no-argument Handler binds to the Looper of the
     * constructing thread. Construct this class on the main thread so the ticks can update views.
     */
    private CountDownHandler mCountDownHandler = new CountDownHandler(this);
    private BaseActivity mActivity;
    private Resources mResources;

    private TextView mVoiceBtn;
    private TextView smsBtn;
    private IVerifyCodeCallback mVerifyCodeCallback;

    /**
     * Null until a successful reply carries data; a later reply without data keeps the earlier id.
     */
    private String smsId;

    public VerifyCodeComposite(BaseActivity activity, TextView sms, TextView voice) {
        mActivity = activity;
        mResources = mActivity.getResources();
        mVoiceBtn = voice;
        smsBtn = sms;
        // Only the SMS button's label is set here; the voice button keeps its existing text.
        smsBtn.setText(R.string.get_auth_code);
    }

    public void setVerifyCodeCallback(IVerifyCodeCallback cb) {
        mVerifyCodeCallback = cb;
    }

    public String getSmsId() {
        return smsId;
    }

    /**
     * StringUtils.isPhoneNumber decides validity. An invalid number shows a toast and sends no
     * request.
     */
    private final boolean checkPhone(String telephone) {
        if (!StringUtils.isPhoneNumber(telephone)) {
            ToastUtil.showToast(mActivity.getApplication(), "请输入正确的手机号码");
            return false;
        } else {
            return true;
        }
    }

    public void getIdentifyingCode(String phoneNumber) {
        if (checkPhone(phoneNumber)) {
            requestIdentifyCode(phoneNumber);
        }
    }

    public void getVoiceCode(String phoneNumber) {
        if (checkPhone(phoneNumber)) {
            requestVoiceCode(phoneNumber);
        }
    }

    private final void requestIdentifyCode(String tel) {
        if (!clicked) {
            clicked = true;
        }
        requestSmsVerifyCode(SMS_CODE, tel);
    }

    private final void requestVoiceCode(String tel) {
        if (!clicked) {
            clicked = true;
        }
        requestVoiceVerifyCode(VOICE_CODE, tel);
    }

    private static class CountDownHandler extends Handler {
        /**
         * Held weakly so that a pending delayed tick does not keep the composite and its activity
         * reachable; once the reference is cleared, messages do nothing.
         */
        private WeakReference<VerifyCodeComposite> mReference;

        public CountDownHandler(VerifyCodeComposite com) {
            mReference = new WeakReference<VerifyCodeComposite>(com);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference != null && mReference.get() != null) {
                // what 1 is one tick and what 2 ends the countdown; other values are ignored.
                switch (msg.what) {
                    case 1:
                        mReference.get().countDownIng();
                        break;
                    case 2:
                        mReference.get().countDownEnd();
                        break;
                }
            }
        }
    }

    /**
     * Sends the SMS verification code request. On success the returned smsId is kept
     * and the countdown starts; on failure the error message is shown.
     *
     * @param method
     * @param tel
     */
    private void requestSmsVerifyCode(int method, String tel) {

        ProgressDialogUtil.show(mActivity.mDialog);
        String url = PatientLoginUrlConstants.getSendAuthCode();
        // The sign is the MD5 of SMS_SIGN_KEY followed by the phone, and userType is sent as the
        // string "1".
        QuiclyHttpUtils.createMap().post()
                .put("phone", tel)
                .put("sign", Md5Util.toMD5(PatientLoginConstants.SMS_SIGN_KEY + tel))
                .put("userType", String.valueOf(1))
                .toRequestJson()
                .request(url, VerifyCodeResponse.class, (mark,bean, msg) -> {
                    // The dismiss and the reset of clicked run before any check, so they happen on
                    // every reply. A null bean then ends silently without starting the countdown.
                    ProgressDialogUtil.dismiss(mActivity.mDialog);
                    clicked = false;
                    if (bean == null) {
                        return;
                    }
                    // A failed send only toasts the server message; the buttons stay usable
                    // because no countdown starts.
                    if (!bean.isSuccess()) {
                        ToastUtil.showToast(mActivity.getApplication(), bean.getResultMsg());
                        return;
                    }
                    if (bean.data != null) {
                        smsId = bean.data.smsId;
                    }
                    handleTimerCounter("短信已发送，请注意查收");
                    if (mVerifyCodeCallback != null)
                        mVerifyCodeCallback.requestSmsCodeCallback();
                });
    }

    private void requestVoiceVerifyCode(int method, String tel) {
        ProgressDialogUtil.show(mActivity.mDialog);
        String url = PatientLoginUrlConstants.getVoiceCode();
        QuiclyHttpUtils.createMap().post()
                .put("phone", tel)
                .put("sign", Md5Util.toMD5(PatientLoginConstants.SMS_SIGN_KEY + tel))
                .put("userType", String.valueOf(1))
                .toRequestJson()
                .request(url, VerifyCodeResponse.class, (mark, bean, msg) -> {
                    // Handles the reply the same way as the SMS request; only the toast text and
                    // the callback method differ.
                    ProgressDialogUtil.dismiss(mActivity.mDialog);
                    clicked = false;
                    if (bean == null) {
                        return;
                    }
                    if (!bean.isSuccess()) {
                        ToastUtil.showToast(mActivity.getApplication(), bean.getResultMsg());
                        return;
                    }
                    if (bean.data != null) {
                        smsId = bean.data.smsId;
                    }
                    handleTimerCounter("语音验证码已发送，请注意接听电话");
                    if (mVerifyCodeCallback != null)
                        mVerifyCodeCallback.requestVoiceCodeCallback();
                });
    }

    private void handleTimerCounter(String msg) {
        // The first tick is posted with no delay, so the button shows 120s at once.
        mCountDownHandler.sendEmptyMessage(1);
        mVoiceBtn.setTextColor(mResources.getColor(R.color.plogin_text_grey));
        // The voice button is blocked with setClickable, while countDownIng disables the SMS
        // button with setEnabled; countDownEnd undoes each one the same way.
        mVoiceBtn.setClickable(false);
        ToastUtil.showToast(mActivity.getApplication(), msg);
    }

    private void countDownIng() {
        // If the activity is finishing, nothing is posted again, so the chain stops and reckonTime
        // is not reset.
        if (mActivity != null && !mActivity.isFinishing()) {
            smsBtn.setText(String.format("%ss", reckonTime));
            smsBtn.setTextColor(mResources.getColor(R.color.plogin_text_grey));
            smsBtn.setEnabled(false);
            reckonTime--;
            // Trace: the ticks show 120s down to 0s, 121 in all, one second apart. After 0s is
            // shown, reckonTime becomes -1 and the end message is posted with no delay.
            if (reckonTime < 0)
                mCountDownHandler.sendEmptyMessage(2);
            else {
                mCountDownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    private void countDownEnd() {
        if (mActivity != null && !mActivity.isFinishing()) {
            smsBtn.setText("重新获取");
            smsBtn.setTextColor(mResources.getColor(R.color.plogin_text_blue_high));
            smsBtn.setEnabled(true);
            mVoiceBtn.setTextColor(mResources.getColor(R.color.plogin_text_blue_high));
            mVoiceBtn.setClickable(true);
            // The reset makes the next successful send count from 120 again.
            reckonTime = 120;
        }
    }

    /**
     * Each method runs after a successful send, once the countdown has started.
     */
    public interface IVerifyCodeCallback {
        void requestSmsCodeCallback();
        void requestVoiceCodeCallback();
    }
}
