/*
 * Backs the invite-friends screen of a union. It loads the invitable users for a union and circle,
 * searches friends by keyword, sends single invitations and loads the user's circles in the union.
 * Each result is pushed to the view through its own update method. Depending on the request, a
 * failure toasts and then calls requestDataFailed, passes null, or does neither.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInvitationFriendsContract;
import com.bellalia.doctorunion.model.UnionInvitationFriendsModel;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.SearchInvitationFriendsInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationResponse;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class UnionInvitationFriendsPresenter
        extends BasePresenter<UnionInvitationFriendsContract.IView, UnionInvitationFriendsContract.IModel>
        implements UnionInvitationFriendsContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionInvitationFriendsModel.class;
    }

    @Override
    public void getInvitationList(String unionId, String circleId) {
        mMode.getInvitationList(unionId, circleId, new NormalResponseCallback<UnionInvitationResponse>() {
            @Override
            public void onSuccessful(String url, UnionInvitationResponse data) {
                // A null response, a null user list and an empty user list all lead to
                // requestDataFailed without a toast, the same view call the error path makes.
                if (data == null || data.getUsers() == null || data.getUsers().size() == 0) {
                    mViewer.requestDataFailed();
                } else {
                    mViewer.updateInvitationList(data.getUsers());
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<UnionInvitationResponse> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                showToastMsg(errorMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void searchFriendsList(String keyword, String unionId, String circleId) {
        mMode.searchFriendsList(keyword, unionId, circleId, new NormalResponseCallback<SearchInvitationFriendsInfo>() {
            @Override
            public void onSuccessful(String url, SearchInvitationFriendsInfo data) {
                mViewer.updateFriendsList(data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<SearchInvitationFriendsInfo> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.data_failed) : description;
                showToastMsg(errorMsg);
                // On failure the view gets null rather than an empty result, so updateFriendsList
                // must accept null.
                mViewer.updateFriendsList(null);
            }
        });
    }

    @Override
    public void invitation(String unionId, String userId, final int position) {
        showLoading();
        // position is sent to the model and echoed to the view's success call, so the view knows
        // which row the invitation was for.
        mMode.invitation(unionId, userId, position, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.union_invitation_success_str));
                    mViewer.success(position);
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                // Falls back to union_invitation_failed_str when the server gives no description;
                // the view gets only the toast and no failure call.
                String errorMsg = TextUtils.isEmpty(description) ? getAppContext().getResources().getString(R.string.union_invitation_failed_str) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading indicator that invitation showed before sending the request.
                hideLoading();
            }
        });
    }

    @Override
    public void getMyCircleList(String unionId) {
        mMode.getMyCircleList(unionId, new NormalResponseCallback<List<CircleInUnionInfo>>() {
            @Override
            public void onSuccessful(String url, List<CircleInUnionInfo> data) {
                mViewer.updateCircleList(data);
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<List<CircleInUnionInfo>> bean) {
                // Circle list failures are silent: there is no toast, and null is passed to the
                // view.
                mViewer.updateCircleList(null);
            }
        });
    }
}
