package com.bellalia.community.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.contract.HomepageContract;
import com.bellalia.community.data.HomepageSource;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.TopicResult;

/**
 * A user's page: the profile, the follow state and the user's topics.
 */
public class HomepagePresenter implements HomepageContract.Presenter {

    private static final int USER_TYPE_DOCTOR = 3;

    private final HomepageSource source;
    private final Activity activity;
    private final HomepageContract.View view;
    private String friendId;
    private int pageIndex;

    public HomepagePresenter(HomepageSource source, Activity activity, HomepageContract.View view) {
        this.source = source;
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initData(Intent intent) {
        friendId = intent.getStringExtra("friendId");
        if (TextUtils.isEmpty(friendId)) {
            friendId = JumpHelper.method.getUserId();
        }
    }

    @Override
    public void start() {
        source.getHomepageData(friendId, new HomepageSource.CallBack<HomepageResult>() {
            @Override
            public void onCallBack(HomepageResult result) {
                boolean success = result != null && result.isSuccess() && result.getData() != null;
                view.onHomepager(success, success ? result.getData() : null);
            }
        });
    }

    @Override
    public void loadListData(final int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        source.getListData(friendId, pageIndex, pageSize, new HomepageSource.CallBack<TopicResult>() {
            @Override
            public void onCallBack(TopicResult result) {
                boolean success = result != null && result.isSuccess();
                view.getMyListData(success, success ? result.getData() : null, pageIndex == 0);
            }
        });
    }

    /** A patient looking at a doctor's page gets the consult button. */
    @Override
    public void isShowConsult(View consultLayout, int userType, View listView) {
        boolean show = userType == USER_TYPE_DOCTOR
                && JumpHelper.method.getAppType() == JumpHelper.AppType.PATEIN
                && !friendId.equals(JumpHelper.method.getUserId());
        consultLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoDataView(View noDataLayout) {
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void attentionState(int hasFollow) {
        final int position = hasFollow == 1 ? 1 : 0;
        view.showLoadingDialog();
        source.setAttentionState(JumpHelper.method.getUserId(), friendId, position == 0 ? 1 : 0,
                new HomepageSource.CallBack<BaseResponse>() {
                    @Override
                    public void onCallBack(BaseResponse result) {
                        view.hideLoadingDialog();
                        boolean success = result != null && result.isSuccess();
                        view.setAttentionState(position, success, result != null && result.getResultMsg() != null ? result.getResultMsg() : "");
                    }
                });
    }
}
