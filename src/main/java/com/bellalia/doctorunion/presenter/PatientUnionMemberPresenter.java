/*
 * Fetches one page of members of a union, filtered by a keyword, and hands that page to the view
 * together with the index it was requested for. On failure it shows a toast and then tells the
 * view the request failed. No loading indicator is shown for this request.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientUnionMemberContract;
import com.bellalia.doctorunion.model.PatientUnionMemberModel;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class PatientUnionMemberPresenter extends BasePresenter<PatientUnionMemberContract.IView,
        PatientUnionMemberContract.IModel> implements
        PatientUnionMemberContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientUnionMemberModel.class;
    }

    @Override
    public void getNewUnionMemberList(String unionId, int pageIndex, int pageSize, String keyword) {
        // With no showLoading call here, there is no onFinish override to hide one.
        mMode.getNewUnionMemberList(unionId, pageIndex, pageSize, keyword, new NormalResponseCallback
                <List<UnionMemberInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<UnionMemberInfo> list) {
                // pageIndex is the parameter captured by this anonymous callback, so the view gets
                // back the index of the page this response answers.
                mViewer.updateMemberList(pageIndex, list);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<List<UnionMemberInfo>> responseBean) {
                // The server message is used when non-empty, else the generic data_failed string;
                // requestDataFailed is always called after the toast.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                mViewer.requestDataFailed();
            }
        });
    }
}
