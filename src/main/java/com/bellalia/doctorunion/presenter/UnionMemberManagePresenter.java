/*
 * Handles a union's member management: paging through members, removing a member, changing a
 * member's role, and loading the circle master list and the leader's info. The read requests show
 * no loading and report failure with a toast plus requestDataFailed. The two write requests show
 * loading, treat resultCode 1 as success, call the view's success(), and leave hiding the loading
 * to onFinish.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionMemberManageContract;
import com.bellalia.doctorunion.model.UnionMemberManageModel;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class UnionMemberManagePresenter extends BasePresenter<UnionMemberManageContract.IView,UnionMemberManageContract.IModel> implements UnionMemberManageContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionMemberManageModel.class;
    }

    @Override
    public void getListData(String unionId, final int pageIndex, int pageSize, String keyword) {
        // pageIndex is final so the callback can hand it back with the data, letting the view tell
        // which page arrived.
        mMode.getUnionMemberList(unionId, pageIndex, pageSize, keyword, new NormalResponseCallback<List<UnionMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionMemberInfo> data) {
                // data is forwarded as received; an empty page is not treated as a failure here.
                mViewer.updateMemberList(pageIndex,data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<UnionMemberInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                // onFinish only defers to the superclass, as no loading was shown for list reads.
                super.onFinish();
            }
        });
    }

    @Override
    public void getListData(String unionId, final int pageIndex, int pageSize, String keyword, int type) {
        // Same as the overload above, with type also passed to the model; the view cannot tell the
        // two apart from updateMemberList.
        mMode.getUnionMemberList(unionId, pageIndex, pageSize, keyword,type, new NormalResponseCallback<List<UnionMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionMemberInfo> data) {
                mViewer.updateMemberList(pageIndex,data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<UnionMemberInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void deleteUnionMember(String unionId, String memberId) {
        showLoading();
        // Unlike dissolveUnion, hiding the loading is left to onFinish rather than done in each
        // branch.
        mMode.deleteUnionMember(unionId, memberId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if(responseBean.resultCode==1){
                    // The success template is filled with the delete wording.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),getAppContext().getResources().getString(R.string.delete)));
                    mViewer.success();
                }else{
                    // A non-1 resultCode reuses onFailure, so the user sees the same toast as any
                    // other failure and success() is not called.
                    onFailure(responseBean.resultCode,responseBean.resultMsg,msg,responseBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<Boolean> responseBean) {
                // No view callback is made on failure; the view only hears about deletes that
                // succeed.
                showToastMsg(TextUtils.isEmpty(errorMsg)?String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),getAppContext().getResources().getString(R.string.delete)):errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void operationRoleMember(String unionId, String memberId, final int type) {
        showLoading();
        mMode.operationRoleMember(unionId, memberId, type, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                // type is final so both callbacks can pick their wording from it.
                if(responseBean.resultCode==1){
                    // types 1, 3 and 5 add a role, the others remove it
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),type==1||type==3||type==5?getAppContext().getResources().getString(R.string.union_add_tip_str):getAppContext().getResources().getString(R.string.delete)));
                    mViewer.success();
                }else{
                    onFailure(responseBean.resultCode,responseBean.resultMsg,msg,responseBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<Boolean> responseBean) {
                // Example: type 3 with no errorMsg fills the failure template with the add
                // wording, while type 2 fills it with the delete wording.
                showToastMsg(TextUtils.isEmpty(errorMsg)?String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),type==1||type==3||type==5?getAppContext().getResources().getString(R.string.union_add_tip_str):getAppContext().getResources().getString(R.string.delete)):errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading started for the role change is hidden here, whichever wording was
                // shown.
                hideLoading();
            }
        });
    }

    @Override
    public void getCircleMasterList(String circleId) {
        // Circle masters come back as NewMemberInfo, not UnionMemberInfo, and go to
        // updateCircleMasterList.
        mMode.getCircleMasterList(circleId, new NormalResponseCallback<List<NewMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<NewMemberInfo> data) {
                mViewer.updateCircleMasterList(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<NewMemberInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                // Uses the same requestDataFailed as the member list, so the view cannot tell
                // which request failed.
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void getLeaderInfo(String unionId) {
        // Loads a single member, the leader, and passes it to updateLeaderInfo.
        mMode.getLeaderInfo(unionId, new NormalResponseCallback<UnionMemberInfo>() {
            @Override
            public void onSuccessful(String msg, UnionMemberInfo data) {
                mViewer.updateLeaderInfo(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<UnionMemberInfo> responseBean) {
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }
        });
    }
}
