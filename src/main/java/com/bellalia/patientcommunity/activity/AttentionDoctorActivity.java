/*
 * Shows a paged list of the doctors the user follows, with a row that opens doctor search.
 * Refresh, load-more and EventBus events set pageNo and call requestList. Its callback clears the
 * list on page 0, appends the page, takes the server's page index and rolls back a failed
 * load-more. cancelFollow stores a doctor id in mDoctorId and calls loadFollowCancel, which posts
 * the unfollow, removes that doctor's row and broadcasts doctor_attention_status. This activity
 * also receives that broadcast, so it then reloads from page 0.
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
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.DoctorNewRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.AttentionUserResponse;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注的医生
 */
public class AttentionDoctorActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_left;
    private TextView tv_title, tv_more;
    /**
     * pageNo is a zero-based page index, advanced before load-more, reset by refreshData and
     * replaced by the server's pageIndex on success.
     */
    private int pageSize = 20, pageNo;
    private RelativeLayout ray_more;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private DoctorNewRecycleAdapter recycleAdapter;
    protected ArrayList mAdapterList = new ArrayList<>();
    /**
     * Set by cancelFollow and read by loadFollowCancel twice, when it builds the request and again
     * in the callback to find the row. It must not change while a cancel request is in flight.
     */
    private String mDoctorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_attention_doctor_list);

        initView();
        setListener();

        // Set after setListener so the refresh listener is already attached when the indicator
        // turns on.
        mRefreshLayout.setRefreshing(true);
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("关注的医生");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_more = (TextView) getViewById(R.id.tv_more);
        tv_more.setText("查看更多医生");

        ray_more = (RelativeLayout) getViewById(R.id.ray_more);
        ray_more.setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);

        recycleAdapter = new DoctorNewRecycleAdapter(this, this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked doctor's id is passed as the friend id of the doctor info screen.
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(recycleAdapter.getData().get(position).getId())
                        .start(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.ray_more) {
            PatientCirclePaths.ActivitySearchDoctor.create().start(mContext);
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ++pageNo;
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
        pageNo = 0;
        requestList();
    }


    public void requestList() {
        // pageIndex and pageSize are sent as query parameters of a GET request.
        QuiclyHttpUtils.createMap().get().put("pageIndex", String.valueOf(pageNo))
                .put("pageSize", String.valueOf(pageSize))
                .request(Cts.API_COMMON_BASE_URL + "health/follow/myFollowDoctor", AttentionUserResponse.class,
                        new QuiclyHttpUtils.Callback<AttentionUserResponse>() {

                            @Override
                            public void call(boolean isSuccess, AttentionUserResponse resp, String errMsg) {
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // Unlike the group list, the list is cleared before the success
                                // check. A failed refresh therefore empties the list and shows the
                                // empty message.
                                if (pageNo == 0)
                                    recycleAdapter.clear();

                                if (resp != null && resp.isSuccess()) {
                                    if (resp.getData() != null) {
                                        // The server's page index is taken even when the page data
                                        // is null, so the next load-more continues from it.
                                        pageNo = resp.getData().getPageIndex();
                                        if (resp.getData().getPageData() != null) {
                                            recycleAdapter.addData(resp.getData().getPageData());
                                        }
                                    }
                                    recycleAdapter.notifyDataSetChanged();
                                }else{
                                    // Example: a load-more raises pageNo from 1 to 2; a failure
                                    // lowers it back to 1, so the next attempt asks for page 2
                                    // again.
                                    if (pageNo > 0) {
                                        pageNo--;
                                    }
                                    ToastUtil.show(mContext,resp != null ? resp.getResultMsg() : errMsg);
                                }
                                mRecyclerView.checkEmptyData(recycleAdapter.getData(),"暂时没有关注的医生");
                                // The more-data check runs only when a page actually arrived.
                                // After a failure the footer state is left unchanged.
                                if (resp != null && resp.getData() != null && resp.getData().getPageData() != null) {
                                    mRecyclerView.checkHasMoreData(resp.getData().getPageData().size());
                                }
                            }
                        });
    }

    /**
     * Stores the id first because loadFollowCancel reads it from the field instead of taking a
     * parameter.
     */
    public void cancelFollow(String doctorId) {
        this.mDoctorId = doctorId;
        loadFollowCancel();
    }

    /**
     * 取消关注
     **/
    public void loadFollowCancel() {

        HashMap<String, String> params = new HashMap<>();
        // The cancel action makes the same endpoint remove the follow.
        params.put("doctorId", mDoctorId);
        params.put("action", "cancel");
        QuiclyHttpUtils.createMap(params).post()
                .request(Cts.API_COMMON_BASE_URL + "health/follow/followDoctor", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse resp, String errMsg) {
                        // Dismisses the progress dialog held in mDialog before either result is
                        // handled.
                        ProgressDialogUtil.dismiss(mDialog);
                        if (isSuccess) {
                            ToastUtil.showToast(AttentionDoctorActivity.this, "取消关注成功");
                            // This activity is subscribed too, so it receives this event and
                            // reloads from page 0 after the local removal.
                            EventBus.getDefault().post(new SendEvent("doctor_attention_status", false));
                            // Removes at most one row: the first match found scanning from the
                            // end. It then rechecks the empty state, so removing the last doctor
                            // shows the placeholder.
                            for (int i = recycleAdapter.getData().size() - 1; i >= 0; i--) {
                                if (mDoctorId.equals(recycleAdapter.getData().get(i).getId())) {
                                    recycleAdapter.getData().remove(i);
                                    recycleAdapter.notifyDataSetChanged();
                                    mRecyclerView.checkEmptyData(recycleAdapter.getData());
                                    break;
                                }
                            }
                        } else {
                            ToastUtil.showToast(AttentionDoctorActivity.this, "取消关注失败");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // Either event type triggers a full reload from page 0, delivered on the main thread.
        if ("doctor_attention_status".equals(event.type) || "refresh_attention_doctor".equals(event.type)) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
