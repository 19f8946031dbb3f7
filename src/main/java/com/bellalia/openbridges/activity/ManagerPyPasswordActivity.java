/*
 * Shows the payment-password management screen, whose change_password button starts the reset flow
 * through OpenIterfaceInit.startResetPassword with a null argument.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.OpenIterfaceInit;

/**
 * @Description: 管理支付密码
 */
public class ManagerPyPasswordActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_manager_pypassword);
        findViewById(R.id.change_password).setOnClickListener(this);

        setTitle("管理支付密码");
    }

    @Override
    public void onClick(View v) {
        // Base class click handling runs first for every view; the reset starts only for
        // change_password.
        super.onClick(v);
        if (v.getId() == R.id.change_password) {
            OpenIterfaceInit.startResetPassword(null);
        }
    }
}
