/*
 * Shows a paged list of comments for the user id passed in the "id" argument, fetched with GET
 * from dap-basepost/comment/listByUserId. The first load runs once the view exists and the
 * fragment is visible, whichever happens second, and mIsFirstLoadData keeps it to one run.
 * Load-more raises pageIndex before requesting. A success appends rows, clearing them first on
 * page 0, and a failure steps the page back. Tapping a row opens CommentDetailActivity with that
 * comment's id, and an optional OnRefreshCallBack is told when each request finishes.
 */
package com.bellalia.comments.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellalia.comments.R;
import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.comments.adapter.CommentLiveAdapter;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class PatientCommentFragment extends BellaliaBaseFragment {

    private static final String ARG_PARAM1 = "id";
    private Context mContext;
    private LayoutInflater mInflater;

    private String mUserId;

    private SwipeRefreshLayout mRefreshLayout;
    private PageRecyclerView mRecyclerView;
    private CommentLiveAdapter mRecyclerAdapter;
    private int listPadding;

    /**
     * Zero-based page number; page 0 is the first page, and a successful response for it replaces
     * the current rows.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean mIsVisibleToUser = false;//是否可见
    private boolean mIsViewCreated = false;
    /**
     * Stays true until the first loadData call, so onViewCreated and setUserVisibleHint cannot
     * both start the first load.
     */
    private boolean mIsFirstLoadData = true;
    private OnRefreshCallBack callBackListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.comment_live_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("init");
        init(view);
        setupView();
        mIsViewCreated = true;

        // Handles the case where the fragment was reported visible before its view existed.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            loadData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Handles the case where the view was created first and the fragment becomes visible
        // later; the views set up in onViewCreated must exist before loadData's callbacks touch
        // them.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            loadData(false);
        }
    }

    private void init(View view) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);

        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        mUserId = getArguments().getString(ARG_PARAM1);

        // 15dp converted to pixels, used as left and right padding for the list.
        listPadding = DisplayUtil.dip2px(mContext, 15f);

        mRefreshLayout = view.findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = view.findViewById(R.id.swipe_target);
    }

    public void setCallBack(OnRefreshCallBack listener) {
        callBackListener = listener;
    }


    private void setupView() {
        // Pull-to-refresh is turned off, so new pages arrive only through load-more.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadingMore(false);
        mRecyclerView.setPadding(listPadding, 0, listPadding, 0);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        // The same 20 that each request sends as pageSize.
        mRecyclerView.setPageSize(pageSize);


        mRecyclerAdapter = new CommentLiveAdapter(getActivity());
        View bottomView = mInflater.inflate(R.layout.common_item_bottom, null);
        // This footer is removed again whenever the list ends up with no rows.
        mRecyclerAdapter.setFooterView(bottomView);


        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's id is passed to the detail screen as EXTRA_ID.
                CommentModel commentModel = mRecyclerAdapter.getItem(position);
                Intent intent = new Intent(mContext, CommentDetailActivity.class);
                intent.putExtra("EXTRA_ID", commentModel.id);
                mContext.startActivity(intent);
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request. A failed request steps it back.
                pageIndex++;
                loadData(false);
            }
        });
    }

    /**
     * Passing true restarts at page 0 so the next success replaces the rows; passing false
     * requests whatever pageIndex currently holds.
     */
    public void loadData(boolean showDialog) {
        if (mIsFirstLoadData) {
            mIsFirstLoadData = false;
        }
        if (showDialog) {
            pageIndex = 0;
        }

        RequestParams.Builder requestParamsBuild = RequestParams.builder();
        requestParamsBuild.putParam("pageIndex", pageIndex);
        requestParamsBuild.putParam("pageSize", pageSize);

        requestParamsBuild.putParam("userId", mUserId);

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestParamsBuild)
                .setUrl("dap-basepost/comment/listByUserId");
        DcNet.with(mContext)
                .doAsynRequest(builder, new SimpleResponseCallback<List<CommentModel>>() {

                    @Override
                    public void onSuccessful(String url, ResponseBean<List<CommentModel>> responseBean) {
                        ArrayList<CommentModel> list = new ArrayList<>();
                        int totalCount = 0;
                        // Only resultCode 1 is treated as success. Any other code passes an empty
                        // list and a count of 0 on to setupAdapterData, leaving the rows
                        // unchanged.
                        if (responseBean.resultCode == 1) {
                            // The cast assumes the parsed data is an ArrayList.
                            list = responseBean.data != null ? (ArrayList<CommentModel>) responseBean.data : null;
                            if (null != list) {
                                // totalCount is just the number of items on this page, for example
                                // 20 for a full page or 7 for a short last page, not a server
                                // total.
                                totalCount = list.size();
                            }
                            // Clearing and scrolling to the top here means a page-0 load replaces
                            // the rows instead of adding to them.
                            if (pageIndex == 0) {
                                // 刷新
                                mRecyclerAdapter.clear();
                                mRecyclerView.scrollToPosition(0);
                            }
                        }
                        setupAdapterData(list, totalCount);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Called with null when the request finishes.
                        if (callBackListener != null) {
                            callBackListener.afterRefresh(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, String url, ResponseBean<List<CommentModel>> responseBean) {
                        // The failed page is fetched again on the next load-more.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        // With no rows at all, the footer is removed so only the empty-state view
                        // shows.
                        if (mRecyclerAdapter.getData().size() == 0) {
                            mRecyclerAdapter.removeAllFooterView();
                        }
                        mRecyclerView.checkEmptyData(mRecyclerAdapter.getData(),
                                mContext.getString(R.string.common_no_content), R.drawable.common_dp_default_img);
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * Appends any non-empty page, updates the empty state and the has-more state from this page's
     * count, then stops both spinners and dismisses the dialog.
     */
    public void setupAdapterData(ArrayList<CommentModel> list, int totalCount) {
        if (null != list && list.size() > 0) {
            mRecyclerAdapter.addData(list);
            mRecyclerAdapter.notifyDataSetChanged();
        }
        if (mRecyclerAdapter.getData().size() == 0) {
            mRecyclerAdapter.removeAllFooterView();
        }
        mRecyclerView.checkEmptyData(mRecyclerAdapter.getData(),
                mContext.getString(R.string.common_no_content),R.drawable.common_dp_default_img);
        mRecyclerView.checkHasMoreData(totalCount);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingMore(false);
        dismissDialog();
    }
}
