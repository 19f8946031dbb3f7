/*
 * Drives the follow-up checklist detail page: it loads a paged list of to-do records and the
 * patient header, and marks records as read. The two loaders pass either the data or null to the
 * view and use no loading indicator. The two read-marking calls show the loading indicator and
 * call the view's success() only when resultCode is 1. Only setRead with setAll true shows toasts.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.AcceptedPatientDetailContract;
import com.bellalia.doctorunion.model.AcceptedPatientDetailModel;
import com.bellalia.doctorunion.model.bean.AcceptedPatientInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

/**
 * Function: 接诊随访清单详情页面 Presenter层
 */
public class AcceptedPatientDetailPresenter extends BasePresenter<AcceptedPatientDetailContract.IView, AcceptedPatientDetailContract.IModel>
        implements AcceptedPatientDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AcceptedPatientDetailModel.class;
    }

    /**
     * 获取待办记录列表
     * @param id id
     * @param pageIndex pageIndex
     * @param pageSize pageSize
     */
    @Override
    public void getAcceptedDetailList(String id, final int pageIndex, int pageSize) {
        // pageIndex is final so the anonymous callback can capture it. It is passed back to
        // updateData so the view knows which page the rows, or the failure, belong to; e.g. a
        // failed load of page 3 arrives as updateData(3, null).
        mMode.getAcceptedDetailList(id, pageIndex, pageSize, new NormalResponseCallback<List<AcceptedPatientInfo>>() {
            @Override
            public void onSuccessful(String msg, List<AcceptedPatientInfo> data) {
                mViewer.updateData(pageIndex, data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<AcceptedPatientInfo>> responseBean) {
                mViewer.updateData(pageIndex, null);
            }
        });
    }

    /**
     * 获取病人信息
     * @param id id
     */
    @Override
    public void getPatientInfo(String id) {
        mMode.getPatientInfo(id, new NormalResponseCallback<PatientToDoRecordInfo>() {
            @Override
            public void onSuccessful(String msg, PatientToDoRecordInfo data) {
                mViewer.updatePatientInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<PatientToDoRecordInfo> responseBean) {
                // Null tells the view that the patient info could not be loaded.
                mViewer.updatePatientInfo(null);

            }
        });
    }

    /**
     * 将未读变成已读
     * @param id id
     * @param setAll 是否是全部变为已读
     */
    @Override
    public void setRead(String id, final boolean setAll) {
        // setAll only controls feedback: the same model call is made either way, and toasts appear
        // only when it is true.
        showLoading();

        mMode.setRead(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {
                    // Marking a single item stays silent; the mark-all action confirms with
                    // union_set_success_tip_str.
                    if (setAll) {
                        showToastMsg(getAppContext().getResources().getString(R.string.union_set_success_tip_str));
                    }

                    mViewer.success();
                } else {
                    // Codes other than 1 go through onFailure, so a failed mark-all shows the
                    // server message or union_set_failed_tip_str.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {
                if (setAll) {
                    showToastMsg(TextUtils.isEmpty(resultMsg) ?
                            getAppContext().getResources().getString(R.string.union_set_failed_tip_str) : resultMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 将未读变成已读
     * @param id id
     * @param messageId messageId
     */
    @Override
    public void setMessageRead(String id, String messageId) {
        showLoading();

        // Marks one message as read; on failure the view is not called and no message is shown,
        // only the loading indicator is hidden.
        mMode.setMessageRead(id, messageId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {
                    mViewer.success();
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {

            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }
}
