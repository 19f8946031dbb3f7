/*
 * Lists the unions the current user manages and opens the invitation screen for the one that is
 * tapped. onCreate sets a light status bar, builds the pull-to-refresh list, wires the item
 * callback and asks the presenter for the list. The reply arrives in updateManageUnionData, which
 * either shows the rows or switches to the empty-state layout. A pull-down repeats the same
 * request.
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
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ChoiceManagerUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.ChoiceManagerUnionPresenter;
import com.bellalia.doctorunion.views.adapters.DoctorUnionListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 管理的学术团
 *
 */
public class ChoiceManagerUnionActivity extends MVPBaseActivity<ChoiceManagerUnionContract.IPresenter>
        implements ChoiceManagerUnionContract.IView, View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View topTenLineView;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    private DoctorUnionListAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ChoiceManagerUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(com.bellalia.doctorunion.R.layout.union_gray_bg_list);
        // initView must run before initClick, because initClick registers on the adapter that
        // initView creates.
        initView();
        initClick();
        showDilog();
        getData();
    }

    @Override
    public void updateManageUnionData(List<DoctorUnionInfo> list) {
        // The dialog and the refresh spinner are stopped first, so an empty or null reply still
        // ends the refresh.
        dismissDialog();
        recyclerView.onRefreshComplete();
        // The data view is restored before the empty check, so a non-empty reply that follows an
        // empty one brings the list back.
        showDataView();
        if (list == null || list.size() == 0) {
            // Null and empty lists both show the empty-state layout; the adapter's earlier rows
            // are left in place but hidden.
            setEmptyView();
        } else {
            // The adapter's current list is cleared before the new one is passed to setAllList.
            if (adapter != null && adapter.getAllList() != null && adapter.getAllList().size() > 0) {
                adapter.getAllList().clear();
            }
            adapter.setAllList(list);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on leftTitle, which also registers this
        // listener, have no effect.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Left empty because PULL_FROM_START mode offers only pull-down refresh.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        topTenLineView = findViewById(R.id.top_ten_line_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);


        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());

        adapter = new DoctorUnionListAdapter(getContext(), 1);
        refreshableView.setAdapter(adapter);

        llEmpty.setVisibility(View.GONE);

        backBtn.setText(R.string.back_text);
        title.setText(R.string.union_choice_union_title_tip_str);
        topTenLineView.setVisibility(View.GONE);
    }

    private void initClick() {
        adapter.setJumpUnionDetailListener(new DoctorUnionListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(DoctorUnionInfo info) {
                // A null item is ignored; otherwise the tapped union's id opens its invitation
                // screen.
                if (info == null) return;
                UnionPaths.ActivityUnionInvitation.create().setUnionId(info.getId()).start(getContext());
            }
        });
    }

    private void getData() {
        // Takes no arguments, so the request does not depend on any value held by this screen.
        mPresenter.getManageUnionList();
    }

    /**
     * showDataView and setEmptyView always give the list and the empty layout opposite
     * visibilities, so only one of them is shown at a time.
     */
    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
