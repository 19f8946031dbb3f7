/*
 * Drives the coupon screen: loading a page of coupons and looking up one service pack's details.
 * Coupon loads report errors with a toast plus requestDataFailed. The pack lookup wraps its
 * request in a loading indicator and reports failure silently by passing null to the view.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.CouponContract;
import com.bellalia.patientcircle.model.CouponModel;

import java.util.List;

/**
 * @描述 优惠券
 */
public class CouponPresenter extends BasePresenter<CouponContract.IView, CouponContract.IModel>
        implements CouponContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CouponModel.class;
    }


    @Override
    public void getCouponList(int pageIndex) {
        // Only the page index is sent; the page size is left to the model.
        mMode.getCouponList(pageIndex, new NormalResponseCallback<List<CouponInfo>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<CouponInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<CouponInfo> list) {
                mViewer.updateCouponList(list);
            }
        });
    }

    @Override
    public void getPackInfo(String doctorId, String packId, int packType) {
        // The indicator is shown before the request starts and hidden in onFinish, the only place
        // this method hides it.
        showLoading();
        mMode.getPackInfo(doctorId, packId, packType, new NormalResponseCallback<HealthCareInfo>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<HealthCareInfo> bean) {
                // There is no toast on failure: getPackInfo(null) is the view's only error signal,
                // so its handler must accept null.
                mViewer.getPackInfo(null);
            }

            @Override
            public void onSuccessful(String msgCode, HealthCareInfo info) {
                mViewer.getPackInfo(info);
            }

            @Override
            public void onFinish() {
                // super.onFinish() runs first, so any finishing step in the base callback happens
                // before the indicator is hidden.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
