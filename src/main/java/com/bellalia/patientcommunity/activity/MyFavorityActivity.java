/*
 * Shows the user's saved items as a paged list. Pull-down refresh and a "restore_state_changed"
 * EventBus event both reload the list, and load-more appends the next page. Refresh and the event
 * reset pageNo to 0 and load-more increments it; requestList sends it as pageIndex. The callback
 * clears the adapter only when pageNo is 0, appends the returned page, and then takes pageNo from
 * the server's pageIndex. Tapping a row opens ArticleActivity for that row's post, and
 * deleteCollect removes a row locally once the server reports success. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.FavRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.ColumnCardResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavorityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page index sent as pageIndex; a value of 0 makes the next response replace the
     * adapter's rows instead of appending to them.
     */
    private int pageNo = 0;
    /**
     * Rows requested per page; the same value is handed to mRecyclerView.setPageSize so the list
     * and the request agree on page length.
     */
    private int pageSize = 20;
    private FavRecycleAdapter recycleAdapter;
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
        // Runs after setListener, so the refresh listener is already attached when the layout
        // enters its refreshing state.
        mRefreshLayout.setRefreshing(true);
        // Must stay matched by the unregister in onDestroy, otherwise the bus keeps a reference to
        // the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // Other event types are ignored; a matching event restarts at page 0, so the reloaded page
        // replaces every current row.
        if ("restore_state_changed".equals(event.type)) {
            pageNo = 0;
            requestList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected ArrayList mAdapterList = new ArrayList();

    private void initView() {
        tv_title = this.getViewById(R.id.tv_title);
        this.tv_title.setText("我的收藏");
        btn_left = this.getViewById(R.id.btn_left);
        this.btn_left.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView=findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter=new FavRecycleAdapter(this,this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(MyFavorityActivity.this, ArticleActivity.class);
                // position indexes recycleAdapter.getData() directly, so it must be the position
                // of a data row; the post id is passed under the "id" extra.
                intent.putExtra("id",recycleAdapter.getData().get(position).getPostId());
                startActivity(intent);
            }
        });

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting, but the callback then overwrites pageNo
                // with the pageIndex the server returns.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 0 makes the callback clear the adapter before adding rows.
                pageNo = 0;
                requestList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    public void requestList() {
        QuiclyHttpUtils.createMap().get()
                .put("pageIndex", pageNo)
                .put("pageSize", pageSize).request(Cts.API_COMMON_BASE_URL + "collection/myCollection/list", ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {

            @Override
            public void call(boolean success, ColumnCardResponse data, String msg) {

                // Both indicators are stopped before the body is inspected, so the spinner ends
                // whatever the response holds.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Only a page-0 response clears the rows. For example, after a refresh the old 40
                // rows are dropped and the new 20 shown, while a load-more response for page 2 is
                // appended after the existing rows.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                if (data.getData() != null) {
                    recycleAdapter.addData(data.getData().getPageData());
                    recycleAdapter.notifyDataSetChanged();
                    // Adopting the server's index means the next load-more increments from the
                    // page that actually came back.
                    pageNo = data.getData().getPageIndex();
                }
                // Checks the accumulated adapter rows, not just this page, so an empty later page
                // does not hide rows that are already loaded.
                mRecyclerView.checkEmptyData(recycleAdapter.getData(), getString(R.string.community_empty_favorite),
                        R.drawable.community_default_images_collect);
                if (data.getData() != null) {
                    // Passes only this page's row count, to be compared against the page size set
                    // in initView.
                    mRecyclerView.checkHasMoreData(data.getData().getPageData().size());
                }
            }
        });
    }
    /**
     * Deletes by target id and, on success, removes the row at position. The index is captured
     * when the call is made, so it must still point at the same row when the response arrives.
     */
    public void deleteCollect(String favoriteId, final int position){
        // The dialog is dismissed in the callback whether or not the request succeeded.
        ProgressDialogUtil.show(mDialog);
            QuiclyHttpUtils.createMap().get()
                    .put("targetId", favoriteId)
                    .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

                        @Override
                        public void call(boolean success, BaseResponse data, String msg) {
                            mDialog.dismiss();
                            if (success) {
                                // On failure the row is left in place and nothing is reported.
                                recycleAdapter.getData().remove(position);
                                recycleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
    }
}
