/*
 * Lists the recorded sessions of one meeting, whose id and name arrive as intent extras, with the
 * name shown as the subtitle. The list is fetched once in onCreate through requestNet, which the
 * refresh layout also calls when the user pulls to refresh. Refresh is enabled only after a failed
 * load, and a RESULT_OK result for REQUEST_FRESH puts the layout into its refreshing state.
 */
package com.bellalia.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.live.R;
import com.bellalia.live.adapter.LiveWatchRecordListAdapter;
import com.bellalia.live.model.WatchRecordItemModel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播记录列表
 */
public class LiveWatchRecordListActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {

    /**
     * Has the same value as LiveRecordActivity's public code but is a separate private constant,
     * matched in onActivityResult.
     */
    private static final int REQUEST_FRESH = 9;

    private RefreshRecyclerView mRefreshLayout;
    private LiveWatchRecordListAdapter mRecyclerAdapter;
    private ArrayList<WatchRecordItemModel> mAdapterList = new ArrayList<>();

    private String meetId;

    private TextView subtitleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_watch_record_list);

        initView();
        initData();
        setListener();
        // Loaded once here, not on resume. Pull-to-refresh and load-more start disabled; refresh
        // is turned on after a failed load so the user can retry.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initView() {
        subtitleText = findViewById(R.id.subtitleText);
        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new LiveWatchRecordListAdapter(this, mAdapterList);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void initData() {
        // A missing extra gives null, which leaves the subtitle blank.
        subtitleText.setText(getIntent().getStringExtra("meetingName"));
        meetId = getIntent().getStringExtra("meetingId");
    }

    protected void setListener() {

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

        // Registers requestNet as the pull-to-refresh callback; this only takes effect once
        // onFailure enables refresh.
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int start) {
        // Kept final so the callback can report which page the result belongs to.
        final int pageIndex = start;
        RequestBean.Builder requestBuilder = RequestBean.builder()
                .setMethod("GET")
                .putParam("meetingId",meetId)
                .setUrl("patient-meeting/record/listAllRecords");
        // Each call requests the meeting's full record list; the page index only tells the layout
        // how to merge it.
        DcNet.with(this).doAsynRequest(requestBuilder, new NormalResponseCallback<List<WatchRecordItemModel>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on success and failure, so the dialog is dismissed either way.
                requestFinish();
            }

            @Override
            public void onSuccessful(String msg, List<WatchRecordItemModel> result) {
                // Passes the backing list, the result and the empty-state text to the layout to
                // merge and show; unlike the live record list, no icon is given.
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, result, "暂无录播记录");
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<WatchRecordItemModel>> responseBean) {
                ToastUtil.show(LiveWatchRecordListActivity.this, resultMsg);
                // Nothing turns refresh off again, so it stays enabled even after a later
                // successful load.
                mRefreshLayout.setRefreshEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or unsuccessful results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_FRESH:
                // Puts the refresh layout into its refreshing state for this result.
                mRefreshLayout.setRefreshing(true);
                break;
        }

    }
}
