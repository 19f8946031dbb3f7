/*
 * Lets the user search by keyword and submit a selection for one meeting. The search field's IME
 * search action sends a GET with the typed key and loads the OtherJoinData lists into an adapter
 * that also receives the meetingId, the intent's "disable" list and the select_text view. The
 * confirm button takes the adapter's JSON and POSTs it; on success the screen returns RESULT_OK
 * and closes. The refresh layout neither refreshes nor loads more and its requestNet hook does
 * nothing, so searches are the only loads.
 */
package com.bellalia.live.ui;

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
import com.bellalia.live.R;
import com.bellalia.live.adapter.OtherJoinSearchAdapter;
import com.bellalia.live.model.OtherJoinData;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;

public class OtherJoinSearchActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {
    private RefreshRecyclerView mRefreshLayout;
    private OtherJoinSearchAdapter mRecyclerAdapter;
    private EditText mSearchEdit;
    private TextView sureBtn;
    /**
     * mSearchKey is the last key sent: a repeat search of identical text is skipped, and a failure
     * clears it so the same text can be sent again.
     */
    private String meetId, mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_other_join_search);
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
        mRefreshLayout = findViewById(R.id.refresh);
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        // Handed to the adapter as received; it is null when the caller puts no "disable" extra.
        ArrayList<String> list = getIntent().getStringArrayListExtra("disable");
        mRecyclerAdapter = new OtherJoinSearchAdapter(this, list, meetId);
        // selectText is not kept in this class; only the adapter holds it.
        mRecyclerAdapter.setSelectUI(selectText);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    protected void setListener() {
        // rightBtn closes the screen without setting a result, unlike a successful confirm.
        findViewById(R.id.rightBtn).setOnClickListener(v -> onBackPressed());
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mSearchEdit.getText().toString();
                    // Example: typing "ab" and pressing search sends key "ab". Pressing search
                    // again on "ab" sends nothing but still hides the keyboard. If that first
                    // request failed, mSearchKey is null and "ab" is sent again. An empty field
                    // sends an empty key the first time, since "" differs from null.
                    if (!text.equals(mSearchKey)) {
                        mSearchKey = text;
                        requestSearch(mSearchKey);
                    }
                    UIHelper.hideSoftInput(mThis, mSearchEdit);
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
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

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(int index) {

    }

    private void requestSearch(String key) {
        ProgressDialogUtil.show(mDialog);
        // Only the key is sent; meetId is not part of the search request.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/searchOtherByKey")
                .putParam("key", key);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<OtherJoinData>() {
            @Override
            public void onSuccessful(String apiCode, OtherJoinData result) {
                // A null body keeps the previous results.
                if (result != null) {
                    mRecyclerAdapter.setSourceList(result.compereList, result.deviceList, result.imGroupIdList);
                }
                mRecyclerAdapter.adapterData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int httpCode, String msg, String detail, ResponseBean<OtherJoinData> responseBean) {
                mSearchKey = null;
                ToastUtil.show(getApplication(), msg);
            }

            @Override
            public ResponseBean<OtherJoinData> onWorkThreadHandle(int httpCode, String apiCode, ResponseBean<OtherJoinData> responseBean) {
                // The adapter is filled in onSuccessful on the main thread.
                return super.onWorkThreadHandle(httpCode, apiCode, responseBean);
            }
        });
    }

    private void requestConfirm() {
        // The adapter's getParamJson decides what is submitted; a null or empty string means
        // nothing is chosen, and the method returns before any dialog or request.
        String json = mRecyclerAdapter.getParamJson();
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show(getApplication(), "请先选择");
            return;
        }
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/im-live/live/setOtherParams")
                .putParamJson(json);
        // The response body is typed as String and never read; only success matters.
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<String>() {
            @Override
            public void onSuccessful(String apiCode, String result) {
                // RESULT_OK reaches a screen that started this one for a result, and then this
                // screen closes; on failure it stays open and the adapter keeps its selection.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int httpCode, String msg, String detail, ResponseBean<String> responseBean) {
                ToastUtil.show(getApplication(), msg);
            }
        });
    }
}
