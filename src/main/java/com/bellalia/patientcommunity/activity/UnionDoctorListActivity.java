/*
 * Shows a paged, pull-to-refresh list of the doctors in one union, named by intent extras, and
 * opens a light-app web page when a doctor is tapped. onCreate wires the views, then the
 * listeners, then fetches the first page. Refresh resets pageIndex to 0 and load-more increments
 * it before calling getDoctorList again. The response callback writes the server's pageIndex back
 * into that shared field. The isReport extra switches the title, the tip banner and the URL opened
 * on tap between a join-group flow and a report flow.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.Constants;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.UnionDoctorAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.UnionDoctorResponse;
import com.bellalia.router.proxy.CommonPaths;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/uniondoctorlistactivity_1719849573/activity/UnionDoctorListActivity")
public class UnionDoctorListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private Button btn_left;
    private RelativeLayout top_tip_ray;
    private ImageView iv_close;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private UnionDoctorAdapter mAdapter;
    /**
     * Zero-based page counter shared by refresh, load-more and the response callback; when it is 0
     * the adapter is cleared before the next page is added.
     */
    private int pageIndex = 0;
    /**
     * Sent with every request and also handed to the recycler view, which later gets each page's
     * size to decide whether more pages exist.
     */
    private int pageSize = 20;
    /**
     * Read from intent extras in initView; unionId goes into every list request, and together with
     * imGroupId into the join-group URL.
     */
    private String unionId, imGroupId,unionName;
    private boolean isReport;

    public UnionDoctorListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_doctor_list);

        // Order matters: initView reads the extras and creates the adapter that the listeners and
        // the response callback use, so the first request has to come last.
        initView();
        setListener();
        getDoctorList();

    }

    private void initView() {
        btn_left = getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = getViewById(R.id.tv_title);
        top_tip_ray = getViewById(R.id.top_tip_ray);
        iv_close = getViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);

        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);

        unionId = getIntent().getStringExtra("unionId");
        unionName = getIntent().getStringExtra("unionName");
        imGroupId = getIntent().getStringExtra("imGroupId");
        isReport = getIntent().getBooleanExtra("isReport", false);

        // In report mode the title changes and the tip banner is hidden; otherwise the banner
        // stays until iv_close hides it.
        tv_title.setText(isReport ? "选择医生" : "申请加群");
        top_tip_ray.setVisibility(isReport ? View.GONE : View.VISIBLE);

        mAdapter = new UnionDoctorAdapter(this);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's data list directly.
                String doctorID = mAdapter.getData().get(position).getDoctorId();
                // No page is opened when checkGuestLogin returns true.
                if (!LoginHelper.checkGuestLogin(mContext)) {
                    // For doctorId D1, unionId U1 and imGroupId G1 this ends in
                    // submitAuthRecord?doctorId=D1&unionId=U1&platform=app&flow=addGroup&flowId=G1.
                    String url = Cts.API_BASE_COMMUNITY_URL + "patientWechat/web/#/router/submitAuthRecord?doctorId=" + doctorID + "&unionId=" + unionId + "&platform=app&flow=addGroup&flowId=" + imGroupId;
                    if (isReport) {
                        // Report mode replaces the whole URL with one built only from the doctor
                        // id.
                        url = ExtrasConstants.PatientReport.commitData(doctorID, "patientReport");
                    }
                    CommonPaths.ActivityLightApp.create().setUrl(url).start(UnionDoctorListActivity.this);
                }
            }
        });
    }

    public void getDoctorList() {
        // Guests use the guest endpoint and logged-in users the member endpoint; the parameters
        // are the same for both.
        String url = Constants.GUEST_GET_UNION_MEMBER_LIST;
        if(!LoginHelper.isGuest()){
            url = Constants.GET_UNION_MEMBER_LIST;
        }

        // Every value is sent as a string, so the first page sends pageIndex "0" and pageSize
        // "20".
        Map map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("unionId", unionId);

        QuiclyHttpUtils.createMap(map).post().request(url,
                UnionDoctorResponse.class, new QuiclyHttpUtils.Callback<UnionDoctorResponse>() {
                    @Override
                    public void call(boolean flag, UnionDoctorResponse response, String hint) {
                        // Both indicators are stopped first, whichever gesture started this
                        // request.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // Page 0 replaces the list; any later page is appended.
                        if (pageIndex == 0) {
                            mAdapter.clear();
                        }
                        if (response.data != null && response.data.pageData != null) {
                            mAdapter.addData(response.data.pageData);
                            mAdapter.notifyDataSetChanged();
                            // The empty state is checked against the whole accumulated list, while
                            // checkHasMoreData gets only this page's count, for example 20 on a
                            // full page or fewer on the last.
                            mRecyclerView.checkEmptyData(mAdapter.getData(), "暂无医生", R.drawable.community_default_images_largess);
                            mRecyclerView.checkHasMoreData(response.data.pageData.size());

                        }
                        if (response.data != null) {
                            // The server's page index overwrites the local counter, so the next
                            // load-more counts on from what the server reported.
                            pageIndex = response.data.pageIndex;
                        }
                        // The failure message is shown after the list handling above has already
                        // run.
                        if (!response.isSuccess()) {
                            ToastUtil.showToast(UnionDoctorListActivity.this, response.getResultMsg());
                        }
                    }
                });
    }


    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so after page 0 a load-more asks for page 1.
                pageIndex++;
                getDoctorList();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the callback clear the adapter before adding the fresh
                // first page.
                pageIndex = 0;
                getDoctorList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {//标题栏左边
            finish();
        } else if (id == R.id.iv_close) {
            // The banner stays hidden for the rest of this activity instance, since only initView
            // sets its visibility.
            top_tip_ray.setVisibility(View.GONE);
        }
    }

}
