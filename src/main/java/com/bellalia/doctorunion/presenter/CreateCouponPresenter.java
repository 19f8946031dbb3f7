/*
 * Drives a coupon form: creating and editing a coupon, loading one coupon for display, and loading
 * the list of coupon types, each through the model class named in getRealModel. Every request
 * shows the loading indicator first and hides it in its callback's onFinish. Create and modify use
 * a callback that hands back the whole ResponseBean, so they check resultCode themselves and send
 * any code other than 1 to their own onFailure. The two getters use a callback that delivers only
 * the unwrapped data.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CreateCouponContract;
import com.bellalia.doctorunion.model.CreateCouponModel;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.CouponTypeInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class CreateCouponPresenter extends BasePresenter<CreateCouponContract.IView, CreateCouponContract.IModel> implements CreateCouponContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CreateCouponModel.class;
    }

    @Override
    public void createCoupon(JSONObject params) {
        showLoading();
        mMode.createCoupon(params, new SimpleResponseCallback<CouponInfo>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<CouponInfo> result) {
                // Success needs all three: resultCode 1, a non-null data object and a non-empty
                // id. For example, a response with resultCode 1 but an empty id is treated as a
                // failure, so the view never receives a coupon without an id.
                if (result.resultCode == 1 && result.data != null && !TextUtils.isEmpty(result.data.id)) {
                    // The toast fills the shared success template with the create label; the
                    // failure path below fills the failure template with the same label.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_create_tip_str)));
                    mViewer.createSuccess(result.data);
                } else {
                    // Reusing onFailure gives one toast path: the server's resultMsg if present,
                    // else the formatted create-failed text.
                    onFailure(result.resultCode, result.resultMsg, msg, result);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<CouponInfo> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_create_tip_str)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void modifyCoupon(JSONObject params) {
        showLoading();
        mMode.modifyCoupon(params, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<String> result) {
                // Editing only checks resultCode, since the view's modifySuccess takes no data.
                if (result.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_editor)));
                    mViewer.modifySuccess();
                } else {
                    onFailure(result.resultCode, result.resultMsg, msg, result);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<String> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_editor)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getCouponInfo(String couponId) {
        showLoading();
        // couponId goes straight to the model; the view receives the CouponInfo, or null when the
        // request fails.
        mMode.getCouponInfo(couponId, new NormalResponseCallback<CouponInfo>() {
            @Override
            public void onSuccessful(String msg, CouponInfo result) {
                mViewer.getCouponInfo(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<CouponInfo> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.getCouponInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getCouponType() {
        showLoading();
        mMode.getCouponType(new NormalResponseCallback<List<CouponTypeInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CouponTypeInfo> result) {
                mViewer.getCouponType(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<List<CouponTypeInfo>> entity) {
                // A failed type load passes null to the view and shows no toast, so the view alone
                // decides how to react.
                mViewer.getCouponType(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
