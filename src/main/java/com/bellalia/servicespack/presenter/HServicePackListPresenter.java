/*
 * Fetches one page of a doctor's service packs and reports it to the list view. The callback
 * receives the whole ResponseBean, so the presenter checks resultCode itself. A code of 1 passes
 * page.total, the requested pageNo and the data to updateServicePackList. Any other code is
 * handled like a network failure, with a toast and requestDataFailed. No loading indicator is
 * shown here.
 */
package com.bellalia.servicespack.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackListContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.model.HServicePackListModel;

import java.util.List;

public class HServicePackListPresenter extends BasePresenter<HServicePackListContract.IView, HServicePackListContract.IModel>
        implements HServicePackListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HServicePackListModel.class;
    }

    @Override
    public void getListData(String docId, final int pageNo, int pageSize) {
        mMode.getServicePackList(docId, pageNo, pageSize, new SimpleResponseCallback<List<ServicePackInfo>>() {
            @Override
            public void onSuccessful(String resultCode, ResponseBean<List<ServicePackInfo>> dataResponseBean) {
                if (dataResponseBean.resultCode == 1) {
                    mViewer.updateServicePackList(dataResponseBean.page.total, pageNo, dataResponseBean.data);
                }else {
                    showToastMsg(TextUtils.isEmpty(dataResponseBean.resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : dataResponseBean.resultMsg);
                    mViewer.requestDataFailed();
                }
            }
            @Override
            public void onFailure(int httpFinalCode, String resultMsg, String hipsResultCode, ResponseBean<List<ServicePackInfo>> dataResponseBean) {
                // A missing resultMsg falls back to the generic data_failed string, and
                // requestDataFailed follows the toast on both failure paths.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
