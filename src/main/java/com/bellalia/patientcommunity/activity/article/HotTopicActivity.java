/*
 * Lets the user pick one hot topic and returns it to the caller. It fetches a list of topic name
 * strings, wraps each one in a TopicModel and shows them in a pull-to-refresh list that the search
 * box filters as the user types. Tapping a row returns that model under "EXTRA_BEAN" with
 * RESULT_OK. Pulling down reloads, and a response equal to the previous one is skipped through
 * oldDataList.
 */
package com.bellalia.patientcommunity.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.TopicAdapter;
import com.bellalia.patientcommunity.model.TopicModel;
import com.bellalia.patientcommunity.model.TopicResponse;
import com.bellalia.patientcommunity.view.NoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private ClearEditText etTopic;
    private PullToRefreshListView listView;
    private TopicAdapter mTopicAdapter;
    /**
     * Model list rebuilt from each new response and handed to the adapter.
     */
    private List<TopicModel> topicModels;
    /**
     * The last response's string list, compared against each new one so that unchanged data is not
     * rebuilt.
     */
    private List<String> oldDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.patient_community_activity_topic);
        // loadTopic is started inside initView, before initData assigns topicModels; the response
        // callback creates the list itself if it is still null.
        initView();
        initData();
    }

    private void initData() {
        topicModels = new ArrayList<>();
    }

    private void initView() {
        etTopic = (ClearEditText) getViewById(R.id.et_topic);
        etTopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the adapter by the whole current text, not only the typed
                // characters.
                mTopicAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        getViewById(R.id.btn_cancel).setOnClickListener(this);

        listView = (PullToRefreshListView) getViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        // The two true flags pause image loading both while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pulling down from the top is enabled, so the pull-up callback is not triggered in
        // this mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        mTopicAdapter = new TopicAdapter(this);
        listView.setAdapter(mTopicAdapter);
        NoDataView.setViewData(this, listView);

        loadTopic();
    }

    private void loadTopic() {
        // The dialog is shown on every load, pull-to-refresh included; the callback dismisses it
        // and ends the refresh animation before checking the result.
        showDilog();
        QuiclyHttpUtils.createMap().get().request(Cts.API_BASE_COMMUNITY_URL + "dap-basepost/topic/listHot", TopicResponse.class, new QuiclyHttpUtils.Callback<TopicResponse>() {
            @Override
            public void call(boolean success, TopicResponse response, String message) {
                dismissDialog();
                listView.onRefreshComplete();
                if (!success) {
                    // Shows the server message when a response exists, or else a fixed message,
                    // and leaves the shown list unchanged.
                    ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                    return;
                }

                if (response != null) {
                    List<String> dataList = response.getData();
                    // ObjectUtils.equals is a null-safe equality check, so a list equal in content
                    // and order to the last one returns early; two refreshes both returning
                    // ["a","b"] rebuild the models only once.
                    if (ObjectUtils.equals(dataList, oldDataList)) return;
                    oldDataList = dataList;
                    // A null or empty list is still stored as oldDataList but leaves the shown
                    // topics as they were.
                    if (dataList != null && dataList.size() > 0) {
                        if (topicModels == null)
                            topicModels = new ArrayList<>();
                        // The models are rebuilt from scratch: each string becomes one TopicModel
                        // with only its name set.
                        topicModels.clear();
                        for (String data : dataList) {
                            TopicModel topicModel = new TopicModel();
                            topicModel.setName(data);
                            topicModels.add(topicModel);
                        }
                        mTopicAdapter.addData(topicModels);
                        mTopicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen model travels back as a Serializable extra, so the caller reads it from the
        // result intent together with RESULT_OK.
        Intent intent = new Intent();
        // the list has a header row, so positions are shifted by one
        intent.putExtra("EXTRA_BEAN", (Serializable) mTopicAdapter.getListData().get(position - 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down repeats the full fetch; if the data has not changed, the oldDataList check
        // makes it a no-op.
        loadTopic();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
