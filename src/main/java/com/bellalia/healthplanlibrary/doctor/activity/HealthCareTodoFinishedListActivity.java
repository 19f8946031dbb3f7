/*
 * Shows a paged list of finished orders for one order type, with pull-down to reload and pull-up
 * to load more. pageNo is the shared cursor: pull-down resets it to 0, pull-up increments it
 * before the request, and a failed request rolls it back. Page 0 replaces the adapter's list and
 * later pages are appended. A short page turns load-more off. Tapping a row opens the chat for
 * that order's IM group, picked by orderType.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.TodoProgressAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.FinishedPatientResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoProgressResponse;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 已完成订单列表
 */
public class HealthCareTodoFinishedListActivity extends BellaLiaBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>{
    /**
     * Zero-based page index sent as pageIndex; it must hold the page being requested when
     * requestTodoProgressList runs.
     */
    private int pageNo = 0;
    /**
     * Also the threshold for deciding whether more pages may exist.
     */
    private int pageSize = 20;
    private TodoProgressAdapter todoProgressAdapter;
    private PullToRefreshRecyclerView mFinishedList;

    /**
     * Read once in onCreate and reused for every request and every row click.
     */
    public int orderType;
    private static final String KEY_ORDER_TYPE = "key_order_type";

    /**
     * Launch helper that puts orderType under the private key onCreate reads.
     */
    public static void start(Context context , int orderType) {
        Intent intent = new Intent(context, HealthCareTodoFinishedListActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the type defaults to 2, which is the health plan chat.
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 2);
        setContentView(R.layout.activity_health_care_todo_finished_list);
        initView();
        requestTodoProgressList(orderType);
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("已完成订单");
        mFinishedList = (PullToRefreshRecyclerView)findViewById(R.id.rv_finished_list);
        // Both directions start enabled, and the first response narrows this if the page is short.
        mFinishedList.setMode(PullToRefreshBase.Mode.BOTH);
        mFinishedList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mFinishedList.setOnRefreshListener(this);
        todoProgressAdapter = new TodoProgressAdapter(this, false);
        todoProgressAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's current list; an orderType other than 1 or 2
                // makes the click do nothing.
                TodoProgressResponse.TodoProgress todoProgress = todoProgressAdapter.getList().get(position);
                // 2: health plan chat, 1: graphic consult chat
                if (orderType == 2) {
                    MedicalPaths.ActivityDoctor2PatientHealthPlanChat
                            .create()
                            .setIntent_extra_group_id(todoProgress.imGroupId)
                            .start(HealthCareTodoFinishedListActivity.this);
                } else if (orderType == 1) {
                    MedicalPaths.ActivityDoctor2PatientGraphicConsultChat
                            .create()
                            .setIntent_extra_group_id(todoProgress.imGroupId)
                            .start(HealthCareTodoFinishedListActivity.this);
                }
            }
        });
        mFinishedList.getRefreshableView().setAdapter(todoProgressAdapter);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * orderType is sent as a string, and pageIndex and pageSize as ints.
     */
    private void requestTodoProgressList(final int pType) {
        QuiclyHttpUtils.createMap().get()
                .put("pageIndex", pageNo)
                .put("pageSize", pageSize)
                .put("orderType", pType + "")
                .request("/order/session/doctorFinishedOrderList", FinishedPatientResponse.class, new QuiclyHttpUtils.Callback<FinishedPatientResponse>() {
                    @Override
                    public void call(boolean success, FinishedPatientResponse res, String msg) {
                        // Ends the refresh animation before the result is checked, so the
                        // indicator stops on failure too.
                        mFinishedList.onRefreshComplete();
                        dismissDialog();
                        if(success){
                            List<TodoProgressResponse.TodoProgress> list = res.data.pageData;
                            // A reload (page 0) replaces the list; any later page is appended
                            // after the items already shown.
                            if(pageNo == 0){
                                todoProgressAdapter.setList(list);
                            }else{
                                todoProgressAdapter.addList(list);
                            }
                            // Example with pageSize 20: a full 20-item page keeps BOTH so pull-up
                            // can fetch the next page, while 7 items switches to PULL_FROM_START,
                            // so the end has been reached.
                            if(res.data.pageData.size() >= pageSize){
                                mFinishedList.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                mFinishedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }else {
                            // Example: if loading page 2 fails, pageNo drops back to 1, and the
                            // next pull-up asks for page 2 again instead of skipping it. At page 0
                            // nothing is decremented.
                            if (pageNo > 0) pageNo--;
                            ToastUtil.showToast(HealthCareTodoFinishedListActivity.this, res.getResultMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back_btn){
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The reset must happen before the request so the response replaces the list instead of
        // appending to it.
        pageNo = 0;
        requestTodoProgressList(orderType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Increments first, because the request and the append branch both read pageNo.
        pageNo++;
        requestTodoProgressList(orderType);
    }
}
