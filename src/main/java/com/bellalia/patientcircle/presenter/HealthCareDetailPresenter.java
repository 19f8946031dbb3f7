/*
 * Loads a health care package's detail and manages whether the user has collected it, through
 * model requests whose callbacks update the view. The detail can be fetched by one id or by a
 * package id plus an id. Both paths show a loader, pass the result to showHealthCareInfo and hide
 * the loader in onFinish. isCollection reports the collection record's id, or an empty string.
 * collection and deleteCollection add or remove the record and report success(true) or
 * success(false).
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.HealthCareDetailContract;
import com.bellalia.patientcircle.model.HealthCareDetailModel;
import com.bellalia.patientcommunity.model.HomePageVo;

public class HealthCareDetailPresenter extends BasePresenter<HealthCareDetailContract.IView, HealthCareDetailContract.IModel> implements HealthCareDetailContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HealthCareDetailModel.class;
    }

    @Override
    public void getHealthCareInfo(String id) {
        // Paired with hideLoading in onFinish; every method here that calls showLoading has the
        // same pairing.
        showLoading();
        mMode.getHealthCareInfo(id, new NormalResponseCallback<HealthCareInfo>() {
            @Override
            public void onSuccessful(String msg, HealthCareInfo data) {
                mViewer.showHealthCareInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<HealthCareInfo> data) {
                // Failure only shows a toast, so showHealthCareInfo is reached only on success.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Handled the same way as the single-id overload; only the arguments given to the model
     * differ.
     */
    @Override
    public void getHealthCareInfo(String packageId, String id) {
        showLoading();
        mMode.getHealthCareInfo(packageId, id, new NormalResponseCallback<HealthCareInfo>() {
            @Override
            public void onSuccessful(String msg, HealthCareInfo data) {
                mViewer.showHealthCareInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<HealthCareInfo> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void isCollection(String packageId) {
        mMode.isCollection(packageId, new NormalResponseCallback<HomePageVo>() {
            @Override
            public void onSuccessful(String msg, HomePageVo data) {
                // A null payload is mapped to an empty string, the same value sent on failure, so
                // the view sees one value for "not collected" and for a failed lookup alike.
                mViewer.isAttention(data == null ? "" : data.getId());
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<HomePageVo> data) {
                mViewer.isAttention("");
            }
        });
    }

    @Override
    public void collection(String packageId) {
        showLoading();
        mMode.collection(packageId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Only resultCode 1 counts as success; the Boolean payload is not checked.
                if (data.resultCode == 1) {
                    // true tells the view the package is now collected; deleteCollection sends
                    // false for the opposite change.
                    mViewer.success(true);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_collection_tip_str)));
                } else {
                    // Codes other than 1 reuse onFailure, so the user gets the failure toast and
                    // success is not reported.
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                // The server's message is preferred; otherwise the failed-tip template is filled
                // with the collection label.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_collection_tip_str)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void deleteCollection(String packageId) {
        showLoading();
        mMode.deleteCollection(packageId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                if (data.resultCode == 1) {
                    // false marks the package as no longer collected, mirroring collection's true.
                    mViewer.success(false);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_cancel_collection_tip_str)));
                } else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                // Same fallback as collection, but the failed-tip template is filled with the
                // cancel-collection label.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_cancel_collection_tip_str)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
