/*
 * Shows a paged list of unions and returns the one the user picks to the screen that opened it.
 * onCreate builds the list, wires the adapter callbacks and loads the first page behind a progress
 * dialog. Pull-down resets pageIndex and reloads, while pull-up asks for the page after the last
 * one that had rows. The presenter answers through updateMoreUnionList or requestDataFailed, and
 * both dismiss the dialog. Choosing an item sets the result and finishes, and the header item
 * opens the union search screen instead.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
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
import com.bellalia.common.bean.CommonColumnSimpleInfo;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SelectUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.SelectUnionPresenter;
import com.bellalia.doctorunion.views.adapters.SelectUnionAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activityunionselect_1536283140/activity/SelectUnionActivity")
public class SelectUnionActivity extends MVPBaseActivity<SelectUnionContract.IPresenter> implements SelectUnionContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected LinearLayout medicalBaseLayoutRoot;
    protected View vTitleBg;
    protected Button backBtn;
    protected TextView title;
    protected RelativeLayout rlTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    /**
     * Created in initView; it also reports header and item taps.
     */
    private SelectUnionAdapter adapter;
    private static final int pageSize = 15;
    private int initPageIndex = 0;
    /**
     * The page the next getData call asks for. Pull-down resets it, and updateMoreUnionList moves
     * it forward.
     */
    private int pageIndex = initPageIndex;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return SelectUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_union);
        initView();
        setListener();
        // The dialog is dismissed in whichever callback answers this first request.
        ProgressDialogUtil.show(mDialog);
        getData();
    }

    /**
     * This follows the same paging rule as the member search. The first page replaces the list,
     * later pages append, and pageIndex moves past the page just received when it had rows.
     */
    @Override
    public void updateMoreUnionList(int page, List<DoctorUnionInfo> data) {
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        showDataView();
        if (data != null && data.size() != 0) {
            if (page == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        } else {
            // requestNoData reads pageIndex before the update below, so it can tell an empty first
            // page from the end of the list.
            requestNoData();
        }
        // Example: page 2 with rows sets pageIndex to 3. An empty page 2 leaves it at 2.
        pageIndex = (data != null && data.size() != 0) ? page + 1 : page;
    }

    /**
     * Unlike the member search, this shows the empty layout whatever page failed. pageIndex is
     * unchanged, so the next pull-up retries the same page.
     */
    @Override
    public void requestDataFailed() {
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        setEmptyView();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Going back to the first page makes the answer clear the old rows before new ones are
        // added.
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(SelectUnionActivity.this);
        title = (TextView) findViewById(R.id.title);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        medicalBaseLayoutRoot = (LinearLayout) findViewById(R.id.medical_base_layout_root);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // BOTH enables pull-down for a refresh and pull-up for the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SelectUnionAdapter(this,false);
        mRecyclerView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);

    }

    private void setListener() {
        adapter.setOnHeaderListener(new SelectUnionAdapter.OnItemClickListener() {
            @Override
            public void onHeaderItemSelected() {
                // Opens the union search screen through UnionPaths and does not set a result here.
                UnionPaths.ActivitySearchMoreUnion.create().start(SelectUnionActivity.this);
            }

            @Override
            public void onItemSelected(String unionId, String unionName, ArrayList<CommonColumnSimpleInfo> columnList) {
                // The caller receives unionId, unionName and unionColumnList with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("unionId", unionId);
                intent.putExtra("unionName", unionName);
                intent.putExtra("unionColumnList", columnList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void getData() {
        // Sends an empty keyword with the current page and page size.
        mPresenter.getListData(pageIndex, pageSize, "");
    }

    /**
     * Only the empty layout is toggled here and in setEmptyView; the list's own visibility never
     * changes.
     */
    private void showDataView() {
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 请求没有数据
     */
    private void requestNoData() {
        //没数据时(如果是最后一页时提示没有更多数据)
        if (pageIndex == initPageIndex) {
            // An empty first page clears any rows left from an earlier load.
            setEmptyView();
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            // An empty later page keeps the loaded rows and shows a toast.
            ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
        }
    }
}
