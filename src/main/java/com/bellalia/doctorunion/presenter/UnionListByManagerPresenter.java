/*
 * Fetches the manage-union list and pushes it to the view through updateManageUnionData. Success
 * forwards the data as received; failure sends null to the same view method and shows a toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionListByManagerContract;
import com.bellalia.doctorunion.model.UnionListByManagerModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionListByManagerPresenter extends BasePresenter<UnionListByManagerContract.IView,UnionListByManagerContract.IModel> implements UnionListByManagerContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionListByManagerModel.class;
    }

    @Override
    public void getManageUnionList() {
        mMode.getManageUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.updateManageUnionData(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<DoctorUnionInfo>> responseBean) {
                // Null is the view's only sign that the load failed, since no separate failure
                // callback is made here.
                mViewer.updateManageUnionData(null);
                // TextUtils.isEmpty treats null and empty alike, so either one falls back to the
                // data_failed string.
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
            }
        });
    }
}
