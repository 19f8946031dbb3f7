/*
 * Base fragment for a paged list with pull-to-refresh and load-more. onViewCreated binds the
 * views, wires the listeners, shows the progress dialog and loads the first page through
 * refreshData. A subclass fetches a page in requestList, reports it back through adapterMemberList
 * or adapterMemberListNoneEmpty, and ends the loading state with requestFinish. These calls share
 * mPageIndex: refresh resets it to the recycler view's first page index, and load-more asks for
 * the page after it. The adapter is created only when the first page with rows arrives.
 */
package com.bellalia.patientcircle.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;

import bellalia.aspectjx.track.FragmentTack;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseSwipeRefreshFragment<T> extends PatientBaseFragment {

    // 埋点用的 AspectJ 连接点
    private static final JoinPoint.StaticPart VIEW_CREATED_PART;
    private static final JoinPoint.StaticPart BACK_CLICK_PART;

    static {
        // Builds the two static join point descriptions once; each onViewCreated call and each
        // back-button click pairs one with its live arguments for the tracking aspects.
        Factory factory = new Factory("BaseSwipeRefreshFragment.java", BaseSwipeRefreshFragment.class);
        VIEW_CREATED_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewCreated",
                        "com.bellalia.patientcircle.fragments.BaseSwipeRefreshFragment", "android.view.View:android.os.Bundle",
                        "view:savedInstanceState", "", "void"), 41);
        BACK_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.bellalia.patientcircle.fragments.BaseSwipeRefreshFragment$1", "android.view.View", "v", "",
                        "void"), 73);
    }

    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Stays null until a page with rows arrives; adapterMemberListNoneEmpty then creates it and
     * attaches it.
     */
    protected BaseRecyclerAdapter mRecyclerAdapter;
    /**
     * Handed to the recycler view in initView, and afterwards only cleared and refilled in place,
     * never reassigned here.
     */
    protected ArrayList<T> mAdapterList = new ArrayList<>();
    protected Button backBtn;
    /**
     * Page index last reported through adapterMemberListNoneEmpty or set by refreshData; load-more
     * requests the page after it.
     */
    private int mPageIndex = 0;

    private OnFinishListener onFinishListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.patient_baseswipe_refresh_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tracking runs in finally, so the aspect is notified even if setup or the first request
        // throws. initView must come before setListener and refreshData because both use the views
        // it binds.
        JoinPoint point = Factory.makeJP(VIEW_CREATED_PART, this, this, view, savedInstanceState);
        try {
            super.onViewCreated(view, savedInstanceState);
            initView(view);
            setListener();
            ProgressDialogUtil.show(mDialog);
            refreshData();
        } finally {
            FragmentTack.aspectOf().onViewCreated(point);
        }
    }

    protected void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout, mAdapterList);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(getToolbarTitle());
        backBtn = (Button) view.findViewById(R.id.back_btn);
    }

    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(BACK_CLICK_PART, this, this, v);
                try {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with mPageIndex 1, load-more requests page 2. mPageIndex becomes 2 only
                // when the subclass reports page 2, so a load that never reports asks for page 2
                // again next time.
                requestList(mPageIndex + 1);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Because mPageIndex is reset to the first index, the next page reported replaces the existing
     * rows instead of appending to them.
     */
    protected final void refreshData() {
        mPageIndex = mRecyclerView.getPageFirstIndex();
        requestList(mPageIndex);
    }

    /**
     * Stops both the refresh and the load-more indicators, so one call serves either path.
     */
    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingMore(false);
    }

    /**
     * Same as adapterMemberListNoneEmpty, and then lets the recycler view update its empty state.
     */
    protected int adapterMemberList(int pageIndex, List<T> data) {
        int count = adapterMemberListNoneEmpty(pageIndex, data);
        checkEmptyData();
        return count;
    }

    /**
     * Records pageIndex even when data is null. A non-empty first page replaces the rows and a
     * later page appends. Example with first index 0: page 0 with 10 items leaves 10 rows, then
     * page 1 with 3 items leaves 13 rows and returns 3, a count suited to checkHasMoreData.
     */
    protected int adapterMemberListNoneEmpty(int pageIndex, List<T> data) {
        mPageIndex = pageIndex;
        int count = 0;
        if (data != null) {
            count = data.size();
            // Null pages and empty later pages leave the list and adapter untouched. An empty
            // first page clears the old rows.
            if (count == 0 && mPageIndex == mRecyclerView.getPageFirstIndex()) {
                mAdapterList.clear();
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
            if (count > 0) {
                if (mPageIndex == mRecyclerView.getPageFirstIndex()) {
                    mAdapterList.clear();
                }
                mAdapterList.addAll(data);
                // On the first rows, getRecyclerAdapterClass is called and its adapter attached;
                // later pages only notify the adapter.
                if (mRecyclerAdapter == null) {
                    mRecyclerAdapter = getRecyclerAdapterClass();
                    mRecyclerView.setAdapter(mRecyclerAdapter);
                } else {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
        return count;
    }

    protected final void checkEmptyData() {
        mRecyclerView.checkEmptyData();
    }

    protected final void checkHasMoreData(int count) {
        mRecyclerView.checkHasMoreData(count);
    }

    protected abstract String getToolbarTitle();

    /**
     * Fetches one page; refreshData calls it with the first index and load-more calls it with
     * mPageIndex + 1.
     */
    protected abstract void requestList(int pageIndex);

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Called only while mRecyclerAdapter is null and a page with rows arrives.
     */
    protected abstract BaseRecyclerAdapter getRecyclerAdapterClass();

    /**
     * Notified when the back button is clicked, if a listener was set.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
