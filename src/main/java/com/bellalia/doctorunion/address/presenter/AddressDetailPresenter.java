/*
 * Drives the address detail screen by turning view requests into model calls and the asynchronous
 * results into view callbacks and toast messages. Add, edit and delete share one pattern: show the
 * loading indicator, send the request, treat only resultCode 1 as success, route any other code
 * into the same onFailure handler used for request failures, and hide the indicator in onFinish.
 * mMode and mViewer are inherited from BasePresenter.
 */
package com.bellalia.doctorunion.address.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.address.common.AddressConstants;
import com.bellalia.doctorunion.address.contract.AddressDetailContract;
import com.bellalia.doctorunion.address.model.AddressDetailModel;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.address.model.bean.FamilyMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

/**<p>Title:AddressDetailPresenter.java<／p>
 * <p>Description:地址详情控制层<／p>
 */
public class AddressDetailPresenter extends BasePresenter<AddressDetailContract.IView
        , AddressDetailContract.IModel> implements AddressDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AddressDetailModel.class;
    }

    @Override
    public void getFamilyMemberList() {
        // No loading indicator is shown for this request, unlike add, edit and delete.
        mMode.getFamilyMemberList(new NormalResponseCallback<List<FamilyMemberInfo>>() {
            @Override
            public void onSuccessful(String successMessage, List<FamilyMemberInfo> familyMemberInfoList) {
                mViewer.getFamilyMemberData(familyMemberInfoList);
            }

            @Override
            public void onFailure(int httpStatusCode, String errorMessage, String failDetailMsg, ResponseBean<List<FamilyMemberInfo>> response) {
                // Any failure reaches the view as a null list, so the view must treat null as no
                // data.
                mViewer.getFamilyMemberData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void addAddress(AddressManageInfo info) {
        // Paired with hideLoading in onFinish below, so the indicator stays up for the whole
        // request.
        showLoading();
        mMode.addAddress(info, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String successMessage, ResponseBean<Boolean> response) {
                // A delivered response counts as success only when resultCode is 1; for example
                // resultCode 0 with a resultMsg is passed to onFailure, which toasts that
                // resultMsg.
                if(response.resultCode == 1){
                    // Fills the add label into the shared success template, then tells the view
                    // the operation finished.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str)
                            , getAppContext().getResources().getString(R.string.union_add_tip_str)));
                    mViewer.success();
                }else{
                    // resultCode goes into the httpStatusCode slot and resultMsg into
                    // errorMessage, so server rejections share the toast logic below with request
                    // failures.
                    onFailure(response.resultCode , response.resultMsg , successMessage , response);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, String errorMessage, String failDetailMsg, ResponseBean<Boolean> response) {
                // Prefers the message supplied with the failure; only when it is null or empty
                // does it build the generic failure text with the add label.
                showToastMsg(TextUtils.isEmpty(errorMessage) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str)
                        , getAppContext().getResources().getString(R.string.union_add_tip_str)) : errorMessage);
            }

            @Override
            public void onFinish() {
                // Closes the loading state opened in addAddress.
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Mirrors addAddress step for step; only the model call and the edit label in the toasts
     * differ.
     */
    @Override
    public void editAddress(AddressManageInfo info) {
        showLoading();
        mMode.editAddress(info, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String successMessage, ResponseBean<Boolean> response) {
                if(response.resultCode == 1){
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str)
                            , getAppContext().getResources().getString(R.string.union_editor)));
                    mViewer.success();
                }else{
                    onFailure(response.resultCode , response.resultMsg , successMessage , response);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, String errorMessage, String failDetailMsg, ResponseBean<Boolean> response) {
                showToastMsg(TextUtils.isEmpty(errorMessage) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str)
                        , getAppContext().getResources().getString(R.string.union_editor)) : errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void controlAddress(int type, AddressManageInfo info) {
        // Any type other than 1 or 2 does nothing, with no request, toast or view callback.
        if(AddressConstants.EditType.ADD == type){
            addAddress(info);
        }else if(AddressConstants.EditType.EDIT == type){
            editAddress(info);
        }
    }

    @Override
    public void deleteAddress(String id) {
        // Same loading, resultCode and toast handling as addAddress, using the delete label;
        // success() is the same view callback used by add and edit.
        showLoading();
        mMode.deleteAddress(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String successMessage, ResponseBean<Boolean> response) {
                if(response.resultCode == 1){
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str)
                            , getAppContext().getResources().getString(R.string.delete)));
                    mViewer.success();
                }else{
                    onFailure(response.resultCode , response.resultMsg , successMessage , response);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, String errorMessage, String failDetailMsg, ResponseBean<Boolean> response) {
                showToastMsg(TextUtils.isEmpty(errorMessage) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str)
                        , getAppContext().getResources().getString(R.string.delete)) : errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
