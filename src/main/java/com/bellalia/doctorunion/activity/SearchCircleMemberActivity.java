/*
 * Searches a circle's members by name in pages of pageSize and lets the user invite each member to
 * the union. The search action resets pageIndex to initPageIndex and requests the first page. A
 * pull-up from the list end requests the next page with the same term. The presenter answers
 * through updateData, which replaces rows on the first page, appends them on later pages and
 * advances pageIndex. An empty answer shows the empty view on the first page and a "no more data"
 * toast on later ones. A successful invitation sets that row's unionStatus to 3, and both the jump
 * text and the adapter's empty click open the union QR code screen for unionId.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CircleMemberContract;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.doctorunion.presenter.CircleMemberPresenter;
import com.bellalia.doctorunion.views.adapters.CircleMemberListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class SearchCircleMemberActivity extends MVPBaseActivity<CircleMemberContract.IPresenter>
        implements CircleMemberContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener{
    protected ClearEditText searchEdit;

    protected TextView cancelTxt;

    protected RelativeLayout searchLayout;

    protected LinearLayout llTitleBar;

    protected PullToRefreshRecyclerView recyclerView;

    protected RelativeLayout llEmpty;

    protected TextView tvEmpty;

    protected TextView jumpTxt;

    /**
     * Paging starts at 0. updateData and requestNoData compare against this value to tell a fresh
     * search from a later page.
     */
    private int initPageIndex = 0;

    /**
     * Index of the next page to request. getData reads it, updateData advances it and
     * requestNoData checks it.
     */
    private int pageIndex = initPageIndex;

    private CircleMemberListAdapter adapter;

    private String unionId;

    private String circleId;

    private String searchName;

    /**
     * Rows per page, sent with every member request.
     */
    private static final int pageSize = 15;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CircleMemberPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(SearchCircleMemberActivity.this);
        super.setContentView(R.layout.union_search_invitation_friends);
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateData(int pageIndex, List<CircleMemberInfo> data) {
        // The loading indicator and the pull-up animation are ended for every response, whether it
        // is empty or not.
        hideLoading();
        recyclerView.onRefreshComplete();
        // The list is shown first. requestNoData may hide it again when the first page is empty.
        showDataView();
        if (data == null || data.size() == 0) {
            // requestNoData reads the pageIndex field, which still holds the page just requested
            // because the field is only updated at the end of this method.
            requestNoData();
        }else {
            // The parameter pageIndex hides the field here. Page 0 replaces the rows and later
            // pages add to them, e.g. page 0 with 15 rows gives 15, then page 1 with 15 gives 30.
            if (pageIndex == initPageIndex) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }
        // The next page is derived from the page in the response, e.g. a response for page 0 sets
        // 1. It does not advance after an empty page, so an empty page 2 is asked for again.
        this.pageIndex = (data == null || data.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void success(int position) {
        // position must be below the current row count. A position outside the list leaves
        // everything unchanged.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0 && adapter.getList().size() > position) {
            // Only the row's status value changes to 3. The adapter decides how that status is
            // drawn.
            adapter.getList().get(position).unionStatus = 3;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Requests whatever page the last updateData left, e.g. page 2 after pages 0 and 1 have
        // arrived.
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            onBackPressed();
        }else if (v.getId() == R.id.jump_txt) {
            // Opens the QR code route for unionId, the same target as the adapter's empty click.
            UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(this);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
        // circleId scopes the member query. unionId goes into both queries and invitations.
        circleId = intent.getStringExtra("extra_id");
    }

    private void getData() {
        mPresenter.getMemberList(circleId, unionId, searchName, pageIndex, pageSize);
    }

    private void initView() {
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        jumpTxt = (TextView) findViewById(R.id.jump_txt);
        jumpTxt.setOnClickListener(this);
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // PULL_FROM_END allows only the pull-up gesture, which is what loads further pages.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        RecyclerView recyclerView1 = recyclerView.getRefreshableView();
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());

        adapter = new CircleMemberListAdapter(this);
        recyclerView1.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. An empty box sends nothing and keeps the
                // previous term and results.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        showLoading();
                        // Resetting to page 0 makes updateData replace the old rows instead of
                        // appending to them.
                        pageIndex = initPageIndex;
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });

        adapter.setInvitationListener(new CircleMemberListAdapter.OnInvitationListener() {
            @Override
            public void invitation(int position, String id) {
                // Sends the union, the member id and the row position. The position comes back in
                // success() so just that row is updated.
                mPresenter.invitation(unionId, id, position);
            }
        });

        adapter.setEmptyListener(new CircleMemberListAdapter.OnEmptyListener() {
            @Override
            public void onEmptyClick() {
                UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(SearchCircleMemberActivity.this);
            }
        });
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(String.format(getResources().getString(R.string.union_no_search_data_tip_str), searchName));
    }

    private void requestNoData() {
        // If page 0 is empty, the rows are cleared and the empty view shows the search term. On a
        // later page the existing rows stay and only a toast says there is no more data.
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
            }
        }
    }
}
