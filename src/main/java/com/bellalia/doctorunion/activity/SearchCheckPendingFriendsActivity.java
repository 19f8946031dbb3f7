/*
 * Searches a union's pending join requests by name and lets the user agree to or refuse each one.
 * A keyboard search stores the typed name and asks the presenter for the list filtered by unionId
 * and that name. The presenter answers through updateApplyList, which either replaces the
 * adapter's rows or switches to the empty state. Agree and refuse taps in the adapter go straight
 * to the presenter. When the presenter calls success(), the same search runs again and isRefresh
 * is set, so leaving later reports RESULT_OK to the caller. Pull gestures are disabled, so each
 * search gives one unpaged list.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckPendingFriendsContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.doctorunion.presenter.CheckPendingFriendsPresenter;
import com.bellalia.doctorunion.views.adapters.FriendApplyTitleListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchCheckPendingFriendsActivity extends MVPBaseActivity<CheckPendingFriendsContract.IPresenter>
        implements CheckPendingFriendsContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>{
    protected ClearEditText searchEdit;

    protected TextView cancelTxt;

    protected RelativeLayout searchLayout;

    protected LinearLayout llTitleBar;

    protected PullToRefreshRecyclerView recyclerView;

    protected LinearLayout llEmpty;

    protected TextView tvEmpty;

    private FriendApplyTitleListAdapter adapter;

    /**
     * Read from the "extra_union_id" extra and sent with every list request.
     */
    private String unionId;

    /**
     * Last non-empty search term. It stays null until the first search and is reused when
     * success() queries again.
     */
    private String searchName;

    /**
     * Set on any successful agree or refuse and never cleared. onBackPressed uses it to decide
     * whether to report RESULT_OK.
     */
    private boolean isRefresh;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CheckPendingFriendsPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_search_more_union);
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateApplyList(JoinRecordAuditListResultInfo info) {
        // A null response, null categories and an empty list are all treated the same way, as no
        // data.
        hideLoading();
        if (info == null || info.categories == null || info.categories.size() == 0) {
            requestNoData();
        } else {
            showDataView();
            // Existing rows are cleared before adding, so each response replaces the previous
            // result instead of adding to it.
            if (adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(info.categories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void success(int position) {
        // Instead of editing the handled row in place, this re-runs the last search so the list is
        // rebuilt from a fresh response.
        isRefresh = true;
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK has to be set before super.onBackPressed finishes the activity, or the caller
        // never receives it.
        if (isRefresh){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
    }

    private void initView() {
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        // DISABLED turns off both pull gestures, so the empty refresh callbacks below are not
        // reached from the list.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setOnRefreshListener(this);

        RecyclerView recyclerView1 = recyclerView.getRefreshableView();
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());

        adapter = new FriendApplyTitleListAdapter(this);
        recyclerView1.setAdapter(adapter);
        // The empty state starts hidden and appears only after a search returns nothing.
        llEmpty.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.union_icon_nodata_leg);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is always consumed, even when the box is empty. An empty box
                // sends no request, and other editor actions return false so default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        showLoading();
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });

        adapter.setAgreeListener(new FriendApplyTitleListAdapter.OnAgreeListener() {
            @Override
            public void agree(int position, String id) {
                // The adapter supplies the request id and row position. The position comes back
                // through success(), though here it only triggers a fresh search.
                mPresenter.agree(id, position);
            }
        });

        adapter.setRefuseListener(new FriendApplyTitleListAdapter.OnRefuseListener() {
            @Override
            public void refuse(int position, String id) {
                mPresenter.refuse(id, position);
            }
        });
    }

    private void getData() {
        mPresenter.getApplyList(unionId, searchName);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void requestNoData() {
        // After a real search, an empty result hides the list and shows the empty view with the
        // term filled into no_search_data. Without a term the empty view stays hidden.
        if (!TextUtils.isEmpty(searchName)) {
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
        }else {
            llEmpty.setVisibility(View.GONE);
        }
        // Rows are cleared in both cases, so results from an earlier search do not stay on screen
        // under an empty answer.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
