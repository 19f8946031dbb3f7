/*
 * Shows a pull-to-refresh list of topics under a header that holds an optional banner and a
 * recommended list, and hands all loading to a ProgramContract presenter. The fragment passes its
 * CommunityHomeResult.Data to the presenter through setData, starts it once the list view exists,
 * and forwards pull-down and pull-up gestures to it. The presenter answers through the view
 * methods: updateBanner, updateTopList, updateTpociList and setAllowLoadMore. Becoming visible
 * restarts banner rotation and auto-refreshes when no topics are shown. Becoming hidden stops the
 * rotation. Activity results with request code 1 or 2 trigger a refresh or a comment update.
 */
package com.bellalia.community.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.ProgramContract;
import com.bellalia.community.data.impl.ProgramRepertory;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.ProgramPresenter;
import com.bellalia.community.views.BannerView;
import com.bellalia.community.views.RecommendView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Implements both the refresh listener and the contract view, so the same object receives gestures
 * from the list and callbacks from the presenter.
 */
public class ProgramFragment extends BaseFragment<CommunityHomeResult.Data> implements PullToRefreshBase.OnRefreshListener2<ListView>, ProgramContract.View {

    /**
     * Created in onCreateView and set to null in onDestroyView, so the delayed and presenter
     * callbacks check it for null first.
     */
    protected PullToRefreshListView mRefreshView;

    protected ListView mListView;

    protected LinearLayout mHeaderView;

    protected BannerView mBannerView;

    protected RecommendView mTopList;

    /**
     * Built lazily on the first topic update and dropped with the view, so each new view gets a
     * fresh adapter.
     */
    private BaseDataAdapter adapter;

    /**
     * Only setPresenter assigns this field.
     */
    protected ProgramContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without supplied data, an empty Data object is used and JumpHelper.jumpToCommunity is
        // called with "community".
        if(data == null) {
            data = new CommunityHomeResult.Data();
            JumpHelper.jumpToCommunity(getActivity(), "community", "");
        }
        // The new presenter is not stored here; this fragment keeps a presenter only if
        // setPresenter is called.
        new ProgramPresenter(this, new ProgramRepertory());
        setData(data);
    }

    @Override
    public void setData(CommunityHomeResult.Data data) {
        super.setData(data);

        // setData can run before any presenter is set, and then initData is skipped.
        if(this.presenter != null) {
            this.presenter.initData(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("ProgramFragment", "onCreateView: data = " + data);
        // Uses the container's context, so this needs a non-null container.
        mRefreshView = new PullToRefreshListView(container.getContext());
        mRefreshView.setOnRefreshListener(this);
        // Starts with pull-down only; setAllowLoadMore switches to BOTH once more pages exist.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Guarded again because createHeaderView reads data.getName().
        if(data == null) {
            data = new CommunityHomeResult.Data();
            Logger.e("ProgramFragment", "onCreateView: data is null");
        }
        return mRefreshView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes mRefreshView, which is the same object onCreateView returned as the view.
        initView(mRefreshView);

    }

    private void initView(PullToRefreshListView pullToRefreshListView) {
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        // Adding the header and then setting a null adapter shows only the header until
        // updateTpociList installs the real adapter.
        mListView.addHeaderView(createHeaderView());
        mListView.setAdapter(null);
        // 去掉ListView选中的背景图
        mListView.setSelector(new ColorDrawable(0));

        // Starts the presenter only after the header views exist, so its update callbacks find
        // mBannerView and mTopList.
        if(presenter != null) {
            presenter.start();
        }
    }

    protected View createHeaderView() {
        mHeaderView = new LinearLayout(getActivity());
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(params);

        // Only the tab named "推荐" gets a banner; elsewhere mBannerView stays null and all banner
        // calls are skipped.
        if("推荐".equals(data.getName())) {
            mBannerView = new BannerView(getActivity());
            mBannerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(getContext(), 140)));
            mHeaderView.addView(mBannerView);
        }

        mTopList = new RecommendView(getActivity());
        // A recommended item click opens the article detail screen with the item id as "topicId".
        mTopList.setListener(new RecommendView.OnItemClickListener() {
            @Override
            public void onClick(View view, String id) {
                Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                intent.putExtra("topicId", id);
                startActivity(intent);
            }
        });
        mHeaderView.addView(mTopList, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        // 10dp bottom padding by default; initHeader recomputes it after each header update.
        mHeaderView.setPadding(0,0,0,
                DisplayUtil.dip2px(getContext(), 10));
        return mHeaderView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("ProgramFragment", "setUserVisibleHint:" +
                "isVisibleToUser = " + isVisibleToUser + "  " + data);
        if(isVisibleToUser) {
            handleVisible();
        } else {
            handleInvible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("ProgramFragment", "onActivityResult: requestCode = " + requestCode
                + " resultCode =" + resultCode);
        // The adapter's innerStartActivity passes non-zero request codes through to
        // startActivityForResult, so its results come back here.
        if(requestCode == 1 && Activity.RESULT_OK == resultCode) {
            startAutoRefresh();
        }
        if(requestCode == 2 && Activity.RESULT_OK == resultCode) {
            if(adapter != null) {
                adapter.invoke("notifyComment");
            }
        }
    }

    /**
     * An empty or missing topic list with no refresh in progress starts an auto-refresh. The
     * banner rotation restarts either way. The result is always false.
     */
    private boolean handleVisible() {
        List<TopicResult.PageDataBean> showTopcData = getShowTopcData();
        if(showTopcData == null || showTopcData.isEmpty()) {
            if(!isRefreshing()) {
                startAutoRefresh();
            }
        }

        if(mBannerView != null) {
            mBannerView.statTakeTurn();
        }
        return false;
    }

    private boolean handleInvible() {
        if(mBannerView != null) {
            mBannerView.stopTakeTurn();
        }
        return false;
    }

    /**
     * A destroyed view counts as not refreshing.
     */
    private boolean isRefreshing() {
        return mRefreshView == null ? false : mRefreshView.isRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("ProgramFragment", "o nDestroyView: data = " + data);
        // Stops banner rotation before the view references are dropped.
        handleInvible();
        mRefreshView = null;
        if(adapter != null) {
            adapter.setData(null);
        }
        adapter = null;
        // Needs mListView, which is set only once onViewCreated has run.
        mListView.setAdapter(null);
        mListView = null;
        mBannerView = null;
        mTopList = null;
        mHeaderView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        adapter = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.d("ProgramFragment", "onPullDownToRefresh:");
        // Pull callbacks call the presenter without a null check, so setPresenter must have run
        // first.
        presenter.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.d("ProgramFragment", "onPullUpToRefresh: --");
        // Reached only in BOTH mode, that is after setAllowLoadMore(true).
        presenter.onLoadMoreTopicList();
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void setPresenter(ProgramContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateBanner(List<BannerResult.Data> datas) {
        Logger.d("ProgramFragment", "updateBanner: datas = " + datas);
        if(mBannerView != null) {
            mBannerView.setBannerData(datas);
            initHeader();
        }
    }

    @Override
    public void updateTopList(List<RecomendResult.DataBean> datas) {
        Logger.d("ProgramFragment", "updateTopList: datas = " + datas);
        if(mTopList != null) {
            mTopList.setData(datas);
            initHeader();
        }
    }

    /**
     * Gives the header 10dp bottom padding if at least one child is visible, otherwise 0, so an
     * empty header takes no space. For example, with the banner and the recommended list both
     * hidden, the padding is 0.
     */
    private void initHeader() {
        if(mHeaderView == null) return;
        // 找是否有可见的view
        int disPadding = 0;
        for (int i = 0; i < mHeaderView.getChildCount(); i ++) {
            View view = mHeaderView.getChildAt(i);
            if(view.getVisibility() == View.VISIBLE) {
                disPadding = DisplayUtil.dip2px(getContext(), 10);
                break;
            }
        }
        mHeaderView.setPadding(0,0,0,
                disPadding);
    }

    @Override
    public void updateTpociList(List<TopicResult.PageDataBean> datas) {
        Logger.d("ProgramFragment", "updateTpociList: datas.size = "
                + (datas == null ? 0 : datas.size()));
        // Creates the adapter only once and only while the list exists; without a list the data is
        // not shown, but the refresh state is still reset.
        if(adapter == null && mListView != null) {
            adapter = new ProgramAdapter(getActivity()) {
                @Override
                public void onDataDelete(TopicResult.PageDataBean item) {
                    // The adapter's own removal runs first, then the presenter is told, then
                    // handleVisible refreshes if that removal left the list empty.
                    super.onDataDelete(item);
                    presenter.onItemDelete(item);
                    handleVisible();
                }

                @Override
                protected void innerStartActivity(Intent intent, int requestCode) {
                    // Request code 0 means no result is wanted.
                    if(requestCode == 0) {
                        ProgramFragment.this.startActivity(intent);
                    } else {
                        ProgramFragment.this.startActivityForResult(intent, requestCode);
                    }
                }
            };
            adapter.invoke("setEmptyView", true);
            // The cast requires ProgramAdapter to implement ListAdapter.
            mListView.setAdapter((ListAdapter) adapter);
        }

        onReshComple(datas);
    }

    @Override
    public List<TopicResult.PageDataBean> getShowTopcData() {
        if(adapter != null) {
            return adapter.getData();
        }
        return null;
    }

    @Override
    public void startAutoRefresh() {
        // The guard stops a second auto-refresh while one is running.
        if(mRefreshView != null && !mRefreshView.isRefreshing()) {
            mRefreshView.setState(PullToRefreshBase.State.REFRESHING, true);
        }
    }

    @Override
    public void onReshComple(List<TopicResult.PageDataBean> data) {
        // Null data keeps the current list, while an empty list replaces it.
        if(adapter != null && data != null) {
            adapter.setData(data);
        }
        if(mRefreshView != null) {
            // 延迟500毫秒执行停止刷新
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mRefreshView != null) {
                        mRefreshView.setState(PullToRefreshBase.State.RESET);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void setAllowLoadMore(boolean allowLoadMore) {
        PullToRefreshBase.Mode mode;
        if(allowLoadMore) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }
        // Changes the mode only when it differs from the current one.
        if(mRefreshView != null && mode != mRefreshView.getMode()) {
            mRefreshView.setMode(mode);
        }
    }
}
