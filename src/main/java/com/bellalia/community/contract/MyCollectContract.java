/*
 * Pairs the view and presenter of the saved-topics list: the presenter loads pages of topics and
 * checks whether one topic still exists, and the view gets each page with a success flag and that
 * check's reply keyed by topic id.
 */
package com.bellalia.community.contract;

import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

/**
 * 我的收藏
 */
public interface MyCollectContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void getMyListData(boolean isSuccessful, TopicResult.DataBean dataBean);

        void isDelete(String topicId, IsDeleteResult result);
    }

    interface Presenter {
        void initData();

        void loadListData(int pageIndex, int pageSize);

        /** Asks whether the topic still exists before it is opened. */
        void delete(String topicId);
    }
}
