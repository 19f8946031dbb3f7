/*
 * Reads one member's manage settings in a union and writes settings back as a JSON object, each
 * through the model. Both calls show a loading indicator before the request and hide it in
 * onFinish. A read passes the info, or null on failure, to the view's updateData. A write counts
 * only resultCode 1 as success, showing a toast and calling the view's success. Any other code
 * goes through the same failure toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SetMyselfManageContract;
import com.bellalia.doctorunion.model.SetMyselfManageModel;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class SetMyselfManagePresenter extends BasePresenter<SetMyselfManageContract.IView,
        SetMyselfManageContract.IModel> implements
        SetMyselfManageContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return SetMyselfManageModel.class;
    }

    @Override
    public void getManageInfo(String unionId, String memberId) {
        showLoading();
        mMode.getManageInfo(unionId, memberId, new NormalResponseCallback<MyselfManageInfo>() {
            @Override
            public void onSuccessful(String requestTag, MyselfManageInfo myselfManageInfo) {
                // The unwrapped MyselfManageInfo goes to updateData, the same method the failure
                // branch calls with null.
                mViewer.updateData(myselfManageInfo);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<MyselfManageInfo> responseBean) {
                // The view receives null before the toast is shown, so updateData must accept null
                // as the failed-load state.
                mViewer.updateData(null);
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
            }

            @Override
            public void onFinish() {
                // Here hideLoading runs before super.onFinish, the reverse of the order used in
                // setMyselfManage below.
                hideLoading();
                super.onFinish();
            }
        });
    }

    @Override
    public void setMyselfManage(JSONObject jsonObject) {
        showLoading();
        // The JSONObject is handed to the model as given; its fields are neither read nor checked
        // here.
        mMode.setMyselfManage(jsonObject, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String requestTag, ResponseBean<Boolean> simpleResponseBean) {
                // Only resultCode 1 counts as success. Other codes reuse onFailure with the
                // server's resultMsg, so an empty message falls back to union_set_failed_tip_str.
                if (simpleResponseBean.resultCode == 1) {
                    // The success toast always uses the local string and ignores resultMsg.
                    showToastMsg(getAppContext().getResources()
                            .getString(R.string.union_set_success_tip_str));
                    mViewer.success();
                } else {
                    onFailure(simpleResponseBean.resultCode, simpleResponseBean.resultMsg, requestTag, simpleResponseBean);
                }
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<Boolean> responseBean) {
                // This covers both failed requests and non-1 result codes forwarded from
                // onSuccessful; the view is not notified.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.union_set_failed_tip_str) : message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
