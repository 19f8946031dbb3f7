/*
 * Loads a list of strings (the cover list) through the model class returned by getRealModel and
 * hands it to the view. A loading indicator is shown before the request and hidden in onFinish,
 * and the callback used here already unwraps the response into a List.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CoverImgListContract;
import com.bellalia.doctorunion.model.CoverImgListModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class CoverImgListPresenter extends BasePresenter<CoverImgListContract.IView, CoverImgListContract.IModel> implements CoverImgListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CoverImgListModel.class;
    }

    @Override
    public void getCoverList() {
        showLoading();
        mMode.getCoverList(new NormalResponseCallback<List<String>>() {
            @Override
            public void onSuccessful(String msg, List<String> result) {
                mViewer.getCoverList(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<List<String>> entity) {
                // On failure the view still gets a call, with null, so it can leave its loading or
                // empty state. The toast shows the server's resultMsg, or the generic data-failed
                // string when that message is null or empty.
                mViewer.getCoverList(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
