/*
 * Lists the other participants of a meeting, which the server splits into compere, device and IM
 * group lists, and tracks whether anything changed so the caller can refresh. The meeting id from
 * the intent is used by both the adapter and the single GET request. Pull refresh and load more
 * are disabled, so the list loads in onCreate and again whenever a child screen returns RESULT_OK.
 * A RESULT_OK from a child also marks the screen as changed, which onBackPressed then reports to
 * the caller.
 */
package com.bellalia.meet.patient.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.OtherJoinAdapter;
import com.bellalia.meet.patient.model.OtherJoinData;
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
     * Set by setNeedRefresh or by any RESULT_OK child result, and decides whether leaving with
     * back reports RESULT_OK.
     */
    private boolean isNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_join);
        // initData must run first because initView passes meetId to the adapter.
        initData();
        initView();
        setListener();
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initData() {
        meetId = getIntent().getStringExtra("meetingId");
    }

    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh);
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new OtherJoinAdapter(this, meetId);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        // Opens the meeting guide page in the in-app light app, with its host taken from the
        // configured HTML environment.
        findViewById(R.id.rightBtn).setOnClickListener(v -> {
            String url = AppConfig.getHtmlEnvi() + "/patientWechat/web/h5/meetingGuide.html";
            CommonPaths.ActivityLightApp.create().setUrl(url).start(this);
        });
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    /**
     * Hides the progress dialog and stops the refresh animation, and is called from the request
     * callback's onFinish.
     */
    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int pageIndex) {
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/otherParamsInfo")
                .putParam("meetingId", meetId);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<OtherJoinData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                requestFinish();
            }

            @Override
            public void onSuccessful(String tag, OtherJoinData response) {
                // The source lists are replaced on the main thread; with no data the previous lists stay.
                if (response != null) {
                    mRecyclerAdapter.setSourceList(response.compereList, response.deviceList, response.imGroupIdList);
                }
                // adapterData runs even when the response is null, rebuilding the rows from
                // whatever lists the adapter already holds.
                mRecyclerAdapter.adapterData();
            }

            @Override
            public void onFailure(int errorCode, String tag, String msg, ResponseBean<OtherJoinData> errorResponse) {
                // Only the tag is shown in the toast; the message and the error body are not.
                ToastUtil.show(getApplication(), tag);
            }
        });
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    @Override
    public void onBackPressed() {
        if (isNeedRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            isNeedRefresh = true;
            requestNet(mRefreshLayout.getPageFirstIndex());
        }
    }
}
