/*
 * Shows paged search results for the keyword passed in the "keyword" extra, 15 drugs per request,
 * in a RecyclerView inside a swipe layout. Pull-to-refresh resets pageIndex to 0 and load-more
 * raises it. Both call requestSearchResult, which posts to drug/goods/searchGoodsList and, in its
 * callback, replaces the list for page 0 or appends to it otherwise. pageIndex is the state shared
 * by the listeners and the callback, so it must still hold the page being fetched when the
 * response arrives. Tapping a row opens DrugDetailActivity for that drug.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.SearchDrugResultAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;

import java.util.HashMap;
import java.util.List;

public class SearchDrugResultActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView drugRv;
    private SearchDrugResultAdapter adapter;
    /**
     * Page size sent with each request and compared with the returned count to decide whether more
     * pages exist.
     */
    private static int pageSize = 15;
    List<MedicineInfo> drugList;
    /**
     * Zero-based page number of the latest request.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug_result);

    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        ((TextView) findViewById(R.id.tv_title)).setText("选择药品");
        // Read once and captured by both listeners, so every request from this screen uses the
        // same keyword.
        String keyword = getIntent().getStringExtra("keyword");
        findViewById(R.id.rl_back).setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the callback replace the adapter's list instead of appending to it.
                pageIndex = 0;
                requestSearchResult(keyword);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is raised before the request and lowered again when the call fails,
                // but not when it returns nothing.
                pageIndex++;
                requestSearchResult(keyword);
            }
        });
        drugRv = (RecyclerView) findViewById(R.id.swipe_target);
        drugRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchDrugResultAdapter(this);
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int i) {
                /* 跳转到详情 */
                DrugDetailActivity.start(SearchDrugResultActivity.this, -2, adapter.getList().get(i), 200);
            }
        });
        drugRv.setAdapter(adapter);
        // Only switches the layout to its refreshing state; in this class, requestSearchResult is
        // called only from the refresh and load-more listeners.
        mRefreshLayout.setRefreshing(true);
    }
    public void requestSearchResult(final String keyword) {
        // An absent or empty keyword sends nothing, so the indicators are left as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserInfo.getInstance(this).getSesstion());
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("keyword", keyword);
        map.put("userId", UserInfo.getInstance(this).getId());
        QuiclyHttpUtils.createMap(map).post().request("drug/goods/searchGoodsList", SearchDrugDtaList.class, new QuiclyHttpUtils.Callback<SearchDrugDtaList>() {
            @Override
            public void call(boolean isSuccess, SearchDrugDtaList searchDrugDtaList, String s) {
                // Both indicators are stopped before the result is checked, so they end whether
                // the call succeeds, fails or returns no rows.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (isSuccess) {
                    // A successful but empty page changes nothing: the list keeps its earlier
                    // items and load-more stays as it was.
                    if (searchDrugDtaList.data != null && searchDrugDtaList.data.pageData != null && searchDrugDtaList.data.pageData.size() > 0) {
                        // A short page marks the end: 15 items keeps load-more on, while 14 turns
                        // it off. A later full page (after a refresh) turns it back on.
                        mRefreshLayout.setLoadMoreEnabled(searchDrugDtaList.data.pageData.size() >= pageSize);
                        drugList = DrugChange.getMedicineList(searchDrugDtaList.data.pageData);
                        if (pageIndex == 0) {
                            adapter.setList(drugList);
                        } else {
                            adapter.addList(drugList);
                        }

                    }
                } else {
                    // Stepping back keeps the next load-more on the same page; the error text
                    // comes from the response object.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    QuiclyHttpUtils.toast(SearchDrugResultActivity.this, searchDrugDtaList);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
