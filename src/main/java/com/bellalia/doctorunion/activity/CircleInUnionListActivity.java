/*
 * Shows the circles belonging to one union in a pull-to-refresh list. onCreate reads the union id
 * from the launching intent, wires the views and adapter, then asks the presenter for the circle
 * list behind a loading dialog. The presenter answers through updateView, which replaces the
 * adapter's contents with the new list. Pulling down repeats the same request, and the whole list
 * is reloaded each time, with no paging.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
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
import com.bellalia.doctorunion.contract.CircleInUnionListContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.presenter.CircleInUnionListPresenter;
import com.bellalia.doctorunion.views.adapters.CircleListInUnionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 *联盟内圈子列表
 *
 */
public class CircleInUnionListActivity extends MVPBaseActivity<CircleInUnionListContract.IPresenter> implements CircleInUnionListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle, tvEmpty;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout, llEmpty;
    protected View titleLine;
    protected PullToRefreshRecyclerView recyclerView;

    /**
     * Created once in initView and reused for every result; updateView clears and refills its list
     * rather than replacing the adapter.
     */
    private CircleListInUnionAdapter adapter;
    /**
     * Taken from the "extra_union_id" intent extra and passed unchanged to every presenter
     * request.
     */
    private String unionId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CircleInUnionListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_recycler_view);
        // initData must run before requestData so the request carries the union id, and initView
        // must run before it so updateView finds the recycler view and adapter ready.
        initData();
        initView();
        requestData();
    }

    @Override
    public void updateView(List<CircleInUnionInfo> list) {
        // Both the loading dialog and the pull-down spinner are stopped before the empty check, so
        // an empty or null result still ends the refresh while leaving the previously shown
        // circles on screen.
        hideLoading();
        recyclerView.onRefreshComplete();
        if (null == list || list.size() == 0) {
            return;
        }
        // Old items are cleared only when there are some, then the full new list is appended, so
        // the view ends up showing exactly the latest response.
        if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Left empty; with the mode set to PULL_FROM_START in initView the pull-up gesture is not
     * offered.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {

        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
    }

    private void getData() {

        mPresenter.getCircleList(unionId);
    }

    /**
     * Used only for the first load: it shows the loading dialog that updateView later hides, while
     * pull-down refreshes go straight to getData.
     */
    private void requestData() {
        showDilog();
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
        titleLine = findViewById(R.id.title_line);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_circle_tip_str));

        // Only pull-down is enabled because getCircleList takes no page arguments, so there is
        // nothing further to load from the bottom.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CircleListInUnionAdapter(this);
        mRecyclerView.setAdapter(adapter);


    }
}
