/*
 * Drives the union home screen: union details, leaving or dissolving a union, checking whether the
 * user has a union, the user's status, dissolve details, a default union id, the service list and
 * the invitation count. Each method calls the matching method of the model named by getRealModel
 * and forwards the result to the inherited mViewer. Calls using NormalResponseCallback receive the
 * payload directly. Calls using SimpleResponseCallback check resultCode == 1 themselves and divert
 * other codes into their own onFailure. Several requests call showLoading before starting, and
 * each method hides it from a different callback.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorUnionHomeContract;
import com.bellalia.doctorunion.model.DoctorUnionHomeModel;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UserStatusModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class DoctorUnionHomePresenter extends BasePresenter<DoctorUnionHomeContract.IView, DoctorUnionHomeContract.IModel> implements DoctorUnionHomeContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return DoctorUnionHomeModel.class;
    }

    @Override
    public void getUnionInfo(String id) {
        mMode.getUnionInfo(id, new NormalResponseCallback<DoctorUnionInfo>() {
            @Override
            public void onSuccessful(String msg, DoctorUnionInfo data) {
                mViewer.updateUnionInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<DoctorUnionInfo> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                // On failure the view still gets updateUnionInfo, with null, so that method has to
                // accept null.
                mViewer.updateUnionInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void exitUnion(String id) {
        showLoading();
        mMode.exitUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Only resultCode 1 counts as success. Any other code is passed to onFailure
                // below, which hides the loading indicator and shows the server message, or
                // exit_failed_str when that message is empty.
                if(data.resultCode == 1){
                    showToastMsg(getAppContext().getResources().getString(R.string.exit_success_str));
                    mViewer.exitUnionSuccess();
                }else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                hideLoading();
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.exit_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void dissolveUnion(String id) {
        // Loading is hidden explicitly in both the success branch and onFailure, since onFinish
        // here only calls super.
        showLoading();
        mMode.dissolveUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                if(data.resultCode == 1){
                    // On success the toast is union_success_tip_str formatted with
                    // union_dissolve_tip_str, and loading is hidden before the view is told the
                    // union was dissolved.
                    String dissolveStr = getAppContext().getResources().getString(R.string.union_dissolve_tip_str);
                    String recommendTips = String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), dissolveStr);
                    showToastMsg(recommendTips);
                    hideLoading();
                    mViewer.dissolveUnionSuccess();
                }else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                hideLoading();
                // The fallback message reuses the dissolve label inside the union_failed_tip_str
                // format; it is shown only when resultMsg is null or empty.
                String dissolveStr = getAppContext().getResources().getString(R.string.union_dissolve_tip_str);
                String str = String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), dissolveStr);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? str : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void hasUnion() {
        mMode.hasUnion(new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // The view hears nothingUnion only when resultCode is 1 and the payload is true.
                // Every other outcome, including a call into onFailure from the callback itself,
                // ends in exitUnionSuccess instead.
                if(data.resultCode == 1 && data.data){
                    mViewer.nothingUnion();
                }else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                mViewer.exitUnionSuccess();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getUserStatus() {
        mMode.getUserStatus(new NormalResponseCallback<UserStatusModel>() {
            @Override
            public void onSuccessful(String msg, UserStatusModel data) {
                // The view's getUserStatus is called only on success; a failure shows a toast and
                // nothing else.
                mViewer.getUserStatus(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<UserStatusModel> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }

    @Override
    public void getDissolveUnionInfo(String id) {
        showLoading();
        mMode.getDissolveUnionInfo(id, new NormalResponseCallback<DissolveInfo>() {
            @Override
            public void onSuccessful(String msg, DissolveInfo data) {
                mViewer.getDissolveUnionInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<DissolveInfo> data) {
                // Failure is reported to the view as a null DissolveInfo rather than as a toast.
                mViewer.getDissolveUnionInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void getNormalUnionId() {
        showLoading();
        mMode.getNormalUnionId(new NormalResponseCallback<String>() {
            @Override
            public void onSuccessful(String msg, String data) {
                mViewer.getNormalUnionId(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<String> data) {
                // A null id tells the view the lookup failed; no message is shown.
                mViewer.getNormalUnionId(null);
            }
        });
    }

    @Override
    public void getServiceList(String unionId) {
        mMode.getServiceList(unionId, new NormalResponseCallback<List<UnionServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionServiceInfo> data) {
                // updateServiceList is called only on success; a failure just shows the server
                // message or data_failed.
                mViewer.updateServiceList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<UnionServiceInfo>> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void getInvitationCount(String unionId) {
        // The count arrives as a boxed Integer and is passed to the view unchanged.
        mMode.getInvitationCount(unionId, new NormalResponseCallback<Integer>() {
            @Override
            public void onSuccessful(String msg, Integer data) {
                mViewer.getInvitationCount(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Integer> data) {
                // A failed count request is reported as 0, so the view cannot tell a failure from
                // a count of zero.
                mViewer.getInvitationCount(0);
            }
        });
    }
}
