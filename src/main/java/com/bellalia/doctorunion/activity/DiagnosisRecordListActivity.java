/*
 * Shows a paged list of disease-course records for one patient and item type, both read from the
 * launching intent. Every resume reloads from page 0 with a loading indicator, a pull-down also
 * restarts at page 0, and a pull-up asks for the page held in pageIndex. The presenter answers
 * through updateData, which replaces the rows for page 0 and appends them for later pages, then
 * moves pageIndex forward. Tapping a row opens that record's detail screen, and the upload area
 * opens the record screen for this patient and item type.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DiagnosisRecordListContract;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.doctorunion.model.bean.SelfManageInfo;
import com.bellalia.doctorunion.presenter.DiagnosisRecordListPresenter;
import com.bellalia.doctorunion.views.adapters.DiagnosisRecordListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

@Route(path = "/activitydiagnosisrecordlist139639473/activity/DiagnosisRecordListActivity")
public class DiagnosisRecordListActivity extends MVPBaseActivity<DiagnosisRecordListContract.IPresenter>
        implements DiagnosisRecordListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        View.OnClickListener {
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View titleLine;
    protected LinearLayout uploadLayout;
    protected Button backBtn;
    protected PullToRefreshRecyclerView recyclerView;
    private DiagnosisRecordListAdapter adapter;
    private int itemType;
    private String patientId;
    /**
     * Index of the first page; a response for this page replaces the list instead of appending to
     * it.
     */
    private int initPageIndex = 0;
    /**
     * Page the next pull-up requests: one past the last page that returned items, or the same page
     * if it came back empty.
     */
    private int pageIndex = initPageIndex;
    /**
     * Number of records asked for in each request.
     */
    private static final int pageSize = 15;

    private static final int REQUEST_CODE_NEXT = 1001;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DiagnosisRecordListPresenter.class;
    }

    /**
     * initClick must run after initView, because the adapter it registers the item listener on is
     * created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_d_r_list);
        initData();
        initView();
        initClick();
    }


    /**
     * Loading happens here rather than in onCreate, so the first load and any return to this
     * screen (for example after an upload) both fetch page 0 again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
    }

    /**
     * Example: page 0 with 15 items fills the list and sets pageIndex to 1; a pull-up then asks
     * for page 1, and 15 more items grow the list to 30 with pageIndex at 2.
     */
    @Override
    public void updateData(int page, SelfManageInfo selfManageInfo) {
        hideLoading();
        // Stops the pull indicator whether or not the page had items.
        recyclerView.onRefreshComplete();
        if (selfManageInfo == null || selfManageInfo.items == null || selfManageInfo.items.size() == 0) {
            requestNoData();
        } else {
            // Only a page-0 response drops the old rows, so a refresh replaces the list while
            // later pages add to it.
            if (page == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(selfManageInfo.items);
            adapter.notifyDataSetChanged();
        }
        // This must run after requestNoData(), which still needs pageIndex to equal the requested
        // page. An empty page leaves it there, so the next pull-up asks for that page again.
        pageIndex = (selfManageInfo == null || selfManageInfo.items == null || selfManageInfo.items.size() == 0) ? page : page + 1;

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.upload_layout) {
            // Passes an empty id together with this screen's patient id and item type.
            UnionPaths.ActivityDiagnosisRecord.create()
                .setId("")
                .setPatientId(patientId)
                .setItemType(itemType)
                .start(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void requestData() {
        showLoading();
        refreshData();
    }

    private void getData() {
        mPresenter.getDiseaseCourseList(itemType, patientId, pageIndex, pageSize);
    }

    private void refreshData() {
        pageIndex = initPageIndex;
        getData();
    }

    private void initData() {
        UnionPaths.ActivityDiagnosisRecordList params = UnionPaths.ActivityDiagnosisRecordList.with(getIntent().getExtras());
        itemType = params.getItemType();
        patientId = params.getPatientId();
    }

    private void initView() {
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        titleLine = findViewById(R.id.title_line);
        uploadLayout = findViewById(R.id.upload_layout);
        uploadLayout.setOnClickListener(this);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        // BOTH turns on pull-down (restart at page 0) and pull-up (next page).
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        title.setText(getString(R.string.union_disease_course_tip_str));


        // Under one specific application package the divider and upload entry are hidden, so that
        // app cannot start an upload from this list.
        boolean isOwnApp = "com.bellalia.medicalcircle".equals(getPackageName());
        titleLine.setVisibility(isOwnApp ? View.GONE : View.VISIBLE);
        uploadLayout.setVisibility(isOwnApp ? View.GONE : View.VISIBLE);

        RecyclerView realRecyclerView = recyclerView.getRefreshableView();
        realRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DiagnosisRecordListAdapter(this);
        realRecyclerView.setAdapter(adapter);

    }

    private void initClick() {
        adapter.setOnItemListener(new DiagnosisRecordListAdapter.OnItemListener() {
            @Override
            public void onItemClick(DiseaseCourseInfo diseaseCourseInfo) {
                if (diseaseCourseInfo == null) return;
                UnionPaths.ActivityDiagnosisRecordDetail.create()
                    .setId(diseaseCourseInfo.id)
                    .start(DiagnosisRecordListActivity.this);
            }
        });
    }

    /**
     * Must be called while pageIndex still equals the page just answered.
     */
    private void requestNoData() {
        // An empty first page clears rows left from an earlier load so the screen does not show
        // stale records; an empty later page keeps the rows and shows a "no more data" toast.
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (pageIndex != initPageIndex) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
        }
    }
}
