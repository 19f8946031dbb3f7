/*
 * Shows the consult types available for one unionId, taken from the launch extras, and opens a
 * matching doctor-service screen when one is tapped. onCreate reads the id, builds the views and
 * adapter, installs the item listener, shows a loading dialog and asks the presenter for the list.
 * The outcome comes back through updateList or requestDataFailed, which close the dialog, end any
 * pull refresh and switch between the list and the empty layout. Pulling down sends the same
 * request again.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ConsultTypeListAdapter;
import com.bellalia.patientcircle.contract.ChoiceConsultTypeContract;
import com.bellalia.patientcircle.model.bean.ConsultTypeInfo;
import com.bellalia.patientcircle.presenter.ChoiceConsultTypePresenter;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * class content：选择咨询类型
 */
@Route(path = "/activitychoiceconsulttype_1994415754/activity/ChoiceConsultTypeActivity")
public class ChoiceConsultTypeActivity extends MVPBaseActivity<ChoiceConsultTypeContract.IPresenter> implements ChoiceConsultTypeContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected TextView tvEmpty;
    protected PullToRefreshRecyclerView recyclerView;
    protected LinearLayout llEmpty;
    protected LinearLayout parentLayout;
    /**
     * Set once in initData; every list request and both navigation targets reuse it.
     */
    private String unionId;

    private ConsultTypeListAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ChoiceConsultTypePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);

        super.setContentView(R.layout.union_list_no_refresh);
        // Order matters: unionId must be read before getData sends it, and initView must run
        // before initClick because initClick attaches its listener to the adapter that initView
        // creates.
        initData();
        initView();
        initClick();
        showDilog();
        getData();
    }

    @Override
    public void updateList(List<ConsultTypeInfo> list) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // A null or empty result hides the RecyclerView and shows the empty layout; the adapter's
        // earlier rows are left as they were, just not visible.
        if (list == null || list.size() == 0) {
            setEmptyView();
            return;
        }

        // Earlier rows are cleared before adding so a pull-down refresh replaces the list instead
        // of appending a second copy of it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }

        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFailed() {
        // A failed request ends the same way as an empty result: dialog closed, refresh indicator
        // stopped, empty layout shown.
        dismissDialog();
        recyclerView.onRefreshComplete();
        setEmptyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {//返回
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
       getData();
    }

    /**
     * The view is set to PULL_FROM_START in initView, so only pull-down is offered and this
     * callback has nothing to do.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        unionId = PatientCirclePaths.ActivityChoiceConsultType.with(extras).getUnionId();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);

        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);

        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        title.setText(getString(R.string.patient_choice_service_type_tip_str));
        // Only pulling from the top is enabled; it reaches onPullDownToRefresh, which reloads the
        // whole list.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);

        RecyclerView listView = recyclerView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ConsultTypeListAdapter(this);
        listView.setAdapter(adapter);

        llEmpty.setVisibility(View.GONE);
    }

    private void initClick() {
        adapter.setOnItemSelectedListener(new ConsultTypeListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ConsultTypeInfo itemData) {
                if (itemData == null) {
                    return;
                }

                // Type 1 opens the doctor service screen through CommonActivityUtil; type 2 opens
                // the ActivityDoctorService route with type 3. Both pass unionId, and any other
                // type is ignored.
                switch (itemData.getType()) {
                    case 1:
                        CommonActivityUtil.startDoctorServiceActivity((Activity) getContext(), 1, "", "", unionId, "");
                        break;
                    case 2:
                        PatientCirclePaths.ActivityDoctorService.create().setType(3).setUnionId(unionId).start(ChoiceConsultTypeActivity.this);
                        break;
                }
            }
        });
    }

    private void getData() {
        // Nothing is handled here; the result arrives later through updateList or
        // requestDataFailed.
        mPresenter.getList(unionId);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * The RecyclerView and the empty layout are always toggled together, so exactly one of them is
     * visible.
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
