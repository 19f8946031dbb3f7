/*
 * Loads a page of doctor unions that match a keyword through the model's getMoreUnion call and
 * passes each page to the view with its pageIndex. Failures show a toast, falling back to
 * data_failed when the message is empty, then call the view's requestDataFailed. No loading
 * indicator is used.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SelectUnionContract;
import com.bellalia.doctorunion.model.SelectUnionModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class SelectUnionPresenter extends BasePresenter<SelectUnionContract.IView, SelectUnionContract.IModel>
        implements SelectUnionContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return SelectUnionModel.class;
    }

    @Override
    public void getListData(int pageIndex, int pageSize, String keyword) {
        // The keyword is passed through unchanged; this code does not check it for null or empty.
        mMode.getMoreUnion(pageIndex, pageSize, keyword, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<DoctorUnionInfo> doctorUnionInfoList) {
                // pageIndex is captured per call, so each response is reported with the index it
                // was requested for, even when several pages are requested one after another.
                mViewer.updateMoreUnionList(pageIndex, doctorUnionInfoList);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<List<DoctorUnionInfo>> responseBean) {
                // The toast comes before requestDataFailed.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                mViewer.requestDataFailed();
            }
        });
    }
}
