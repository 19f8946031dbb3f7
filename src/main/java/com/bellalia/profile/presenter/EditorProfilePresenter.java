/*
 * Sends an edited profile JSON object to the model and reports the result as a toast and a view
 * callback. editProfileInfo shows loading, hands the object to the model with a callback, and that
 * callback treats result code 1 as success, routes any other code into its own onFailure, and
 * hides loading in onFinish. isSave picks save or edit wording, and showStr fills that wording.
 */
package com.bellalia.profile.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.profile.R;
import com.bellalia.profile.contract.EditorProfileContract;
import com.bellalia.profile.model.EditorProfileModel;

public class EditorProfilePresenter extends BasePresenter<EditorProfileContract.IView, EditorProfileContract.IModel> implements EditorProfileContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return EditorProfileModel.class;
    }

    @Override
    public void editProfileInfo(JSONObject jsonObject, final String showStr, final boolean isSave) {
        showLoading();
        mMode.editProfileInfo(jsonObject, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                // Only result code 1 counts as success; any other code goes to onFailure below, so
                // a server rejection and a failed request show the same message.
                if (respData.resultCode == 1) {
                    showToastMsg(String.format(isSave ? getAppContext().getResources().getString(R.string.pp_success_save_str)
                            : getAppContext().getResources().getString(R.string.pp_success_edit_str), showStr));
                    mViewer.success();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                // A non-empty server message is shown as is; a null or empty one falls back to the
                // local save or edit failure template, filled with showStr.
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
