/*
 * Loads the patient's to-do history and hands it to the view: the list on success, null on
 * failure. There is no paging, loading indicator or toast, so the view must treat null as the
 * failure case.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.AcceptedPatientHistoryListContract;
import com.bellalia.doctorunion.model.AcceptedPatientHistoryListModel;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

/**
 * Function: 接诊随访清单历史列表页面 Presenter层
 */
public class AcceptedPatientHistoryListPresenter extends BasePresenter<AcceptedPatientHistoryListContract.IView, AcceptedPatientHistoryListContract.IModel>
        implements AcceptedPatientHistoryListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AcceptedPatientHistoryListModel.class;
    }

    /**
     * 获取病人待办历史列表
     */
    @Override
    public void getHistoryList() {
        // No id or page is sent, so the whole history comes back in a single updateList call.
        mMode.getHistoryList(new NormalResponseCallback<List<PatientToDoRecordInfo>>() {
            @Override
            public void onSuccessful(String msg, List<PatientToDoRecordInfo> data) {
                mViewer.updateList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<PatientToDoRecordInfo>> responseBean) {
                mViewer.updateList(null);
            }
        });
    }
}
