/*
 * Shows a paged list of followed unions, fetched 20 at a time from the attentionUnionList
 * endpoint. Pull-to-refresh resets pageNo to 0, and load-more adds one to it. Both then call
 * requestList, whose callback clears the adapter on the first page, appends the returned items and
 * copies the server's page index back into pageNo. Tapping a row opens that union's home by its
 * id, and the more row opens the doctor unions list.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.HomeUnionNewRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.AttentionUnionResponse;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;

public class AttentionHomeUnionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_more;
    private Button btn_left;
    private RelativeLayout ray_more;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Zero-based page counter shared by both swipe listeners and the request callback. It starts
     * at 0, a successful response replaces it with the server's pageIndex, and a failed later page
     * steps it back by one.
     */
    private int pageNo;
    /**
     * Sent to the server as pageSize and also given to the recycler view, so both sides use the
     * same page length.
     */
    private int pageSize = 20;
    protected ArrayList mAdapterList = new ArrayList<>();
    private HomeUnionNewRecycleAdapter recycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_attention_doctor_list);
        initView();
        setListener();
        // onCreate never calls requestList directly, so the first fetch is expected to come
        // through the refresh listener. That is why setListener has to run before this line.
        mRefreshLayout.setRefreshing(true);

    }

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        tv_title.setText("关注的医患之家");
        btn_left = this.getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        tv_more = getViewById(R.id.tv_more);
        tv_more.setText("查看更多医患之家");
        ray_more = getViewById(R.id.ray_more);
        ray_more.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new HomeUnionNewRecycleAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes straight into the adapter's data, so the clicked row must
                // still be in that list. Its id is passed on as the union id.
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(recycleAdapter.getData().get(position).getId())
                        .start(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {//返回
            this.finish();
        } else if (id == R.id.ray_more) {//查看更多
            PatientCirclePaths.ActivityDoctorUnions.create().start(mContext);
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page. If the request fails, the callback undoes this step: for
                // example 2 becomes 3, then drops back to 2, so the next pull asks for page 3
                // again.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page. The callback clears the adapter whenever pageNo is 0,
                // before it looks at the response.
                pageNo = 0;
                requestList();
            }
        });
    }

    public void requestList() {
        QuiclyHttpUtils.createMap().get()
                .put("pageIndex", String.valueOf(pageNo))
                .put("pageSize", String.valueOf(pageSize))
                .request(Cts.API_COMMON_BASE_URL + "member-manage/unionAuthMember/attentionUnionList", AttentionUnionResponse.class,
                        new QuiclyHttpUtils.Callback<AttentionUnionResponse>() {
                            @Override
                            public void call(boolean success, AttentionUnionResponse response, String msg) {
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // This is checked before success is known, so a failed refresh
                                // still empties the list and then shows the error toast.
                                if (pageNo==0){
                                    recycleAdapter.clear();
                                }
                                if (response != null && response.isSuccess()) {
                                    if (response.getData() != null) {
                                        // The server's page index replaces the local counter, so
                                        // later increments follow what was actually returned.
                                        pageNo = response.getData().getPageIndex();
                                        if(response.getData().getPageData()!=null){
                                            recycleAdapter.addData(response.getData().getPageData());
                                        }
                                    }
                                    recycleAdapter.notifyDataSetChanged();
                                } else {
                                    // Only pages after the first are rolled back, so pageNo never
                                    // drops below 0.
                                    if (pageNo > 0) {
                                        pageNo--;
                                    }
                                    // When there is no response body, the toast falls back to the
                                    // message the callback was given.
                                    ToastUtil.show(mContext, response != null ? response.getResultMsg() : msg);
                                }
                                // Runs on both success and failure, so the empty state matches
                                // whatever the adapter now holds.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                                // Skipped when there is no page list, for example after a failure.
                                // The has-more state from the previous page then stays as it was.
                                if(response != null && response.getData()!=null && response.getData().getPageData()!=null){
                                    mRecyclerView.checkHasMoreData(response.getData().getPageData().size());
                                }
                            }
                        });
    }

}
