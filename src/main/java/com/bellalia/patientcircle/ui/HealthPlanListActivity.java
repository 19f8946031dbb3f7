/*
 * Lists the health care plans a doctor offers within a union, and lets the user open or join one.
 * start() puts the doctor and union ids into the Intent, and initView() reads them, wires the
 * pull-to-refresh list and its adapter, and makes the first request. Each response replaces the
 * adapter's whole data set; pull-down reloads it, and pull-up does nothing. Tapping a row opens
 * HealthPlanDetailActivity for that plan. The adapter's join callback skips the detail screen and
 * goes straight to CaseInfoOrderActivity.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnItemClickListener;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthPlanAdapter;
import com.bellalia.patientcircle.http.bean.HealthPlanListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

/**
 * 计划列表
 */
@Route(path = "/activityhealthplanlist1915986674/activity/HealthPlanList")
public class HealthPlanListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HealthPlanAdapter.JoinPlanListener {

    /**
     * The same key strings as HealthPlanDetailActivity's doctor and union extras.
     */
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    public static final String KEY_UNION_ID = "key_union_id";

    private PullToRefreshListView pull_refresh_list;

    private HealthPlanAdapter healthPlanAdapter;

    private String mDoctorId;

    private String unionId;

    public static void start(Context context, String doctorId, String unionId) {
        Intent intent = new Intent(context, HealthPlanListActivity.class);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_UNION_ID, unionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
    }

    private void initView() {
        findViewById(R.id.back_step_btn).setOnClickListener(this);
        TextView sort_top_txt = (TextView) getViewById(R.id.sort_top_txt);
        sort_top_txt.setText("健康关怀计划");
        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);

        mDoctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        unionId = getIntent().getStringExtra(KEY_UNION_ID);

        healthPlanAdapter = new HealthPlanAdapter(this);
        healthPlanAdapter.setJoinPlanListener(this);
        // Image loading pauses while the list scrolls or flings.
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pull-down is enabled, which reloads the full list. onPullUpToRefresh is left empty.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(new CustomOnItemClickListener() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view,
                                     int position, long id) {
                // List positions count header views, including the pull-to-refresh header, so they
                // are subtracted to get an adapter index. For example, with one header, position 1
                // maps to the first plan at index 0.
                position = position - pull_refresh_list
                        .getRefreshableView().getHeaderViewsCount();
                HealthPlanListResponse.HealthPlan detailPlan = healthPlanAdapter.getDatas().get(position);
                // Passes the list's doctor id, along with the plan's own id, union id and price.
                HealthPlanDetailActivity.start(HealthPlanListActivity.this, mDoctorId, detailPlan.id, detailPlan.unionId, detailPlan.price);
            }
        });
        pull_refresh_list.setAdapter(healthPlanAdapter);

        // The dialog is shown before the first request. requestList() dismisses it on every path.
        mDialog.show();
        requestList();
    }

    public void requestList() {
        // Without a doctor id no request is made; a toast is shown and the loading state is cleared.
        if (TextUtils.isEmpty(mDoctorId)) {
            ToastUtil.showToast(this, "医生id为空");
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            pull_refresh_list.onRefreshComplete();
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("doctorId", mDoctorId);
        // The union id is sent as it came in the Intent, even when it is absent.
        param.put("unionId", unionId);
        QuiclyHttpUtils.createMap(param).get().request(Constants.GET_HEALTH_PLAN_LIST, HealthPlanListResponse.class, new QuiclyHttpUtils.Callback<HealthPlanListResponse>() {
            @Override
            public void call(boolean isSuccess, HealthPlanListResponse data, String msg) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Ends the refresh state on every response. With no data, the previous rows stay
                // on screen, and on success they are replaced wholesale.
                pull_refresh_list.onRefreshComplete();
                if (data != null && data.data != null) {
                    healthPlanAdapter.setDataSet(data.data);
                    healthPlanAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
    	int i = v.getId();
    	if (i == R.id.back_step_btn) {
    		finish();
    	}
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down shows the dialog and repeats the full request.
        mDialog.show();
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onJoin(HealthPlanListResponse.HealthPlan data) {
        // Join uses the plan's own union and pack ids, with the list's doctor id and the same
        // fixed value 2 that the detail screen passes.
        CaseInfoOrderActivity.start(this, data.unionId, mDoctorId, data.id, 2);
    }
}
