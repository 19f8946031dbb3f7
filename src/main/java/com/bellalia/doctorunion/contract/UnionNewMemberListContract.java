/*
 * Handles a paged list of new members. The model returns a list of NewMemberInfo through
 * ResponseCallBack, and the view shows it with a total count or receives requestDataFailed.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionNewMemberListContract {
    interface IView extends BaseContract.IView {

        void updateNewMemberList(int total, List<NewMemberInfo> data);

        void requestDataFailed();

    }

    interface IPresenter extends BaseContract.IPresenter {

        /**
         * The list can be fetched for one union id or, in the overload below, with paging alone.
         */
        void getListData(String unionId, int page, int pageSize);

        void getListData(int page, int pageSize);

    }

    interface IModel extends BaseContract.IModel {

        void getNewMemberList(String unionId, int page, int pageSize, ResponseCallBack<List<NewMemberInfo>> callBack);

        void getNewMemberList(int page, int pageSize, ResponseCallBack<List<NewMemberInfo>> callBack);
    }
}
