/*
 * Loads either the pending-member list or the review history for a union, choosing between them by
 * the type string, and hands the result to the view. On success the view gets the
 * JoinRecordAuditListResultInfo. On failure a toast is shown and then null is passed, so the view
 * can reset its list.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApprovalRecordListContract;
import com.bellalia.doctorunion.model.ApprovalRecordListModel;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

/**
 * Function: 成员审核页面 Presenter层
 */
public class ApprovalRecordListPresenter extends BasePresenter<ApprovalRecordListContract.IView, ApprovalRecordListContract.IModel>
        implements ApprovalRecordListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ApprovalRecordListModel.class;
    }

    /**
     * 获取待审核成员列表、历史记录列表
     * @param union_id 医联体id
     * @param type 列表类型
     */
    @Override
    public void getRecordList(String union_id, String type) {
        // union_id and type are passed to the model unchanged; the presenter does not check which
        // type values are valid.
        mMode.getRecordList(union_id, type, new NormalResponseCallback<JoinRecordAuditListResultInfo>() {
            @Override
            public void onSuccessful(String msg, JoinRecordAuditListResultInfo data) {
                mViewer.updateRecordList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<JoinRecordAuditListResultInfo> responseBean) {
                // The toast comes before the view update; it shows the server message, or
                // data_failed when that message is empty.
                showToastMsg(TextUtils.isEmpty(resultMsg) ?
                        getAppContext().getResources().getString(R.string.data_failed) : resultMsg);

                mViewer.updateRecordList(null);
            }
        });
    }
}
