/*
 * Shows a paged list of doctors belonging to one union, filtered by an area code, and forwards the
 * chosen doctor, or no doctor through the next button, to CaseInfoAuthActivity together with the
 * patient and union passed in the route extras. Loads start only through the refresh and load-more
 * listeners of the SwipeRefreshLayout: refreshing requests page 0, and the scroll listener turns
 * on loading-more to request the next page. requestList replaces the adapter list for page 0 and
 * appends for later pages, while the mHasMore flag and the server total decide whether another
 * page may be asked for. Picking an area in MemberProvinceActivity stores its code and reloads
 * from page 0.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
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
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ChooseDoctorAdapter;
import com.bellalia.patientcircle.entity.DoctorBean;
import com.bellalia.patientcircle.http.bean.DoctorListResponse;
import com.bellalia.patientcircle.ui.me.MemberProvinceActivity;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.HashMap;

@Route(path = "/activitychoosedoctor581313253/activity/ChooseDoctor")
public class ChooseDoctorActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to pick out the area picker's result.
     */
    private static final int REQUEST_CODE_AREA = 99;
    private static final int PAGE_SIZE = 10;
    private static final int PAGE_INDEX_INIT = 0;

    /**
     * Index of the last page that loaded successfully; requestList moves it only on a response
     * with data, so a failed load-more asks for the same next page again.
     */
    private int mPageIndex = PAGE_INDEX_INIT;
    /**
     * Gate for the scroll-triggered load-more; set only while the loaded rows are fewer than the
     * server total, and cleared as soon as a load-more is started.
     */
    private boolean mHasMore = false;

    private ChooseDoctorAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mLocationText;
    /**
     * Sent as the code parameter of every list request and replaced by the code returned from the
     * area picker.
     */
    private String mAreaCode = "";//筛选地区
    
    private String unionId;
    private String unionName;
    private String patientId;
    private String patientName;
    private String patientNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_doctor);

        // The patient fields are only passed on to CaseInfoAuthActivity; the union id is also the
        // list filter, and the union name becomes the title when it is not empty.
        PatientCirclePaths.ActivityChooseDoctor params=PatientCirclePaths.ActivityChooseDoctor.with(getIntent().getExtras());
        unionId=params.getUnionId();
        unionName=params.getUnionName();

        patientId=params.getPatientId();
        patientName=params.getPatientName();
        patientNum=params.getPatientNum();


        initView();
        setListener();
        // No request is made here; the first page is loaded by the refresh listener once
        // refreshing starts.
        mRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mLocationText = findViewById(R.id.location_text);
        TextView title=findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(unionName)){
            title.setText(unionName);
        }
        mAdapter = new ChooseDoctorAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(Object item, View view, int position) {
                // Clicks on rows that are not DoctorBean are ignored.
                if(item instanceof DoctorBean){
                    DoctorBean bean=(DoctorBean)item;
                    CaseInfoAuthActivity.start(ChooseDoctorActivity.this,patientId,patientName,patientNum,bean.doctorId,unionId);
                }
            }
        });
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaseInfoAuthActivity.start(ChooseDoctorActivity.this,patientId,patientName,patientNum,"",unionId);
            }
        });

        mLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent adrIntent = new Intent(ChooseDoctorActivity.this, MemberProvinceActivity.class);
                // The union id is handed on to the picker, whose result comes back in
                // onActivityResult under REQUEST_CODE_AREA.
                adrIntent.putExtra("unionId", unionId);
                startActivityForResult(adrIntent, REQUEST_CODE_AREA);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 10 rows and the last visible position at 8, 8 >= 10 - 2 holds,
                // so load-more starts if mHasMore is set.
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Load-more fires once the last visible item reaches the second-to-last item or
                // beyond. mHasMore is cleared at once so further scrolling cannot fire it again. It
                // is set back after a response, or after a failed load-more.
                if (lastVisibleItem >= (totalItemCount - 2) && mHasMore) {
                    mHasMore = false;
                    mRefreshLayout.setLoadingMore(true);
                } else {
                    mRefreshLayout.setLoadingMore(false);
                }

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last successful one; mPageIndex itself changes only
                // when that page arrives.
                requestList(mPageIndex + 1);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 0, which makes requestList replace the list
                // instead of appending to it.
                mPageIndex = PAGE_INDEX_INIT;
                requestList(mPageIndex);
            }
        });

    }

    /**
     * Sends a GET with the union id, the area code, the page index and PAGE_SIZE of 10; pageIndex
     * is final so the callback can compare it with the stored index.
     */
    public void requestList(final int pageIndex) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("unionId", unionId);
        reqMap.put("code", mAreaCode);
        reqMap.put("pageIndex", pageIndex);
        reqMap.put("pageSize", PAGE_SIZE);
        QuiclyHttpUtils.createMap(reqMap).get().request(Constants.GET_UNION_MEMBERS, DoctorListResponse.class, new QuiclyHttpUtils.Callback<DoctorListResponse>() {
            @Override
            public void call(boolean result, DoctorListResponse t, String desc) {
                // Both spinners are stopped on every reply, success or failure, so the layout does
                // not stay in a loading state.
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Only a reply with both t and t.data present changes the list; otherwise the rows
                // stay as they were.
                if (t != null && t.data != null) {
                    mPageIndex = pageIndex;
                    if (mPageIndex == PAGE_INDEX_INIT) {
                        mAdapter.setList(t.data.pageData);
                    } else {
                        mAdapter.addList(t.data.pageData);
                    }
                    checkHasMoreData(t.data.total);
                } else if (pageIndex != PAGE_INDEX_INIT) {
                    mHasMore = true;
                }
                checkEmptyData();
            }
        });
    }

    private void checkHasMoreData(int total) {
        // Compares the rows now shown with the server total. For example, with a total of 25, page
        // 0 leaves 10 rows so more is allowed, and after the third page 25 rows are shown so
        // load-more is switched off.
        if (mAdapter.getItemCount() < total) {
            mHasMore = true;
            mRefreshLayout.setLoadMoreEnabled(true);
        } else {
            mRefreshLayout.setLoadMoreEnabled(false);
        }
    }
    private void checkEmptyData() {
        if (mAdapter.getItemCount() > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            // With no rows at all, the layout shows its empty view instead of the list.
            mRefreshLayout.setEmptyView("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the label and the area code unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_AREA: {
                if (data != null) {
                    mLocationText.setText(data.getStringExtra("name"));
                    mAreaCode = data.getStringExtra("code");
                    // Starting the refresh spinner reloads from page 0 with the new area code
                    // through the refresh listener.
                    mRefreshLayout.setRefreshing(true);
                }
            }
        }
    }
}
