/*
 * Requests one page of diagnosis records for a given user and doctor and hands the result to the
 * view. A loading indicator is shown before the call and hidden in onFinish.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DiagnosisRecordContract;
import com.bellalia.doctorunion.model.DiagnosisRecordModel;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class DiagnosisRecordPresenter extends BasePresenter<DiagnosisRecordContract.IView, DiagnosisRecordContract.IModel> implements DiagnosisRecordContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DiagnosisRecordModel.class;
    }

    @Override
    public void getDiagnosisRecordInfo(String userId, String doctorId, int pageIndex) {
        showLoading();
        // pageIndex goes to the model but, unlike in the list presenter, is not passed back to the
        // view, which gets only the DiagnosisRecordInfo or null.
        mMode.getDiagnosisRecordInfo(userId, doctorId, pageIndex, new NormalResponseCallback<DiagnosisRecordInfo>() {
            @Override
            public void onSuccessful(String msg, DiagnosisRecordInfo result) {
                mViewer.responseData(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<DiagnosisRecordInfo> entity) {
                // Failure still reaches the view as null; the toast shows resultMsg, or the
                // data-failed string when that is empty.
                mViewer.responseData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                hideLoading();
                super.onFinish();
            }
        });
    }
}
