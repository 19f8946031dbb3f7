/*
 * Shows one doctor's service packs in a pull-to-refresh list, fetched 15 rows per page through the
 * presenter for the id passed as the "extras_id" intent extra. onCreate reads that id, binds the
 * views, shows the loading dialog and asks for page 0. The presenter answers through
 * updateServicePackList or requestDataFailed; both close the dialog and end the refresh animation.
 * Pulling down resets pageIndex and reloads from the start, while pulling up asks for the page
 * held in pageIndex. The result for the first page replaces the list, and each later page is
 * appended to it.
 */
package com.bellalia.servicespack.helper.activity;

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
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackListContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.helper.adapter.ServicePackAdapter;
import com.bellalia.servicespack.presenter.HServicePackListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Function: 用户服务包列表页面(帮手)
 */
public class HServicePackListActivity extends MVPBaseActivity<HServicePackListContract.IPresenter> implements HServicePackListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private String doctorId;
    private ServicePackAdapter adapter;
    /**
     * Sent as the page size with every request from getData.
     */
    private static final int pageSize = 15;
    /**
     * Marks the first page; it is compared against the current page to choose between replacing
     * and appending rows, and between showing the empty panel and showing the "no more data"
     * toast.
     */
    private int initPageIndex = 0;
    /**
     * Page to request next. Pull-down resets it to 0, and each successful response with rows sets
     * it to that response's page + 1.
     */
    private int pageIndex = initPageIndex;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HServicePackListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.sp_list_view_layout);
        StatusBarUtil.setStatusBarModeLight(this);

        // initData must run before getData so that doctorId is set, and initView must run before
        // any response arrives because the callbacks use recyclerView and adapter.
        initData();
        initView();
        showDilog();
        getData();
    }

    @Override
    public void updateServicePackList(int count, int pageIndex, List<ServicePackInfo> servicePackInfos) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();

        if (servicePackInfos == null || servicePackInfos.size() == 0) {
            requestNoData();
        } else {
            // A first-page response replaces the list instead of adding to it. For example, a
            // pull-down after 30 rows are loaded asks for page 0; the 15 rows it returns clear
            // those 30, and pageIndex becomes 1.
            if (pageIndex == initPageIndex) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(servicePackInfos);
            adapter.notifyDataSetChanged();
        }

        // The next request asks for the page after this one; an empty page is asked for again.
        this.pageIndex = (servicePackInfos == null || servicePackInfos.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // This reads the field, which still names the page that failed; only a failed first page
        // switches to the empty panel, and a failed later page leaves the rows already shown.
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The reset comes before the request so that page 0 is fetched and its response clears the
        // old rows.
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Sends the page after the last one that returned rows; after an empty page, that same
        // page is requested again.
        getData();
    }

    private void initData() {
        doctorId = getIntent().getStringExtra("extras_id");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        // BOTH enables pulling in either direction, and setOnRefreshListener(this) routes the
        // pulls to onPullDownToRefresh and onPullUpToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshView = recyclerView.getRefreshableView();
        refreshView.setLayoutManager(new LinearLayoutManager(this));
        refreshView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServicePackAdapter(this);
        refreshView.setAdapter(adapter);

        // The empty panel stays hidden until the first page fails or comes back empty.
        llEmpty.setVisibility(View.GONE);

        title.setText(R.string.sp_service_pack_list_str);
        backBtn.setText(getString(R.string.back));
    }

    private void getData() {
        mPresenter.getListData(doctorId, pageIndex, pageSize);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void requestNoData() {
        // An empty first page shows the empty panel and also clears any stale rows, for example
        // rows left over from before a pull-down.
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                // An empty later page keeps the rows already shown and only tells the user that
                // nothing more is available.
                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
            }
        }
    }
}
