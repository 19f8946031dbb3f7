/*
 * Declares the roles for a paged, text-filtered union list to select from, in the same shape as
 * MoreUnionContract. Page, pageSize and content pass from presenter to model, and the page returns
 * to the view with the list.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface SelectUnionContract {
    interface IView extends BaseContract.IView {
        void updateMoreUnionList(int page, List<DoctorUnionInfo> list);

        /**
         * Carries no error detail to the view.
         */
        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getListData(int page, int pageSize, String content);
    }

    interface IModel extends BaseContract.IModel {
        void getMoreUnion(int page, int pageSize, String content, ResponseCallBack<List<DoctorUnionInfo>> cb);
    }
}
