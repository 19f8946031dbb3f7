/*
 * Loads pages of CircleMemberInfo for a group, filtered by keyword and role codes, and sends
 * invitations by circle id and mobile number. Page results go to updateData with the page index
 * they were requested for. A failed page sends null for that index after a toast. invitation shows
 * a loading indicator, treats only resultCode 1 as success, and reports the list position back
 * through success(position).
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CircleMemberContract;
import com.bellalia.doctorunion.model.CircleMemberModel;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class CircleMemberPresenter extends BasePresenter<CircleMemberContract.IView,CircleMemberContract.IModel>
        implements CircleMemberContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CircleMemberModel.class;
    }

    @Override
    public void getMemberList(String goupId,String keyword,String roleCodes,final int pageIndex,int pageSize) {
        mMode.getMemberList(goupId, keyword, roleCodes, pageIndex, pageSize, new NormalResponseCallback<List<CircleMemberInfo>>() {
            @Override
            public void onSuccessful(String data, List<CircleMemberInfo> circleMemberInfos) {
                mViewer.updateData(pageIndex,circleMemberInfos);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<CircleMemberInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.updateData(pageIndex,null);

            }
        });

    }

    @Override
    public void invitation(String circleId,String mobile,final int position) {
        showLoading();
        mMode.invitation(circleId, mobile, position, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String data, ResponseBean<Boolean> bean) {

                // Only resultCode 1 shows union_invitation_success_str and calls
                // success(position). Every other code falls to the else branch.
                if(bean.resultCode==1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.union_invitation_success_str));
                    mViewer.success(position);
                }else{
                    // A code other than 1 goes through onFailure. There the fallback text is
                    // union_invitation_failed_str rather than data_failed.
                    onFailure(bean.resultCode,bean.resultMsg,data,bean);

                }
            }

            @Override
            public void onFailure(int code, String resultMsg, String data, ResponseBean<Boolean> bean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.union_invitation_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
