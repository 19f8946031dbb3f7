/*
 * Shows the doctor authorization records for the record id taken from the launching intent. The
 * list is loaded once in onCreate behind a dialog and again on each pull-down, with no paging. The
 * presenter answers through updateDoctorList or requestDataFailed; both close the dialog and stop
 * the refresh indicator. A non-empty answer replaces the whole list, and an empty one swaps the
 * list for the empty panel.
 */
package com.bellalia.doctorunion.activity;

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
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorAuthRecordContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.DoctorAuthRecordPresenter;
import com.bellalia.doctorunion.views.adapters.SpecialDoctorHistoryAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

@Route(path = "/activitydoctorauthrecord_86734873/activity/DoctorAuthRecordActivity")
public class DoctorAuthRecordActivity extends MVPBaseActivity<DoctorAuthRecordContract.IPresenter>
    implements DoctorAuthRecordContract.IView, View.OnClickListener,
    PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected Button backBtn;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    private SpecialDoctorHistoryAdapter adapter;
    private String recordId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DoctorAuthRecordPresenter.class;
    }

    /**
     * initView must come before getData, because the response handlers use recyclerView and
     * llEmpty, which are looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_new_member);
        initData();
        initView();
        showDilog();
        getData();
    }

    /**
     * Shows the list first, so a non-empty answer after an earlier empty one becomes visible
     * again.
     */
    @Override
    public void updateDoctorList(List<UnionMemberInfo> list) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        if (list == null || list.size() == 0) {
            setEmptyView();
        } else {
            // Each answer is the full list rather than a page, so the old rows are cleared before
            // the new ones are added.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Existing rows stay as they were; only the loading state is ended.
     */
    @Override
    public void requestDataFailed() {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // Keep the list visible so the user can pull down to retry.
        showDataView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * PULL_FROM_START mode leaves the pull-up gesture off, so this body is empty and exists only
     * because the listener interface requires it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }


    private void initData() {
        UnionPaths.ActivityDoctorAuthRecord params = UnionPaths.ActivityDoctorAuthRecord.with(getIntent().getExtras());
        recordId = params.getRecordId();
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(R.string.union_doctor_auth_record_tip_str);
        backBtn.setText(getString(R.string.back));
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);

        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);

        // Only pull-down is enabled, because the data is not paged.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView realRecyclerView = recyclerView.getRefreshableView();
        realRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        realRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpecialDoctorHistoryAdapter(this, true);
        realRecyclerView.setAdapter(adapter);
        // The empty panel stays hidden until an answer comes back with no records.
        llEmpty.setVisibility(View.GONE);
    }

    private void getData() {
        mPresenter.getDoctorList(recordId);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

}
