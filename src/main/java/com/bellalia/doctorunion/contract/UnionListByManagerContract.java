/*
 * Supports listing managed unions. The presenter call takes no arguments, the model returns a list
 * of DoctorUnionInfo by ResponseCallBack, and one view method takes that list; there is no failure
 * callback.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionListByManagerContract {
    interface IView extends BaseContract.IView {

        void updateManageUnionData(List<DoctorUnionInfo> data);

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getManageUnionList();

    }

    interface IModel extends BaseContract.IModel {

        void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack);

    }
}
