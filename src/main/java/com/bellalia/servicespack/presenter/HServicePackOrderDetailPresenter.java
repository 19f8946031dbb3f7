/*
 * Loads one service pack order's details and passes the ServicePackOrderInfo to the view's
 * updateServicePackOrderInfo. The loading indicator is shown before the request and hidden in
 * onFinish. On failure the view is left as it is, and a toast shows the server message, or
 * service_pack_data_failed when that message is empty.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackOrderDetailContract;
import com.bellalia.servicespack.model.HServicePackOrderDetailModel;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

public class HServicePackOrderDetailPresenter extends BasePresenter<HServicePackOrderDetailContract.IView, HServicePackOrderDetailContract.IModel>
        implements HServicePackOrderDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HServicePackOrderDetailModel.class;
    }

    @Override
    public void getServicePackOrderInfo(String servicePackOrderId) {
        showLoading();
        mMode.getServicePackOrderInfo(servicePackOrderId, new NormalResponseCallback<ServicePackOrderInfo>() {
            @Override
            public void onSuccessful(String resultCode, ServicePackOrderInfo data) {
                mViewer.updateServicePackOrderInfo(data);
            }

            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<ServicePackOrderInfo> dataResponseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.service_pack_data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                // The indicator is hidden here, after the base onFinish, and not in the success or
                // failure branch.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
