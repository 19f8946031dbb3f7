/*
 * Sends a doctor invitation or a request to join a union, according to the type of button pressed,
 * and reports the outcome. The loading indicator is shown before the request and hidden when it
 * finishes. resultCode 1 shows a success toast and notifies the view. Any other code, and any
 * failed request, shows the server message or a fallback failure string.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApplyAddUnionContract;
import com.bellalia.doctorunion.model.ApplyAddUnionModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Function: 医联体邀请医生/申请加入 Presenter层
 */
public class ApplyAddUnionPresenter extends BasePresenter<ApplyAddUnionContract.IView, ApplyAddUnionContract.IModel>
        implements ApplyAddUnionContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ApplyAddUnionModel.class;
    }

    /**
     * 邀请医生/申请加入
     * @param type 点击按钮类型
     * @param name name
     * @param hid hid
     * @param note note
     */
    @Override
    public void applyAddUnion(int type, String name, String hid, String note) {
        showLoading();

        // All four values go to the model unchanged; the presenter does not check or interpret
        // type.
        mMode.applyAddUnion(type, name, hid, note, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {

                    // The fallback text tells the user the request is waiting for review; it is
                    // used only when the server sends no message.
                    showToastMsg(TextUtils.isEmpty(responseBean.resultMsg) ?
                            getAppContext().getResources().getString(R.string.apply_success_wait_audit_str) : responseBean.resultMsg);
                    mViewer.applyAddUnionSuccess();
                } else {
                    // Reusing onFailure keeps one toast path for rejected codes and failed
                    // requests alike.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ?
                        getAppContext().getResources().getString(R.string.apply_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }
}
