/*
 * Shows a paged list of backlog service orders that the user can reload by pulling down or extend
 * by pulling up. The presenter fetches each page, 15 items at a time, and answers through
 * updateView on success or requestDataFailed on failure. The field pageIndex is the state both
 * paths share. It is reset to 0 by pull-down, advanced by updateView after a non-empty page, and
 * read by getData as the page to ask for next. Depending on the page and the result, the callbacks
 * swap between the list and an empty layout or show a "no more data" toast.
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

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionBacklogContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.doctorunion.presenter.UnionBacklogPresenter;
import com.bellalia.doctorunion.views.adapters.UnionBacklogAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class UnionBacklogActivity extends MVPBaseActivity<UnionBacklogContract.IPresenter> implements UnionBacklogContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * The fixed number of items asked for per request. It is sent with every page index.
     */
    private static final int pageSize = 15;

    /**
     * Pages are counted from 0. Comparing pageIndex with this value separates a first load or
     * refresh from a load-more.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private UnionBacklogAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Names the presenter class that serves this screen's contract. getData calls that
        // presenter through mPresenter.
        return UnionBacklogPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_new_member);
        StatusBarUtil.setStatusBarModeLight(this);
        initView();
        // The loading dialog opened here is closed by whichever callback the presenter makes,
        // updateView or requestDataFailed.
        showDilog();
        getData();
    }

    @Override
    public void updateView(int pageIndex, List<BacklogInfo> list) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // At this point the field pageIndex still holds the page that was asked for, so
        // requestNoData can tell an empty first page from the end of the data.
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            // A first page replaces the rows rather than being appended. This keeps a pull-down
            // refresh from showing the same items twice, while later pages are added after the
            // existing rows.
            if (pageIndex == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The next request asks for the page after the one returned. For example, after page 0
        // loads, pull-up asks for page 1. An empty page is asked for again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // Only a failed first page hides the list. A failed later page keeps the rows already
        // shown, and because pageIndex is not advanced, the next pull-up asks for the same page
        // again.
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reset before requesting so the returned page counts as page 0 and updateView clears the
        // old rows.
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for the page after the last one that loaded, since updateView advanced pageIndex
        // past it.
        getData();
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

        // BOTH turns on both gestures, and each one reaches the matching listener method below.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionBacklogAdapter(this);
        refreshableView.setAdapter(adapter);
        // The empty layout stays hidden until a first page comes back empty or fails.
        llEmpty.setVisibility(View.GONE);

        title.setText(R.string.union_backlog_service_order_str);//待办服务单
        backBtn.setText(getString(R.string.back));
    }

    private void getData() {
        mPresenter.getListData(pageIndex, pageSize);
    }

    /**
     * 数据展示
     */
    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * 初始化数据异常显示
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 无更多数据提示
     */
    private void requestNoData() {
        // On page 0 there is nothing to show, so the empty layout appears and rows left over from
        // before a refresh are removed. On a later page the existing rows stay, and only a toast
        // says the end was reached.
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null) {//需要清掉列表数据
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
        }
    }
}
