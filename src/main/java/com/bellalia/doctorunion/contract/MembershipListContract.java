/*
 * Declares the roles for listing the members of a union by type and unionId, and for removing one
 * member by userId.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface MembershipListContract {
    interface IView extends BaseContract.IView {
        void requestDataFailed();

        void getMembershipList(List<MembershipApplyInfo> list);

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getMembershipList(int type, String unionId);

        /**
         * Takes the same type and unionId as the list query, plus the userId of the member to
         * remove.
         */
        void exitMembership(int type, String unionId, String userId);
    }

    interface IModel extends BaseContract.IModel {
        void getMembershipList(int type, String unionId, ResponseCallBack<List<MembershipApplyInfo>> cb);

        /**
         * The view's success takes no argument, so this Boolean result does not reach the view as
         * a value.
         */
        void exitMembership(int type, String unionId, String userId, ResponseCallBack<Boolean> cb);
    }
}
