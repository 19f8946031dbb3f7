/*
 * Lists the user's reward records with pull-to-refresh and load-more, and opens the related
 * article or comment when a row is tapped. The page index and size are placed in the request path.
 * The callback clears rows on page 0, appends the page, and adopts the server's pageIndex. After a
 * short page, setNoMoreItem appends a footer row. The first load starts in onCreate, which puts
 * the layout into its refreshing state after the listeners are attached.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.RewardRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.MyRewardResponse;
import com.bellalia.patientcommunity.model.RewardData;

import java.util.ArrayList;
import java.util.List;

public class MyRewardActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Zero-based page index placed in the URL; 0 makes the callback clear the existing rows first.
     */
    private int pageNo = 0;
    /**
     * Rows per page, used both in the URL and to decide whether the footer row is appended.
     */
    private int pageSize = 20;
    private RewardRecycleAdapter recycleAdapter;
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
        // Follows setListener, so the refresh listener is already attached when the layout starts
        // refreshing.
        mRefreshLayout.setRefreshing(true);
    }

    protected ArrayList mAdapterList = new ArrayList();

    private void initView() {
        tv_title =  this.getViewById(R.id.tv_title);
        this.tv_title.setText("送心意记录");
        btn_left =  this.getViewById(R.id.btn_left);
        this.btn_left.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView=findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter=new RewardRecycleAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
               RewardData data=  recycleAdapter.getData().get(position);
                // The row's type picks the screen: 1 opens ArticleActivity with the "id" extra,
                // and 2 opens CommentDetailActivity with the "EXTRA_ID" extra. Any other type does
                // nothing on tap.
                if(data.getType()==1){
                    Intent intent=new Intent(MyRewardActivity.this, ArticleActivity.class);
                    intent.putExtra("id",recycleAdapter.getData().get(position).getTargetId());
                    startActivity(intent);
                }else if(data.getType()==2){
                    Intent intent=new Intent(MyRewardActivity.this, CommentDetailActivity.class);
                    intent.putExtra("EXTRA_ID",recycleAdapter.getData().get(position).getTargetId());
                    startActivity(intent);
                }
            }
        });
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
                // Advances before the request; the callback then overwrites pageNo with the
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
        // Index and size are path segments, so page 2 with size 20 requests ".../myReward/2/20".
        QuiclyHttpUtils.createMap().get()

                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/reward/myReward/" + pageNo + "/" + pageSize, MyRewardResponse.class, new QuiclyHttpUtils.Callback<MyRewardResponse>() {

            @Override
            public void call(boolean success, MyRewardResponse data, String msg) {

                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Only a page-0 response drops existing rows; later pages are appended.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                if (data.getData() != null) {
                    recycleAdapter.addData(data.getData().getPageData());
                    recycleAdapter.notifyDataSetChanged();
                    // Taking the server's index makes the next load-more continue from the page
                    // actually returned.
                    pageNo = data.getData().getPageIndex();
                }
                // Runs before setNoMoreItem, so the emptiness check sees only real rows and never
                // counts the footer.
                mRecyclerView.checkEmptyData(recycleAdapter.getData(), getString(R.string.community_empty_reward),
                        R.drawable.community_default_images_largess);
                if (data.getData() != null) {
                    // Receives this page's real row count, taken before any footer is appended.
                    mRecyclerView.checkHasMoreData(data.getData().getPageData().size());
                    // Called last, so the footer lands after this page's rows.
                    setNoMoreItem(data);
                }
            }
        });
    }
    private void setNoMoreItem(MyRewardResponse data) {
        // Appends a footer only when the list already has rows and this page was short. For
        // example, with pageSize 20, 5 returned rows add a footer, while an empty first page adds
        // none because the cleared adapter has size 0.
        if (recycleAdapter.getData().size() > 0 && pageSize > data.getData().getPageData().size()) {
            // card type 20 is the "no more data" footer
            RewardData rewardData = new RewardData();
            rewardData.setCardType(20);
            // The footer is wrapped in a one-element list because addData is given lists.
            List<RewardData> list = new ArrayList<>();
            list.add(rewardData);
            recycleAdapter.addData(list);
            recycleAdapter.notifyDataSetChanged();
        }
    }
}
