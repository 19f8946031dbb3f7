/*
 * Fetches one CouponInfo for an order id and passes it to the view, with a loading indicator shown
 * while the request runs. On failure it toasts the server message, or data_failed when that
 * message is null or empty, and then hands the view null. The view's getCouponInfo must therefore
 * accept a null argument.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckCouponContract;
import com.bellalia.doctorunion.model.CheckCouponModel;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class CheckCouponPresenter extends BasePresenter<CheckCouponContract.IView, CheckCouponContract.IModel>
        implements CheckCouponContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CheckCouponModel.class;
    }

    @Override
    public void getCouponInfo(String orderId) {
        showLoading();
        mMode.getCouponInfo(orderId, new NormalResponseCallback<CouponInfo>() {
            @Override
            public void onSuccessful(String data, CouponInfo info) {
                mViewer.getCouponInfo(info);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<CouponInfo> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                // Sending null after the toast lets the view react to the failure through the same
                // method it uses for success.
                mViewer.getCouponInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }


}
