/*
 * Declares the view, model and presenter roles for a pack detail screen: the presenter asks the
 * model for a ServicePackInfo by id and hands it to updateServicePackInfo.
 */
package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

public interface DServicePackDetailContract {

    interface IView extends BaseContract.IView{
        void updateServicePackInfo(ServicePackInfo servicePackInfo);
    }

    interface IModel extends BaseContract.IModel{
        void getServicePackInfo(String id, ResponseCallBack<ServicePackInfo> callBack);
        /**
         * The H variant takes the same inputs and yields the same result type.
         */
        void getHServicePackInfo(String id, ResponseCallBack<ServicePackInfo> callBack);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getServicePackInfo(String id);
        void getHServicePackInfo(String id);
    }

}
