/*
 * Shows a paged list of followed patients loaded from the health/follow/myFollowPatient endpoint.
 * initView wires the recycler view to its adapter and refresh layout, and setListener points
 * pull-to-refresh and load-more at requestList: refresh first resets pageNo to 0, and load-more
 * first increments it. The response callback clears rows on page 0, appends the page, takes the
 * page index back from the server and updates the more-data and empty states. A SendEvent of type
 * refresh_attention_patient also reloads from page 0; the fragment registers on EventBus when its
 * view is created and unregisters in onDestroy.
 */
package com.bellalia.patientcommunity.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.adapter.PatientRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.AttentionUserResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientFragment extends BaseFragment implements View.OnClickListener {

    protected PageRecyclerView mRecyclerView;
    private PatientRecycleAdapter recycleAdapter;
    /**
     * Zero-based page index sent as pageIndex; page 0 means the adapter is cleared before rows are
     * added.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    protected SwipeRefreshLayout mRefreshLayout;
    private View fragmentView;
    protected ArrayList mAdapterList = new ArrayList<>();


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.attention_refresh_listview, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        setListener();
        // Only starts the refresh indicator; this method makes no request itself, so page 0 is
        // fetched by onRefresh or the refresh event.
        mRefreshLayout.setRefreshing(true);
        // EventBus throws if the same subscriber registers twice, so a recreated view must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new PatientRecycleAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PatientHomePageActivity.class);
                // position indexes the adapter's current data, so the click must come from the
                // list that is displayed.
                intent.putExtra("id", recycleAdapter.getData().get(position).getId());
                mContext.startActivity(intent);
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
                // Advanced before the request, so the callback sees the index of the page being
                // fetched.
                pageNo++;
                requestList();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                requestList();
            }
        });
    }

    public void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void requestList() {
        QuiclyHttpUtils.createMap().get()
                .put("pageIndex", pageNo)
                .put("pageSize", pageSize)
                .request(Cts.API_COMMON_BASE_URL + "health/follow/myFollowPatient",
                        AttentionUserResponse.class, new QuiclyHttpUtils.Callback<AttentionUserResponse>() {
                            @Override
                            public void call(boolean success, AttentionUserResponse attentionUserResponse, String s) {
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // Clearing here, not before the request, keeps the old rows on
                                // screen until the first page arrives.
                                if (pageNo == 0) {
                                    recycleAdapter.clear();
                                }
                                // If the response or its data is null, nothing is appended; on
                                // page 0 the list stays cleared.
                                if (attentionUserResponse != null && attentionUserResponse.getData() != null) {
                                    recycleAdapter.addData(attentionUserResponse.getData().getPageData());
                                    recycleAdapter.notifyDataSetChanged();
                                    // the server reports the page index that was actually returned
                                    pageNo = attentionUserResponse.getData().getPageIndex();
                                    // Gets the raw count of the returned page, which the widget
                                    // can weigh against the pageSize set in initView.
                                    mRecyclerView.checkHasMoreData(attentionUserResponse.getData().getPageData().size());
                                }
                                // Runs whether or not the call succeeded, so a cleared page 0 with
                                // no new data shows the empty-patient image and text.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_patient),R.drawable.community_default_images_follow);
                            }
                        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // The literal is compared first, so an event with a null type is ignored rather than
        // throwing.
        if ("refresh_attention_patient".equals(sendEvent.type)) {
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
