/*
 * Saves an on/off reminder setting for a union, reminder type and group setting stage, and loads
 * the reminder settings list for a union and type. Both calls show a loading indicator and hide it
 * in onFinish. The save counts only resultCode 1 as success and sends any other code to its
 * failure toast. The load passes the list, or null on failure, to the view's getRemindSetList.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SetRemindContract;
import com.bellalia.doctorunion.model.SetRemindModel;
import com.bellalia.doctorunion.model.bean.ModuleTypeBP;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class SetRemindPresenter extends BasePresenter<SetRemindContract.IView, SetRemindContract.IModel>
        implements SetRemindContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return SetRemindModel.class;
    }

    @Override
    public void setRemindStatus(String unionId, String remindType, int groupSettingStage, boolean isRemind) {
        showLoading();
        // groupSettingStage and isRemind are passed to the model unchanged; no range or value
        // check is made here.
        mMode.setRemindStatus(unionId, remindType, groupSettingStage, isRemind, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String requestTag, ResponseBean<Boolean> simpleResponseBean) {
                // Any resultCode other than 1 is forwarded to onFailure with resultMsg, which
                // falls back to union_set_failed_tip_str when that message is empty.
                if (simpleResponseBean.resultCode == 1) {
                    showToastMsg(getAppContext().getResources()
                            .getString(R.string.union_set_success_tip_str));
                    // Called only for resultCode 1, after the fixed success toast.
                    mViewer.success();
                } else {
                    onFailure(simpleResponseBean.resultCode, simpleResponseBean.resultMsg, requestTag, simpleResponseBean);
                }
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<Boolean> responseBean) {
                // Only a toast is shown; the view gets no failure call, so it keeps whatever state
                // it had before the save.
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

    @Override
    public void getRemindSetList(String unionId, String remindType) {
        showLoading();
        mMode.getRemindSetList(unionId, remindType, new NormalResponseCallback<List<ModuleTypeBP>>() {
            @Override
            public void onSuccessful(String requestTag, List<ModuleTypeBP> moduleTypeBPList) {
                // The view method is named like a getter but receives the loaded list.
                mViewer.getRemindSetList(moduleTypeBPList);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<List<ModuleTypeBP>> responseBean) {
                // Null is passed before the toast, so the view has to handle a null list as the
                // failed-load case.
                mViewer.getRemindSetList(null);
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
            }

            @Override
            public void onFinish() {
                // hideLoading runs before super.onFinish here, unlike setRemindStatus, which calls
                // super first.
                hideLoading();
                super.onFinish();
            }
        });
    }

}
