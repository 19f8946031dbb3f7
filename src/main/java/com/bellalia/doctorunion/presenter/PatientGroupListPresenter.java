/*
 * Feeds a paged list of patient groups to the view, checks whether the user manages any union, and
 * loads a group's join status. Each page result goes back to the view with the page index that was
 * requested, so a reply can be matched to its page. Only the join-status call shows loading, and
 * it is hidden again from onFinish.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientGroupListContract;
import com.bellalia.doctorunion.model.PatientGroupListModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class PatientGroupListPresenter extends BasePresenter<PatientGroupListContract.IView, PatientGroupListContract.IModel> implements PatientGroupListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientGroupListModel.class;
    }

    /**
     * pageIndex is final so the anonymous callback can capture it. Both success and failure return
     * it to updateData; on failure the data is null and a toast comes first.
     */
    @Override
    public void getPatientGroupList(String id, final int pageIndex, int pageSize) {
        mMode.getPatientGroupList(id, pageIndex, pageSize, new NormalResponseCallback<List<PatientGroupInfo>>() {
            @Override
            public void onSuccessful(String desc, List<PatientGroupInfo> data) {
                mViewer.updateData(pageIndex, data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<List<PatientGroupInfo>> response) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.updateData(pageIndex, null);
            }
        });
    }

    @Override
    public void getManageUnionList() {
        // Reduces the managed-union list to a yes or no: true only for a non-null, non-empty list.
        // A null list, an empty list and a failed request all give false.
        mMode.getManageUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String desc, List<DoctorUnionInfo> data) {
                mViewer.hasManageUnionList(data != null && data.size() != 0);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<List<DoctorUnionInfo>> response) {
                mViewer.hasManageUnionList(false);
            }
        });
    }

    @Override
    public void getJoinGroupStatus(String id) {
        showLoading();
        // On failure the view receives null, then a toast with the server message or data_failed.
        mMode.getJoinGroupStatus(id, new NormalResponseCallback<JoinGroupInfo>() {
            @Override
            public void onSuccessful(String desc, JoinGroupInfo data) {
                mViewer.getJoinGroupStatus(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<JoinGroupInfo> response) {
                mViewer.getJoinGroupStatus(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
