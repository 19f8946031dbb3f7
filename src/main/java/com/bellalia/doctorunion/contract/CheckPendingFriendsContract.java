/*
 * Declares listing pending join applications by union id and audit status, and approving or
 * refusing one member of a circle. The list comes back as one JoinRecordAuditListResultInfo, and
 * the two decisions each report a Boolean through the model.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface CheckPendingFriendsContract {
    interface IView extends BaseContract.IView {

        void updateApplyList(JoinRecordAuditListResultInfo result);

        /**
         * Carries a list position, which neither agree nor refuse receives as a parameter.
         */
        void success(int position);

    }

    interface IModel extends BaseContract.IModel {
        void getApplyList(String unionId, String auditStatus, ResponseCallBack<JoinRecordAuditListResultInfo> callBack);

        /**
         * memberid is an int here, while the circle and union ids are strings.
         */
        void agree(String circleId, int memberid, ResponseCallBack<Boolean> callBack);

        void refuse(String circleId, int memberid, ResponseCallBack<Boolean> callBack);

    }

    interface IPresenter extends BaseContract.IPresenter {
        void getApplyList(String unionId, String auditStatus);

        void agree(String circleId, int memberid);

        void refuse(String circleId, int memberid);

    }
}
