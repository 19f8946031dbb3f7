/*
 * Lists doctor unions for the disease ids passed in the intent, paged by pull-to-refresh and
 * load-more. Tapping a row opens that union's patient home page. Refresh sets mPageIndex to 0 and
 * load-more increments it, and both call requestUnionRecommentList. A usable response replaces the
 * list on page 0 and otherwise appends, then mPageIndex takes the server's page index.
 * requestUnionRecommentList runs only from those two listeners.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.DoctorUnionAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.PatientUnionResponse;
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnionDoctorActivity extends BaseActivity {

    protected DoctorUnionAdapter mRecyclerAdapter;
    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected ArrayList mAdapterList = new ArrayList();
    /**
     * Zero-based page counter, overwritten by the server's page index after each usable response.
     */
    private int mPageIndex = 0;
    /**
     * Raw intent string, sent unchanged as the "diseaseIds[]" form value.
     */
    private String diseaseIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));

        setContentView(R.layout.activity_my_publish);
        this.initView();
        this.setListener();
        mRefreshLayout.setRefreshing(true);
    }

    protected void initView() {

        diseaseIds = getIntent().getStringExtra("diseaseIds");

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout, mAdapterList);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is set in code rather than taken from the layout.
        tvTitle.setText("医生医患之家");


        mRecyclerAdapter = new DoctorUnionAdapter(this, 1);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's union id is passed to the union patient home route, started from
                // mContext.
                UnionInfo item = mRecyclerAdapter.getItem(position);
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(item.getId())
                        .start(mContext);
            }
        });
    }

    protected void setListener() {

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                // Advanced before the request, so the request asks for the next page.
                mPageIndex++;
                requestUnionRecommentList();
            }
        });
        this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                // Restarts from page 0; the list itself is cleared only once a usable response
                // arrives.
                mPageIndex = 0;
                requestUnionRecommentList();
            }
        });
    }

    public void requestUnionRecommentList(){

        String url = "doctor-union/unions/diseaseIds";

        // Guests call the guest variant of the endpoint with the same form.
        if (LoginHelper.isGuest()) {
            url = "doctor-union/guest/unions/diseaseIds";
        }

        // Form values are strings, and the page size is fixed at 20 here.
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("pageIndex", String.valueOf(mPageIndex));
        mMap.put("pageSize", String.valueOf(20));
        mMap.put("diseaseIds[]", diseaseIds);
        QuiclyHttpUtils.createMap(mMap).post().request(Cts.API_COMMON_BASE_URL + url , PatientUnionResponse.class, new QuiclyHttpUtils.Callback<PatientUnionResponse>() {
            @Override
            public void call(boolean isSuccess, PatientUnionResponse response, String errorMsg) {
                // Indicators stop before the outcome is checked, so they end on failure too.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);

                // A failed call, a null response or null data returns here, leaving the rows
                // already shown untouched.
                if (!isSuccess || response == null || response.getData() == null) {
                    return;
                }
                List<UnionInfo> lists = response.getData().getPageData();
                // Clearing happens only after a usable reply, so a failed refresh keeps the old
                // rows on screen.
                if (mPageIndex == 0) {
                    mRecyclerAdapter.clear();
                }
                mRecyclerAdapter.addData(lists);
                mRecyclerAdapter.notifyDataSetChanged();
                // The next load-more increments from the page index the server reports.
                mPageIndex = response.getData().getPageIndex();
            }
        });
    }
}
