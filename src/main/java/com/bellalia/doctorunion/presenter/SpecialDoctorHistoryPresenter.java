/*
 * Fetches the doctors of a union that match a keyword and passes the whole list to the view in one
 * call, with no paging and no loading indicator. On failure it shows the server message, or
 * data_failed when that is empty, then calls the view's requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SpecialDoctorHistoryContract;
import com.bellalia.doctorunion.model.SpecialDoctorHistoryModel;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class SpecialDoctorHistoryPresenter extends BasePresenter<SpecialDoctorHistoryContract.IView,
        SpecialDoctorHistoryContract.IModel> implements
        SpecialDoctorHistoryContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return SpecialDoctorHistoryModel.class;
    }

    @Override
    public void getDoctorList(String unionId, String keyword) {
        // Only unionId and keyword are sent; there is no page index or size, so a single response
        // carries the full result.
        mMode.getDoctorList(unionId, keyword, new NormalResponseCallback<List<UnionMemberInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<UnionMemberInfo> list) {
                // The view receives just the list, with no page index to place it by.
                mViewer.updateDoctorList(list);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag, ResponseBean<List<UnionMemberInfo>> responseBean) {
                // The toast comes first, then requestDataFailed; the view gets no null list on
                // failure.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                mViewer.requestDataFailed();
            }
        });
    }
}
