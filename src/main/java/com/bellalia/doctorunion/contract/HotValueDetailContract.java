/*
 * Declares the roles for fetching one HotValueInfo. The presenter and model both take an id and a
 * type as strings, and the model adds a callback whose result type matches the view's updateData.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface HotValueDetailContract {
    interface IView extends BaseContract.IView {
        void updateData(HotValueInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getHotValueInfo(String id, String type);
    }

    interface IModel extends BaseContract.IModel {
        void getHotValueInfo(String id, String type, ResponseCallBack<HotValueInfo> cb);
    }
}
