/*
 * Shows the signed-in user's phone number partly masked and asks for the login password before the
 * phone number can be changed. Typing in the password field turns the confirm button on or off.
 * Tapping it posts the password to the validation endpoint, and only a successful response opens
 * SetNewPhoneNumberActivity. A second button opens a confirmation dialog that leads to the phone
 * dialer with the service number.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;

//修改手机号页面
public class ModifyPhoneNumberActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Password input; its text is checked on every change and sent unchanged to the server.
     */
    private EditText mPasswordEdit;
    private Button mSureBtn;
    private TextView mTelephoneNumberTv;
    /**
     * Stored login phone number, read once in initView.
     */
    private String mTelephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_number);
        initView();
    }

    private void initView() {
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
        mTelephoneNumberTv = (TextView) findViewById(R.id.telephone_number_tv);
        mPasswordEdit.setHint("请输入登录密码");
        mPasswordEdit.addTextChangedListener(this);

        mTelephone = UserSp.getTelephone("");
        // Masking runs only for an exact 11-digit value, so a missing or differently sized number
        // leaves the label as the layout defines it; e.g. 12345678901 becomes 123****8901.
        if (!TextUtils.isEmpty(mTelephone) && mTelephone.length() == 11) {
            String start = mTelephone.substring(0, 3);
            String end = mTelephone.substring(7, 11);
            mTelephoneNumberTv.setText("当前登录手机号：" + start + "****" + end);
        }
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.contact_customer_service).setOnClickListener(this);
        findViewById(R.id.setActivity_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sure_btn) {
            validatePassword();
        } else if (id == R.id.contact_customer_service) {
            contactCustomerService();
        } else if (id == R.id.setActivity_back_btn) {
            finish();
        }
    }

    /**
     * Runs when the confirm button is tapped; a blank password cannot get here while the button is
     * disabled by onTextChanged.
     */
    public void validatePassword() {
        // The progress dialog is shown before the request and closed in the callback, whatever the
        // outcome.
        ProgressDialogUtil.show(mDialog);
        final String password = mPasswordEdit.getText().toString();

        QuiclyHttpUtils.createMap()
                .post()
                .put("password", password)
                .request(PatientLoginUrlConstants.validatePassword(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse obj, String error) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // Both a null response, as when the request fails, and an unsuccessful one
                        // show the same wrong-password toast.
                        if (obj != null && obj.isSuccess()) {
                            startActivity(new Intent(ModifyPhoneNumberActivity.this, SetNewPhoneNumberActivity.class));
                        } else {
                            ToastUtil.showToast(getApplication(), "密码输入错误");
                        }
                    }
                });
    }

    private void contactCustomerService() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // 服务电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_tel)));
                startActivity(intent);
            }
        });
        builder.setTitle("联系客服").setMessage("是否拨打客服电话" + "400-000-0000").setPositive("确定").setNegative("取消").create().show();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The confirm button is enabled only while the field holds at least one character.
        if (!TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
            mSureBtn.setEnabled(true);
        } else {
            mSureBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
