/*
 * Shows the live-broadcast records of one IM group in a pull-to-refresh list and opens the
 * create-live screen on request. The group id and room arrive as intent extras, and the group id
 * and role are handed to the adapter. Every onResume requests the list again behind a progress
 * dialog, so the list also reloads after returning from the create screen. requestNet serves both
 * that reload and the layout's pull-to-refresh callback, and load-more stays off, so each result
 * is handled as a single page.
 */
package com.bellalia.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.live.R;
import com.bellalia.live.adapter.LiveRecordAdapter;
import com.bellalia.live.model.ImMeetingInfoVO;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activityliverecord_1601377044/activity/LiveRecordActivity")
public class LiveRecordActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {

    /**
     * Request code for opening CreateLiveActivity; the list is refreshed afterwards by the
     * onResume reload.
     */
    public static final int REQUEST_FRESH = 9;

    private ArrayList<ImMeetingInfoVO> mAdapterList = new ArrayList<>();
    private RefreshRecyclerView mRefreshLayout;
    private LiveRecordAdapter mRecyclerAdapter;

    private String gid;
    private String meetRoom;
    private boolean isLiveFunction;


    private View createLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_live_record);

        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProgressDialogUtil.show(mDialog);
        // Runs on every return to the screen, not only the first, and always from the first page.
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initView() {
        createLayout = findViewById(R.id.createLayout);
        mRefreshLayout = findViewById(R.id.refresh);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new LiveRecordAdapter(this, mAdapterList);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void initData() {
        gid = getIntent().getStringExtra("gid");
        meetRoom = getIntent().getStringExtra("meetRoom");
        String myRole = getIntent().getStringExtra("myRole");
        isLiveFunction = getIntent().getBooleanExtra("isLiveFunction", false);
        // Must run after initView, because the adapter is created there.
        mRecyclerAdapter.setGroupIdAndRole(gid,myRole);
    }

    protected void setListener() {

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

        createLayout.setOnClickListener(v -> {
            Intent intent = new Intent(LiveRecordActivity.this, CreateLiveActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("meetRoom", meetRoom);
            startActivityForResult(intent, REQUEST_FRESH);
        });

        // Routes pull-to-refresh gestures into requestNet.
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int start) {
        // Captured so the callback can tell the layout which page this result belongs to.
        final int pageIndex = start;
        RequestBean.Builder requestBuilder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/patient-meeting/meeting/imLiveList")
                .putParam("imGroupId",gid);
        DcNet.with(this).doAsynRequest(requestBuilder, new NormalResponseCallback<List<ImMeetingInfoVO>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on success and failure alike, so the dialog and animation stop either way.
                requestFinish();
            }

            @Override
            public void onSuccessful(String msg, List<ImMeetingInfoVO> result) {
                // Hands the backing list and the new result, together with the empty-state text
                // and icon, to the layout to merge and display.
                mRefreshLayout.requestSuccess(pageIndex, mAdapterList, result, "暂无直播记录", R.drawable.com_icon_no_data);
                // Turned off again after each success, so the list never offers load-more.
                mRefreshLayout.setLoadMoreEnabled(false);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<ImMeetingInfoVO>> responseBean) {
                // Only a toast is shown; the list keeps its current contents.
                ToastUtil.show(LiveRecordActivity.this, resultMsg);
            }
        });
    }
}
