/*
 * Loads one page of backlog items by page index and size and passes the list to the view's
 * updateToDoItemList. A failure is reported through that same method with null and shows no toast,
 * and no loading indicator is used.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.ToDoItemListModel;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class ToDoItemListPresenter extends BasePresenter<ToDoItemListContract.IView, ToDoItemListContract.IModel>
        implements ToDoItemListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ToDoItemListModel.class;
    }

    @Override
    public void getToDoItemList(int pageIndex, int pageSize) {
        // No union or keyword is sent; only the paging values reach the model.
        mMode.getToDoItemList(pageIndex, pageSize, new NormalResponseCallback<List<BacklogInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<BacklogInfo> list) {
                // Unlike the other paged presenters here, pageIndex is not passed back, so the
                // view receives only the list.
                mViewer.updateToDoItemList(list);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<List<BacklogInfo>> responseBean) {
                // Null through the success method is the only failure signal the view gets;
                // responseCode and message are dropped.
                mViewer.updateToDoItemList(null);
            }
        });
    }

}
