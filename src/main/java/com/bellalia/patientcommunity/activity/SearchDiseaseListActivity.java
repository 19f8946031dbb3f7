/*
 * Searches diseases by the keyword passed in the intent and shows the results in a RecyclerView
 * inside a swipe layout that supports refresh and load-more. Refresh resets to page 0 and replaces
 * the list; load-more increments the page and appends to it. Both gestures go through
 * requestDiseaseList, which picks a guest or member path. Tapping a row opens the disease info
 * screen for that item.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.SearchDiseaseAdapter;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

import java.util.List;

public class SearchDiseaseListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    public static final String KEY_WORD = "key_word";
    private String keyword;

    /**
     * Stores the keyword under KEY_WORD, which onCreate reads back and passes to the adapter and
     * the request.
     */
    public static void start(Context context, String key_word) {
        Intent starter = new Intent(context, SearchDiseaseListActivity.class);
        starter.putExtra(KEY_WORD, key_word);
        context.startActivity(starter);
    }

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private int pageNo = 0;
    private int pageSize = 20;
    private SearchDiseaseAdapter diseaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_act_search_disease_list);
        keyword = getIntent().getStringExtra(KEY_WORD);
        findViewById(R.id.btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("相关疾病");
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        diseaseAdapter = new SearchDiseaseAdapter(this, keyword);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(diseaseAdapter);

        diseaseAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Taps that CommonUtils.isFastClick reports as fast are ignored, so a double tap
                // does not open two screens.
                if (!CommonUtils.isFastClick()) {
                    PLDiseaseItemModel itemModel = diseaseAdapter.getList().get(position);
                    Intent intent = CommunityDiseaseInfoActivity.Companion.createIntent(SearchDiseaseListActivity.this, itemModel);
                    startActivity(intent);
                }
            }
        });
        // onCreate makes no direct request; the first page is loaded through the layout's refresh
        // callback, onRefresh.
        mRefreshLayout.setRefreshing(true);
    }

    //搜索病种列表
    public void requestDiseaseList() {
        showDilog();
        String sureUrl = "";
        // Guest sessions use the guest path; the parameters are the same either way.
        if (LoginHelper.isGuest()) {
            sureUrl = "/health/guest/diseaseType/searchByKeyword";
        } else {
            sureUrl = "/health/diseaseType/searchByKeyword";
        }

        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(sureUrl)
                .putParam("keyword", keyword)
                .putParam("pageIndex", pageNo + "")
                .putParam("pageSize", pageSize + ""), new NormalResponseCallback<List<PLDiseaseItemModel>>() {
            @Override
            public void onSuccessful(String msg, List<PLDiseaseItemModel> data) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Page 0 replaces the list, and later pages are appended to it.
                if (pageNo == 0) {
                    diseaseAdapter.setList(data);
                } else {
                    diseaseAdapter.addList(data);
                }
                // For example, with pageSize 20, a page of 7 items turns load-more off, while a
                // full page of 20 keeps it on. An empty or null result also leaves load-more on.
                if (!MiscUitl.isEmpty(data) && data.size() < pageSize) {
                    mRefreshLayout.setLoadMoreEnabled(false);
                } else {
                    mRefreshLayout.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onFailure(int failcode, String failString, String errString, ResponseBean<List<PLDiseaseItemModel>> rb) {
                ToastUtil.showToast(SearchDiseaseListActivity.this, failString);
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again. Page 0 is never decremented.
                if (pageNo > 0) {
                    pageNo--;
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown at the start of the request, after either success or
                // failure.
                super.onFinish();
                dismissDialog();
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Advances the page before the request, and onFailure steps it back if the request fails.
        pageNo++;
        requestDiseaseList();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the success callback replace the list rather than append to it.
        pageNo = 0;
        requestDiseaseList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }
}
