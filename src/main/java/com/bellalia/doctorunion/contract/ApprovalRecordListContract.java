/*
 * Declares a fetch of audit records for a union, filtered by an auditStatus string. The model
 * returns one JoinRecordAuditListResultInfo wrapper rather than a List, and the view's
 * updateRecordList takes that wrapper as a whole.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface ApprovalRecordListContract {
    interface IView extends BaseContract.IView {


        void updateRecordList(JoinRecordAuditListResultInfo infoList);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getRecordList(String unionId, String auditStatus);

    }

    interface IModel extends BaseContract.IModel {
        void getRecordList(String unionId, String auditStatus, ResponseCallBack<JoinRecordAuditListResultInfo> callBack);

    }
}
