/*
 * Declares the roles for a single order's detail: the presenter passes an id to the model, whose
 * callback yields a ServicePackOrderInfo for the view's updateServicePackOrderInfo.
 */
package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

public interface HServicePackOrderDetailContract {

    interface IView extends BaseContract.IView{
        void updateServicePackOrderInfo(ServicePackOrderInfo servicePackOrderInfo);
    }

    interface IModel extends BaseContract.IModel{
        void getServicePackOrderInfo(String id, ResponseCallBack<ServicePackOrderInfo> callBack);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getServicePackOrderInfo(String id);
    }

}
