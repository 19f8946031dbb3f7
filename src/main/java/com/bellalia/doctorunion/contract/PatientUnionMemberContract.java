/*
 * Declares the roles for a paged, filtered member list of a union. The presenter and model share
 * id, page, addressId and content in that order, and the view gets the page back with the
 * List<UnionMemberInfo>.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface PatientUnionMemberContract {
    interface IView extends BaseContract.IView {
        void updateMemberList(int page, List<UnionMemberInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        /**
         * No pageSize is passed, unlike the other paged queries in this package.
         */
        void getNewUnionMemberList(String id, int page, int addressId, String content);
    }

    interface IModel extends BaseContract.IModel {
        void getNewUnionMemberList(String id, int page, int addressId, String content, ResponseCallBack<List<UnionMemberInfo>> cb);
    }
}
