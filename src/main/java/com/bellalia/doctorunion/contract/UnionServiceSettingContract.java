/*
 * Shapes a union's service settings list. A group id passes from presenter to model, which returns
 * a list of UnionServiceInfo by ResponseCallBack for the view's updateServiceList; there is no
 * failure callback.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionServiceSettingContract {
    interface IView extends BaseContract.IView {

        void updateServiceList(List<UnionServiceInfo> serviceList);

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getServiceList(String groupId);

    }

    interface IModel extends BaseContract.IModel {

        void getServiceList(String groupId, ResponseCallBack<List<UnionServiceInfo>> callBack);

    }
}
