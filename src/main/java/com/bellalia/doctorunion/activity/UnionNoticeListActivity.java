/*
 * Lists a union's team notices through the presenter, with pull-down refresh, a create action and
 * taps that open the detail page. requestData shows a loading dialog and asks the presenter. The
 * presenter answers through updateView or requestDataFailed, and both clear the loading and
 * refresh indicators. A tap records the row position and opens the detail page for a result. The
 * returned "extra_type" then decides between a reload (1 or 2) and removing that row locally (3).
 * finish always returns RESULT_OK with the first notice's content.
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
import com.bellalia.doctorunion.contract.UnionNoticeListContract;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;
import com.bellalia.doctorunion.presenter.UnionNoticeListPresenter;
import com.bellalia.doctorunion.views.adapters.UnionNoticeAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 团队通知列表
 *
 */
public class UnionNoticeListActivity extends MVPBaseActivity<UnionNoticeListContract.IPresenter> implements
        UnionNoticeListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * One request code serves both the create screen and the detail screen. Their results are told
     * apart by "extra_type".
     */
    private static final int REQUEST_CODE_FOR_NEXT = 101;

    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private String unionId;
    /**
     * Read from "extra_int". 0 shows the create action and any other value hides it. The value is
     * also passed on to the detail page.
     */
    private int jumpType;
    private UnionNoticeAdapter adapter;
    /**
     * Set on every item tap and used only when the detail page reports a delete.
     */
    private int deletePosition;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionNoticeListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_recycler_view);
        StatusBarUtil.setStatusBarModeLight(this);
        // The order matters: initView needs jumpType, setListener needs the adapter created in
        // initView, and loading starts last.
        initData();
        initView();
        setListener();
        requestData();
    }

    @Override
    public void finish() {
        // Stays "" when the adapter is missing or the list is empty. For notices A and B, the
        // content of A is returned.
        String content = "";
        if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
            content = adapter.getList().get(0).getContent();
        }
        // The incoming intent is reused, so the caller gets its own extras back along with
        // "extra_string".
        Intent intent = getIntent();
        intent.putExtra("extra_string", content);
        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_NEXT:
                // A result with no intent is ignored.
                if (null == data) {
                    return;
                }
                // A missing "extra_type" defaults to 1, so the list reloads.
                int type = data.getIntExtra("extra_type", 1);
                if (type == 1 || type == 2) {
                    //新建/编辑通知
                    //重新请求数据
                    requestData();
                } else if (type == 3) {
                    //判断本地数据
                    if (null == adapter) {
                        return;
                    }
                    // The row is removed by the remembered tap position, without asking the server
                    // again.
                    adapter.removeItem(deletePosition);
                }
                break;
        }
    }

    @Override
    public void updateView(List<UnionNoticeInfo> list) {
        // This is the callback for both the first load and pull-down refresh, so both indicators
        // are reset.
        hideLoading();
        recyclerView.onRefreshComplete();
        // A null or empty result clears the rows already shown, so a list that is now empty on the
        // server also shows empty here.
        if (null == list || list.size() == 0) {
            if (null != adapter && null != adapter.getList()) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Old rows are cleared before the new ones are added, so a refresh replaces the list
        // instead of appending to it.
        if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFailed() {
        hideLoading();
        recyclerView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.left_title) {
            jumpCreateActivity();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down refresh skips the loading dialog because the pull indicator is already
        // showing.
        getData();
    }

    /**
     * Left empty because the mode only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
        jumpType = intent.getIntExtra("extra_int", 0);
    }

    private void getData() {
        mPresenter.getNoticeList(unionId);
    }

    private void requestData() {
        showDilog();
        getData();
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
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        backBtn.setText(getString(R.string.back));
        // Creating is only offered when the page was opened with jump type 0.
        leftTitle.setVisibility(0 != jumpType ? View.GONE : View.VISIBLE);
        leftTitle.setText(R.string.union_create_tip_str);
        title.setText(R.string.union_notice_str);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView recyclerView1 = recyclerView.getRefreshableView();
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionNoticeAdapter(this);
        recyclerView1.setAdapter(adapter);
    }

    private void setListener() {
        // Tapping the empty-state view opens the create screen.
        adapter.setOnEmptyListener(new UnionNoticeAdapter.OnEmptyListener() {
            @Override
            public void onClick() {
                //新建
                jumpCreateActivity();
            }
        });

        adapter.setItemListener(new UnionNoticeAdapter.OnItemListener() {
            @Override
            public void onClick(int position, UnionNoticeInfo info) {
                //去详情页
                deletePosition = position;
                Intent intent = new Intent(UnionNoticeListActivity.this, UnionNoticeDetailActivity.class);
                intent.putExtra("extra_data", info);
                intent.putExtra("extra_int", jumpType);
                startActivityForResult(intent, REQUEST_CODE_FOR_NEXT);
            }
        });
    }

    /**
     * 跳转新建页面
     */
    private void jumpCreateActivity() {
        // Opens the editor in mode 2 for this union. Its result arrives under
        // REQUEST_CODE_FOR_NEXT and triggers a reload.
        UnionPaths.ActivityUnionEditForNum.create()
                .setUnionId(unionId).setType(2)
                .startForResult(this, REQUEST_CODE_FOR_NEXT);
    }
}
