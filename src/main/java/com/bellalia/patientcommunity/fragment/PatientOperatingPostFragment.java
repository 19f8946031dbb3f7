/*
 * Shows a paged feed of platform-published posts, asking the queryPlatformPub endpoint for type
 * POST. The guest path is used when LoginHelper reports a guest. The first page loads lazily, only
 * once the view exists and the page is visible, tracked by three flags that onViewCreated and
 * setUserVisibleHint both check. Refresh and load-more are each ignored while the other is
 * running. The callback clears rows on page 0 and appends the page, adding a closing card of card
 * type 20 when the page comes back short. A SendEvent of type update_article_list_opt reloads from
 * page 0.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.holder.HomeRecyclerViewItemAdapter;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientOperatingPostFragment extends BaseFragment {

    public static final int POST = 1;
    public static final int VIDEO = 2;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private HomeRecyclerViewItemAdapter recycleAdapter;
    /**
     * Sent as the type query parameter; nothing in this class assigns it another value.
     */
    private int type = POST;
    private int pageNo = 0;
    private int pageSize = 20;
    /**
     * setUserVisibleHint can arrive before or after onViewCreated, so both record their state and
     * whichever runs second triggers the first load.
     */
    private boolean mIsVisibleToUser = false;
    private boolean mIsViewCreated = false;
    /**
     * Cleared by requestList, so later visibility changes do not fetch again; refreshes still
     * reload through the listeners and events.
     */
    private boolean mIsFirstLoadData = true;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_operating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        setupView();
        mIsViewCreated = true;
        // mIsViewCreated was just set, so this fires only if the page was already marked visible.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            requestList();
        }
    }

    // the first page is loaded lazily once the view exists and the page is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        if ("update_article_list_opt".equals(sendEvent.type)) {
            pageNo = 0;
            requestList();
        }

    }

    public void init() {
        recycleAdapter = new HomeRecyclerViewItemAdapter(getActivity());
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        // EventBus rejects a second registration of the same subscriber, so a recreated view must
        // not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setupView() {
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setLoadMoreEnabled(true);
        // Also gives the list a vertical LinearLayoutManager bound to the refresh layout.
        mRecyclerView.setSwipeRefreshLayoutManager(mRefreshLayout, new LinearLayoutManager(mContext));
        mRecyclerView.setPageSize(pageSize);
        mRecyclerView.setAdapter(recycleAdapter);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If a refresh is running, load-more is skipped, so pageNo is not advanced past
                // the page 0 the refresh is fetching.
                if (!mRefreshLayout.isRefreshing()) {
                    pageNo++;
                    requestList();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load-more is running, refresh is skipped, so the page in flight is not
                // reset to 0 under it.
                if (!mRefreshLayout.isLoadingMore()) {
                    pageNo = 0;
                    requestList();
                }
            }
        });
    }

    /**
     * Needs onViewCreated to have run first, since mRefreshLayout is null until init looks it up.
     */
    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setRefreshEnabled(enable);
    }

    public void requestList() {
        if (mIsFirstLoadData) {
            mIsFirstLoadData = false;
        }
        String url = LoginHelper.isGuest()
                ? "dap-community/guest/postSearch/queryPlatformPub"
                : "dap-community/postSearch/queryPlatformPub";
        // All values go out as strings; for example the first page sends type 1, pageIndex 0 and
        // pageSize 20.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(type));
        paramMap.put("pageIndex", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));
        QuiclyHttpUtils.createMap(paramMap).get()
                .request(Cts.API_COMMON_BASE_URL + url,
                        ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
                            @Override
                            public void call(boolean success, ColumnCardResponse columnCardResponse, String s) {
                                // A response without data changes no rows, but the indicators
                                // below are still stopped.
                                if (columnCardResponse.getData() != null) {
                                    List<HomePageVo> list = null;
                                    int size = 0;
                                    if (columnCardResponse.getData().getPageData() != null) {
                                        list = columnCardResponse.getData().getPageData();
                                        size = list != null ? list.size() : 0;
                                    }
                                    if (pageNo == 0) {
                                        recycleAdapter.clear();
                                    }
                                    // last page: append the closing card
                                    if (size < pageSize && (size > 0 || pageNo > 0)) {
                                        if (list == null) {
                                            // pageData was null, so a new list is made just to
                                            // hold the closing card.
                                            list = new ArrayList<>();
                                        }
                                        HomePageVo homePageVo = new HomePageVo();
                                        homePageVo.setCardType(20);
                                        // The card is added to the list the response returned.
                                        list.add(homePageVo);
                                    }
                                    if (list != null && list.size() > 0) {
                                        recycleAdapter.addData(list);
                                    }
                                    // Checked after appending, so a page holding only the closing
                                    // card does not count as empty.
                                    mRecyclerView.checkEmptyData(recycleAdapter.getData(), "没有相关内容",R.drawable.common_dp_default_img);
                                    // Passes the server's item count, not counting the closing
                                    // card.
                                    mRecyclerView.checkHasMoreData(size);
                                }
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                            }
                        });
    }

}
