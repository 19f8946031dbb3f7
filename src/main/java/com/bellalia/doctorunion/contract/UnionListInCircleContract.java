/*
 * Serves the unions listed under a circle. A group id passes from presenter to model, the model
 * returns a list of DoctorUnionInfo by ResponseCallBack, and the view receives that list or
 * requestDataFailed.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionListInCircleContract {
    interface IView extends BaseContract.IView {

        void getUnionListInCircle(List<DoctorUnionInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getUnionListInCircle(String groupId);

    }

    interface IModel extends BaseContract.IModel {

        void getUnionListInCircle(String groupId, ResponseCallBack<List<DoctorUnionInfo>> callBack);

    }
}
