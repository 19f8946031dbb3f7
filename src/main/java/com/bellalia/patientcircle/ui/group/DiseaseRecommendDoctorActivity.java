/*
 * Lists doctors recommended for a disease named in the launch extras, with pull-to-refresh and
 * paged load-more. The first load and both gestures go through getRecommendData, which requests
 * the page held in mPageIndex. Page 0 replaces the shared list and later pages append to it. The
 * adapter is built around that same list on the first non-empty result and is only notified
 * afterwards. Guests and signed-in users are sent to different endpoints.
 */
package com.bellalia.patientcircle.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.SearchDoctorsAdapter;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 病友圈-》疾病列表相关的推荐列表
 */
@Route(path = "/activitydiseaserecommenddoctor256579054/activity/DiseaseRecommendDoctorActivity")
public class DiseaseRecommendDoctorActivity extends BaseActivity {
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter mRecyclerAdapter;
    /**
     * The adapter holds this same list, so clearing or appending here changes what it shows once
     * it is notified.
     */
    protected ArrayList mAdapterList = new ArrayList();
    private String diseaseName;
    /**
     * This is the zero-based page being requested: refresh resets it to 0 and load-more increments
     * it before the call.
     */
    protected int mPageIndex = 0;
    /**
     * A page shorter than this is treated as the last one.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_recommend_doctor);
        // The disease name is both the search parameter and part of the title, and it may be
        // empty.
        diseaseName = PatientCirclePaths.ActivityDiseaseRecommendDoctor.with(this).getDiseaseName();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(diseaseName)) {
            title.setText("擅长" + diseaseName + "医生");
        } else {
            title.setText("推荐医生");
        }
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more starts enabled and is switched off once a short page arrives.
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                getRecommendData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is advanced before the request, and onFailure steps it back.
                mPageIndex++;
                getRecommendData();
            }
        });
        getRecommendData();
    }

    private final void checkEmptyData() {
        // The empty view is shown only when the list itself is empty after a response. A refresh
        // that returns nothing keeps the earlier items, so it does not show the empty view.
        if (mAdapterList != null && mAdapterList.size() > 0) {
            this.mRefreshLayout.cancelEmptyView();
        } else {
            mRefreshLayout.setEmptyView("没有找到相关医生", R.drawable.default_images_file);
        }
    }

    private void getRecommendData() {
        String url;
        // Both paths take the same page, size and disease parameters.
        if (LoginHelper.isGuest()) {
            url = "/homepage/guest/doctor/diseaseType/searchDoctors";
        } else {
            url = "/homepage/doctor/diseaseType/searchDoctors";
        }
        DcNet.with(this)
                .doAsynRequest(new RequestBean.Builder().setMethod("JSON").setUrl(url)
                        .putParam("pageIndex", "" + mPageIndex)
                        .putParam("pageSize", "" + pageSize)
                        .putParam("diseaseName", diseaseName), new NormalResponseCallback<List<SearchDoctorItem>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccessful(String message, List<SearchDoctorItem> response) {
                        // Both spinners are stopped first, whichever gesture started the request.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // A null or empty response leaves the list and the load-more setting
                        // unchanged.
                        if (response != null && response.size() != 0) {
                            // With pageSize 20, a page of 13 disables load-more, while a full page
                            // of 20 keeps it on so the next page can be fetched.
                            if (response.size() < pageSize) {
                                mRefreshLayout.setLoadMoreEnabled(false);
                            } else {
                                mRefreshLayout.setLoadMoreEnabled(true);
                            }
                            // Only page 0 clears the list, so a refresh replaces the items and
                            // load-more appends to them.
                            if (mPageIndex == 0) {
                                mAdapterList.clear();
                            }
                            mAdapterList.addAll(response);
                            // The adapter is created once, on the first non-empty result, and is
                            // given a page name before it is attached.
                            if (mRecyclerAdapter == null) {
                                mRecyclerAdapter = new SearchDoctorsAdapter(DiseaseRecommendDoctorActivity.this, mAdapterList);
                                ((SearchDoctorsAdapter) mRecyclerAdapter).setPointPageName("疾病推荐医生列表页");
                                mRecyclerView.setAdapter(mRecyclerAdapter);
                            } else {
                                if (mRecyclerAdapter != null) {
                                    mRecyclerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // This runs after every successful response, including empty ones.
                        checkEmptyData();
                    }

                    @Override
                    public void onFailure(int errCode, String errStr, String path, ResponseBean<List<SearchDoctorItem>> url) {
                        // On failure the list keeps its items, the spinners stop, and a failed
                        // load-more page is stepped back so it is requested again.
                        if (mPageIndex > 0) {
                            mPageIndex--;
                        }
                        ToastUtil.showToast(DiseaseRecommendDoctorActivity.this, errStr);
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                    }
                });
    }

}
