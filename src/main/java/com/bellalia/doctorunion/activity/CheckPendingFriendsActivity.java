/*
 * Shows the pending join requests for one union, grouped by category, and lets the user agree to
 * or refuse each one. onCreate reads the union id from the routed intent extras, builds the
 * pull-to-refresh list, wires the adapter callbacks to the presenter and requests the list. The
 * presenter answers through updateApplyList, which replaces the adapter contents. unionId is used
 * by every request, by the search screen and by the approval-record screen, so initData must run
 * before getData. A successful action, a pull-down and an OK result from the search screen all
 * lead back to the same full reload.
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
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckPendingFriendsContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.doctorunion.model.bean.JoinRecordCategoryInfo;
import com.bellalia.doctorunion.presenter.CheckPendingFriendsPresenter;
import com.bellalia.doctorunion.views.adapters.FriendApplyTitleListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 待审核好友
 *
 */
@Route(path = "/activitycheckpendingfriends2095603575/activity/CheckPendingFriendsActivity")
public class CheckPendingFriendsActivity extends MVPBaseActivity<CheckPendingFriendsContract.IPresenter>
        implements CheckPendingFriendsContract.IView, View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Request code used when starting the search screen; an OK result under this code reloads the
     * pending list.
     */
    private static final int REQUEST_CODE_FOR_REFRESH = 101;
    protected View vTitleBg;
    protected Button backBtn;
    protected TextView title;
    protected RelativeLayout rlTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected TextView leftTitle;
    protected LinearLayout medicalBaseLayoutRoot;

    public RecyclerView refreshableView;
    private FriendApplyTitleListAdapter adapter;
    /**
     * Union id read from the intent extras in initData. It is sent with every list request and
     * passed on to the search and approval-record screens.
     */
    private String unionId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CheckPendingFriendsPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        super.setContentView(com.bellalia.doctorunion.R.layout.union_no_head_line_layout);
        // initData must come first so getData has the union id. initView must come before
        // setListener, because setListener registers on the adapter that initView creates.
        initData();
        initView();
        setListener();
        showDilog();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored; only RESULT_OK can lead to a reload.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_FOR_REFRESH:
                showDilog();
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateApplyList(JoinRecordAuditListResultInfo result) {
        // Both indicators are stopped before any branch, so a null result still ends the pull-down
        // refresh.
        hideLoading();
        recyclerView.onRefreshComplete();
        // A null result empties the rows already shown instead of leaving stale requests on
        // screen.
        if (result == null) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        List<JoinRecordCategoryInfo> list = result.categories;

        // Old rows are cleared before the new categories are added, so each reply replaces the
        // list rather than appending to it. For example, 3 old categories and 2 new ones leave 2.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void success(int type) {
        // The type argument is not used; any success reloads the whole list instead of updating a
        // single row.
        getData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            // Opens the approval-record list for the same union.
            UnionPaths.ActivityApprovalRecordList.create().setUnionId(unionId).start(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Left empty because the list is in PULL_FROM_START mode, so only pull-down refresh is
     * offered.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    private void initData() {
        UnionPaths.ActivityCheckPendingFriends pending = UnionPaths.ActivityCheckPendingFriends.with(getIntent().getExtras());
        unionId = pending.getUnionId();
    }

    private void getData() {
        // Always sends an empty string as the second argument; the reply comes back through
        // updateApplyList.
        mPresenter.getApplyList(unionId, "");
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        rlTitleBar = findViewById(R.id.rl_title_bar);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        medicalBaseLayoutRoot = (LinearLayout) findViewById(R.id.medical_base_layout_root);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());

        adapter = new FriendApplyTitleListAdapter(this, true);
        refreshableView.setAdapter(adapter);

        llEmpty.setVisibility(View.GONE);
        title.setText(getString(R.string.union_check_pending_list_tip_str));
        leftTitle.setText(R.string.union_pending_record_tip_str);
        leftTitle.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        adapter.setAgreeListener(new FriendApplyTitleListAdapter.OnAgreeListener() {
            @Override
            public void agree(int position, String id) {
                // Agree and refuse only pass the request id and row position to the presenter;
                // this screen does not change the row itself here.
                mPresenter.agree(id, position);
            }
        });
        adapter.setRefuseListener(new FriendApplyTitleListAdapter.OnRefuseListener() {
            @Override
            public void refuse(int position, String id) {
                mPresenter.refuse(id, position);
            }
        });
        adapter.setOnHeaderListener(new FriendApplyTitleListAdapter.OnHeaderListener() {
            @Override
            public void onHeaderClick() {
                // Started for a result with the union id, so that an OK return reloads this list
                // through onActivityResult.
                Intent intent = new Intent(CheckPendingFriendsActivity.this, SearchCheckPendingFriendsActivity.class);
                intent.putExtra("extra_union_id", unionId);
                startActivityForResult(intent, REQUEST_CODE_FOR_REFRESH);
            }
        });
    }
}
