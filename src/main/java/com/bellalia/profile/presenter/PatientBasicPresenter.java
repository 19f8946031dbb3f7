/*
 * Loads a patient's record for the view and submits single-field edits to it, each as one model
 * request that shows loading first and hides it in the callback's onFinish. getPatientInfo hands
 * the PatientInfo to the view, or null on failure, and then toasts the error. editPatientInfo
 * treats result code 1 as success and toasts wording chosen by isSave and filled with showStr. It
 * then tells the view which field changed through fieldName, and any other code reuses the failure
 * handler.
 */
package com.bellalia.profile.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.profile.R;
import com.bellalia.profile.contract.PatientBasicContract;
import com.bellalia.profile.model.PatientBasicModel;
import com.bellalia.profile.model.PatientInfo;

public class PatientBasicPresenter extends BasePresenter<PatientBasicContract.IView, PatientBasicContract.IModel> implements PatientBasicContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientBasicModel.class;
    }

    @Override
    public void getPatientInfo(String patientId) {
        showLoading();
        mMode.getPatientInfo(patientId, new NormalResponseCallback<PatientInfo>() {
            @Override
            public void onSuccessful(String msg, PatientInfo result) {
                mViewer.responseData(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<PatientInfo> respData) {
                // The view receives null here, so responseData must accept a missing PatientInfo.
                // The toast then prefers the server message over the generic data_failed text.
                mViewer.responseData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void editPatientInfo(JSONObject jsonObject, final String showStr, final boolean isSave, final String fieldName) {
        showLoading();
        mMode.editPatientInfo(jsonObject, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                // A code other than 1 goes through onFailure, so the toast logic lives in one
                // place; fieldName reaches the view only on success.
                if (respData.resultCode == 1) {
                    showToastMsg(String.format(isSave ? getAppContext().getResources().getString(R.string.pp_success_save_str)
                            : getAppContext().getResources().getString(R.string.pp_success_edit_str), showStr));
                    mViewer.success(fieldName);
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                // For example, with isSave false and an empty resultMsg, the edit-failure template
                // is formatted with showStr; a non-empty resultMsg is shown unchanged.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(isSave ? getAppContext().getResources().getString(R.string.pp_failed_save_str)
                        : getAppContext().getResources().getString(R.string.pp_failed_edit_str), showStr) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
