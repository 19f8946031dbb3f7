/*
 * Lets the user search by keyword for other participants to add to the meeting named by the
 * "meetingId" extra, pick some, and submit the picks. Pressing the keyboard search action sends a
 * GET with the key, and the adapter is filled from the returned compere, device and group-id
 * lists. The adapter owns the selection and turns it into the JSON body that the confirm button
 * POSTs. A successful POST ends the screen with RESULT_OK. Pull-to-refresh and load-more are
 * switched off, so results come only from keyword searches.
 */
package com.bellalia.meet.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.OtherJoinSearchAdapter;
import com.bellalia.meet.patient.model.OtherJoinData;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;

public class OtherJoinSearchActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {

    private OtherJoinSearchAdapter mRecyclerAdapter;
    private RefreshRecyclerView mRefreshLayout;
    private EditText mSearchEdit;
    private TextView sureBtn;

    /**
     * Last key sent to the server, used to skip repeated searches for the same text; it is reset
     * to null on failure so the same key can be retried.
     */
    private String mSearchKey;
    private String meetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_join_search);
        // initData must run before initView, because the adapter built there takes meetId.
        initData();
        initView();
        setListener();
    }

    protected void initData() {
        meetId = getIntent().getStringExtra("meetingId");
    }

    protected void initView() {
        mSearchEdit = (EditText) getViewById(R.id.edit_search);
        TextView selectText = (TextView) getViewById(R.id.select_text);
        sureBtn = (TextView) getViewById(R.id.sure_btn);

        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Both gestures are disabled, which is why requestNet further down has no body.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        // Ids from the "disable" extra go straight to the adapter, which decides how to treat
        // them.
        ArrayList<String> disableIds = getIntent().getStringArrayListExtra("disable");
        mRecyclerAdapter = new OtherJoinSearchAdapter(this, disableIds, meetId);
        // The adapter is given the selectText view so it can update it itself as the selection
        // changes.
        mRecyclerAdapter.setSelectUI(selectText);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void setListener() {
        findViewById(R.id.rightBtn).setOnClickListener((v) -> {
            onBackPressed();
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchEdit.getText().toString();
                    // Pressing search twice on "abc" sends a single request; even an empty key
                    // differs from the initial null and is sent once.
                    if (!key.equals(mSearchKey)) {
                        mSearchKey = key;
                        requestSearch(mSearchKey);
                    }
                    // The keyboard is hidden whether or not a request went out, and returning true
                    // consumes the search action.
                    UIHelper.hideSoftInput(mThis, mSearchEdit);
                    return true;
                }
                return false;
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConfirm();
            }
        });
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    /**
     * Closes the progress dialog and stops the list's refresh animation together.
     */
    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    private void requestSearch(String key) {
        ProgressDialogUtil.show(mDialog);

        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("/im-live/live/searchOtherByKey").putParam("key", key);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<OtherJoinData>() {

            @Override
            public void onFinish() {
                super.onFinish();

                // onFinish runs for both outcomes, so the dialog shown in requestSearch is always
                // dismissed here.
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int errorCode, String wrongMessage, String responseJson, ResponseBean<OtherJoinData> responseBean) {
                // Clearing the key lets the next search for the same text go through instead of
                // being skipped.
                mSearchKey = null;
                ToastUtil.show(getApplication(), wrongMessage);
            }

            @Override
            public void onSuccessful(String message, OtherJoinData data) {
                // The source lists are replaced on the main thread; with no data the previous results stay.
                if (data != null) {
                    mRecyclerAdapter.setSourceList(data.compereList, data.deviceList, data.imGroupIdList);
                }
                // Runs even when data is null, re-rendering from whatever source lists the adapter
                // already holds.
                mRecyclerAdapter.adapterData();
            }
        });

    }

    private void requestConfirm() {
        String params = mRecyclerAdapter.getParamJson();
        // A null or empty selection JSON shows a "please select first" toast and sends nothing.
        if (TextUtils.isEmpty(params)) {
            ToastUtil.show(getApplication(), "请先选择");
            return;
        }

        ProgressDialogUtil.show(mDialog);

        RequestBean.Builder builder = RequestBean.builder().setMethod("POST")
                .setUrl("/im-live/live/setOtherParams").putParamJson(params);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();

                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int errorCode, String wrongMessage, String responseJson, ResponseBean<String> responseBean) {
                ToastUtil.show(getApplication(), wrongMessage);
            }

            @Override
            public void onSuccessful(String message, String data) {
                // Only success closes the screen; on failure it stays open with the server's
                // message so the user can retry.
                setResult(RESULT_OK);
                OtherJoinSearchActivity.this.finish();
            }
        });
    }

    /**
     * Left empty because refresh and load-more are disabled in initView.
     */
    @Override
    public void requestNet(int what) {

    }
}
