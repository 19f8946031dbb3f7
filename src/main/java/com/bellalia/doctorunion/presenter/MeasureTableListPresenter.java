/*
 * Loads one page of measure-table categories and returns it to the view tagged with its page.
 * getMeasureTableList forwards all four arguments to the model. The callback calls updateData with
 * the captured page and the CategoryInfo, or with null after a toast when the request fails.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MeasureTableListContract;
import com.bellalia.doctorunion.model.MeasureTableListModel;
import com.bellalia.doctorunion.model.bean.CategoryInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class MeasureTableListPresenter extends BasePresenter<MeasureTableListContract.IView, MeasureTableListContract.IModel> implements MeasureTableListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MeasureTableListModel.class;
    }

    @Override
    public void getMeasureTableList(int pageNumber, String measureTableId, final int page, int pageSize) {
        mMode.getMeasureTableList(pageNumber, measureTableId, page, pageSize, new NormalResponseCallback<CategoryInfo>() {
            @Override
            public void onSuccessful(String msg, CategoryInfo bean) {
                mViewer.updateData(page, bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<CategoryInfo> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.updateData(page, null);
            }
        });
    }
}
