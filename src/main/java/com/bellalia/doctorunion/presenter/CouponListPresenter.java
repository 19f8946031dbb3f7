/*
 * Loads pages of CouponInfo filtered by a status code and stops a coupon by order id. Page results
 * reach updateData tagged with their page index, and a failed page yields null for that index
 * after a toast. Stopping shows a loading indicator, hides it in onFinish, treats only resultCode
 * 1 as success, and then calls stopSuccess.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CouponListContract;
import com.bellalia.doctorunion.model.CouponListModel;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class CouponListPresenter extends BasePresenter<CouponListContract.IView,CouponListContract.IModel>
        implements CouponListContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CouponListModel.class;
    }

    @Override
    public void getCouponList(final int status, final int pageIndex, int pageSize) {
        // Only pageIndex is read inside the callback. It tells the view which page the list, or
        // the null, belongs to.
        mMode.getCouponList(status, pageIndex, pageSize, new NormalResponseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccessful(String data, List<CouponInfo> couponInfos) {
                mViewer.updateData(pageIndex,couponInfos);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<CouponInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.updateData(pageIndex,null);

            }
        });

    }

    @Override
    public void getStopCoupon(String orderId) {
        showLoading();
        // This calls the model's stopCoupon. On success the coupon list is not reloaded here; only
        // stopSuccess() is called.
        mMode.stopCoupon(orderId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String data, ResponseBean<Boolean> bean) {

                // For example, resultCode 0 with a null resultMsg ends in onFailure showing
                // union_set_failed_tip_str, and stopSuccess is not called.
                if(bean.resultCode==1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.union_set_success_tip_str));
                    mViewer.stopSuccess();
                }else{
                    onFailure(bean.resultCode,bean.resultMsg,data,bean);

                }
            }

            @Override
            public void onFailure(int code, String resultMsg, String data, ResponseBean<Boolean> bean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.union_set_failed_tip_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
