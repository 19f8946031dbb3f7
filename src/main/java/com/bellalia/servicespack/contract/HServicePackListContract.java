/*
 * Declares a paged list flow: the presenter forwards a doctor id, page index and page size to the
 * model, then passes the returned ServicePackInfo list to the view or reports a failure.
 */
package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

import java.util.List;

public interface HServicePackListContract {

    interface IView extends BaseContract.IView{
        void updateServicePackList(int pageIndex, int total, List<ServicePackInfo> servicePackInfos);
        /**
         * Failure reaches the view with no page or error detail.
         */
        void requestDataFailed();
    }

    interface IModel extends BaseContract.IModel{
        void getServicePackList(String doctorId, int pageIndex, int pageSize, ResponseCallBack<List<ServicePackInfo>> callBack);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getListData(String doctorId, int pageIndex, int pageSize);
    }

}
