/*
 * Requests the unions belonging to one circle and passes them to the view's getUnionListInCircle.
 * On failure it shows a toast, then calls requestDataFailed, and sends no list to the view.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionListInCircleContract;
import com.bellalia.doctorunion.model.UnionListInCircleModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionListInCirclePresenter extends BasePresenter<UnionListInCircleContract.IView,UnionListInCircleContract.IModel> implements UnionListInCircleContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionListInCircleModel.class;
    }

    @Override
    public void getUnionListInCircle(String circleId) {
        // circleId goes to the model unchanged; no null or empty check is made here.
        mMode.getUnionListInCircle(circleId, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.getUnionListInCircle(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<DoctorUnionInfo>> responseBean) {
                // The server's errorMsg is used when present, and a null or empty one falls back
                // to data_failed; the toast is shown before the view is told of the failure.
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
