/*
 * Shows a paged list of followed unions for the user id passed in the fragment arguments, and
 * opens a union's home screen when a row is tapped. Pull-to-refresh and the event-bus handler
 * reset pageNo to 0, while load-more increments it. All three paths end in requestList, which
 * picks the endpoint by comparing the argument id with the stored user id. The response callback
 * clears the adapter only on page 0, appends the returned page, and then takes pageNo from the
 * server's reported page index.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.UnionRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.AttentionUnionResponse;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionFragment extends BaseFragment implements View.OnClickListener {
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Page index sent as pageIndex; it is reset to 0 on refresh and replaced by the server's page
     * index after each response.
     */
    private int pageNo = 0;
    /**
     * Sent with every request and also handed to the recycler view through setPageSize.
     */
    private int pageSize = 20;
    protected ArrayList mAdapterList = new ArrayList();
    private UnionRecycleAdapter recycleAdapter;
    private View fragmentView;
    /**
     * Id of the user whose followed unions are listed, read from the arguments under the key
     * userId.
     */
    private String mUserId;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.attention_refresh_listview, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were set, since the userId argument decides which endpoint requestList
        // calls.
        mUserId = getArguments().getString("userId");
        initView();
        setListener();
        mRefreshLayout.setRefreshing(true);
        // The isRegistered check avoids registering twice when the view is recreated while this
        // fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadData() {
    }

    public void initView() {
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new UnionRecycleAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current data, so the union id comes from the
                // row that was tapped.
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(recycleAdapter.getData().get(position).getId()).start(getActivity());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page before requesting; the response may then overwrite
                // pageNo with the server's index.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the callback clear the old rows before adding the
                // fresh ones.
                pageNo = 0;
                requestList();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void requestList() {
        HashMap<String, String> params = new HashMap<>();
        String url;
        params.put("pageIndex",pageNo + "");
        params.put("pageSize",pageSize + "");
        // When the argument id equals the stored user id, no userId parameter is sent; otherwise
        // the id is passed explicitly. A null or empty argument id always takes the second branch.
        if (!TextUtils.isEmpty(mUserId) && mUserId.equals(UserSp.getUserId(""))) {//个人中心
            url = "member-manage/unionAuthMember/attentionUnionList";
        } else {//个人详情
            url = "member-manage/unionAuthMember/attentionUnionListByUserId";
            params.put("userId",mUserId);
        }
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + url, AttentionUnionResponse.class, new QuiclyHttpUtils.Callback<AttentionUnionResponse>() {
            @Override
            public void call(boolean success, AttentionUnionResponse obj, String resultMsg) {
                // Both indicators are stopped before anything else in the callback.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Rows are cleared only for page 0, so load-more appends to the rows already
                // shown.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                if (obj.getData() != null) {
                    recycleAdapter.addData(obj.getData().getPageData());
                    recycleAdapter.notifyDataSetChanged();
                    // Syncs the local counter with the server; for example, after page 2 comes
                    // back, the next load-more asks for page 3.
                    pageNo=obj.getData().getPageIndex();
                    // Passes the number of rows in this page to the recycler's has-more check.
                    mRecyclerView.checkHasMoreData(obj.getData().getPageData().size());
                }
                // Same owner test as the endpoint choice; it selects the empty-state text for
                // one's own list versus another user's.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(UserSp.getUserId(""))) {
                    mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_union), R.drawable.community_default_images_follow);
                } else {
                    mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_union_patient), R.drawable.community_default_images_follow);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // A change in union follow status reloads the list from page 0.
        if ("union_attention_status".equals(sendEvent.type)){
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, so it holds across view
        // recreation.
        EventBus.getDefault().unregister(this);
    }
}
