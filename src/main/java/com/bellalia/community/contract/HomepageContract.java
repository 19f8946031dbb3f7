/*
 * Pairs the view and presenter of a user's profile page. The presenter reads its setup from an
 * Intent, loads the profile through start, pages the user's topics and follows or unfollows; it is
 * also handed views to show or hide for the consult area and the empty state. The view receives
 * the profile, the follow outcome with a position and error text, and each topic page, each with a
 * status flag.
 */
package com.bellalia.community.contract;

import android.content.Intent;

import com.bellalia.community.model.PersonModel;
import com.bellalia.community.model.results.TopicResult;

/**
 * 个人主页
 */
public interface HomepageContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void onHomepager(boolean status, PersonModel data);

        /** position 0 关注, 1 取消关注 */
        void setAttentionState(int position, boolean state, String error);

        void getMyListData(boolean success, TopicResult.DataBean paging, boolean pull);
    }

    interface Presenter {
        void initData(Intent intent);

        /** Loads the profile. */
        void start();

        void loadListData(int pageIndex, int pageSize);

        void isShowConsult(android.view.View consultLayout, int userType, android.view.View listView);

        void showNoDataView(android.view.View noDataLayout);

        /** Follows when hasFollow is not 1, else unfollows. */
        void attentionState(int hasFollow);
    }
}
