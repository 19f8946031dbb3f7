/*
 * Base for search result tabs: it builds a linear list backed by mAdapterList, which it shares
 * with SearchAdapter, and leaves fetching to subclasses through requestSearchList. Subclasses hand
 * each fetched page to adapterMemberList, which appends it, refreshes the keyword highlight,
 * updates the empty view and settles paging. A full page sets mHasMore. Scrolling near the end
 * clears it and shows loading-more, whose listener advances mPageIndex and requests with silent
 * true. A short page disables load-more and appends a footer item. notifyRequestNetData resets all
 * state for a new keyword; onResume re-highlights and requests again.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.SearchAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.interfaces.IFragmentNotify;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBaseFragment extends BaseFragment implements View.OnClickListener, IFragmentNotify {

    /**
     * A page with fewer items than this is treated as the last one.
     */
    protected final static int PAGE_SIZE = 20;
    protected static final int PAGE_INDEX_INIT = 0;

    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected SearchAdapter mRecyclerAdapter;
    /**
     * The same instance is passed to SearchAdapter and is only cleared, never replaced, so changes
     * here show after notifyDataSetChanged.
     */
    protected ArrayList<Object> mAdapterList = new ArrayList<>();

    protected int mPageIndex = PAGE_INDEX_INIT;
    protected boolean mHasMore = false;// 服务器是否还有更多数据（页面加载更多，自动请求列表）
    protected String mSearchKey;// 搜索关键字
    protected boolean isFirstRequestSuccess;// 是否已有请求返回并适配过列表

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_group_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();// 页面数据初始化
        setListener();// 设置监听事件
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setRefreshEnabled(false);// 关闭下拉刷新
        // Re-enabled only by checkHasMoreData after a full page arrives.
        mRefreshLayout.setLoadMoreEnabled(false);// 关闭自动加载更多功能
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 页面数据初始化
     */
    protected void initData() {
        // The adapter is a field and outlives view recreation, so a rebuilt RecyclerView gets the
        // existing adapter; otherwise the list is just refreshed.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new SearchAdapter(getActivity(), mAdapterList);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        } else {
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts footer items too.
                int itemCount = recyclerView.getLayoutManager().getItemCount();// 总条目
                // 滑动到倒数第二个的时候请求更多数据（防止多次重复请求，采用有更多数据才触发一次请求，第一次开始请求更多数据的时候mHasMore改为false）
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= itemCount - 2 && mHasMore) {
                    mHasMore = false;
                    mRefreshLayout.setLoadingMore(true);
                } else {
                    // 其他情况不显示加载更多
                    mRefreshLayout.setLoadingMore(false);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request so subclasses read the next page number from
                // mPageIndex.
                mPageIndex += 1;
                requestSearchList(true);
            }
        });
    }

    /**
     * 页面可见时刷新列表并请求数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the shown tab re-requests, with the current mPageIndex and silent false; the index
        // isn't reset here.
        if (isVisible()) {
            notifyRecyclerData();// 刷新列表
            requestSearchList(false);// 调用数据请求方法
        }
    }

    /**
     * 更新高亮关键字并刷新本页面
     */
    private void notifyRecyclerData() {
        if (mRecyclerAdapter == null) {
            return;
        }
        mRecyclerAdapter.setHighKey(mSearchKey);
        mRecyclerAdapter.notifyDataSetChanged();
        checkEmptyData();// 判断列表存在数据（执行刷新列表操作）
    }

    /**
     * 外部刷新列表方法
     */
    @Override
    public void notifyRequestNetData(String key) {
        //数据重头加载
        mSearchKey = key;
        // The reset happens even when hidden; a hidden page then requests on a later onResume
        // while visible.
        isFirstRequestSuccess = false;
        mPageIndex = PAGE_INDEX_INIT;
        mHasMore = false;
        mAdapterList.clear();// 每次本页面开始加载数据请求之前都要清空一下本页面mAdapterList
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
        if (isVisible()) {
            requestSearchList(false);// 请求列表数据
        }
    }

    /**
     * 清空本页面数据和缓冲
     */
    @Override
    public void clearData() {
        // An empty key makes checkEmptyData show the generic message.
        mSearchKey = "";
        mAdapterList.clear();
        if (null != mRecyclerAdapter) {
            mRecyclerAdapter.setHighKey("");
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配更新成员列表
     */
    protected final int adapterMemberList(List list) {
        // Set even when the list is empty, since a reply did arrive.
        isFirstRequestSuccess = true;
        int dataSize = 0;
        // A null or empty list adds nothing, but both checks still run, so an empty first page
        // shows the empty view and disables load-more.
        if (list != null && list.size() != 0) {
            dataSize = list.size();
            mAdapterList.addAll(list);
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.setHighKey(mSearchKey);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
        checkEmptyData();// 判断列表存在数据（执行刷新列表操作）
        checkHasMoreData(dataSize);// 判断服务器是否还有更多的数据
        return dataSize;
    }

    /**
     * 判断服务器是否还有更多的数据
     */
    protected final void checkHasMoreData(int dataSize) {
        if (mRefreshLayout == null) {
            return;
        }
        // A page of 20 keeps paging; 7 disables load-more and appends the footer. Because the
        // footer check looks at the whole list, a later page returning 0 still appends it after
        // the earlier rows.
        if (PAGE_SIZE > dataSize) {
            mRefreshLayout.setLoadMoreEnabled(false);
            // 列表有数据时追加底部条目
            if (mAdapterList.size() != 0) {
                mAdapterList.add(new ItemViewType(11));
            }
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            mHasMore = true;// 本页面有更多数据，每次加载更多启动一次后设置成false（如果不是最后一页，mHasMore都会是true）
            mRefreshLayout.setLoadMoreEnabled(true);
        }
    }

    /**
     * 判断列表存在数据（执行刷新列表操作）
     */
    protected final void checkEmptyData() {
        if (mRefreshLayout == null) {
            return;
        }
        // Footer ItemViewType entries are excluded, so a list holding only a footer counts as
        // empty.
        int validItemCount = 0;// 展示条目总数计数
        int adapterItemCount = mAdapterList.size();// 适配器条目总数
        // 统计不是ItemViewType类型的条目
        for (int i = 0; i < adapterItemCount; i++) {
            Object obj = mAdapterList.get(i);
            if (!(obj instanceof ItemViewType)) {
                validItemCount++;
            }
        }
        // 有条目展示刷新列表，没有则展示空界面
        if (validItemCount > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            String msg;
            // 无搜索关键字时使用通用提示
            if (TextUtils.isEmpty(mSearchKey)) {
                msg = "没有相关内容";
            } else {
                msg = "没有相关内容，换个词试试";
            }
            mRefreshLayout.setEmptyView(msg, R.drawable.default_images_file);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 搜索列表数据请求方法，silent 为 true 时表示加载更多
     */
    protected abstract void requestSearchList(boolean silent);
}
