package com.bellalia.community.presenters;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.community.contract.ProgramContract;
import com.bellalia.community.data.impl.ProgramRepertory;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one column: banners and pinned topics on each refresh, topics page by page.
 */
public class ProgramPresenter implements ProgramContract.Presenter {

    private static final int PAGE_SIZE = 10;

    private final ProgramContract.View view;
    private final ProgramRepertory repertory;
    private CommunityHomeResult.Data column;
    private final List<TopicResult.PageDataBean> topics = new ArrayList<>();
    private int pageIndex;

    public ProgramPresenter(ProgramContract.View view, ProgramRepertory repertory) {
        this.view = view;
        this.repertory = repertory;
        view.setPresenter(this);
    }

    @Override
    public void initData(CommunityHomeResult.Data column) {
        this.column = column;
    }

    @Override
    public void start() {
        List<TopicResult.PageDataBean> shown = view.getShowTopcData();
        if (shown == null || shown.isEmpty()) {
            view.startAutoRefresh();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        String columnId = column == null ? null : column.getId();
        repertory.getBanner(columnId, new QuiclyHttpUtils.Callback<BannerResult>() {
            @Override
            public void call(boolean success, BannerResult result, String msg) {
                if (success && result != null) {
                    view.updateBanner(result.getData());
                }
            }
        });
        repertory.getRecommend(columnId, new QuiclyHttpUtils.Callback<RecomendResult>() {
            @Override
            public void call(boolean success, RecomendResult result, String msg) {
                if (success && result != null) {
                    view.updateTopList(result.getData());
                }
            }
        });
        loadTopics(0);
    }

    @Override
    public void onLoadMoreTopicList() {
        loadTopics(pageIndex + 1);
    }

    private void loadTopics(final int page) {
        String columnId = column == null ? null : column.getId();
        repertory.getTopicList(columnId, page, PAGE_SIZE, new QuiclyHttpUtils.Callback<TopicResult>() {
            @Override
            public void call(boolean success, TopicResult result, String msg) {
                if (!success || result == null || result.getData() == null || result.getData().getPageData() == null) {
                    view.onReshComple(null);
                    return;
                }
                List<TopicResult.PageDataBean> pageData = result.getData().getPageData();
                if (page == 0) {
                    topics.clear();
                }
                topics.addAll(pageData);
                pageIndex = page;
                view.setAllowLoadMore(pageData.size() >= PAGE_SIZE);
                view.updateTpociList(new ArrayList<>(topics));
            }
        });
    }

    @Override
    public void onItemDelete(TopicResult.PageDataBean item) {
        topics.remove(item);
    }
}
