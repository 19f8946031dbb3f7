package com.bellalia.community.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.activity.PublishActivity;
import com.bellalia.community.contract.HomeContract;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * Loads the columns of the community home and shows the publish button on the columns that take
 * posts (sign 1), fading it while the pages scroll.
 */
public class CommunityHomePresenter implements HomeContract.Presenter {

    private final HomeContract.View view;
    private final CommunityHomeSource source;
    private List<CommunityHomeResult.Data> programs;
    private int currentPosition;

    public CommunityHomePresenter(HomeContract.View view, CommunityHomeSource source) {
        this.view = view;
        this.source = source;
        view.setPresenter(this);
    }

    @Override
    public void onViewCreate() {
        view.showLoadingDialog();
        start();
    }

    @Override
    public void start() {
        source.getProgramData(new CommunityHomeSource.CallBack() {
            @Override
            public void call(List<CommunityHomeResult.Data> data) {
                view.hideLoadingDialog();
                if (data != null && data.equals(programs)) {
                    return;
                }
                programs = data;
                view.refreshProgram(data);
                onPageChange(currentPosition, 0f, true);
            }
        });
    }

    @Override
    public void pageSelectFromOutSide(Bundle arguments) {
        if (arguments == null || programs == null) {
            return;
        }
        String id = arguments.getString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (int i = 0; i < programs.size(); i++) {
            if (id.equals(programs.get(i).getId())) {
                view.pageSelect(i);
                return;
            }
        }
    }

    @Override
    public void onPublishClick(Context context) {
        if (!JumpHelper.method.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(context, intent, "LoginActivity", -1);
            return;
        }
        Intent intent = new Intent(context, PublishActivity.class);
        if (programs != null && currentPosition < programs.size()) {
            intent.putExtra("columnId", programs.get(currentPosition).getId());
        }
        view.jump(intent);
    }

    @Override
    public void onPageChange(int position, float positionOffset, boolean selected) {
        if (selected) {
            currentPosition = position;
        }
        boolean current = canPublish(position);
        boolean next = !selected && canPublish(position + 1);
        float alpha;
        if (current && next) {
            alpha = 1f;
        } else if (current) {
            alpha = 1f - positionOffset;
        } else if (next) {
            alpha = positionOffset;
        } else {
            alpha = 0f;
        }
        view.updatePublishButton(alpha > 0, alpha);
    }

    private boolean canPublish(int position) {
        return programs != null && position >= 0 && position < programs.size()
                && programs.get(position).getSign() == 1;
    }
}
