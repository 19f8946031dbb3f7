/*
 * Shows a paged, pull-to-refresh list of unions and lets the user pick one. Each resume and each
 * pull-down reloads from page 0, and a pull-up asks for the page held in pageIndex. The presenter
 * answers through updateData, which replaces the list on page 0, appends on later pages and moves
 * pageIndex on. Tapping an item stores its id with CommonUtils.putPSpForUnionId and closes the
 * screen.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.contract.PChangeUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.PChangeUnionPresenter;
import com.bellalia.doctorunion.views.adapters.PChangeUnionListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * function：更换团队界面
 */
public class PChangeUnionActivity extends MVPBaseActivity<PChangeUnionContract.IPresenter>
        implements PChangeUnionContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    //后退按钮
    protected Button backBtn;
    //标题
    protected TextView title;
    //标题左侧
    protected TextView leftTitle;
    //标题更多按钮
    protected ImageView moreImg;
    //popupwindow 锚点
    protected View vPopAnchor;
    //页面标题的背景
    protected LinearLayout titleBarLayout;
    //下拉刷新列表
    protected PullToRefreshRecyclerView recyclerView;
    //空文本
    protected TextView tvEmpty;
    //空布局
    protected LinearLayout llEmpty;
    //团队id
    private String unionId;
    //起始的页数
    private int initPageIndex = 0;
    //页码
    private int pageIndex = initPageIndex;
    //适配器
    private PChangeUnionListAdapter adapter;
    // 一页放几条数据
    private static final int pageSize = 15;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return PChangeUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        // The layout must be set before initView, because initView looks its views up with
        // findViewById.
        super.setContentView(R.layout.union_common_gray_list);
        // initData must run first because initView builds the adapter with unionId, and
        // setListener must come after initView because it attaches to that adapter.
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, drops any paging progress and
        // loads page 0 again, so returning to this screen always shows a fresh first page.
        requestData();
    }

    @Override
    public void updateData(int pageIndex, List<DoctorUnionInfo> list) {
        hideLoading();
        // Stops the pull indicator for both directions, whether or not the answer holds any rows.
        recyclerView.onRefreshComplete();
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            // The page argument, not the field, decides whether the list is replaced: a page 0
            // answer clears old rows so a refresh does not duplicate them, and any later page
            // appends.
            if (pageIndex == initPageIndex) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The field now points at the next page: answering page 0 makes the next pull-up ask for
        // page 1. An empty answer leaves it on that page, so the next pull-up asks for it again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down resets to page 0 without the loading view that requestData shows.
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up sends the current field value, which updateData has already moved past the last
        // filled page.
        getData();
    }

    private void requestData() {
        showLoading();
        refreshData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        mPresenter.getUnionList(pageIndex, pageSize);
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        pageIndex = initPageIndex;
        getData();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("extra_union_id");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        title.setText(getString(R.string.union_change_union_tip_str));

        // BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新
        recyclerView.setOnRefreshListener(this);
        //创建布局管理
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the union id passed in by the caller.
        adapter = new PChangeUnionListAdapter(this, unionId);
        refreshableView.setAdapter(adapter);
    }

    private void setListener() {
        adapter.setOnItemListener(new PChangeUnionListAdapter.OnItemListener() {
            @Override
            public void onItemClick(DoctorUnionInfo info) {
                // A null item is ignored, so nothing is saved and the screen stays open.
                if (info == null) {
                    return;
                }
                CommonUtils.putPSpForUnionId(PChangeUnionActivity.this, info.getId());
                onBackPressed();
            }
        });
    }

    private void requestNoData() {
        // This reads the field rather than the page argument; updateData changes the field only
        // after this returns, so it still holds the page that getData last sent. An empty page 0
        // clears the list, and an empty later page keeps the rows and shows a no-more-data toast.
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
            }
        }
    }
}
