/*
 * Paged list of doctor services for one related id and service type, both read from the launch
 * extras. onCreate shows loading and asks the presenter for page pageIndex of pageSize items. The
 * presenter answers through updateList or requestDataFailed. Pulling down restarts at
 * initPageIndex and replaces the rows. Pulling up requests the page held in pageIndex, which
 * advances only after a non-empty page arrives. Pull stays disabled until a non-empty page
 * arrives, and is disabled again when the first page comes back empty. Tapping a row, once the
 * guest-login check passes, opens the doctor service page with a type chosen from the list type.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DoctorServiceAdapter;
import com.bellalia.patientcircle.contract.BaseDoctorServiceContract;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;
import com.bellalia.patientcircle.presenter.BaseDoctorServicePresenter;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.proxy.CommonPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

@Route(path = "/activitydoctorservice533879207/activity/doctorServiceActivity")
public class BaseDoctorServiceActivity extends MVPBaseActivity<BaseDoctorServiceContract.IPresenter> implements BaseDoctorServiceContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Rows requested per page.
     */
    public static final int pageSize = 15;
    /**
     * Pages are numbered from 0, and pageIndex always holds the next page to request.
     */
    public int initPageIndex = 0;
    public int pageIndex = initPageIndex;
    //项目标题
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;

    protected PullToRefreshRecyclerView recyclerView;
    private DoctorServiceAdapter adapter;

    //数据类型
    private int type;
    //关联id
    private String unionId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return BaseDoctorServicePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.patient_circle_doctor_service);
        // The order matters. initData must set type and unionId before initView builds the title
        // and adapter from them. setListener needs the adapter from initView, and getData sends
        // both ids.
        initData();
        initView();
        setListener();
        showDilog();
        getData();
    }

    /**
     * 更新页面数据
     */
    @Override
    public void updateList(int pageIndex, List<HealthHeartItem> data) {
        hideLoading();
        recyclerView.onRefreshComplete();
        if (data == null || data.size() == 0) {
            requestNoData();
            // requestNoData runs while the field still holds the requested page, so it must come
            // before this update. An empty page does not advance the index; the next pull asks again.
            this.pageIndex = pageIndex;
            return;
        }
        // A non-empty page enables pulling in both directions.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        // Page 0 replaces the current rows, so a pull-down refresh does not append duplicates.
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }

        }
        adapter.addData(data);
        adapter.notifyDataSetChanged();
        // Example: page 0 returns 15 items, so pageIndex becomes 1 and the next pull-up requests
        // page 1.
        this.pageIndex = pageIndex + 1;
    }

    @Override
    public void requestDataFailed() {
        // The loading and the pull are ended; pageIndex is unchanged, so the next pull asks for
        // the same page.
        hideLoading();
        recyclerView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Going back to page 0 makes updateList clear the old rows when the reply arrives.
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Uses the pageIndex that the last non-empty updateList left.
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {
        PatientCirclePaths.ActivityDoctorService params = PatientCirclePaths.ActivityDoctorService.with(getIntent().getExtras());
        unionId = params.getUnionId();
        type = params.getType();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);

        // Type 3 gets the consult title, 9 the continue-medicine title, and any other value the
        // phone health consult title.
        String titleStr = ((type == 3) ? this.getString(R.string.text_consult) : ((type == 9) ? this.getString(R.string.common_continue_medicine) : this.getString(R.string.phone_health_consult)));
        title.setText(titleStr);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);


        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // Pull stays off until updateList receives a non-empty page.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DoctorServiceAdapter(this, type);
        mRecyclerView.setAdapter(adapter);
    }

    private void setListener() {
        adapter.setItemSelectListener(new DoctorServiceAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(HealthHeartItem item) {
                if (item == null) {
                    return;
                }
                // A true result from the guest-login check stops the tap here.
                if (checkLogin()){
                    return;
                }
                // Types other than 3, 2 and 9 ignore taps.
                switch (type) {
                    case 3:
                        // list type 3 opens the doctor service page as type 1
                        CommonActivityUtil.startDoctorServiceActivity(BaseDoctorServiceActivity.this, 1, "", item.userId, unionId, "");

                        break;
                    case 2:
                        ArrayMap map = new ArrayMap();
                        map.put("doctorId", item.userId);
                        // The tap is tracked with the doctor id as JSON, in the form {"doctorId":
                        // id}.
                        TrackProcessKt.trackInfo("家园健康关怀列表页", "咨询", getClass().getName(), JSON.toJSONString(map));
                        CommonActivityUtil.startDoctorServiceActivity(BaseDoctorServiceActivity.this, 2, "", item.userId, unionId, "");

                        break;
                    case 9:
                        CommonActivityUtil.startDoctorServiceActivity(BaseDoctorServiceActivity.this, 9, "", item.userId, unionId, "");

                        break;
                }
            }

        });
    }

    private void getData() {
        mPresenter.getListData(unionId, pageIndex, pageSize, type);
    }

    private void requestNoData() {
        // An empty first page clears the list and disables pull. An empty later page keeps the
        // rows and only shows the no-more-data toast.
        if (pageIndex == initPageIndex) {
            recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.no_more_data));
        }
    }

    private boolean checkLogin() {
        // True when the login service's guest check applies to this activity.
        if (CommonPaths.Services_Login.navigation().checkGuestLogin(this)) {
            return true;
        }
        return false;
    }

}
