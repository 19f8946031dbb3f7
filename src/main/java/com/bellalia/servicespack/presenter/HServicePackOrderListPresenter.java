/*
 * Fetches one page of service pack orders filtered by orderState and reports it to the order list
 * view. A resultCode of 1 delivers page.total, the requested pageNo and the orders to
 * updateServicePackOrderList. Any other code, like a failed request, shows a toast and calls
 * requestDataFailed.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackOrderListContract;
import com.bellalia.servicespack.model.HServicePackOrderListModel;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

import java.util.List;

public class HServicePackOrderListPresenter extends BasePresenter<HServicePackOrderListContract.IView, HServicePackOrderListContract.IModel>
        implements HServicePackOrderListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HServicePackOrderListModel.class;
    }

    @Override
    public void getListData(String orderState, final int pageNo, int pageSize) {
        mMode.getServicePackOrderList(orderState, pageNo, pageSize, new SimpleResponseCallback<List<ServicePackOrderInfo>>() {
            @Override
            public void onSuccessful(String resultCode, ResponseBean<List<ServicePackOrderInfo>> dataResponseBean) {
                if (dataResponseBean.resultCode == 1) {
                    mViewer.updateServicePackOrderList(dataResponseBean.page.total, pageNo, dataResponseBean.data);
                } else {
                    // An empty resultMsg falls back to the data_failed string. requestDataFailed
                    // follows the toast on both failure paths, so the view hears of the failure
                    // either way.
                    showToastMsg(TextUtils.isEmpty(dataResponseBean.resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : dataResponseBean.resultMsg);
                    mViewer.requestDataFailed();
                }
            }
            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<List<ServicePackOrderInfo>> dataResponseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
