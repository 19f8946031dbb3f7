/*
 * Requests one page of the patient to-do list and passes the result to the view: a PatientToDoInfo
 * on success, null on failure. The page index goes only to the model and is not passed back to the
 * view, so the view must track which page it asked for.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.AcceptedPatientListContract;
import com.bellalia.doctorunion.model.AcceptedPatientListModel;
import com.bellalia.doctorunion.model.bean.PatientToDoInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

/**
 * Function: 接诊随访清单列表页面 Presenter层
 */
public class AcceptedPatientListPresenter extends BasePresenter<AcceptedPatientListContract.IView, AcceptedPatientListContract.IModel>
        implements AcceptedPatientListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AcceptedPatientListModel.class;
    }

    /**
     * 获取病人待办列表
     * @param pageIndex pageIndex
     */
    @Override
    public void getAcceptedPatientList(final int pageIndex) {
        // The page arrives as one PatientToDoInfo object rather than a list.
        mMode.getAcceptedPatientList(pageIndex, new NormalResponseCallback<PatientToDoInfo>() {
            @Override
            public void onSuccessful(String msg, PatientToDoInfo data) {
                mViewer.updateList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<PatientToDoInfo> responseBean) {
                mViewer.updateList(null);
            }
        });
    }
}
