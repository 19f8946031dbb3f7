package com.bellalia.community.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.R;
import com.bellalia.community.contract.FansContract;
import com.bellalia.community.data.FansSource;
import com.bellalia.community.model.results.FansResult;

/**
 * Loads the pages of a user's follows (type 1) or fans (type 2).
 */
public class FansPresenter implements FansContract.Presenter {

    private final FansSource source;
    private final Activity activity;
    private final FansContract.View view;
    private String userId;
    private int type = 1;

    public FansPresenter(FansSource source, Activity activity, FansContract.View view) {
        this.source = source;
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initData(Intent intent) {
        type = intent.getIntExtra("type", 1);
        userId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = JumpHelper.method.getUserId();
        }
        view.setTopTitle(type);
    }

    @Override
    public void showNoData(TextView tvEmpty) {
        tvEmpty.setText(activity.getString(type == 2 ? R.string.no_fans : R.string.no_attention));
    }

    @Override
    public void loadListData(int pageIndex, int pageSize) {
        view.showLoadingDialog();
        source.getListData(userId, pageIndex, pageSize, type, new FansSource.CallBack<FansResult>() {
            @Override
            public void onCallBack(FansResult result) {
                view.hideLoadingDialog();
                boolean success = result != null && result.isSuccess() && result.getData() != null;
                view.onFansAndAttentionList(success, success ? result.getData() : null);
            }
        });
    }
}
