/*
 * Loads one patient's report info for a given union, patient and doctor, and sends an invitation
 * to a patient by id. Each request goes through the model with a callback that reports back to the
 * view. Both requests call showLoading before starting. The matching hideLoading sits in the
 * callback's onFinish override rather than in the success or failure branches. A load failure
 * reaches the view as a null result, while an invitation failure only produces a toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientHomeInPatientGroupContract;
import com.bellalia.doctorunion.model.PatientHomeInPatientGroupModel;
import com.bellalia.doctorunion.model.bean.ReportPatientInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class PatientHomeInPatientGroupPresenter extends BasePresenter<PatientHomeInPatientGroupContract.IView,
        PatientHomeInPatientGroupContract.IModel> implements
        PatientHomeInPatientGroupContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientHomeInPatientGroupModel.class;
    }

    @Override
    public void getPatientInfo(String unionId, String patientId, String doctorId) {
        // Started before the request and ended in this callback's onFinish, so neither outcome
        // branch needs to hide it.
        showLoading();
        mMode.getPatientInfo(unionId, patientId, doctorId, new NormalResponseCallback<ReportPatientInfo>() {
            @Override
            public void onSuccessful(String requestTag, ReportPatientInfo ReportPatientInfo) {
                // The unwrapped ReportPatientInfo is handed to the view as is, without checking it
                // here.
                mViewer.getPatientInfo(ReportPatientInfo);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<ReportPatientInfo> responseBean) {
                // The view gets the same getPatientInfo call with null instead of a separate error
                // call, so it must treat null as the failed-load case; no toast is shown.
                mViewer.getPatientInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void invitationPatient(String patientId) {
        showLoading();
        mMode.invitationPatient(patientId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String requestTag, ResponseBean<Boolean> simpleResponseBean) {
                // A response can reach onSuccessful with any resultCode, but only 1 counts as
                // success. Any other code is passed to this callback's own onFailure with the
                // server's resultMsg, so it gets the same toast as other failures.
                if (simpleResponseBean.resultCode == 1) {
                    // A non-empty resultMsg is shown as it is. Otherwise union_success_tip_str is
                    // used as a String.format pattern, with union_invitation_tip_str as its single
                    // argument.
                    showToastMsg(TextUtils.isEmpty(simpleResponseBean.resultMsg) ?
                            String.format(getAppContext().getResources().getString(R.string
                                    .union_success_tip_str), getAppContext().getResources()
                                    .getString(R.string.union_invitation_tip_str)) : simpleResponseBean.resultMsg);
                    // Runs only for resultCode 1, after the toast.
                    mViewer.invitationPatientSuccess();
                }else {
                    onFailure(simpleResponseBean.resultCode, simpleResponseBean.resultMsg,
                            requestTag, simpleResponseBean);
                }
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<Boolean> responseBean) {
                // TextUtils.isEmpty is true for both null and "", so either case falls back to
                // union_invitation_failed_str; the view is not told about the failure.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.union_invitation_failed_str) : message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

}
