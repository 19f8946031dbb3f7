/*
 * Serves a service pack detail screen with two requests. getServicePackInfo loads the pack and
 * passes it to updateServicePackInfo. IsOpenHelp loads an IsDoctorAssistantInfo for a doctor id
 * and passes it to getIsOpenHelpInfo. Only getServicePackInfo calls showLoading and only
 * IsOpenHelp's onFinish calls hideLoading, so the indicator stays up until the IsOpenHelp request
 * finishes.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.PServicePackDetailContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.model.PServicePackDetailModel;
import com.bellalia.servicespack.model.bean.IsDoctorAssistantInfo;

public class PServicePackDetailPresenter extends BasePresenter<PServicePackDetailContract.IView, PServicePackDetailContract.IModel>
        implements PServicePackDetailContract.IPresenter {


    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PServicePackDetailModel.class;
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
                // Failure only shows a toast with the server message or the
                // service_pack_data_failed fallback; the view is not updated.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.service_pack_data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                // Nothing is hidden here; the indicator shown above is left for IsOpenHelp's
                // onFinish to dismiss.
                super.onFinish();
            }
        });
    }

    @Override
    public void IsOpenHelp(String docId) {
        mMode.isOpenHelp(docId, new NormalResponseCallback<IsDoctorAssistantInfo>() {
            @Override
            public void onSuccessful(String resultCode, IsDoctorAssistantInfo data) {
                mViewer.getIsOpenHelpInfo(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            // A failure of this request shows no toast and makes no view call.
            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<IsDoctorAssistantInfo> dataResponseBean) {

            }
        });
    }
}
