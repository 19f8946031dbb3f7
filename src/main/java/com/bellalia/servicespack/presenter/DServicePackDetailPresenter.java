/*
 * Loads one service pack's details for a detail screen and hands them to the view. Both methods
 * follow one flow: show the loading indicator, call the model, and on success pass the
 * ServicePackInfo to updateServicePackInfo. On failure they toast the server message or a fallback
 * string, and they hide the indicator in onFinish. They differ only in whether the model's
 * getServicePackInfo or getHServicePackInfo is called.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.DServicePackDetailContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.model.DServicePackDetailModel;

public class DServicePackDetailPresenter extends BasePresenter<DServicePackDetailContract.IView, DServicePackDetailContract.IModel>
        implements DServicePackDetailContract.IPresenter {


    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DServicePackDetailModel.class;
    }

    @Override
    public void getServicePackInfo(String servicePackId) {
        showLoading();
        mMode.getServicePackInfo(servicePackId, new NormalResponseCallback<ServicePackInfo>() {
            @Override
            public void onSuccessful(String resultCode, ServicePackInfo data) {
                mViewer.updateServicePackInfo(data);
            }
            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<ServicePackInfo> dataResponseBean) {
                // A failed request leaves the view unchanged and only shows a toast. An empty
                // resultMsg falls back to the service_pack_data_failed string.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.service_pack_data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                // The indicator shown before the request is hidden here, after the base onFinish,
                // and not in the success or failure branch.
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getHServicePackInfo(String servicePackId) {
        showLoading();
        mMode.getHServicePackInfo(servicePackId, new NormalResponseCallback<ServicePackInfo>() {
            @Override
            public void onSuccessful(String resultCode, ServicePackInfo data) {
                mViewer.updateServicePackInfo(data);
            }
            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<ServicePackInfo> dataResponseBean) {
                // Same fallback as the other request: the server message if present, otherwise
                // service_pack_data_failed, and no view update.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.service_pack_data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
