/*
 * Describes a paged backlog list. page and pageSize pass from presenter to model, and the model
 * returns a list of BacklogInfo by callback. The view gets a total count with the list, or a
 * failure call.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionBacklogContract {
    interface IView extends BaseContract.IView {

        void updateView(int total, List<BacklogInfo> data);

        void requestDataFailed();

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getListData(int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {

        void getBacklogList(int page, int pageSize, ResponseCallBack<List<BacklogInfo>> callBack);
    }
}
