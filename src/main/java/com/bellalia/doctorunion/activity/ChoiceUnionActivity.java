/*
 * Lets the user pick one union from a list fetched by pack type and returns the choice to the
 * screen that started this one. onCreate reads the type from the routed intent extras, builds the
 * pull-to-refresh list, asks the presenter for the unions and then registers the item callback.
 * The reply arrives in updateList, which either replaces the adapter rows or shows the empty-state
 * layout. Tapping a row sets RESULT_OK with the union id and name as extras and closes the screen,
 * so the caller must start this screen for a result in order to read them.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ChoiceUnionContract;
import com.bellalia.doctorunion.model.bean.UnionInPackInfo;
import com.bellalia.doctorunion.presenter.ChoiceUnionPresenter;
import com.bellalia.doctorunion.views.adapters.UnionListByPackAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 添加团队已加入学术团
 */
@Route(path = "/activitychoiceunion1424405247/activity/ChoiceUnionActivity")
public class ChoiceUnionActivity extends MVPBaseActivity<ChoiceUnionContract.IPresenter>
        implements ChoiceUnionContract.IView, View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View topTitleLine;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private UnionListByPackAdapter adapter;
    /**
     * Type read from the intent extras in initData. It is sent with every list request, including
     * pull-down refreshes.
     */
    private int packType;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ChoiceUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(com.bellalia.doctorunion.R.layout.union_common_gray_list);
        // initData must run before getData so packType is set. initClick can come after the
        // request because initView has already created the adapter.
        initData();
        initView();
        showDilog();
        getData();
        initClick();
    }

    @Override
    public void updateList(List<UnionInPackInfo> list) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // Null and empty replies both hide the list and show the empty-state layout; earlier rows
        // stay in the adapter.
        if (list == null || list.size() == 0) {
            setEmptyView();
        } else {
            // Old rows are cleared before addData, so a refresh replaces the list. For example, 4
            // old unions and 2 new ones leave 2 rows, and notifyDataSetChanged redraws them.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        if(v.getId() == R.id.back_btn) {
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

    private void initData() {
        UnionPaths.ActivityChoiceUnion unionPaths = UnionPaths.ActivityChoiceUnion.with(getIntent().getExtras());
        packType = unionPaths.getType();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        topTitleLine = findViewById(R.id.top_title_line);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        topTitleLine.setVisibility(View.GONE);

        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_choice_union_tip_str));

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());

        adapter = new UnionListByPackAdapter(this);
        refreshableView.setAdapter(adapter);

        // The four arguments are the left, top, right and bottom drawables; only the top one is
        // set, so the image sits above the empty text.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_nothing_image)
                , null, null);
        llEmpty.setVisibility(View.GONE);
    }

    private void initClick() {
        adapter.setListener(new UnionListByPackAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(UnionInPackInfo info) {
                // A null item is ignored, and the screen stays open.
                if(info == null) return;
                Intent i = new Intent();
                // The caller reads these two keys from the result Intent, so renaming them here
                // would break that caller.
                i.putExtra("extra_union_id", info.unionId);
                i.putExtra("extra_union_name", info.unionName);
                // The result is set before finish so that the caller receives it in
                // onActivityResult.
                setResult(RESULT_OK, i);
                ChoiceUnionActivity.this.finish();
            }
        });
    }

    private void getData() {
        // Uses the packType read in initData; the reply comes back through updateList.
        mPresenter.getUnionList(packType);
    }

    /**
     * showDataView and setEmptyView always give the list and the empty layout opposite
     * visibilities.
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
