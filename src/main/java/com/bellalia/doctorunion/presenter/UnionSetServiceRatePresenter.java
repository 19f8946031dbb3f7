/*
 * Loads the service entries for one id and submits edited service rates as a fastjson JSONArray,
 * both through the model, with a loading indicator that each onFinish hides. A failed load hands
 * null to the view's updateData. A save counts as done only when the server returns resultCode 1,
 * which triggers a success toast and the view's success(); other result codes and failed requests
 * share one failure toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionSetServiceRateContract;
import com.bellalia.doctorunion.model.UnionSetServiceRateModel;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class UnionSetServiceRatePresenter extends BasePresenter<UnionSetServiceRateContract.IView,UnionSetServiceRateContract.IModel> implements UnionSetServiceRateContract.IPresenter{

    /**
     * Names the model class that serves both the load and the save below.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionSetServiceRateModel.class;
    }

    @Override
    public void getServiceData(String id) {
        showLoading();
        // Failure passes null without a toast, so the view must handle a null list.
        mMode.getServiceData(id, new NormalResponseCallback<List<UnionServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionServiceInfo> data) {
                mViewer.updateData(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<List<UnionServiceInfo>> bean) {
                mViewer.updateData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void editServiceRate(JSONArray jsonArray) {
        showLoading();
        mMode.editServiceRate(jsonArray, new SimpleResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Object> bean) {
                if (bean.resultCode == 1){
                    // String.format with an empty argument fills any placeholder in the template
                    // with nothing, giving the plain edit-success text.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.edit_success_str),""));
                    mViewer.success();
                }else {
                    // Routes result codes other than 1 to onFailure with the server's resultMsg,
                    // so that message is toasted when it is non-empty.
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Object> bean) {
                // With an empty msg, the edit_failed_str template is shown with its placeholder
                // filled by an empty string.
                showToastMsg(TextUtils.isEmpty(msg) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str),"") : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

}
