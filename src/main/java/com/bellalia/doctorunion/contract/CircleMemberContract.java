/*
 * Declares paged member listing by union, group and queryType, and sending an invitation to one
 * member. updateData receives pageIndex together with the rows.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CircleMemberContract {
    interface IView extends BaseContract.IView {
        void updateData(int pageIndex, List<CircleMemberInfo> result);

        void success(int position);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getMemberList(String unionId, String groupId, String queryType, int pageIndex, int pageSize);

        /**
         * The list position is passed down into IModel.invitation as well, and the view's success
         * takes a position.
         */
        void invitation(String unionId, String memberId, int position);
    }

    interface IModel extends BaseContract.IModel {

        void getMemberList(String unionId, String groupId, String queryType, int pageIndex, int pageSize, ResponseCallBack<List<CircleMemberInfo>> callBack);

        void invitation(String unionId, String memberId, int position, ResponseCallBack<Boolean> callBack);
    }
}
