/*
 * Shows a paged list of unions in a pull-to-refresh RecyclerView, loading pages through the
 * presenter and showing them with the adapter. onCreate builds the views, links the adapter's
 * header click to the search screen, shows the progress dialog and asks for the current page. The
 * presenter answers through updateMoreUnionList or requestDataFailed. The pageIndex field is the
 * shared cursor: pull-down resets it to the first page before fetching, pull-up fetches whatever
 * page it holds, and a non-empty response moves it one past the page answered. An empty or failed
 * first page disables pulling and shows the empty layout.
 */
package com.bellalia.doctorunion.activity;

import android.os.Build;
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
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MoreUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.MoreUnionPresenter;
import com.bellalia.doctorunion.views.adapters.MoreUnionAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Paged list of unions with pull-to-refresh and a search header.
 */
@Route(path = "/activitymoreunion_75471349/activity/moreUnionActivity")
public class MoreUnionActivity extends MVPBaseActivity<MoreUnionContract.IPresenter>
        implements MoreUnionContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>, MoreUnionAdapter.OnHeaderListener {

    protected TextView title;
    protected  Button backBtn;
    protected  RelativeLayout rlTitleBar;
    protected  TextView tvEmpty;
    protected  LinearLayout llEmpty;
    protected  LinearLayout medicalBaseLayoutRoot;
    protected  View vTitleBg;
    protected  PullToRefreshRecyclerView recyclerView;

    /**
     * Each request asks for 20 items.
     */
    private static final int pageSize = 20;
    private MoreUnionAdapter adapter;
    /**
     * The first page is 0. Several branches compare against it to tell a fresh load from a
     * load-more.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MoreUnionPresenter.class;
    }

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        // Custom status bar handling is turned on only below API 23.
        return Build.VERSION.SDK_INT < 23;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_more_layout);
        initView();
        setListener();
        // Both presenter callbacks dismiss this dialog, so it closes whether the request succeeds
        // or fails.
        ProgressDialogUtil.show(mDialog);
        getData();
    }

    @Override
    public void updateMoreUnionList(int pageIndex, List<DoctorUnionInfo> list) {
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        showDataView();
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            // A response for the first page replaces the rows already shown instead of appending
            // to them, so a pull-down refresh does not duplicate entries.
            if (pageIndex == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The next request uses the page after the one just answered. A response for page 0 makes
        // the next pull-up ask for page 1. An empty page is asked for again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void requestDataFailed() {
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        // This compares the field, not a response value. Only a failed first-page load switches to
        // the empty layout; a failed load-more keeps the rows already on screen.
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resetting the cursor before the request makes the response count as the first page, so
        // it clears the old rows.
        this.pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        rlTitleBar = findViewById(R.id.rl_title_bar);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        medicalBaseLayoutRoot =  findViewById(R.id.medical_base_layout_root);
        recyclerView = findViewById(R.id.recycler_view);
        // BOTH allows pull-down refresh and pull-up load-more. setEmptyView changes this to
        // DISABLED, and showDataView sets BOTH again.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getAdapter can be overridden, so a subclass can supply its own adapter. The adapter must
        // be assigned here before setListener calls setOnHeaderListener on it.
        adapter = getAdapter();
        mRecyclerView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
    }

    protected MoreUnionAdapter getAdapter(){
        return new MoreUnionAdapter(this,true);
    }

    private void setListener() {
        adapter.setOnHeaderListener(this);
    }

    private void getData() {
        // The third argument is always an empty string here.
        mPresenter.getListData(pageIndex, pageSize, "");
    }

    private void showDataView() {
        // Turns pulling back on after setEmptyView turned it off, so the list can refresh again
        // once data arrives.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView(){
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void requestNoData() {
        // This runs before updateMoreUnionList updates the cursor, so the field still holds the
        // requested page. If the first page is empty, the empty layout shows and old rows are
        // cleared. If a later page is empty, a "no more data" toast appears and the rows stay.
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
        }
    }

    @Override
    public void onHeaderClick() {
        // The header click opens the union search screen.
        UnionPaths.ActivitySearchMoreUnion.create().start(this);
    }
}
