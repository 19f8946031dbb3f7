/*
 * Pairs the view and presenter of one home column. The presenter is given its column through
 * initData, then start loads the banners, pinned topics and topic list; refresh, load-more and
 * delete act on the topic list. The view receives each part through its own update method, hands
 * back the topics it currently shows, and can switch load-more on or off.
 */
package com.bellalia.community.contract;

import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

/**
 * One column of the community home: its banners, its pinned topics and its topic list.
 */
public interface ProgramContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void updateBanner(List<BannerResult.Data> datas);

        void updateTopList(List<RecomendResult.DataBean> datas);

        void updateTpociList(List<TopicResult.PageDataBean> datas);

        /**
         * Lets the presenter read back the topics the view is showing, so a load-more or delete
         * can work from the current list.
         */
        List<TopicResult.PageDataBean> getShowTopcData();

        void startAutoRefresh();

        void onReshComple(List<TopicResult.PageDataBean> data);

        void setAllowLoadMore(boolean allowLoadMore);
    }

    interface Presenter {
        void initData(CommunityHomeResult.Data column);

        void start();

        void onRefresh();

        void onLoadMoreTopicList();

        void onItemDelete(TopicResult.PageDataBean item);
    }
}
