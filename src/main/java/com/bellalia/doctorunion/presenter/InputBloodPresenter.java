/*
 * Submits a blood entry, built by the caller as a JSON object, and reports the outcome. inputBlood
 * shows a loading indicator, then passes the JSON to the model with a callback. Success toasts a
 * fixed success string and hands the returned InputBloodInfo to the view. Failure only toasts, and
 * onFinish hides the loading indicator.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.InputBloodContract;
import com.bellalia.doctorunion.model.InputBloodModel;
import com.bellalia.doctorunion.model.bean.InputBloodInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class InputBloodPresenter extends BasePresenter<InputBloodContract.IView, InputBloodContract.IModel> implements InputBloodContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return InputBloodModel.class;
    }

    @Override
    public void inputBlood(JSONObject json) {
        showLoading();
        mMode.inputBlood(json, new NormalResponseCallback<InputBloodInfo>() {
            @Override
            public void onSuccessful(String msg, InputBloodInfo bean) {
                showToastMsg(getAppContext().getResources().getString(R.string.union_input_success_tip_str));
                mViewer.success(bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<InputBloodInfo> responseBean) {
                // Failure does not call the view, so the view keeps its current state; an empty
                // message falls back to the union_input_failed_tip_str string.
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.union_input_failed_tip_str) : msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
                super.onFinish();
            }
        });
    }
}
