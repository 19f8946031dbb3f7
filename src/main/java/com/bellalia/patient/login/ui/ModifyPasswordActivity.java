/*
 * Password change screen that posts the old and new password to the server. TextWatchers on both
 * fields keep the submit button enabled only while both are non-empty. The click handler then
 * re-validates, including the new password's format, before sending. The progress dialog is
 * dismissed in the callback, and the screen closes only on a successful response.
 */
package com.bellalia.patient.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

public class ModifyPasswordActivity extends BaseActivity {
    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();

    private EditText mOldPwdView;
    private EditText mNewPwdView;
    private Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_modify_pwd);
        intView();
        setListener();
    }

    private void intView() {
        mOldPwdView = (EditText) findViewById(R.id.modifyPwdActivity_oldPwd);
        mNewPwdView = (EditText) findViewById(R.id.modifyPwdActivity_newPwd);
        mSubmitBtn = (Button) findViewById(R.id.modifyPwdActivity_submit);
        // Hints are set in code, so they override any hint from the layout.
        mOldPwdView.setHint("请输入旧密码");
        mNewPwdView.setHint("请输入新密码");
    }

    private void setListener() {

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitBtnClicked();
            }
        });

        // Both watchers call checkPassword after every edit, so the button follows the state of
        // both fields.
        mOldPwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPassword();
            }
        });

        mNewPwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPassword();
            }
        });
    }

    /**
     * Only emptiness is checked here. The format rule for the new password is applied on submit.
     */
    private void checkPassword() {
        String oldPwd = mOldPwdView.getText().toString();
        String newPwd = mNewPwdView.getText().toString();
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    private void onSubmitBtnClicked() {
        final String oldPwd = mOldPwdView.getText().toString();
        final String newPwd = mNewPwdView.getText().toString();

        // Checks run in order: old empty, new empty, new format. The first failure focuses its
        // field, shows a toast and stops before any request.
        if (TextUtils.isEmpty(oldPwd)) {
            mOldPwdView.requestFocus();
            ToastUtil.showToast(this, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mNewPwdView.requestFocus();
            ToastUtil.showToast(this, "请输入新密码");
            return;
        }

        // Only the new password is checked against StringUtils.isPassWord; the old one is sent as
        // typed.
        if (!StringUtils.isPassWord(newPwd)) {
            mNewPwdView.requestFocus();
            ToastUtil.showToast(this, R.string.wrong_password);
            return;
        }

        ProgressDialogUtil.show(mDialog);
        // The map is posted with the two passwords under the keys "oldPassword" and "newPassword".
        QuiclyHttpUtils.createMap().post().put("oldPassword", oldPwd).put("newPassword", newPwd)
                .request(PatientLoginUrlConstants.updateUserPassword(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

                    @Override
                    public void call(boolean isSuccess, BaseResponse result, String msg) {
                        // Dismissed before the result check so the dialog closes on failure as
                        // well as success.
                        ProgressDialogUtil.dismiss(mDialog);
                        // Success is judged from the response body; a null body or one not
                        // reporting success shows the failure toast and keeps the screen open.
                        if (result == null || !result.isSuccess()) {
                            ToastUtil.showToast(getApplication(), "修改密码失败");
                            return;
                        }
                        ToastUtil.showToast(getApplication(), "修改密码成功");
                        // The screen closes only after the server confirms the change.
                        finish();
                    }
                });
    }

}
