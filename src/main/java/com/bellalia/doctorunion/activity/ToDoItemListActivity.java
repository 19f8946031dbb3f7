/*
 * Shows a pull-to-refresh list of pending items whose kind comes from the orderType route extra.
 * initView maps orderType to a numeric source and type pair, a title and a page-appearance
 * tracking event, and passes orderType on to the adapter. The list is requested in onResume, so it
 * reloads under a loading dialog every time the screen comes to the foreground, and again on each
 * pull down. updateToDoItemList closes the dialog, ends the pull header and replaces the adapter
 * contents, or shows the empty panel when nothing comes back.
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
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.doctorunion.presenter.ToDoItemListPresenter;
import com.bellalia.doctorunion.views.adapters.ToDoItemsItemAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

@Route(path = "/activitytodoitemlist_166576730/activity/ToDoItemListActivity")
public class ToDoItemListActivity extends MVPBaseActivity<ToDoItemListContract.IPresenter>
        implements ToDoItemListContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    //region ## P层创建区域 ##############################
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ToDoItemListPresenter.class;
    }
    //endregion ## P层创建区域 ##############################

    protected Button backBtn;
    protected TextView leftTitle;
    protected View vPopAnchor;
    protected ImageView moreImg;
    protected TextView title;
    protected LinearLayout titleBarLayout;

    protected PullToRefreshRecyclerView recyclerView;

    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected View topTitleLine;

    /**
     * Query codes sent to the presenter. Only the switch in initView sets them, so they stay 0
     * when orderType matches no case.
     */
    private int source;
    private int type;

    private String orderType;

    private ToDoItemsItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_common_gray_list);

        initData();
        // No request here; onResume follows onCreate on first display, so the first load happens
        // there.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the fetch is in onResume, returning to this screen from another one reloads the
        // list.
        showDilog();
        getData();
    }

    @Override
    public void updateToDoItemList(List<BacklogInfo> toDoItemList) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();

        // A non-empty result replaces the old items, so refreshes and repeated onResume loads do
        // not stack duplicate rows.
        if (toDoItemList != null && toDoItemList.size() != 0){
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
                adapter.getList().clear();
            }
            adapter.addData(toDoItemList);
            adapter.notifyDataSetChanged();
        } else {
            // The old items stay in the adapter but the list is hidden behind the empty panel.
            setEmptyView();
        }
    }

    //region ## 自定义方法区域 ##############################

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Left empty because only pull-down refresh is enabled in initView.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    private void initData() {
        UnionPaths.ActivityToDoItemList helper = UnionPaths.ActivityToDoItemList.with(getIntent().getExtras());

        // orderType must be set before initView runs, because the switch there reads it.
        orderType = helper.getOrderType();
    }

    private void initView(){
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
        topTitleLine = findViewById(R.id.top_title_line);
        topTitleLine.setVisibility(View.GONE);

        // Stays empty, which leaves the title blank, when orderType matches no case.
        String text = "";
        // For example, "recordCount" gives source 6 and type 5, so getData calls
        // getToDoItemList(6, 5). Each case also logs a page-appearance event tagged with this
        // class's simple name.
        switch (orderType){
            case "stayCount":
                source = 5;
                type = 4;
                text = getString(R.string.union_accept_reception_list_str);
                TrackProcessKt.trackInfo("待接收图文接诊列表页", "页面出现", ToDoItemListActivity.class.getSimpleName(), "");
                break;
            case "recordCount":
                source = 6;
                type = 5;
                text = getString(R.string.union_profile_infomation_accept_str);
                TrackProcessKt.trackInfo("待接收档案列表页", "页面出现", ToDoItemListActivity.class.getSimpleName(), "");
                break;
            case "renewalDrugCount":
                source = 7;
                type = 6;
                text = getString(R.string.union_renewal_drug_order_str);
                TrackProcessKt.trackInfo("待接收续药服务列表页", "页面出现", ToDoItemListActivity.class.getSimpleName(), "");
                break;
        }
        backBtn.setText(getString(R.string.back));
        title.setText(text);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ToDoItemsItemAdapter(this, orderType);
        refreshableView.setAdapter(adapter);

        // Places the empty-state image in the top drawable slot, above the empty text.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.icon_nothing_image),null,null);

        // Hidden until a response shows whether there is anything to list.
        llEmpty.setVisibility(View.GONE);
    }

    private void getData(){
        // Uses the pair chosen in initView. The same pair is sent on every resume and every pull
        // down.
        mPresenter.getToDoItemList(source, type);
    }

    private void showDataView(){
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView(){
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    //endregion ## 自定义方法区域 ##############################
}
