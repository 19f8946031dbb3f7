/*
 * Loads one page of disease course entries for a community, filtered by keyword, and gives the
 * page to the view together with its index. No loading indicator is shown and no onFinish is
 * overridden, so both outcomes only call the view's updateData.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DiagnosisRecordListContract;
import com.bellalia.doctorunion.model.DiagnosisRecordListModel;
import com.bellalia.doctorunion.model.bean.SelfManageInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class DiagnosisRecordListPresenter extends BasePresenter<DiagnosisRecordListContract.IView, DiagnosisRecordListContract.IModel> implements DiagnosisRecordListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DiagnosisRecordListModel.class;
    }

    @Override
    public void getDiseaseCourseList(int communityId, String keyword, final int pageIndex, int pageSize) {
        mMode.getDiseaseCourseList(communityId, keyword, pageIndex, pageSize, new NormalResponseCallback<SelfManageInfo>() {
            @Override
            public void onSuccessful(String msg, SelfManageInfo result) {
                mViewer.updateData(pageIndex, result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<SelfManageInfo> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.updateData(pageIndex, null);
            }
        });
    }
}
