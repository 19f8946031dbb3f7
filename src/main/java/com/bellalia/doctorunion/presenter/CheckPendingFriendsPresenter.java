/*
 * Loads the pending entries for a group and status, and lets the user agree to or refuse one entry
 * by id. getApplyList passes the JoinRecordAuditListResultInfo to the view, or null after a toast
 * on failure. agree and refuse follow one pattern: show loading, call the model with the id and
 * list position, treat only resultCode 1 as success, and report the position back through
 * success(position). The loading indicator is hidden in onFinish.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckPendingFriendsContract;
import com.bellalia.doctorunion.model.CheckPendingFriendsModel;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

public class CheckPendingFriendsPresenter
        extends BasePresenter<CheckPendingFriendsContract.IView, CheckPendingFriendsContract.IModel>
        implements CheckPendingFriendsContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CheckPendingFriendsModel.class;
    }

    /**
     * 获取待处理请求
     */
    @Override
    public void getApplyList(String groupId,String status) {

        // No loading indicator is shown here, unlike agree and refuse. On failure the view gets
        // null through the same updateApplyList method.
        mMode.getApplyList(groupId,status, new NormalResponseCallback<JoinRecordAuditListResultInfo>() {
            @Override
            public void onSuccessful(String data, JoinRecordAuditListResultInfo resultInfo) {
                mViewer.updateApplyList(resultInfo);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<JoinRecordAuditListResultInfo> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.updateApplyList(null);
            }
        });
    }

    /**
     * 同意
     */
    @Override
    public void agree(String id,final int position) {
        showLoading();
        // position is final so the callback can echo it to success(position). It is also passed to
        // the model with the id.
        mMode.agree(id, position, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String data, ResponseBean<Boolean> bean) {

                // The call succeeds only when resultCode is 1. For example, resultCode 0 with an
                // empty resultMsg goes to onFailure and shows data_failed, and success(position)
                // is not called.
                if(bean.resultCode==1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.agreed_str));
                    mViewer.success(position);
                }else{
                    // A code other than 1 is rerouted through onFailure, so an empty message falls
                    // back to data_failed exactly as a transport failure would.
                    onFailure(bean.resultCode,bean.resultMsg,data,bean);

                }
            }

            @Override
            public void onFailure(int code, String resultMsg, String data, ResponseBean<Boolean> bean) {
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
     * 拒绝
     */
    @Override
    public void refuse(String id,final int position) {
        showLoading();
        mMode.refuse(id, position, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String data, ResponseBean<Boolean> bean) {

                // The rule is the same as in agree: only resultCode 1 counts. Only the toast text
                // differs (refused_str).
                if(bean.resultCode==1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.refused_str));
                    mViewer.success(position);
                }else{
                    onFailure(bean.resultCode,bean.resultMsg,data,bean);

                }
            }

            @Override
            public void onFailure(int code, String resultMsg, String data, ResponseBean<Boolean> bean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

}
