/*
 * Lets the user pick one community from a single unpaged list and returns the choice to the
 * calling screen. onCreate shows a progress dialog and calls requestList. requestList chooses the
 * guest or member endpoint from LoginHelper.isGuest, refills the list shared with the adapter and
 * dismisses the dialog in its callback. A tapped item is returned as the community extra with
 * RESULT_OK, while the cancel button simply finishes.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.ChooseCommunityAdapter;
import com.bellalia.patientcommunity.model.ColumnListResponse;
import com.bellalia.patientcommunity.model.ColumnModel;

import java.util.ArrayList;

/**
 * 选择社区
 */
public class ChooseCommunityActivity extends BaseActivity  {

    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter's constructor. requestList clears and refills this same
     * list, then notifies the adapter.
     */
    protected ArrayList<ColumnModel> mAdapterList = new ArrayList<>();
    private ChooseCommunityAdapter recycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        initView();
        addListener();
        // Shown here and dismissed first thing in the callback, so every reply removes it, whether
        // or not it carries data.
        ProgressDialogUtil.show(mDialog);
        requestList();
    }

    private void initView() {
        // An optional community_title extra overrides the title. A missing or empty extra keeps
        // the default text.
        String title = getIntent().getStringExtra("community_title");
        TextView tv_title = getViewById(R.id.tv_title);
        tv_title.setText(TextUtils.isEmpty(title) ? "选择所属社区" : title);
        View vView = getViewById(R.id.titleLineView);
        vView.setVisibility(View.GONE);

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        // Pull gestures are turned off in both directions because the whole list arrives in one
        // request.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(false);
        recycleAdapter = new ChooseCommunityAdapter(this, mAdapterList);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                Intent intent = new Intent();
                // The cast relies on the adapter holding the ColumnModel items from mAdapterList.
                // The caller reads the chosen item back from the community extra.
                intent.putExtra("community", (ColumnModel) item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void addListener() {
        View vBack = getViewById(R.id.btn_left);
        // The back button is hidden in favour of a cancel button on the right. Leaving through
        // cancel never calls setResult, so the caller gets Android's default RESULT_CANCELED.
        vBack.setVisibility(View.GONE);
        Button tv_right = getViewById(R.id.btn_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void requestList() {
        String oldUrl = "dap-basepost/column/getListColumns";
        String guestUrl = "dap-basepost/guest/column/getListColumns";
        boolean isGuest = LoginHelper.isGuest();
        // Guests use the guest path. Both paths send the same type and status query values.
        String url = isGuest ? guestUrl : oldUrl;
        QuiclyHttpUtils.createMap().get()
                .put("type","1")
                .put("status","1")
                .request(Cts.API_COMMON_BASE_URL + url, ColumnListResponse.class,
                        new QuiclyHttpUtils.Callback<ColumnListResponse>() {
                            @Override
                            public void call(boolean success, ColumnListResponse response, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                // Cleared before the null check, so a response without data leaves
                                // an empty list and the community empty-state message.
                                mAdapterList.clear();
                                if (response.getData() != null) {
                                    mAdapterList.addAll(response.getData());
                                    recycleAdapter.notifyDataSetChanged();
                                }
                                mRecyclerView.checkEmptyData(mAdapterList, "社区建设中，请稍后再来", R.drawable.community_default_images_file);
                                if (response.getData() != null) {
                                    // Receives the full list size, since everything comes from one
                                    // request and load-more is disabled.
                                    mRecyclerView.checkHasMoreData(response.getData().size());
                                }
                            }
                        });
    }



}
