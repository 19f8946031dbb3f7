/*
 * Loads QR code data for one group id and passes it to the view's updateData. A loading indicator
 * is shown for the request and hidden in onFinish. On failure it toasts the server message, or the
 * data_failed string when that is empty, and then calls updateData(null).
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionQRCodeContract;
import com.bellalia.doctorunion.model.UnionQRCodeModel;
import com.bellalia.doctorunion.model.bean.UnionQRCodeInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class UnionQRCodePresenter extends BasePresenter<UnionQRCodeContract.IView,UnionQRCodeContract.IModel> implements UnionQRCodeContract.IPresenter{

    /**
     * Names the model class whose getQRData this presenter reaches through mMode.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionQRCodeModel.class;
    }

    @Override
    public void getQRData(String groupId) {
        showLoading();
        // groupId goes to the model unchanged; because failure sends null, the view's updateData
        // must accept null as well as data.
        mMode.getQRData(groupId, new NormalResponseCallback<UnionQRCodeInfo>() {
            @Override
            public void onSuccessful(String msg, UnionQRCodeInfo data) {
                mViewer.updateData(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<UnionQRCodeInfo> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.updateData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

}
