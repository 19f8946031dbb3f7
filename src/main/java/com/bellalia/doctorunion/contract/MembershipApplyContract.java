/*
 * Declares the roles for a paged member application list. The presenter's getListData and the
 * model's getAllMemberList take the same page and pageSize.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface MembershipApplyContract {
    interface IView extends BaseContract.IView {
        void updateAllMemberList(int page, List<MembershipApplyInfo> list);

        /**
         * Takes no argument, so no error detail reaches the view through it.
         */
        void requestDataFailed();

    }

    interface IPresenter extends BaseContract.IPresenter {
        void getListData(int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getAllMemberList(int page, int pageSize, ResponseCallBack<List<MembershipApplyInfo>> cb);
    }
}
