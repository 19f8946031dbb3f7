/*
 * Shows the audit records of one union in a pull-to-refresh list. initData reads the union id from
 * the intent extras, initView wires the list to a FriendApplyTitleListAdapter, and getData asks
 * the presenter for the records. Results come back through updateRecordList, which replaces the
 * adapter contents. Pulling down from the top calls getData again, so the first load and every
 * refresh follow the same path.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApprovalRecordListContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.doctorunion.model.bean.JoinRecordCategoryInfo;
import com.bellalia.doctorunion.presenter.ApprovalRecordListPresenter;
import com.bellalia.doctorunion.views.adapters.FriendApplyTitleListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 审核记录列表
 */
@Route(path = "/activityapprovalrecordlist_1325477695/activity/ApprovalRecordListActivity")
public class ApprovalRecordListActivity extends MVPBaseActivity<ApprovalRecordListContract.IPresenter> implements ApprovalRecordListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    //适配器对象
    private FriendApplyTitleListAdapter adapter;
    //医联体ID
    private String unionId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ApprovalRecordListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView creates the adapter and finds the list view that
        // updateRecordList uses, so it must run before getData can deliver a result.
        super.setContentView(R.layout.union_no_head_line_layout);
        initData();
        initView();
        showDilog();
        getData();
    }

    @Override
    public void updateRecordList(JoinRecordAuditListResultInfo resultInfo) {
        // The loading indicator and the refresh header are stopped first, so they end on both the
        // null path and the normal path.
        hideLoading();
        recyclerView.onRefreshComplete();
        // A null result is treated as no records: any rows already shown are cleared and redrawn,
        // while an already empty list is left untouched.
        if (resultInfo == null) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        List<JoinRecordCategoryInfo> list = resultInfo.categories;
        // Existing items are cleared before the new categories are added, so each load replaces
        // the list rather than appending to it; for example, 3 old categories and 2 new ones leave
        // only the 2 new ones.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected View vTitleBg;
    protected RelativeLayout rlTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    public RecyclerView refreshableView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout medicalBaseLayoutRoot;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down repeats the same request as the first load, and its result replaces the list.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        unionId = UnionPaths.ActivityApprovalRecordList.with(getIntent().getExtras()).getUnionId();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // This screen always passes an empty string as the second argument.
        mPresenter.getRecordList(unionId, "");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        rlTitleBar = findViewById(R.id.rl_title_bar);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        medicalBaseLayoutRoot = findViewById(R.id.medical_base_layout_root);

        // Only pulling from the start is enabled, which routes every refresh through
        // onPullDownToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FriendApplyTitleListAdapter(this);
        adapter.setRecordList(true);
        refreshableView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);

        title.setText(getString(R.string.union_approval_record_tip_str));
        vTitleBg.setVisibility(View.VISIBLE);
    }

}
