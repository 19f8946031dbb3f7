/*
 * Second registration step: takes the phone number from the "phoneNumber" extra, collects a name
 * and password, and posts them to the register endpoint. While typing, loose length checks enable
 * the button; the StringUtils validators run only on submit. The response data is stored through
 * LoginHelper.setLoginUser. Only when that returns true is the success toast shown and the
 * registered LoginEntryAdapter told. The back button and the back key both ask for confirmation
 * before finishing.
 */
package com.bellalia.patient.login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.PatientLoginAppLike;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

/**
 * 注册（第二步：输入6-18位密码）
 */
public class RegisterStep2Activity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    private EditText mNameEdit, mPasswordEdit;
    private Button mNextStepBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_register_step2);
        initView();
    }

    private void initView() {
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mNextStepBtn = (Button) findViewById(R.id.sure_btn);

        mPasswordEdit.setHint("请输入6-18位密码");
        mNameEdit.addTextChangedListener(this);
        mPasswordEdit.addTextChangedListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mNextStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            doBack();
        } else if (id == R.id.sure_btn) {
            nextStep();
        }
    }

    private void nextStep() {
        // A missing or empty extra makes submit a silent no-op. The name is checked before the
        // password, so only the first failing field gets focus and a toast.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        String password = mPasswordEdit.getText().toString().trim();
        String name = mNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (!StringUtils.isUserName(name)) {
            mNameEdit.requestFocus();
            ToastUtil.showToast(this, R.string.wrong_user_nikename);
            return;
        }

        if (!StringUtils.isPassWord(password)) {
            mPasswordEdit.requestFocus();
            ToastUtil.showToast(this, R.string.wrong_password);
            return;
        }

        register(phoneNumber, password, name);
    }

    private void register(String phoneNumber, String password, String name) {

        ProgressDialogUtil.show(mDialog);
        // Posts phone, the trimmed password, name, userType 1 and the device id, and reports the
        // outcome in the callback below.
        QuiclyHttpUtils.createMap().post().put("telephone", phoneNumber)
                .put("password", password)
                .put("userType", String.valueOf(1))
                .put("name", name)
                .put("serial", DeviceInfoUtil.getDeviceId(getApplication())).request(
                PatientLoginUrlConstants.userRegister(), LoginResponse.class,
                (success, result, msg) -> {
                    ProgressDialogUtil.dismiss(mDialog);
                    if (result == null) {
                        ToastUtil.showToast(getApplication(), R.string.register_error);
                        return;
                    }
                    // A response without data counts as failure even when isSuccess is true; the
                    // toast prefers detailMsg and falls back to register_error.
                    if (result.data == null || !result.isSuccess()) {
                        ToastUtil.showToast(getApplication(),
                                TextUtils.isEmpty(result.detailMsg) ? getString(R.string.register_error) : result.detailMsg);
                        return;
                    }
                    if(LoginHelper.setLoginUser(RegisterStep2Activity.this,phoneNumber,result.data)){
                        ToastUtil.showToast(getApplication(), R.string.register_success);
                        // When no adapter is set, the user is stored and the toast shown, but
                        // nothing further happens here and this screen stays open.
                        LoginEntryAdapter entryAdapter = PatientLoginAppLike.getEntryAdapter();
                        if (entryAdapter != null) {
                            entryAdapter.registerSuccessfully(RegisterStep2Activity.this);
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // The null negative listener only dismisses the dialog; just "yes" finishes, so neither
        // path leaves without confirmation.
        new AlertDialog.Builder(this).setTitle(R.string.prompt_title)
                .setMessage(R.string.cancel_register_prompt)
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables submit once the name has at least 2 characters and the password at least 6, for
        // example "ab" with "abcdef". Any stricter rule is left to isUserName and isPassWord in
        // nextStep.
        if (mNameEdit.getText().toString().length() > 1 &&
                mPasswordEdit.getText().toString().length() > 5) {
            mNextStepBtn.setEnabled(true);
        } else {
            mNextStepBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
