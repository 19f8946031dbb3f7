/*
 * Shows a two-column staggered grid of video cards fetched page by page from the server, either
 * one author's videos (patient homepage source) or platform publications filtered by type. The
 * first page loads once, only after the view exists and the fragment is visible to the user.
 * Later, load-more advances pageNo and refresh resets it to 0, and both go through requestList.
 * requestList picks the endpoint by source and guest state. Its callback replaces or extends the
 * adapter data, appends an end-of-list card on a short page, stops both indicators and notifies
 * the optional callback.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.holder.OperatingVideoAdapter;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.utils.DcSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientOperatingVideoFragment extends BaseFragment {

    /**
     * Argument key for the source flag; when it is absent, init falls back to SOURCE_UNION_HOME.
     */
    public final static String EXTRA_SOURCE = "extra_source";

    public final static String USER_ID = "user_id";

    public final static int POST = 1;// 帖子
    public final static int VIDEO = 2;// 视频

    /**
     * Sent as the type query parameter only for non-patient sources; nothing in this class changes
     * it from VIDEO.
     */
    private int type = VIDEO; // 发布类型 1 帖子 2 视频

    public final static int SOURCE_PATIENT = 2;// 小患者主页来源标记
    public final static int SOURCE_UNION_HOME = 1;// 广场首页来源标记
    /**
     * Chooses endpoint and parameters in requestList and is also handed to the adapter.
     */
    private int mSource = SOURCE_UNION_HOME;// 来源记录

    /**
     * Zero-based page number sent as pageIndex: load-more increments it, refresh resets it to 0.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    private String userId;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;

    /**
     * These three flags make loading lazy: a request starts only when both view creation and
     * visibility are true, and requestList clears mIsFirstLoadData so later visibility changes
     * don't reload.
     */
    private boolean mIsVisibleToUser = false;
    private boolean mIsViewCreated = false;
    private boolean mIsFirstLoadData = true;
    private OnRefreshCallBack callBackListener;
    private OperatingVideoAdapter recycleAdapter;

    /**
     * Without a source argument, init uses SOURCE_UNION_HOME, so userId is stored but the platform
     * list is requested rather than the author list.
     */
    public static PatientOperatingVideoFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        PatientOperatingVideoFragment fragment = new PatientOperatingVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PatientOperatingVideoFragment newInstance(String userId, int from) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putInt(EXTRA_SOURCE, from);
        PatientOperatingVideoFragment fragment = new PatientOperatingVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_operating, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before setupView, because setupView uses the views and the adapter that
        // init assigns.
        init();
        setupView();
        mIsViewCreated = true;
        // Covers a visibility hint that arrived before the view existed and could not trigger the
        // load then.
        if (mIsViewCreated && mIsVisibleToUser) {
            if (mIsFirstLoadData) {
                requestList();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this runs before onViewCreated, only the flag is recorded and the load waits for
        // onViewCreated.
        this.mIsVisibleToUser = isVisibleToUser;
        if (mIsViewCreated && mIsVisibleToUser) {
            if (mIsFirstLoadData) {
                requestList();
            }
        }
    }

    public void init() {
        if (getArguments() != null) {
            userId = getArguments().getString(USER_ID);
            mSource = getArguments().getInt(EXTRA_SOURCE, SOURCE_UNION_HOME);
        }

        // Built after reading the arguments so the adapter receives the final userId and source.
        recycleAdapter = new OperatingVideoAdapter(getContext(), userId, mSource);

        mRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
    }

    public void setCallBack(OnRefreshCallBack callBack) {
        this.callBackListener = callBack;
    }

    public void setupView() {
        // Pull-to-refresh starts off, so the refresh listener below fires only after
        // setRefreshEnable(true).
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setSwipeRefreshLayoutManager(mRefreshLayout, layoutManager);
        mRecyclerView.setPageSize(pageSize);
        mRecyclerView.setAdapter(recycleAdapter);
        mRecyclerView.addItemDecoration(new DcSpacingDecoration(mContext));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh runs, so pageNo isn't advanced for a page the refresh
                // will reset to 0.
                if (!mRefreshLayout.isRefreshing()) {
                    pageNo++;
                    requestList();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mRefreshLayout.isLoadingMore()) {
                    pageNo = 0;
                    requestList();
                }
            }
        });
    }

    /**
     * Must be called after onViewCreated; before that mRefreshLayout is still null.
     */
    public void setRefreshEnable(boolean isEnable) {
        mRefreshLayout.setRefreshEnabled(isEnable);
    }

    public void requestList() {
        if (mIsFirstLoadData) {
            mIsFirstLoadData = false;
        }
        Map<String, String> map = new HashMap<>();
        String url;
        // Example: a logged-in user on the patient source gets
        // dap-community/postSearch/queryAuthorVideoList with authorId=userId; guests get the
        // guest/ variant of either path.
        if (mSource == SOURCE_PATIENT) {
            url = LoginHelper.isGuest() ? "dap-community/guest/postSearch/queryAuthorVideoList"
                    : "dap-community/postSearch/queryAuthorVideoList";
            map.put("authorId", userId);
        } else {
            map.put("type", String.valueOf(type));
            url = LoginHelper.isGuest() ? "dap-community/guest/postSearch/queryPlatformPub"
                    : "dap-community/postSearch/queryPlatformPub";
        }
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        // The callback reads the pageNo field when the response arrives, not the value sent, so
        // every page decision below uses the current value.
        QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
            @Override
            public void call(boolean isSuccess, ColumnCardResponse response, String error) {
                if (response.getData() != null) {
                    List<HomePageVo> cards = null;
                    int dataSize = 0;
                    if (response.getData().getPageData() != null) {
                        cards = response.getData().getPageData();
                        dataSize = cards != null ? cards.size() : 0;
                    }

                    // Page 0 replaces the list; later pages append to it.
                    if (pageNo == 0) {
                        recycleAdapter.clear();
                    }

                    // 最后一页时追加“已加载全部”条目，首页无数据时不追加
                    if (dataSize < pageSize && !(pageNo == 0 && dataSize == 0)) {
                        if (cards == null) {
                            cards = new ArrayList<>();
                        }
                        HomePageVo vo = new HomePageVo();
                        vo.setCardType(20);// 表示加载完全部
                        cards.add(vo);
                    }
                    if (cards != null && cards.size() > 0) {
                        recycleAdapter.addData(cards);
                    }
                    // Checks the adapter's whole data after appending, so earlier pages keep the
                    // empty view hidden.
                    mRecyclerView.checkEmptyData(recycleAdapter.getData(), "没有相关内容", R.drawable.common_dp_default_img);
                    // Given the server count without the marker card.
                    mRecyclerView.checkHasMoreData(dataSize);
                }
                // Runs even when data is null, so the indicators stop and the callback still fires
                // with null.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (callBackListener != null) {
                    callBackListener.afterRefresh(null);
                }
            }
        });
    }
}
