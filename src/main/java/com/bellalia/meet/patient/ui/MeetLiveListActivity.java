/*
 * Shows a paged list of live broadcasts in progress for the IM groups given in the comma-separated
 * "groupIds" extra. Tapping an entry records a tracking event and joins the room under the
 * nickname from the intent, or the stored user name when that is empty. pageNo is state shared by
 * all paths: refresh resets it to 0, load-more increments it, and each response overwrites it with
 * the server's pageIndex. requestList clears the adapter whenever pageNo is 0. The first load
 * comes from onStart, which refreshes from page 0 every time the screen becomes visible.
 */
package com.bellalia.meet.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.MeetRecycleAdapter;
import com.bellalia.meet.patient.base.OnItemClickListener;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.model.LiveListResponse;
import com.bellalia.meet.patient.model.LiveQueryParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 进行中的直播列表
 */
public class MeetLiveListActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Used both as the request's page size and as the recycler view's page size for its has-more
     * check.
     */
    private int pageSize = 20;
    private TextView tv_title;
    private Button btn_left;
    private int pageNo;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private MeetRecycleAdapter recycleAdapter;

    protected ArrayList mAdapterList = new ArrayList<>();

    private List<String> imGroupIds = new ArrayList<>();
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_meet_live_list);

        initView();
        // For example, "a,b" becomes ["a","b"]. Arrays.asList returns a fixed-size list, which is
        // only read when building requests.
        imGroupIds = Arrays.asList(getIntent().getStringExtra("groupIds").split(","));
        nickName = getIntent().getStringExtra("nickName");
        if(TextUtils.isEmpty(nickName)){
            nickName = DcUserDB.getUserName();
        }
        setListener();
    }

    private void setListener() {

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is incremented before the request, so after page 0 a load-more
                // asks for page 1.
                pageNo++;
                requestList();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    private void refreshData() {
        // A pageNo of 0 also tells requestList to clear the adapter before adding rows.
        pageNo = 0;
        requestList();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("正在进行的直播");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new MeetRecycleAdapter(this, this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ImMeetingInfoVO item = recycleAdapter.getItem(position);
                VMeetingUtils.trackVideoInfo(item.id, item.status, "消息列表页顶部进行中的直播入口", "");
                VMeetingUtils.joinRoomV3ForIm(item.meetingId, MeetLiveListActivity.this, item.imGroupId, nickName);
            }
        });
    }


    private void requestList() {
        LiveQueryParam param = new LiveQueryParam();
        param.setPageIndex(pageNo);
        param.setPageSize(pageSize);
        param.setImGroupIds(imGroupIds);

        QuiclyHttpUtils.createMap().post()
                .setRequestJson(JsonMananger.beanToJson(param))
                .request("/im-live/live/liveListByImGroupIds", LiveListResponse.class, new QuiclyHttpUtils.Callback<LiveListResponse>() {
                    @Override
                    public void call(boolean success, LiveListResponse response, String errorMsg) {
                        // Both animations stop whatever the outcome.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // On a refresh, the old rows are cleared before success is checked, so a
                        // failed refresh leaves only the empty-state view.
                        if (pageNo == 0) {
                            recycleAdapter.clear();
                        }

                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // The server's page index replaces the local counter, so the next
                                // load-more continues from the page the server reports.
                                pageNo = response.getData().getPageIndex();
                                if (response.getData().getPageData() != null) {
                                    recycleAdapter.addData(response.getData().getPageData());
                                }
                            }
                            recycleAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(mThis, response.getResultMsg());
                        }

                        // Runs after both success and failure, so the empty text reflects what the
                        // adapter holds now.
                        mRecyclerView.checkEmptyData(recycleAdapter.getData(), "暂时没有直播");
                        if (response.getData() != null && response.getData().getPageData() != null) {
                            // The has-more check receives the count returned in this page and is
                            // skipped when no page data came back.
                            mRecyclerView.checkHasMoreData(response.getData().getPageData().size());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            MeetLiveListActivity.this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here resets paging to page 0 each time the activity becomes visible, dropping
        // pages loaded earlier.
        refreshData();
    }
}
