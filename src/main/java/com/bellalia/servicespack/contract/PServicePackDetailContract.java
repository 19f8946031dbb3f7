/*
 * Declares a pack detail screen with two independent requests: pack info by pack id, and assistant
 * help information by doctor id. Each model call answers through its own callback, feeding
 * updateServicePackInfo or getIsOpenHelpInfo on the view respectively.
 */
package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.model.bean.IsDoctorAssistantInfo;

public interface PServicePackDetailContract {

    interface IView extends BaseContract.IView{
        void updateServicePackInfo(ServicePackInfo servicePackInfo);
        void getIsOpenHelpInfo(IsDoctorAssistantInfo isDoctorAssistantInfo);
    }

    interface IModel extends BaseContract.IModel{
        void getServicePackInfo(String id, ResponseCallBack<ServicePackInfo> callBack);
        void isOpenHelp(String doctorId, ResponseCallBack<IsDoctorAssistantInfo> callBack);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getServicePackInfo(String id);
        void IsOpenHelp(String doctorId);
    }

}
