/*
 * Loads the full list of unions and marks one union as the one used by a doctor. The list load
 * shows no loading indicator and passes the list, or null on failure, to the view's
 * UpdateAllUnionData, with a toast on failure. setUsed shows a loading indicator, hides it in
 * onFinish, and calls the view's success only when resultCode is 1. Other codes share its failure
 * toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SetUsedUnionContract;
import com.bellalia.doctorunion.model.SetUsedUnionModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class SetUsedUnionPresenter extends BasePresenter<SetUsedUnionContract.IView, SetUsedUnionContract.IModel>
        implements SetUsedUnionContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return SetUsedUnionModel.class;
    }

    @Override
    public void getAllUnionList() {
        // No paging or filter arguments are sent, and no showLoading is called, so no onFinish
        // override is needed.
        mMode.getAllUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<DoctorUnionInfo> list) {
                mViewer.UpdateAllUnionData(list);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag, ResponseBean<List<DoctorUnionInfo>> responseBean) {
                // The view gets null first and the toast follows; UpdateAllUnionData must accept
                // null.
                mViewer.UpdateAllUnionData(null);
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
            }
        });
    }

    @Override
    public void setUsed(String unionId, String doctorId) {
        showLoading();
        mMode.setUsed(unionId, doctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String requestTag, ResponseBean<Boolean> simpleResponseBean) {
                // A result code other than 1 goes to onFailure with resultMsg, so it shows the
                // server text or, if that is empty, union_set_failed_tip_str.
                if (simpleResponseBean.resultCode == 1) {
                    showToastMsg(getAppContext().getResources()
                            .getString(R.string.union_set_success_tip_str));
                    // Reached only for resultCode 1, after the success toast.
                    mViewer.success();
                } else {
                    onFailure(simpleResponseBean.resultCode, simpleResponseBean.resultMsg, requestTag, simpleResponseBean);
                }
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag, ResponseBean<Boolean> responseBean) {
                // Failure only toasts; the view is not called.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.union_set_failed_tip_str) : message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
