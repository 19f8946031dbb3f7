/*
 * Loads one patient's details for the doctor-patient home screen and submits a disease-label
 * request for a patient-doctor link. Both methods go through the model named by getRealModel and
 * report back through the inherited mViewer. The label request also wraps the call in showLoading
 * and hideLoading.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorPatientHomeContract;
import com.bellalia.doctorunion.model.DoctorPatientHomeModel;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class DoctorPatientHomePresenter extends BasePresenter<DoctorPatientHomeContract.IView, DoctorPatientHomeContract.IModel> implements DoctorPatientHomeContract.IPresenter{
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DoctorPatientHomeModel.class;
    }

    @Override
    public void getDoctorPatientInfo(String id) {
        // NormalResponseCallback delivers the unwrapped payload, so no resultCode check is made
        // here.
        mMode.getDoctorPatientInfo(id, new NormalResponseCallback<PatientInfo>() {
            @Override
            public void onSuccessful(String msg, PatientInfo data) {
                mViewer.getPatientInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<PatientInfo> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void patientAddDiseaseLabel(String patientDoctorId) {
        // The indicator opened here is closed only in the callback's onFinish below.
        showLoading();
        mMode.patientAddDiseaseLabel(patientDoctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // SimpleResponseCallback passes the whole ResponseBean, so any resultCode other
                // than 1 is treated as a failure and routed to onFailure. That path only shows a
                // toast and never calls the view's success().
                if(data.resultCode == 1){
                    String symptomStr = getAppContext().getResources().getString(R.string.union_editor);
                    // The success toast is built by inserting the union_editor string into the
                    // union_success_tip_str format.
                    String recommendTips = String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), symptomStr);
                    showToastMsg(recommendTips);
                    mViewer.success();
                }else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
