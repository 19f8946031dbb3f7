/*
 * Shows a paged, pull-to-refresh list of the user's followed topics, fetched from the follow-list
 * endpoint with type "2". Refresh resets pageNo to 0 and load-more increments it, and both call
 * requestList. Its callback clears on the first page, appends results, adopts the server's page
 * index and updates the empty state with a topic-specific message and image. Tapping a topic opens
 * TopicActivity with its id and name, and a "refresh_attention_topic" EventBus event reloads from
 * the first page.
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
import com.bellalia.patientcommunity.activity.TopicActivity;
import com.bellalia.patientcommunity.adapter.TopicRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.TopicInfo;
import com.bellalia.patientcommunity.model.TopicListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends BaseFragment implements View.OnClickListener {

    private View fragmentView;

    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private TopicRecycleAdapter recycleAdapter;
    /**
     * pageNo 0 means the first page, which makes the callback clear the list; pageSize is also
     * given to the recycler view for its has-more check.
     */
    private int pageNo = 0, pageSize = 20;

    protected ArrayList mAdapterList = new ArrayList();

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
        // Unlike the social list, this list always enters the refreshing state when its view is
        // created. Listeners are attached on the line above.
        mRefreshLayout.setRefreshing(true);
        // The guard avoids a second registration when the view is created again, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new TopicRecycleAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);

        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds only TopicInfo items.
                TopicInfo topic = recycleAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                // Both id and name are passed, along with a "from" value that marks where the
                // screen was opened from.
                intent.putExtra("topicId", topic.getId());
                intent.putExtra("topicName", topic.getName());
                intent.putExtra("from", "myTopic");
                startActivity(intent);
            }
        });
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The callback replaces this incremented value with the page index the server
                // returns.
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

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void loadData() {

    }

    public void requestList() {
        // All values are sent as strings, including the page number and size.
        HashMap param = new HashMap<>();
        param.put("type", "2");
        param.put("pageIndex", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        QuiclyHttpUtils.createMap(param).get().request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/listFollow",
                TopicListResponse.class, new QuiclyHttpUtils.Callback<TopicListResponse>() {
                    @Override
                    public void call(boolean isSuccess, TopicListResponse obj, String msg) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // pageNo is read when the response arrives, so a refresh clears the old
                        // topics only at that point.
                        if (pageNo == 0) {
                            recycleAdapter.clear();
                        }
                        if (obj.getData() != null) {
                            recycleAdapter.addData(obj.getData().getPageData());
                            recycleAdapter.notifyDataSetChanged();
                            pageNo = obj.getData().getPageIndex();
                            // Runs only when data came back, using the size of the page just
                            // received.
                            mRecyclerView.checkHasMoreData(obj.getData().getPageData().size());
                        }
                        // Runs even when no data came back, so a failed first page still shows the
                        // empty-topic message and image.
                        mRecyclerView.checkEmptyData(recycleAdapter.getData(), mContext.getString(R.string.community_empty_topic),
                                R.drawable.community_default_images_follow);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        if ("refresh_attention_topic".equals(event.type)) {
            // Reloads the same way a pull-to-refresh does, from page 0.
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

}
