/*
 * Fetches the list of recommended health care services and hands it to the view. On failure it
 * tells the view and shows a toast with the server's message, or a default text when none is
 * given.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.HealthCareAdContract;
import com.bellalia.patientcircle.model.HealthCareAdModel;

import java.util.List;

public class HealthCareAdPresenter extends BasePresenter<HealthCareAdContract.IView, HealthCareAdContract.IModel> implements HealthCareAdContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HealthCareAdModel.class;
    }

    @Override
    public void getHealthCareList() {
        // The list from the callback goes to showHealthCareList unchanged.
        mMode.getHealthCareList(new NormalResponseCallback<List<CommendServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CommendServiceInfo> data) {
                mViewer.showHealthCareList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<CommendServiceInfo>> data) {
                // The view is told of the failure before the toast is shown. The toast falls back
                // to data_failed only when resultMsg is empty.
                mViewer.requestDataFailed();
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }
}
