/*
 * Searches by name for DoctorUnionInfo entries and shows them in a paged list that loads further
 * pages on pull-up. A search action in the edit box resets paging and asks the presenter for the
 * first page. The presenter answers through updateMoreUnionList or requestDataFailed, which close
 * the progress dialog and refresh spinner and then either fill the adapter or show the empty view.
 * The pageIndex field is state shared by the request side and these callbacks: it decides whether
 * a result replaces or extends the list, and whether no rows means an empty search or the end of
 * the list.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MoreUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.MoreUnionPresenter;
import com.bellalia.doctorunion.views.adapters.MoreUnionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Registers this screen under an ARouter path, so it can be opened by that path instead of by
 * class.
 */
@Route(path = "/activitysearchmoreunion_353514365/activity/searchMoreUnionActivity")
public class SearchMoreUnionActivity extends MVPBaseActivity<MoreUnionContract.IPresenter> implements MoreUnionContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {


    protected LinearLayout llTitleBar;
    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected RelativeLayout searchLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    private String searchName;

    /**
     * Page number of a fresh search; comparing against it tells a first-page result from a later
     * one.
     */
    private int initPageIndex = 0;
    /**
     * The next page to request. A new search resets it to initPageIndex, and each result with rows
     * sets it to the returned page plus one.
     */
    private int pageIndex = initPageIndex;
    /**
     * Rows asked for in every request, both on search and on pull-up.
     */
    private static final int pageSize = 15;

    private MoreUnionAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MoreUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_search_more_union);
        // initView must run before setListener, which attaches to searchEdit found there.
        initView();
        setListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            onBackPressed();
        }
    }

    //==============================V层接口回调=========================================

    @Override
    public void updateMoreUnionList(int pageIndex, List<DoctorUnionInfo> list) {
        // The pageIndex parameter is the page the presenter answered for and shadows the field;
        // the field still holds the page that was asked for, and requestNoData reads the field.
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        showDataView();
        // Example: a search gets 15 rows on page 0, so the list is replaced and the field becomes
        // 1; a pull-up then asks for page 1, and if it comes back empty the field stays 1, so
        // requestNoData shows the no-more-data toast instead of the empty view.
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            if (pageIndex == initPageIndex) {
                // A first-page result replaces what an earlier search left in the adapter instead
                // of being appended to it.
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // An empty result keeps the answered page as the next one, so another pull-up asks for it
        // again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void requestDataFailed() {
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        // Only a failed first page hides the list; a failed later page keeps the rows already
        // shown.
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }
    //===========================刷新框架接口=============================================

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for the next page with the text of the last search; the reply comes back through
        // updateMoreUnionList.
        mPresenter.getListData(pageIndex, pageSize, searchName);
    }

    //====================activity基本方法=================================================


    private void initView() {
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelTxt = findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        llTitleBar = findViewById(R.id.ll_title_bar);

        recyclerView = findViewById(R.id.recycler_view);
        // Only the pull from the end is enabled, so pulling up at the bottom is what loads the
        // next page.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);

        RecyclerView realRecyclerView = recyclerView.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        realRecyclerView.setLayoutManager(layoutManager);
        realRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoreUnionAdapter(SearchMoreUnionActivity.this);
        realRecyclerView.setAdapter(adapter);

        llEmpty.setVisibility(View.GONE);
        // Puts the search drawable above the empty-view text.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(R.drawable.union_search_big),
                null,
                null);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed on every search key press, but an empty box sends no
                // request and leaves the list as it is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        // Resetting before the request makes the reply count as a first page, so
                        // it replaces old rows and an empty reply shows the empty view.
                        pageIndex = initPageIndex;
                        ProgressDialogUtil.show(mDialog);
                        mPresenter.getListData(pageIndex, pageSize, searchName);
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
        //空白页
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        // The no_search_data string is formatted with the search text.
        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
    }

    private void requestNoData() {
        // Reads the field, not the answered page: it equals initPageIndex only for a reply to a
        // fresh search, because any earlier rows for that search moved it past 0.
        if (pageIndex == (initPageIndex)) {
            //搜索结果为空
            setEmptyView();
            if (adapter != null) {
                // Clears rows left from an earlier search, so the hidden list holds nothing stale.
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                //没有更多数据了
                ToastUtil.showToast(SearchMoreUnionActivity.this, getResources().getString(R.string.no_more_data));
            }
        }
    }

}
