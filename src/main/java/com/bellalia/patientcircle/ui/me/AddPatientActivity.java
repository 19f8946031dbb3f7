/*
 * Adapts the shared patient-editing screen to adding a family member. It shows the family-number
 * row and picks a title from the screen that opened it. It posts the entered fields to the
 * add-family-member endpoint. On success it returns RESULT_OK and finishes; on any failure it
 * stays open with the switch inverted.
 */
package com.bellalia.patientcircle.ui.me;

import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.entity.PatientInfoResponse;
import com.bellalia.patientcircle.ui.ChoosePatientActivity;

import java.util.HashMap;

public class AddPatientActivity extends BaseEditPatientActivity implements View.OnClickListener {
    public static final String KEY_FROM = "key_from";

    @Override
    protected void initView() {
        super.initView();
        familyNumberLayout.setVisibility(View.VISIBLE);
        // Sets the base class's starting switch state to off for this screen.
        initialSwitchStatus = false;

        // KEY_FROM holds the simple class name of the opening screen. A missing or empty value
        // gives the default title. A name other than the two checked leaves the title the base
        // class set.
        String from = getIntent().getStringExtra(KEY_FROM);
        if (TextUtils.isEmpty(from)) {
            mTitleView.setText("填写资料");
        } else if (ChoosePatientActivity.class.getSimpleName().equals(from)) {
            mTitleView.setText("新建患者");
        } else if (AddPatientActivity.class.getSimpleName().equals(from)) {
            mTitleView.setText("新建成员");
        }

    }

    @Override
    protected void requestEditPatient(HashMap<String, String> map) {
        // The map comes already filled by the base class; the reply is parsed as
        // PatientInfoResponse.
        QuiclyHttpUtils.createMap(map).post().request(PatientLoginUrlConstants.addMyFamilyMember(), PatientInfoResponse.class, new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
            @Override
            public void call(boolean status, PatientInfoResponse response, String message) {
                // A null response and a rejected one both dismiss the dialog and invert switchBtn;
                // only the rejection also shows the server's resultMsg.
                if (response == null) {
                    ProgressDialogUtil.dismiss(mDialog);
                    switchBtn.setChecked(!switchBtn.isChecked());
                } else if (!response.isSuccess()) {
                    ProgressDialogUtil.dismiss(mDialog);
                    switchBtn.setChecked(!switchBtn.isChecked());
                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                } else {
                    ToastUtil.showToast(getApplicationContext(), "添加成功");
                    ProgressDialogUtil.dismiss(mDialog);
                    // RESULT_OK tells the caller that a member was added before this screen
                    // finishes.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
