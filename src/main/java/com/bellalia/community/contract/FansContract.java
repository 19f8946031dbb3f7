/*
 * Pairs the view and presenter of the fans and followed-users list: the presenter reads its setup
 * from an Intent and loads pages, while the view shows the loading dialog, sets its title by list
 * type and receives each page with a flag.
 */
package com.bellalia.community.contract;

import android.content.Intent;
import android.widget.TextView;

import com.bellalia.community.model.results.FansResult;

/**
 * 粉丝与关注列表
 */
public interface FansContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void onFansAndAttentionList(boolean flag, FansResult.DataBean dataBean);

        /** 1 我的关注, 2 我的粉丝 */
        void setTopTitle(int type);
    }

    interface Presenter {
        void initData(Intent intent);

        void showNoData(TextView tvEmpty);

        void loadListData(int pageIndex, int pageSize);
    }
}
