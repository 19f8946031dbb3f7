/*
 * Declares a no-argument fetch of the manage-union list: the model returns a List of
 * DoctorUnionInfo through its callback, and the view's updateManageUnionData takes that list.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface ChoiceManagerUnionContract {
    interface IView extends BaseContract.IView {
        void updateManageUnionData(List<DoctorUnionInfo> datas);

    }

    interface IPresenter extends BaseContract.IPresenter {
        void getManageUnionList();

    }

    interface IModel extends BaseContract.IModel {
        void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack);

    }
}
