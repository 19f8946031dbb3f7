/*
 * Loads the union backlog list page by page: getListData asks UnionBacklogModel for one page and
 * hands the rows, or a failure, to the view.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionBacklogContract;
import com.bellalia.doctorunion.model.UnionBacklogModel;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionBacklogPresenter extends BasePresenter<UnionBacklogContract.IView, UnionBacklogContract.IModel> implements UnionBacklogContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionBacklogModel.class;
    }

    @Override
    public void getListData(final int pageIndex, int pageSize) {
        mMode.getBacklogList(pageIndex, pageSize, new NormalResponseCallback<List<BacklogInfo>>() {
            @Override
            public void onSuccessful(String url, List<BacklogInfo> data) {
                // pageIndex is passed back together with the rows so the view knows which page
                // they belong to.
                mViewer.updateView(pageIndex, data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<List<BacklogInfo>> bean) {
                // An empty server description falls back to the generic data_failed text; after
                // the toast, the view is told the load failed.
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                showToastMsg(errorMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
