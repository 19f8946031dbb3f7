/*
 * Shows the OtherJoinData lists for one meeting, loaded by a GET that carries the meetingId from
 * the launching intent. onCreate reads the id, builds the list, wires the buttons and starts the
 * first load. Each load's callback fills the adapter on success and, in onFinish, hides the
 * progress dialog and stops the list animation. A started screen that returns RESULT_OK causes a
 * reload and sets a flag. The flag, also settable through setNeedRefresh, makes a back press hand
 * RESULT_OK to this screen's own caller.
 */
package com.bellalia.live.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.live.R;
import com.bellalia.live.adapter.OtherJoinAdapter;
import com.bellalia.live.model.OtherJoinData;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.proxy.CommonPaths;

public class OtherJoinActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {
    private RefreshRecyclerView mRefreshLayout;
    private OtherJoinAdapter mRecyclerAdapter;
    private String meetId;
    /**
     * Set by a RESULT_OK from a started screen or by setNeedRefresh; nothing here sets it back to
     * false, so once set every back press reports RESULT_OK.
     */
    private boolean isNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_other_join);
        // initData must run first because initView passes meetId to the adapter, and setListener
        // registers on the mRefreshLayout that initView creates.
        initData();
        initView();
        setListener();
        ProgressDialogUtil.show(mDialog);
        // The first page index is passed, but the request built in requestNet carries only
        // meetingId.
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initData() {
        meetId = getIntent().getStringExtra("meetingId");
    }

    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh);
        // With pull-to-refresh and load-more off, the layout starts no loads itself; this screen
        // loads in onCreate and onActivityResult.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new OtherJoinAdapter(this, meetId);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.rightBtn).setOnClickListener(v -> {
            // The guide address is the base from AppConfig.getEnvi() followed by a fixed path,
            // opened through CommonPaths.ActivityLightApp.
            String url = AppConfig.getEnvi() + "/patientWechat/web/h5/meetingGuide.html";
            CommonPaths.ActivityLightApp.create().setUrl(url).start(OtherJoinActivity.this);
        });
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    /**
     * Runs from each load callback's onFinish to close the dialog and stop the list's finish
     * animation.
     */
    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int index) {
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/otherParamsInfo")
                .putParam("meetingId", meetId);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<OtherJoinData>() {
            @Override
            public void onSuccessful(String apiCode, OtherJoinData result) {
                // With no data, the previous lists stay.
                if (result != null) {
                    mRecyclerAdapter.setSourceList(result.compereList, result.deviceList, result.imGroupIdList);
                }
                // adapterData runs even when result is null, so the adapter redraws from the lists
                // it already holds.
                mRecyclerAdapter.adapterData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestFinish();
            }

            @Override
            public void onFailure(int httpCode, String msg, String detail, ResponseBean<OtherJoinData> responseBean) {
                // Failure only shows the server message; the adapter keeps its current lists.
                ToastUtil.show(getApplication(), msg);
            }

            @Override
            public ResponseBean<OtherJoinData> onWorkThreadHandle(int httpCode, String apiCode, ResponseBean<OtherJoinData> responseBean) {
                // Runs on the worker thread; the new lists reach the adapter in onSuccessful on
                // the main thread, just before it is notified.
                return super.onWorkThreadHandle(httpCode, apiCode, responseBean);
            }
        });
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.isNeedRefresh = needRefresh;
    }

    @Override
    public void onBackPressed() {
        // Without the flag no result is set, so the caller gets the default RESULT_CANCELED.
        if (isNeedRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the requestCode, reloads the list and marks this screen as
        // changed for its own caller.
        if (resultCode == RESULT_OK) {
            isNeedRefresh = true;
            requestNet(mRefreshLayout.getPageFirstIndex());
        }
    }
}
