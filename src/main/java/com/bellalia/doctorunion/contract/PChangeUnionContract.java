/*
 * Declares the roles for a paged union list. The request names its page pageIndex while the view's
 * updateData names it page, and the model adds a List<DoctorUnionInfo> callback to the presenter's
 * two arguments.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface PChangeUnionContract {
    interface IView extends BaseContract.IView {
        void updateData(int page, List<DoctorUnionInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getUnionList(int pageIndex, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getUnionList(int pageIndex, int pageSize, ResponseCallBack<List<DoctorUnionInfo>> cb);
    }
}
