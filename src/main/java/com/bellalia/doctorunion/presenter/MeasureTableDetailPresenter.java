/*
 * Fetches one measure-table evaluation for a patient and delivers it to the view.
 * getMeasureTableDetail shows loading and asks the model through a callback. The callback forwards
 * the XGEvaluationInfo on success, or null and then a toast on failure, and onFinish hides the
 * loading indicator.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MeasureTableDetailContract;
import com.bellalia.doctorunion.model.MeasureTableDetailModel;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class MeasureTableDetailPresenter extends BasePresenter<MeasureTableDetailContract.IView, MeasureTableDetailContract.IModel>
        implements MeasureTableDetailContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MeasureTableDetailModel.class;
    }

    @Override
    public void getMeasureTableDetail(String measureTableId, String patientId) {
        showLoading();
        mMode.getMeasureTableDetail(measureTableId, patientId, new NormalResponseCallback<XGEvaluationInfo>() {
            @Override
            public void onSuccessful(String msg, XGEvaluationInfo bean) {
                mViewer.responseData(bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<XGEvaluationInfo> responseBean) {
                // responseData receives null here, so the view has to accept a null evaluation as
                // the failed case rather than waiting for data.
                mViewer.responseData(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                // Pairs with showLoading at the start of getMeasureTableDetail; putting it here
                // keeps the success and failure branches from each needing their own hide call.
                hideLoading();
                super.onFinish();
            }
        });
    }
}
