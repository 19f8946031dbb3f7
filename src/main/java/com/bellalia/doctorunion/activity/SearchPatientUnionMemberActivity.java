/*
 * Runs a paged search over a union's patient members. The search key on the keyboard resets paging
 * and asks the presenter for page 0, and each pull from the list end asks for the next page. The
 * presenter answers through updateMemberList or requestDataFailed. pageIndex is the state shared
 * between request and response: a new search resets it, and only a non-empty page advances it.
 * requestNoData and requestDataFailed read it to tell a search with no hits (empty view) from
 * running out of pages (toast).
 */
package com.bellalia.doctorunion.activity;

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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientUnionMemberContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.PatientUnionMemberPresenter;
import com.bellalia.doctorunion.views.adapters.UnionMemberAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * @description: 搜索结果列表页
 */
public class SearchPatientUnionMemberActivity extends MVPBaseActivity<PatientUnionMemberContract.IPresenter>
        implements PatientUnionMemberContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private final static int pageSize = 15; // 每页15条数据
    /**
     * First page number. Comparing pageIndex against it tells a fresh search (replace the rows or
     * show the empty view) from a later page (append the rows or show a toast).
     */
    private int initPageIndex = 0;// pageIndex 从0开始
    /**
     * Index of the next page to ask for. Example: a search gets 15 members on page 0, so pageIndex
     * becomes 1. A pull-up then asks for page 1. If page 1 comes back empty, the toast shows and
     * pageIndex stays 1, so the next pull-up retries page 1.
     */
    private int pageIndex = initPageIndex;
    private String unionId;

    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected LinearLayout llTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private UnionMemberAdapter adapter;
    /**
     * Term captured when the search key was pressed. Later pull-ups keep sending it even if the
     * box text has been edited since, and the empty-view message is formatted with it.
     */
    private String searchName;
    protected RelativeLayout searchLayout;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return PatientUnionMemberPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_search_patient_union_member);
        // initView must run before setListener, which attaches to the searchEdit that initView
        // finds.
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateMemberList(int page, List<UnionMemberInfo> data) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // The list is shown first; if the page turns out empty, requestNoData may switch straight
        // back to the empty view.
        showDataView();
        if (data != null && data.size() != 0) {
            // A first-page answer replaces whatever an earlier search left in the adapter; answers
            // for later pages are appended.
            if (page == initPageIndex) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        } else {
            requestNoData();
        }
        // This runs after requestNoData so that its pageIndex check still sees the index in force
        // when this request was made. An empty page is asked for again by the next pull-up.
        pageIndex = (data != null && data.size() != 0) ? page + 1 : page;
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // A failed first page leaves nothing to show, so the empty view appears. A failed later
        // page keeps the loaded rows, and pageIndex is unchanged, so the next pull-up asks for the
        // same page again.
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_txt) {
            this.onBackPressed();
        }
    }

    /**
     * Only pull-from-end is enabled in initView, so this handler does nothing.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("extra_id");
    }

    private void getData() {
        mPresenter.getNewUnionMemberList(unionId, pageIndex, pageSize, searchName);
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

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refvh = recyclerView.getRefreshableView();
        refvh.setLayoutManager(new LinearLayoutManager(this));
        refvh.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionMemberAdapter(this);
        refvh.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.union_search_big), null, null);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    // An empty box starts no request, but returning true still consumes the search
                    // action.
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        // Reset before getData so the request asks for page 0 and its answer
                        // replaces the list.
                        pageIndex = initPageIndex;
                        showDilog();
                        getData();
                    }
                    return true;
                }
                return false;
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
        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
    }

    private void requestNoData() {
        // An empty first page means no hits for this term, so the old rows are cleared and the
        // empty message names searchName. An empty later page only means there is no more data.
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null && adapter.getList() != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
            }
        }
    }
}
