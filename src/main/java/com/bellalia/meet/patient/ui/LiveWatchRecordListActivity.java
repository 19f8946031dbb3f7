/*
 * Lists the published recordings of the meeting whose id and name come from the intent. One
 * request to "/im-live/record/listAllRecords" returns every record at once. Entries whose
 * isRelease is "0" are removed on the worker thread, and the remaining list is handed to
 * RefreshRecyclerView.requestSuccess, which fills the mAdapterList shared with the adapter or
 * shows the empty text. The activity implements the refresh view's request interface, so a
 * pull-to-refresh calls requestNet again. Every request ends in requestFinish, which dismisses the
 * progress dialog and stops the refresh animation.
 */
package com.bellalia.meet.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.LiveWatchRecordListAdapter;
import com.bellalia.meet.patient.model.WatchRecordItemModel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveWatchRecordListActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {

    /**
     * A result of RESULT_OK for this request code puts the list back into its refreshing state.
     */
    private static final int REQUEST_FRESH = 9;
    private RefreshRecyclerView mRefreshLayout;
    private TextView subtitleText;
    private LiveWatchRecordListAdapter mRecyclerAdapter;
    /**
     * The adapter holds this same list; requestSuccess fills it, so the list must not be replaced
     * by a new instance.
     */
    private ArrayList<WatchRecordItemModel> mAdapterList = new ArrayList<>();
    private String meetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_record_list);
        initView();
        initData();
        setListener();

        // Shown before the first request; requestFinish dismisses it from onFinish.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initView() {
        subtitleText =  findViewById(R.id.subtitleText);
        mRefreshLayout =  findViewById(R.id.refresh);
        // Refresh and load-more start off; one request loads every record, not in pages.
        // Refresh is turned on after a failed load so the user can retry.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new LiveWatchRecordListAdapter(this, mAdapterList);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void initData() {
        subtitleText.setText(getIntent().getStringExtra("meetingName"));
        meetId = getIntent().getStringExtra("meetingId");
    }

    protected void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int pageIndex) {
        // pageIndex is not sent to the server; it is only passed on to requestSuccess.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/record/listAllRecords")
                .putParam("meetingId",meetId);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<List<WatchRecordItemModel>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                requestFinish();
            }

            @Override
            public ResponseBean<List<WatchRecordItemModel>> onWorkThreadHandle(int httpCode, String message, ResponseBean<List<WatchRecordItemModel>> responseBean) {
                if (responseBean != null && responseBean.data != null){
                    //去掉未发布的录制文件
                    List<WatchRecordItemModel> data = responseBean.data;
                    // The loop runs backwards so each removal shifts only indices already checked.
                    // For example, with three items where indices 1 and 2 are unreleased, index 2
                    // is removed, then 1, and index 0 is kept.
                    for (int i = data.size() - 1 ; i >= 0 ; i--){
                        // Only the exact string "0" is removed; null or any other value keeps the
                        // record.
                        if ("0".equals(data.get(i).isRelease)){
                            data.remove(i);
                        }
                    }
                }
                return super.onWorkThreadHandle(httpCode, message, responseBean);
            }

            @Override
            public void onSuccessful(String requestId, List<WatchRecordItemModel> responseBean) {
                mRefreshLayout.requestSuccess(pageIndex,mAdapterList, responseBean, "暂无录播记录");
            }

            @Override
            public void onFailure(int httpCode, String message, String requestId, ResponseBean<List<WatchRecordItemModel>> responseBean) {
                ToastUtil.show(LiveWatchRecordListActivity.this, message);
                // Refresh starts off disabled, so it is turned on here to let the user pull to
                // retry.
                mRefreshLayout.setRefreshEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FRESH:
                mRefreshLayout.setRefreshing(true);
                break;
        }
    }

}
