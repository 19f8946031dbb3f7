/*
 * Lets the user pick one of a patient's medical records from a paged list and hand it back to the
 * caller. startForResult passes the patient id, doctor id and current record; onCreate sets up the
 * views and listeners, enters the refresh state and attaches the adapter. requestList posts one
 * page of PAGE_SIZE records: page 0 replaces the adapter's list with its first row pre-checked,
 * and later pages are appended. mPageIndex and mHasMore record where the next load-more continues
 * and whether it may fire. Next returns the checked record with RESULT_OK, and coming back from
 * creating or editing a record in WebActivity with RESULT_OK enters the refresh state again.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ChooseCaseFolderAdapter;
import com.bellalia.patientcircle.entity.MedicalRecord;
import com.bellalia.patientcircle.entity.MedicalRecordResponse;
import com.bellalia.patientcircle.utils.MiscUitl;

/**
 * 选择病历夹界面
 */
public class ChooseCaseFolderActivity extends BaseActivity implements ChooseCaseFolderAdapter.OnEditMedicalRecordListener {

    /**
     * Request codes for the WebActivity create and edit pages; onActivityResult handles both in
     * the same way.
     */
    public static final int REQ_WEBINTENT =111;
    public static final int REQ_WEBINTENT_EDIT =112;

    /**
     * patientId
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";
    /**
     * doctor id
     */
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    /**
     * 当前病历
     */
    public static final String KEY_MEDICAL_RECORD = "key_medical_record";


    /**
     * The caller receives the chosen record under KEY_MEDICAL_RECORD in the result Intent,
     * delivered with the requestCode it passed here.
     */
    public static void startForResult(Activity activity, String patientId, String doctorId, MedicalRecord current, int requestCode){
        Intent intent = new Intent(activity, ChooseCaseFolderActivity.class);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_MEDICAL_RECORD, current);
        activity.startActivityForResult(intent, requestCode);
    }


    private static final int PAGE_INDEX_INIT = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Index of the last page that actually arrived, not of the last page requested.
     */
    private int mPageIndex = PAGE_INDEX_INIT;
    /**
     * Guards the scroll-triggered load-more; it is true only while a later page is known to exist
     * and no request for it is pending.
     */
    private boolean mHasMore = false;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView mEmptyText;
    private ChooseCaseFolderAdapter mAdapter;
    private String patientId;
    private String doctorId;

    private MedicalRecord currentRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_case_folder);
        initView();
        setListener();
        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        currentRecord = (MedicalRecord) getIntent().getSerializableExtra(KEY_MEDICAL_RECORD);
        // requestList is not called directly here, so loading the first page depends on the
        // refresh listener installed in setListener.
        mRefreshLayout.setRefreshing(true);
        // The adapter is created after setListener, which is fine because the listeners read
        // mAdapter only when they fire.
        mAdapter = new ChooseCaseFolderAdapter(this);
        mAdapter.setOnEditMedicalRecordListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmptyView = findViewById(R.id.ll_empty);
        mEmptyText = (TextView) findViewById(R.id.tv_empty);
        mEmptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyText.setText("没有数据");

        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText("修改病历");
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no checked record a toast is shown and the screen stays open, so RESULT_OK
                // is never set without a record.
                MedicalRecord record = mAdapter.getCheckedRecord();
                if(record == null){
                    ToastUtil.showToast(ChooseCaseFolderActivity.this, "请选择病历！");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(KEY_MEDICAL_RECORD, record);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.layout_new_medical_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                // The ids are appended unencoded as query values; returning with RESULT_OK under
                // REQ_WEBINTENT refreshes the list.
                String url = Constants.IP + "/medicalRecords/web/#/router/create?patientId="+ patientId+"&doctorId="+ doctorId+"&type=2";
                intent.putExtra("url",url);
                startActivityForResult(intent,REQ_WEBINTENT);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The next page is loaded once the second-to-last row or a later one is visible.
                // mHasMore is cleared first so further scrolling fires only one request per page;
                // checkHasMoreData sets it again once that page arrives and more records remain, and
                // a failed later page sets it back.
                if (lastVisibleItem >= totalItemCount - 2 && mHasMore) {
                    mHasMore = false;
                    mRefreshLayout.setLoadingMore(true);
                } else {
                    // Every other scroll event clears the load-more state, so the indicator only
                    // shows while a page request is being triggered.
                    mRefreshLayout.setLoadingMore(false);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one received; mPageIndex itself only moves
                // forward once that page arrives.
                requestList(mPageIndex + 1);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting mHasMore stops scrolling from starting a load-more while page 0 is
                // being fetched again.
                mPageIndex = 0;
                mHasMore = false;
                requestList(mPageIndex);
            }
        });
    }

    public void requestList(final int requestPageIndex) {
        CaseFolderBody body = new CaseFolderBody(requestPageIndex,PAGE_SIZE, patientId);
        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(body)
                .request(Constants.GET_MEDICAL_RECORD_LIST, MedicalRecordResponse.class, new QuiclyHttpUtils.Callback<MedicalRecordResponse>() {
                    @Override
                    public void call(boolean success, MedicalRecordResponse bean, String msg) {
                        // Both the refresh and load-more indicators are stopped whatever the
                        // outcome, since either one may have started this request.
                        ProgressDialogUtil.dismiss(mDialog);
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (bean.data != null && bean.data.pageData != null) {
                            // The index advances only when data arrives, so a failed load-more
                            // leaves it unchanged and the next attempt asks for the same page
                            // again.
                            mPageIndex = requestPageIndex;
                            if (mPageIndex == PAGE_INDEX_INIT) {
                                if(!MiscUitl.isEmpty(bean.data.pageData)){
                                    // Pre-checking the first row of a fresh list gives Next a
                                    // record to return right away.
                                    bean.data.pageData.get(0).isCheck = true; //设置默认选中第一条
                                }
                                mAdapter.setList(bean.data.pageData);
                            } else {
                                mAdapter.addList(bean.data.pageData);
                            }
                            // The server's total decides whether further pages exist; see
                            // checkHasMoreData.
                            checkHasMoreData(bean.data.total);
                        } else if (requestPageIndex != PAGE_INDEX_INIT) {
                            mHasMore = true;
                        }
                        // Runs after both success and failure, so an empty or failed first page
                        // ends on the empty view.
                        checkEmptyData();
                    }
                });
    }

    /**
     * 检测是否还有更多数据
     */
    private void checkHasMoreData(int total) {
        // Example with PAGE_SIZE 10 and total 25: after page 0, 10 < 25 so more remain; after page
        // 1, 20 < 25; after page 2, 30 >= 25, so load-more is turned off. With total 10, page 0
        // already reaches 10 and turns it off.
        if ((mPageIndex + 1) * PAGE_SIZE >= total) {
            mRefreshLayout.setLoadMoreEnabled(false);
        } else {
            mRefreshLayout.setLoadMoreEnabled(true);
            mHasMore = true;
        }
    }

    /**
     * Visibility is changed only when it differs from the target, and the list and empty view
     * always end up in opposite states.
     */
    private void checkEmptyData() {
        if (mAdapter.getItemCount() > 0) {
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEdit(String recordId) {
        Intent intent = new Intent(this, WebActivity.class);
        String url = Constants.IP + "/medicalRecords/web/#/router/detail?id="+ recordId;
        intent.putExtra("url",url);
        startActivityForResult(intent,REQ_WEBINTENT_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the current list and its selection as they are.
        if (resultCode == Activity.RESULT_OK ){
            if(requestCode == REQ_WEBINTENT){
                mRefreshLayout.setRefreshing(true);
            }else if(requestCode == REQ_WEBINTENT_EDIT){
                mRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Sent as the JSON body of the list request: zero-based page index, page size and the patient
     * whose records are listed.
     */
    public static class CaseFolderBody {
        public int pageIndex;
        public int pageSize;
        public String patientId;

        public CaseFolderBody(int pageIndex, int pageSize, String patientId) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.patientId = patientId;
        }
    }
}
