/*
 * Loads union lists for the union list screens: unions the user manages, unions they have joined,
 * recommended unions, open health-care unions, and all unions, either paged or in one call. Each
 * method asks the model named by getRealModel and passes the list to a matching view method,
 * sending null when the request fails. getData issues the managed request, then the joined
 * request, and each updates its own view method independently.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorUnionListContract;
import com.bellalia.doctorunion.model.DoctorUnionListModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class DoctorUnionListPresenter extends BasePresenter<DoctorUnionListContract.IView, DoctorUnionListContract.IModel> implements DoctorUnionListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DoctorUnionListModel.class;
    }

    @Override
    public void getManageUnionList() {
        mMode.getManageUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.updateManageUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                // Failure sends null rather than an empty list and shows no toast, so the view's
                // update method has to treat null as a failed load.
                mViewer.updateManageUnionData(null);
            }
        });
    }

    @Override
    public void getJoinUnionList() {
        mMode.getJoinUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.updateJoinUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                mViewer.updateJoinUnionData(null);
            }
        });
    }

    @Override
    public void getRecommendUnionList() {
        mMode.getRecommendUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.updateRecommendUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                mViewer.updateRecommendUnionData(null);
            }
        });
    }

    @Override
    public void getOpenHealthCareUnionList() {
        mMode.getOpenHealthCareUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                // Open health-care unions are delivered through updateJoinUnionData, the same view
                // method used for joined unions, so the view cannot tell the two lists apart by
                // method.
                mViewer.updateJoinUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                mViewer.updateJoinUnionData(null);
            }
        });
    }

    @Override
    public void getData() {
        getManageUnionList();
        getJoinUnionList();
    }

    /**
     * pageIndex is effectively final and captured by the anonymous callback, which passes it back
     * with the list so the view knows which page the result belongs to.
     */
    @Override
    public void getAllUnionList(int pageIndex, int pageSize){
        mMode.getAllUnionList(pageIndex, pageSize, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.UpdateAllUnionData(pageIndex, data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                // Even on failure the page index is passed back, paired with a null list, after
                // the toast.
                mViewer.UpdateAllUnionData(pageIndex, null);
            }
        });
    }

    @Override
    public void getAllUnionList() {
        // This overload without paging hands the list to the single-argument UpdateAllUnionData.
        // On failure the view update comes before the toast, the reverse of the paged version.
        mMode.getAllUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.UpdateAllUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                mViewer.UpdateAllUnionData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }
}
