/*
 * Shows a paged recommendation feed in a pull-to-load list. On the first load or a refresh it
 * fetches a top model first, then the list page. That model's top posts are placed ahead of the
 * page's items, and a union card is inserted on page 0. Load-more skips the top request and
 * fetches only the next page. EventBus events trigger a full refresh, and every lifecycle or
 * visibility exit stops video and voice playback. Registering with AppManager lets app-foreground
 * notices reach the adapter.
 */
package com.bellalia.patientcommunity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.holder.HomeRecyclerViewItem2Adapter;
import com.bellalia.patientcommunity.model.ColumnCard2Response;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.UnionMemberModel;
import com.bellalia.patientcommunity.model.UnionMemberResponse;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnFragment extends BaseFragment implements View.OnClickListener, AppManager.AppStatusListener {

    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Zero-based page index, sent as the last URL path segment. Load-more increments it, refresh
     * resets it to 0, and each list response overwrites it with the server's page index.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private HomeRecyclerViewItem2Adapter recycleAdapter;
    /**
     * Chooses the request chain that loadData runs: true fetches the top model first, false
     * fetches only the list. It also gates inserting the union card.
     */
    private boolean isRefresh = true;
    private View fragmentView;
    /**
     * Holds the top-request result, which supplies the top posts, the unions and the union card's
     * insert position. Load-more clears it, so these items appear only with a refreshed first
     * page.
     */
    private UnionMemberModel firstTopModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onAppForeGround reaches the adapter for the
        // fragment's whole life rather than only while its view exists.
        AppManager.getAppManager().registerAppStatusListener(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_column_recycle_view, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        // Pull-to-refresh is switched off, so reloads come only from events through refresh().
        // Load-more stays active through setListener.
        mRefreshLayout.setRefreshEnabled(false);
        loadData();
        // EventBus is unregistered only in onDestroy, so a view recreated on the same instance
        // would otherwise register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
    }

    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) this.getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        // On every page except the last, requestRecommendList passes this same size back to the
        // widget as its more-data count.
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new HomeRecyclerViewItem2Adapter(getActivity());
        recycleAdapter.setPointParam("社区页", "内容item", "");
        mRecyclerView.setAdapter(recycleAdapter);
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more clears the top model and isRefresh before fetching. Top posts and
                // the union card are therefore not repeated on later pages.
                pageNo = pageNo + 1;
                isRefresh = false;
                firstTopModel = null;
                loadData();
            }
        });
    }

    public void loadData() {
        if (isRefresh) {
            requestUnionRecommentList();
        } else {
            requestRecommendList();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        //停止语音播放
        VoicePlayImpl.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // recycleAdapter is null until initView runs. Data is reloaded only when the list is
            // empty, so returning to a filled tab does not refetch it.
            if (recycleAdapter != null && recycleAdapter.getItemCount() == 0) {
                loadData();
            }
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            //停止语音播放
            VoicePlayImpl.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().unregisterAppStatusListener(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        //停止语音播放
        VoicePlayImpl.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // Every listed type except PAUSE_AUDIO triggers the same full refresh. Unlisted types are
        // ignored.
        if ("PAUSE_AUDIO".equals(event.type)) {
            //停止音频
            VoicePlayImpl.onStop();
        } else if ("refresh_attention_community".equals(event.type)) {
            refresh();
        } else if ("union_attention_status".equals(event.type)) {
            //通知刷新
            refresh();
        } else if ("refresh_attention_doctor".equals(event.type)) {
            refresh();
        } else if ("refresh_attention_patient".equals(event.type)) {
            refresh();
        } else if ("refresh_attention_topic".equals(event.type)) {
            refresh();
        } else if ("refresh_large_community".equals(event.type)) {
            refresh();
        }
    }

    public void refresh() {
        // Resets to page 0 with isRefresh set, so the chain starts with the top request and the
        // list callback clears the adapter.
        pageNo = 0;
        isRefresh = true;
        requestUnionRecommentList();
    }


    public void requestUnionRecommentList() {
        // The guest or member path is picked on each call, so a login change takes effect on the
        // next refresh.
        String url = Cts.API_COMMON_BASE_URL + (LoginHelper.isGuest() ? "recommend/guest/homepageRecommends" : "recommend/unionRecommend/homepageRecommends");
        QuiclyHttpUtils.createMap().get().request(url, UnionMemberResponse.class, new QuiclyHttpUtils.Callback<UnionMemberResponse>() {
            @Override
            public void call(boolean success, final UnionMemberResponse t, String error) {
                // On failure or empty data, firstTopModel keeps its earlier value, which is null
                // after a load-more. The list request runs whether or not this one succeeded, so
                // the feed still loads without a top section.
                if (t != null && t.getData() != null) {
                    firstTopModel = t.getData();
                }
                requestRecommendList();
            }
        });
    }

    public void requestRecommendList() {
        String url = Cts.API_COMMON_BASE_URL + (LoginHelper.isGuest() ?
                "yy-recommend/guest/yhzj/homepage/list/" : "yy-recommend/yhzj/homepage/list/") + pageNo;
        QuiclyHttpUtils.createMap().get().request(url, ColumnCard2Response.class, new QuiclyHttpUtils.Callback<ColumnCard2Response>() {
            @Override
            public void call(boolean success, final ColumnCard2Response t, String error) {
                boolean isL = false;

                // Both the refresh and load-more indicators stop whatever the response was,
                // including on failure.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);

                // pageNo still holds the requested page here, because the server's index only
                // overwrites it further down. A page-0 response replaces the shown items instead
                // of appending.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                List<HomePageVo> list = new ArrayList<>();

                // Top posts go first and are flagged, so on page 0 they precede the page's own
                // items.
                if (firstTopModel != null && firstTopModel.topPosts != null) {
                    for (int i = 0, length = firstTopModel.topPosts.size(); i < length; i++) {
                        HomePageVo topPost = firstTopModel.topPosts.get(i);
                        topPost.recommendTop = true;//置顶标志
                        topPost.setCurrentArticleType("recommendTop");
                        list.add(topPost);
                    }
                }

                if (t != null && t.getData() != null) {
                    isL = t.getData().isLastPage();
                    // The server's index replaces the local counter, and the next load-more
                    // increments from this value.
                    pageNo = t.getData().getPageIndex();
                    List<HomePageVo> dataList = t.getData().getDatas();
                    if (dataList != null && dataList.size() >= 0) {
                        for (HomePageVo courseVo : dataList) {
                            courseVo.setCurrentArticleType("recommendTop");
                        }
                        list.addAll(dataList);
                    }

                    //第一页插入-》我加入的圈子
                    if (pageNo == 0 && isRefresh && firstTopModel != null) {
                        HomePageVo unionVo = new HomePageVo();
                        unionVo.setCardCardType(21);
                        unionVo.setUnions(firstTopModel.getUnions());
                        // With 2 top posts and 10 page items (size 12) and position 3, the union
                        // card lands at index 3. With only 2 items and position 3, it is appended
                        // at the end instead.
                        if (list.size() > firstTopModel.position) {
                            list.add(firstTopModel.position, unionVo);
                        } else {
                            list.add(unionVo);
                        }
                    }

                    //最后一页，没有更多
                    if (isL) {
                        // On the last page a card of type 20 is appended after all items.
                        HomePageVo homePageVo = new HomePageVo();
                        homePageVo.setCardCardType(20);
                        list.add(homePageVo);
                    }

                }

                recycleAdapter.addData(list);
                recycleAdapter.notifyDataSetChanged();
                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                // Passes 0 on the last page and the full page size otherwise. The widget's
                // more-data state therefore follows isLastPage, not the number of items returned.
                mRecyclerView.checkHasMoreData(isL ? 0 : mRecyclerView.getPageSize());
            }
        });
    }

    @Override
    public void onAppForeGround(Activity activity) {
        // Null when the app returns to the foreground before initView has run.
        if (recycleAdapter != null) {
            recycleAdapter.onAppForeGround();
        }
    }

    @Override
    public void onAppBackGroup(Activity activity) {
    }
}
