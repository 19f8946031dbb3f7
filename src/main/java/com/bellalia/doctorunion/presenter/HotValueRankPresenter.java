/*
 * Loads a hot-value ranking list for a union and hands it to the view. getHotValueRankList passes
 * the orientation and union id to the model with a callback. On success the callback forwards the
 * returned list. On failure it shows a toast and pushes null, so the view still learns that the
 * load ended, only without data.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.HotValueRankContract;
import com.bellalia.doctorunion.model.HotValueRankModel;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class HotValueRankPresenter extends BasePresenter<HotValueRankContract.IView, HotValueRankContract.IModel> implements HotValueRankContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HotValueRankModel.class;
    }

    @Override
    public void getHotValueRankList(String orientation, String unionId) {
        mMode.getHotValueRankList(orientation, unionId, new NormalResponseCallback<List<HotValueInfo>>() {
            @Override
            public void onSuccessful(String msg, List<HotValueInfo> bean) {
                mViewer.updateView(bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<HotValueInfo>> responseBean) {
                // A null or empty msg falls back to the data_failed string, e.g. msg "" shows
                // data_failed, while msg "timeout" is shown as is.
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.updateView(null);
            }
        });
    }
}
