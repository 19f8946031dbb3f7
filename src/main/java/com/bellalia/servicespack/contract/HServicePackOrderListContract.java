/*
 * Declares a paged order list flow with the same shape as the pack list contract: an id, page
 * index and page size go to the model. The ServicePackOrderInfo results reach the view along with
 * the page index and total, or requestDataFailed is called.
 */
package com.bellalia.servicespack.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

import java.util.List;

public interface HServicePackOrderListContract {

    interface IView extends BaseContract.IView{
        void updateServicePackOrderList(int pageIndex, int total, List<ServicePackOrderInfo> servicePackOrderInfos);
        void requestDataFailed();
    }

    interface IModel extends BaseContract.IModel{
        void getServicePackOrderList(String id, int pageIndex, int pageSize, ResponseCallBack<List<ServicePackOrderInfo>> callBack);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getListData(String id, int pageIndex, int pageSize);
    }

}
