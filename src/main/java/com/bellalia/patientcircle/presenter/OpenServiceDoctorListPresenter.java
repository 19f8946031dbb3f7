/*
 * Loads the doctors listed for the service identified by serviceId and passes them to the view's
 * updateList, or passes null after a failure.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.OpenServiceDoctorListContract;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.patientcircle.model.OpenServiceDoctorListModel;

import java.util.List;

public class OpenServiceDoctorListPresenter extends BasePresenter<OpenServiceDoctorListContract.IView, OpenServiceDoctorListContract.IModel> implements OpenServiceDoctorListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return OpenServiceDoctorListModel.class;
    }

    @Override
    public void getDoctorList(String serviceId) {
        mMode.getDoctorList(serviceId, new NormalResponseCallback<List<SearchDoctorItem>>() {
            @Override
            public void onSuccessful(String msg, List<SearchDoctorItem> data) {
                // Success passes the list through unchanged.
                mViewer.updateList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<SearchDoctorItem>> data) {
                // The toast shows the server's message, or the data_failed default when resultMsg
                // is empty.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                // updateList receives null on failure, so the view's single update method must
                // accept null as well as a real list.
                mViewer.updateList(null);
            }
        });
    }
}
