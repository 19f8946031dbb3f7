/*
 * Loads a union's notices in one request, with no paging and no loading indicator, and hands them
 * to the view's updateView. On failure it shows the server's error or the data_failed string, then
 * calls requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionNoticeListContract;
import com.bellalia.doctorunion.model.UnionNoticeListModel;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionNoticeListPresenter extends BasePresenter<UnionNoticeListContract.IView,UnionNoticeListContract.IModel> implements UnionNoticeListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionNoticeListModel.class;
    }

    @Override
    public void getNoticeList(String unionId) {
        // unionId goes to the model unchecked.
        mMode.getNoticeList(unionId, new NormalResponseCallback<List<UnionNoticeInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionNoticeInfo> data) {
                // The list is passed as received; no empty-list check is made here.
                mViewer.updateView(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<UnionNoticeInfo>> responseBean) {
                // Both a null and an empty errorMsg fall back to data_failed.
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
