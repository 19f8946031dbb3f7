/*
 * Searches doctor unions by keyword one page at a time and delivers each page to the view.
 * getListData passes page, size and keyword to the model. Success calls updateMoreUnionList with
 * the captured page; failure shows a toast and calls requestDataFailed. MoreUnionAtFirstPresenter
 * overrides getRealModel to run this same flow against another model.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MoreUnionContract;
import com.bellalia.doctorunion.model.MoreUnionModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class MoreUnionPresenter extends BasePresenter<MoreUnionContract.IView, MoreUnionContract.IModel> implements MoreUnionContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MoreUnionModel.class;
    }

    @Override
    public void getListData(final int page, int pageSize, String searchKerWord) {
        mMode.getMoreUnion(page, pageSize, searchKerWord, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> bean) {
                mViewer.updateMoreUnionList(page, bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<DoctorUnionInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }
        });
    }
}
