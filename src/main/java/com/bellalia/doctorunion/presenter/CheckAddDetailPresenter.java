/*
 * Fetches a CheckAddInfo record for an order id and submits an agree or refuse decision for a
 * record, both through the model returned by getRealModel. Each call shows a loading indicator
 * first and hides it in the callback's onFinish. A failure becomes a toast that uses the server
 * message, or the data_failed string when that message is null or empty. A successful load hands
 * the record to the view's getData, and an accepted decision calls the view's success().
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckAddDetailContract;
import com.bellalia.doctorunion.model.CheckAddDetailModel;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class CheckAddDetailPresenter extends BasePresenter<CheckAddDetailContract.IView, CheckAddDetailContract.IModel>
        implements CheckAddDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CheckAddDetailModel.class;
    }

    @Override
    public void getCheckAddInfo(String orderId ) {
        showLoading();
        mMode.getCheckAddInfo(orderId, new NormalResponseCallback<CheckAddInfo>() {
            @Override
            public void onSuccessful(String data, CheckAddInfo info) {
                mViewer.getData(info);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<CheckAddInfo> bean) {
                // The data_failed resource is the fallback only when resultMag is null or empty.
                // Otherwise the server text is shown as is, and the view is not told that the load
                // failed.
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void operationApply(String recordId,String groupId,String fmUserId, final boolean agree, String  reason) {
        showLoading();

        mMode.operationApply(recordId, groupId,fmUserId,agree, reason, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {

                // Only resultCode 1 counts as accepted. For example, a bean with resultCode 0 and
                // no message is passed to onFailure below, so the user sees data_failed and
                // success() is never called.
                if(responseBean.resultCode==1) {
                    showToastMsg(agree ? getAppContext().getResources().getString(R.string.agreed_str) : getAppContext().getResources().getString(R.string.refused_str));
                    mViewer.success();
                }else{
                    onFailure(responseBean.resultCode,responseBean.resultMsg,s,responseBean);

                }
            }

            @Override
            public void onFailure(int code, String resultMsg, String data, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes the indicator opened by showLoading at the start of the call. It
                // sits in onFinish, not in the success or failure branches, so neither branch has
                // to close it.
                hideLoading();
            }
        });
    }


}
