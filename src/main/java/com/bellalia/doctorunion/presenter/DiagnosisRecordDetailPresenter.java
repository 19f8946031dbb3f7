/*
 * Fetches one diagnosis record's disease course details by record id and passes them to the view.
 * A loading indicator is shown before the request and hidden in onFinish.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DiagnosisRecordDetailContract;
import com.bellalia.doctorunion.model.DiagnosisRecordDetailModel;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class DiagnosisRecordDetailPresenter extends BasePresenter<DiagnosisRecordDetailContract.IView, DiagnosisRecordDetailContract.IModel> implements DiagnosisRecordDetailContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DiagnosisRecordDetailModel.class;
    }

    @Override
    public void getDiagnosisRecordDetail(String recordId) {
        showLoading();
        mMode.getDiagnosisRecordDetail(recordId, new NormalResponseCallback<DiseaseCourseInfo>() {
            @Override
            public void onSuccessful(String msg, DiseaseCourseInfo result) {
                mViewer.responseData(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<DiseaseCourseInfo> entity) {
                // The view is given null on failure so it can clear or end its state, and the
                // toast falls back to the data-failed string when resultMsg is empty.
                mViewer.responseData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                // Here the indicator is hidden before the parent onFinish runs.
                hideLoading();
                super.onFinish();
            }
        });
    }
}
