/*
 * Lists the paid posts the user has viewed, fetched page by page from the myCharge endpoint with
 * the page number and size in the URL path. Refresh sets pageNo to 0 and load-more adds one, and
 * both call requestList. Its callback clears the adapter on page 0, appends the page, takes the
 * server's page index and updates the empty and has-more states. When a short page arrives,
 * setNoMoreItem appends one marker card as the end of the list. Tapping a card with a non-empty id
 * opens ArticleActivity.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.ChargeRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;

import java.util.ArrayList;
import java.util.List;

public class ChargePostActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private Button btn_left;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Zero-based page number that is placed in the request path. Refresh sets it to 0, load-more
     * adds one, and a response with data replaces it with the server's pageIndex.
     */
    private int pageNo;
    private int pageSize = 20;
    protected ArrayList mAdapterList = new ArrayList<>();
    private ChargeRecycleAdapter recycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_my_publish);
        initView();
        setListener();
        // requestList is not called directly here, so the first load depends on the refresh
        // listener that setListener registered just before.
        mRefreshLayout.setRefreshing(true);

    }

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        tv_title.setText("我看过的收费帖");
        btn_left = this.getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new ChargeRecycleAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Cards with an empty id do nothing when tapped. Any other card opens
                // ArticleActivity with its id passed under the key id.
                if (!TextUtils.isEmpty(recycleAdapter.getData().get(position).getId())) {
                    Intent intent = new Intent(ChargePostActivity.this, ArticleActivity.class);
                    intent.putExtra("id", recycleAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page, which becomes the first number after myCharge in the
                // request path.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returns to page 0, which also tells the callback to clear the list before adding
                // results.
                pageNo = 0;
                requestList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {//返回
            this.finish();
        }
    }

    public void requestList() {
        // Page and size travel in the path rather than as query parameters. For example, page 0
        // with size 20 requests .../myCharge/0/20.
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/charge/myCharge/" + pageNo + "/" + pageSize,
                        ColumnCardResponse.class,
                        new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
                            @Override
                            public void call(boolean success, ColumnCardResponse response, String msg) {
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // Cleared before the new page is added, so a refresh replaces the
                                // whole list, including any end marker card added earlier.
                                if (pageNo == 0) {
                                    recycleAdapter.clear();
                                }
                                if (response.getData() != null) {
                                    recycleAdapter.addData(response.getData().getPageData());
                                    recycleAdapter.notifyDataSetChanged();
                                    // The server's page index replaces the local counter after the
                                    // page is added to the adapter.
                                    pageNo = response.getData().getPageIndex();
                                }
                                // Supplies this screen's own empty message and image. It runs
                                // whether or not the response carried data.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData(), getString(R.string.community_empty_charge), R.drawable
                                        .community_default_images_charge);
                                if (response.getData() != null && response.getData().getPageData() != null) {
                                    mRecyclerView.checkHasMoreData(response.getData().getPageData().size());
                                    // Called after checkHasMoreData, so the marker card is
                                    // appended below the real items on the last page.
                                    setNoMoreItem(response);
                                }
                            }
                        });
    }

    /**
     * Appends one HomePageVo with card type 20 as an end-of-list item. This happens when the
     * adapter already holds items and the page just received is shorter than pageSize. For
     * example, 7 items against a size of 20 adds the marker, while a full 20-item page does not.
     * An empty page also adds it, as long as earlier pages left items in the adapter.
     */
    private void setNoMoreItem(ColumnCardResponse response) {
        if (recycleAdapter.getData().size() > 0
                && pageSize > response.getData().getPageData().size()) {
            HomePageVo vo = new HomePageVo();
            vo.setCardType(20);
            List<HomePageVo> data = new ArrayList<>();
            data.add(vo);
            recycleAdapter.addData(data);
            recycleAdapter.notifyDataSetChanged();
        }
    }

}
