/*
 * Fetches the member list of one union for the auth-record screen and hands it to the view.
 * getDoctorList passes the union id to the model named by getRealModel. Its callback either pushes
 * the list to the inherited mViewer, or shows a toast and calls the view's requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorAuthRecordContract;
import com.bellalia.doctorunion.model.DoctorAuthRecordModel;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class DoctorAuthRecordPresenter extends BasePresenter<DoctorAuthRecordContract.IView, DoctorAuthRecordContract.IModel> implements DoctorAuthRecordContract.IPresenter{
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DoctorAuthRecordModel.class;
    }

    @Override
    public void getDoctorList(String unionID) {
        mMode.getDoctorList(unionID, new NormalResponseCallback<List<UnionMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionMemberInfo> data) {
                mViewer.updateDoctorList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<UnionMemberInfo>> data) {
                // Prefers the server's resultMsg; when that is null or empty, the generic
                // data_failed string is shown instead.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
