/*
 * Declares the roles for a paged to-do list of BacklogInfo items, with page and pageSize passed
 * from presenter to model.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface ToDoItemListContract {
    interface IView extends BaseContract.IView {
        /**
         * Unlike the other paged lists in this package, no page number comes back with the list
         * here.
         */
        void updateToDoItemList(List<BacklogInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getToDoItemList(int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getToDoItemList(int page, int pageSize, ResponseCallBack<List<BacklogInfo>> cb);
    }
}
