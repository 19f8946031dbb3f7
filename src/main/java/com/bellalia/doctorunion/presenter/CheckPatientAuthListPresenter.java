/*
 * Loads two lists of AuthUnionDetail records filtered by a keyword, a current list and a paged
 * history list, and getAllData fires both at once. Neither request shows a loading indicator.
 * Results go to separate view methods. A failure from either request shows a toast and calls
 * requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckPatientAuthListContract;
import com.bellalia.doctorunion.model.CheckPatientAuthListModel;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class CheckPatientAuthListPresenter extends BasePresenter<CheckPatientAuthListContract.IView,CheckPatientAuthListContract.IModel>
        implements CheckPatientAuthListContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CheckPatientAuthListModel.class;
    }

    @Override
    public void getList(int page, int pageSize, String keyword) {
        // Unlike getHistoryList, this gives no page number to the view, so updateList receives
        // only the list returned for this call.
        mMode.getList(page, pageSize, keyword, new NormalResponseCallback<List<AuthUnionDetail>>() {
            @Override
            public void onSuccessful(String data, List<AuthUnionDetail> authUnionDetails) {
                mViewer.updateList(authUnionDetails);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<AuthUnionDetail>> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.requestDataFailed();
            }
        });
    }



    @Override
    public void getHistoryList(final int page, int pageSize, String keyword) {
        mMode.getHistoryList(page, pageSize, keyword, new NormalResponseCallback<List<AuthUnionDetail>>() {
            @Override
            public void onSuccessful(String data, List<AuthUnionDetail> authUnionDetails) {
                // page is captured as final so the view gets it back together with the records of
                // that page.
                mViewer.updateHistoryList(page, authUnionDetails);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<AuthUnionDetail>> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void getAllData(int page, int pageSize, String keyword) {
        // pending list is loaded in a single page
        getList(0, 499, keyword);
        // Only the history request uses the caller's page and pageSize. The two requests run
        // independently, with no order between them, so if both fail the toast and
        // requestDataFailed each happen twice.
        getHistoryList(page,pageSize,keyword);
    }
}
