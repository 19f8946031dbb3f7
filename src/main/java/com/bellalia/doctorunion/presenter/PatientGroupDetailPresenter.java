/*
 * Backs the patient group detail screen: it loads a group and the user's join status, and sends
 * report-status changes and group edits to the model chosen in getRealModel. Each request shows
 * loading first and hides it from the callback's onFinish. On failure, the two loads pass null to
 * the view and toast the server message or data_failed. The two writes check resultCode == 1
 * themselves and send other codes to onFailure, which toasts the server message or a local failure
 * text.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientGroupDetailContract;
import com.bellalia.doctorunion.model.PatientGroupDetailModel;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class PatientGroupDetailPresenter extends BasePresenter<PatientGroupDetailContract.IView, PatientGroupDetailContract.IModel> implements PatientGroupDetailContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientGroupDetailModel.class;
    }

    @Override
    public void getPatientGroupInfo(String id) {
        showLoading();
        // The view receives the group as parsed, or null when the request fails.
        mMode.getPatientGroupInfo(id, new NormalResponseCallback<PatientGroupInfo>() {
            @Override
            public void onSuccessful(String desc, PatientGroupInfo data) {
                mViewer.updateData(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<PatientGroupInfo> response) {
                mViewer.updateData(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getJoinGroupStatus(String id) {
        showLoading();
        mMode.getJoinGroupStatus(id, new NormalResponseCallback<JoinGroupInfo>() {
            @Override
            public void onSuccessful(String desc, JoinGroupInfo data) {
                mViewer.getJoinGroupStatus(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<JoinGroupInfo> response) {
                mViewer.getJoinGroupStatus(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void setReportStatus(String id, int result) {
        showLoading();
        // result goes to the model unchanged. Only resultCode 1 counts, and it toasts the
        // set-success text before calling success() on the view.
        mMode.setReportStatus(id, result, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                if (response.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.union_set_success_tip_str));
                    mViewer.success();
                } else
                    onFailure(response.resultCode, response.resultMsg, desc, response);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {
                // A null or empty message falls back to union_set_failed_tip_str, which is used as
                // it is, without String.format.
                showToastMsg(TextUtils.isEmpty(msg)
                        ? getAppContext().getResources().getString(R.string.union_set_failed_tip_str)
                        : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void modifyGroup(JSONObject jsonObject) {
        showLoading();
        // The edited fields go to the model as a fastjson JSONObject. The reply carries a
        // PatientGroupInfo, which is handed to success on the view.
        mMode.modifyGroup(jsonObject, new SimpleResponseCallback<PatientGroupInfo>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<PatientGroupInfo> response) {
                if (response.resultCode == 1) {
                    // The toast formats union_success_tip_str with the modify-introduction label;
                    // the failure toast below puts the same label into union_failed_tip_str.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_modify_group_introduce_tip_str)));
                    mViewer.success(response.data);
                } else
                    onFailure(response.resultCode, response.resultMsg, desc, response);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<PatientGroupInfo> response) {
                showToastMsg(TextUtils.isEmpty(msg)
                        ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_modify_group_introduce_tip_str))
                        : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
