/*
 * Loads paged lists of HealthHeartItem for the doctor-service screens and passes them to the view.
 * getListData picks one of four model requests from a numeric type. All four requests share the
 * same callback shape: on failure they toast the server message or a fallback, and on success they
 * hand the page number and the list to the view. mMode and mViewer are inherited fields and must
 * be non-null when a load starts.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.BaseDoctorServiceContract;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;
import com.bellalia.patientcircle.model.BaseDoctorServiceModel;

import java.util.List;

/**
 * @描述 问诊数据
 */
public class BaseDoctorServicePresenter extends BasePresenter<BaseDoctorServiceContract.IView, BaseDoctorServiceContract.IModel>
        implements BaseDoctorServiceContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        // Names the model class used behind mMode for this presenter.
        return BaseDoctorServiceModel.class;
    }

    @Override
    public void getHealthCareList(final int pageIndex, int pageSize) {
        // pageIndex is final so the callback can capture it and report which page the list belongs
        // to. For example, a second-page request ends in updateList(2, list), even if another page
        // was requested in the meantime.
        mMode.getHealthCareList(pageIndex, pageSize, new NormalResponseCallback<List<HealthHeartItem>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<HealthHeartItem>> bean) {
                // TextUtils.isEmpty treats both null and "" as empty, so a failure without a
                // server message shows the data_failed string instead.
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<HealthHeartItem> list) {
                // The list is passed on as received; whether it can be null or empty is left to
                // the view.
                mViewer.updateList(pageIndex, list);
            }
        });
    }

    @Override
    public void getHealthCareForUnionList(String id, final int pageIndex, int pageSize) {
        // Same flow as getHealthCareList, except that the id is sent along to scope the list.
        mMode.getHealthCareForUnionList(id, pageIndex, pageSize, new NormalResponseCallback<List<HealthHeartItem>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<HealthHeartItem>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<HealthHeartItem> list) {
                mViewer.updateList(pageIndex, list);
            }
        });
    }

    @Override
    public void getConsultingForUnionList(String id, final int pageIndex, int pageSize) {
        mMode.getConsultingForUnionList(id, pageIndex, pageSize, new NormalResponseCallback<List<HealthHeartItem>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<HealthHeartItem>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<HealthHeartItem> list) {
                mViewer.updateList(pageIndex, list);
            }
        });
    }

    @Override
    public void getDrugServiceForUnionList(String id, final int pageIndex, int pageSize) {
        mMode.getDrugServiceForUnionList(id, pageIndex, pageSize, new NormalResponseCallback<List<HealthHeartItem>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<HealthHeartItem>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<HealthHeartItem> list) {
                mViewer.updateList(pageIndex, list);
            }
        });
    }

    @Override
    public void getListData(String id, int pageIndex, int pageSize, int type) {
        // Type 1 maps to getHealthCareList, which ignores id; types 2, 3 and 9 map to the
        // id-scoped requests. Any other type, such as 4, falls through with no request, so the
        // view gets neither updateList nor requestDataFailed.
        switch (type) {
            case 1:
                getHealthCareList(pageIndex, pageSize);
                break;
            case 2:
                getHealthCareForUnionList(id, pageIndex, pageSize);
                break;
            case 3:
                getConsultingForUnionList(id, pageIndex, pageSize);
                break;
            case 9:
                getDrugServiceForUnionList(id, pageIndex, pageSize);
                break;
        }
    }
}
