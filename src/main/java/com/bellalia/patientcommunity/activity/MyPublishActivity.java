/*
 * Lists the posts the user has published, reloading from page 0 each time the screen resumes and
 * paging further on load-more. requestList sends a string map with type "1", pageIndex and
 * pageSize. The callback clears rows on page 0, follows the server's pageIndex, and appends the
 * page. When a page comes back short, it also appends a footer item of card type 20, except when
 * the first page is empty. All rows and the footer go to the adapter in one addData call.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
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
import com.bellalia.patientcommunity.holder.HomeRecyclerViewItemAdapter;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page index; 0 makes the next response replace the adapter's rows.
     */
    private int pageNo = 0;
    /**
     * Rows requested per page, also used to decide whether the footer is added.
     */
    private int pageSize = 20;
    private HomeRecyclerViewItemAdapter recycleAdapter;
    private TextView tv_title;
    private Button btn_left;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_my_publish);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        // Reloading here fetches the list on first display and again every time the activity
        // returns to the foreground, always starting from page 0.
        super.onResume();
            pageNo = 0;
            requestList();
    }

    protected ArrayList mAdapterList = new ArrayList();

    private void initView() {
        tv_title = this.getViewById(R.id.tv_title);
        this.tv_title.setText("我发布的");
        btn_left = this.getViewById(R.id.btn_left);
        this.btn_left.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView=findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter=new HomeRecyclerViewItemAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting; the callback then replaces pageNo with the
                // server's pageIndex.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the callback clear the adapter before adding rows.
                pageNo = 0;
                requestList();
            }
        });
    }

    public void requestList() {
        // Every value is sent as a string, and "type" is fixed at "1" for every request.
        HashMap map=new HashMap();
        map.put("type","1");
        map.put("pageIndex",String.valueOf(pageNo));
        map.put("pageSize",String.valueOf(pageSize));
        QuiclyHttpUtils.createMap(map).get()

                .request(Cts.API_COMMON_BASE_URL + "dap-community/postSearch/my", ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {

            @Override
            public void call(boolean success, ColumnCardResponse data, String msg) {

                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Only a page-0 response drops the existing rows; later pages are appended after
                // them.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                // Gathers this page's rows plus an optional footer, so the adapter is updated with
                // a single addData call.
                List<HomePageVo> list = new ArrayList<>();
                if (data.getData() != null) {

                    // The server's index is taken before the rows are examined, so the footer
                    // check below uses the returned page number.
                    pageNo = data.getData().getPageIndex();

                    if (data.getData().getPageData() != null) {
                        list.addAll(data.getData().getPageData());
                        // A short page marks the end of the list; with pageSize 20, a page of 7
                        // rows gets a footer and a page of 20 does not.
                        if (pageSize > data.getData().getPageData().size()) {
                            // Skips the footer only when page 0 is empty, so an empty first page
                            // shows the empty state instead of a lone footer; an empty later page
                            // still gets one.
                            if (!(pageNo == 0 && data.getData().getPageData().size() == 0)) {
                                // card type 20 is the "no more data" footer
                                HomePageVo homePageVo = new HomePageVo();
                                homePageVo.setCardType(20);
                                list.add(homePageVo);
                            }
                        }
                    }

                }
                recycleAdapter.addData(list);
                recycleAdapter.notifyDataSetChanged();

                // The check covers every adapter row, including any footer appended above.
                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                // Receives the real row count only, without the footer.
                if(data.getData()!=null&&data.getData().getPageData()!=null)
                    mRecyclerView.checkHasMoreData(data.getData().getPageData().size());
            }
        });
    }
}
