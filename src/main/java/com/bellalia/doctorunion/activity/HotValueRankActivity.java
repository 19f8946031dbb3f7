/*
 * Shows the heat-value ranking for one union and month. initData reads the union id, the month and
 * an optional HotValueInfo passed from the detail screen. initView hands that info to the adapter,
 * and onCreate then shows the loading dialog and asks the presenter for the list. The presenter
 * answers through updateView, which replaces the rows. A pull-down reloads without the dialog.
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
import com.bellalia.doctorunion.contract.HotValueRankContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.doctorunion.presenter.HotValueRankPresenter;
import com.bellalia.doctorunion.views.adapters.HotValueRankAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

@Route(path = "/activityhotvaluerank496934975/activity/HotValueRankActivity")
public class HotValueRankActivity extends MVPBaseActivity<HotValueRankContract.IPresenter>
        implements HotValueRankContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>{

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HotValueRankPresenter.class;
    }

    private HotValueInfo info;
    /**
     * monthStr comes from the yyyyMM extra and is sent to the presenter as is, without the marker
     * stripping the detail screen does.
     */
    private String unionId, monthStr;
    private HotValueRankAdapter adapter;

    protected Button backBtn;
    protected TextView title, leftTitle;
    protected View vTitleBg;
    protected RelativeLayout rlTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout medicalBaseLayoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_no_head_line_layout);
        initData();
        // initView must run before requestData so the views and adapter exist when updateView is
        // called.
        initView();
        requestData();
    }

    @Override
    public void updateView(List<HotValueInfo> datas) {
        // The loading dialog and the refresh indicator are closed before the empty check, so they
        // also close when no rows come back.
        hideLoading();
        recyclerView.onRefreshComplete();
        // A null or empty result returns before clearing, so the rows already shown stay on
        // screen.
        if (datas == null || datas.size() == 0) return;

        // The old rows are cleared so that a refresh replaces the list rather than appending to
        // it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
            adapter.getList().clear();
        }
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn){
            onBackPressed();
        }
    }

    private void initData() {
        UnionPaths.ActivityHotValueRank paths =
                UnionPaths.ActivityHotValueRank.with(getIntent().getExtras());
        unionId = paths.getUnionId();
        monthStr = paths.getYyyyMM();
        // Cast from the extra; when no info was passed it is null, which initView checks before
        // handing it to the adapter.
        info = (HotValueInfo) paths.getInfo();
    }

    private void getData() {
        mPresenter.getHotValueRankList(unionId, monthStr);
    }

    private void requestData(){
        // Only the first load shows the dialog; onPullDownToRefresh calls getData directly,
        // because the pull indicator already shows progress.
        showDilog();
        getData();
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        medicalBaseLayoutRoot = (LinearLayout) findViewById(R.id.medical_base_layout_root);

        backBtn.setText(getString(R.string.back));
        title.setText(R.string.union_hot_value_rank_tip_str);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);

        // The pull-to-refresh wrapper holds the actual RecyclerView, so the layout manager,
        // animator and adapter are set on that inner view.
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HotValueRankAdapter(this);
        if (info != null) {
            // The detail info is given to the adapter before it is attached, so it is in place
            // when rows are first drawn.
            adapter.setValueInfo(info);
        }
        refreshableView.setAdapter(adapter);
    }
}
