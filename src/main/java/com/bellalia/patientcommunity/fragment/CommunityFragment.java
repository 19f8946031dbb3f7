/*
 * Shows a paged list of followed posts, either the signed-in user's own follows or those of
 * another user whose id arrives in the "userId" argument. Pull-to-refresh resets pageNo to 0 and
 * load-more increments it, and both go through requestList. The response callback stops both
 * indicators, clears the adapter on page 0, appends the page and copies the server's pageIndex
 * back into pageNo. It then sets an empty-state message that depends on whose follows are shown
 * and lets the list decide whether more pages exist. An EventBus event reloads from page 0, and
 * tapping a row opens the detail screen.
 */
package com.bellalia.patientcommunity.fragment;

import android.content.Intent;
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
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.adapter.CommunityRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.FollowListResponse;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {


    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index sent as pageIndex. Refresh and the refresh event set it to 0,
     * load-more adds 1, and each response with data overwrites it with the server's pageIndex.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    protected ArrayList mAdapterList = new ArrayList();
    private View fragmentView;
    private boolean isMine;
    CommunityRecycleAdapter recycleAdapter;
    /**
     * Whose follows are listed. Only an id equal to the stored user id selects the own-follows
     * endpoint; any other value, empty included, is sent as "userId" to the by-user endpoint.
     */
    private String mUserId = "";
    

    @Override
    public View onCreateFragmentView(LayoutInflater lif, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = lif.inflate(R.layout.attention_refresh_listview, container, false);
        return fragmentView;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments bundle.
        mUserId = getArguments().getString("userId");
        initView();
        setListener();
        // requestList is not called directly here; the first page depends on the refresh state
        // started on the layout.
        mRefreshLayout.setRefreshing(true);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onViewCreated from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        // The list is given the same page size, 20, that requestList sends.
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new CommunityRecycleAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(),CommunityDetailActivity.class);
                // position indexes the adapter's current rows, and that item's id goes to the
                // detail screen as the "id" extra.
                intent.putExtra("id",recycleAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

    }
    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page. For example, 0 becomes 1 here, and the callback then
                // sets pageNo to whatever pageIndex the server returns.
                pageNo++;
                requestList();

            }
        });
        mRefreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Page 0 makes the callback clear the adapter, so the first page replaces
                        // the old rows instead of being appended.
                        pageNo = 0;
                        requestList();
                    }
                }
        );
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViews() {
        super.initViews();
    }



    public void loadData() {

    }
    public void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        String action = "dap-basepost/follow/listFollow";

        // Own follows need no user id, because the endpoint serves the signed-in user; for anyone
        // else the id is added and the by-user endpoint is used.
        if(!TextUtils.isEmpty(mUserId)&&mUserId.equals(UserSp.getUserId(""))){//查自己的关注
            action = "dap-basepost/follow/listFollow";
        }else {//导诊查患者关注
            params.put("userId", mUserId);
            action = "dap-basepost/follow/listFollowByUserId";
        }


        QuiclyHttpUtils.createMap(params).get()
                .request(Cts.API_COMMON_BASE_URL + action, FollowListResponse.class, new QuiclyHttpUtils.Callback<FollowListResponse>() {
                    @Override
                    public void call(boolean success, FollowListResponse response, String errorMsg) {
                        // Both indicators stop first, for success and failure alike, because the
                        // same callback handles both.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // A page-0 response starts a fresh list, so old rows are dropped before
                        // the new page is added.
                        if (pageNo == 0) {
                            recycleAdapter.clear();
                        }

                        if (response.getData() != null) {
                                recycleAdapter.addData(response.getData().getPageData());
                            recycleAdapter.notifyDataSetChanged();
                            // Keeps the local counter in step with the server, so the next
                            // load-more asks for the page after the one actually returned.
                            pageNo = response.getData().getPageIndex();
                        }
                        // Same own-versus-other test as in the request; it picks the empty-state
                        // text shown when the adapter holds no rows.
                        if(!TextUtils.isEmpty(mUserId)&&mUserId.equals(UserSp.getUserId(""))){//查自己的关注
                            mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_social), R.drawable.community_default_images_follow);

                        }else {//导诊查患者关注
                            mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_social_patient), R.drawable.community_default_images_follow);

                        }

                        // Passes only this page's item count, so the list can compare it with the
                        // page size. Nothing is passed when the page data is missing.
                        if (response.getData() != null && response.getData().getPageData() != null) {
                            mRecyclerView.checkHasMoreData(response.getData().getPageData().size());
                        }
                    }
                });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared video player when the screen stops, so playback does not continue in
        // the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // Other screens post this event type to force a reload from page 0.
        if ("refresh_attention_community".equals(sendEvent.type)) {
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
