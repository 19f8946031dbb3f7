/*
 * Fetches the service list for one id and hands it to the view's updateServiceList. A failed
 * request only shows a toast, the server's message or the data_failed string when that is empty,
 * and the view gets no update, not even a null list.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionServiceSettingContract;
import com.bellalia.doctorunion.model.UnionServiceSettingModel;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionServiceSettingPresenter extends BasePresenter<UnionServiceSettingContract.IView,UnionServiceSettingContract.IModel> implements UnionServiceSettingContract.IPresenter{

    /**
     * Names the model class whose getServiceList this presenter reaches through mMode.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionServiceSettingModel.class;
    }

    @Override
    public void getServiceList(String id) {
        mMode.getServiceList(id, new NormalResponseCallback<List<UnionServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionServiceInfo> data) {
                mViewer.updateServiceList(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<List<UnionServiceInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            // Only delegates to the base callback; no loading indicator is shown or hidden for
            // this request.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
