/*
 * Presents a doctor's union profile from three separate model requests: the doctor's info, the
 * doctor's open services and the group service list. getAllData starts all three in turn without
 * chaining them, and each result goes to its own view method. Only a failed info request marks the
 * view as failed; the other two failures just show a toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionDoctorInfoContract;
import com.bellalia.doctorunion.model.UnionDoctorInfoModel;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionDoctorInfoPresenter extends BasePresenter<UnionDoctorInfoContract.IView,
        UnionDoctorInfoContract.IModel> implements UnionDoctorInfoContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionDoctorInfoModel.class;
    }

    @Override
    public void getDoctorInfo(String doctorId) {
        mMode.getDoctorInfo(doctorId, new NormalResponseCallback<UnionDoctorInfo>() {
            @Override
            public void onSuccessful(String url, UnionDoctorInfo data) {
                mViewer.getDoctorInfo(data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<UnionDoctorInfo> bean) {
                // The failure text is the server description, or the data_failed string when that
                // is empty; this is the only request here that also calls requestDataFailed.
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                showToastMsg(errorMsg);
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void getDoctorService() {
        mMode.getDoctorService(new NormalResponseCallback<List<DoctorOpenService>>() {
            @Override
            public void onSuccessful(String url, List<DoctorOpenService> data) {
                mViewer.getDoctorService(data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<List<DoctorOpenService>> bean) {
                // A failed service request only shows a toast, and the view receives no call for
                // it.
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                showToastMsg(errorMsg);
            }
        });
    }

    @Override
    public void getGroupServiceList() {
        mMode.getGroupServiceList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String url, List<DoctorUnionInfo> data) {
                mViewer.getGroupServiceList(data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<List<DoctorUnionInfo>> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                // The same toast-only failure handling as the service request; the view gets no
                // call.
                showToastMsg(errorMsg);
            }
        });
    }

    @Override
    public void getAllData(String doctorId) {
        // None of the three waits on another, and each callback updates its own part of the view.
        getDoctorInfo(doctorId);
        getDoctorService();
        getGroupServiceList();
    }
}
