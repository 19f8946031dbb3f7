/*
 * Shows a patient's active medication reminders as a paged list with pull-to-refresh and
 * load-more, and links to the add screen and to the finished-reminder list. requestRemindList is
 * the single fetch path, and only onRefresh and onLoadMore call it. They share the pageNo counter:
 * a refresh resets it and a load-more advances it. Rows and the add button open
 * AddDrugRemindActivity for a result. When that activity returns RESULT_OK, a refresh starts,
 * reloading from page 0.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.adapter.DrugRemindAdapter;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyListResponse;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;
import java.util.List;

public class DrugRemindListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private String patientId;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private DrugRemindAdapter drugRemindAdapter;

    /**
     * Zero-based page index, sent as pageIndex. onRefresh sets it to 0, onLoadMore raises it, and
     * a failed load-more lowers it back.
     */
    private int pageNo = 0;
    /**
     * Used both as the requested page size and as the cutoff for detecting the last page.
     */
    private int pageSize = 20;

    public static final String KEY_PATIENT_ID = "key_patient_id";

    /**
     * The id stored under KEY_PATIENT_ID is read back in onCreate. It becomes null if the extra is
     * missing.
     */
    public static void start(Context context, String patientId) {
        Intent intent = new Intent(context, DrugRemindListActivity.class);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_drug_remind_list);

        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);

        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText("用药提醒");
        // The right-hand title text opens the finished-reminder list through onClick.
        TextView right_title = findViewById(R.id.right_title);
        right_title.setText("完成提醒");
        right_title.setVisibility(View.VISIBLE);
        right_title.setOnClickListener(this);
        findViewById(R.id.rl_add_remind).setOnClickListener(this);

        drugRemindAdapter = new DrugRemindAdapter(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drugRemindAdapter);

        drugRemindAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The adapter's list holds every loaded page in order, so the position maps
                // directly to a reminder across pages.
                DrugNotifyListResponse.DrugNotify drugNotify = drugRemindAdapter.getList().get(position);
                AddDrugRemindActivity.startForResult(DrugRemindListActivity.this, drugNotify.id, patientId);
            }
        });

        // The initial fetch relies on the layout calling onRefresh in response to this call,
        // because requestRemindList is not invoked anywhere else at startup.
        mRefreshLayout.setRefreshing(true);
    }

    private void requestRemindList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("patientId",this.patientId);
        map.put("pageIndex",""+this.pageNo);
        map.put("pageSize",""+this.pageSize);
        // Type 0 selects this screen's list. DrugFinishRemindListActivity queries the same
        // endpoint with 1.
        map.put("type","0");
        QuiclyHttpUtils.createMap(map)
                .get()
                .request(HealthPatientUrlConstants.GET_LIST_BY_PATIENTID, DrugNotifyListResponse.class,
                        new QuiclyHttpUtils.Callback<DrugNotifyListResponse>() {
                            @Override
                            public void call(boolean success, DrugNotifyListResponse response, String msg) {
                                // Both indicators are cleared first, so whichever gesture started
                                // the request ends regardless of the outcome.
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                if (success) {
                                    List<DrugNotifyListResponse.DrugNotify> data = response.data.pageData;
                                    // A refresh (pageNo 0) replaces the list. Any later page is
                                    // appended to what is already shown.
                                    if (pageNo == 0) {
                                        drugRemindAdapter.setList(data);
                                    } else {
                                        drugRemindAdapter.addList(data);
                                    }
                                    // Load-more stays on unless a page is non-empty and short.
                                    // With pageSize 20, a page of 12 turns it off, while a full
                                    // page of 20 or an empty page keeps it on.
                                    if (!MiscUitl.isEmpty(data) && data.size() < pageSize) {
                                        mRefreshLayout.setLoadMoreEnabled(false);
                                    } else {
                                        mRefreshLayout.setLoadMoreEnabled(true);
                                    }
                                } else {
                                    // Reverts the load-more increment so the failed page is
                                    // requested again on the next scroll. Page 0 is never
                                    // decremented below zero.
                                    if (pageNo > 0) {
                                        pageNo--;
                                    }
                                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        requestRemindList();
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        requestRemindList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.rl_add_remind) {
            // Passes the view, a page label and a button label to trackInfo before navigating.
            TrackProcessKt.trackInfo(v,"用药提醒列表页","新增提醒按钮");
            // Unlike a row tap, this passes an empty id instead of an existing reminder's id.
            AddDrugRemindActivity.startForResult(this,"", patientId);
        } else if (v.getId() == R.id.right_title) {
            TrackProcessKt.trackInfo(v,"用药提醒列表页","完成提醒按钮");
            // This uses a plain start rather than startForResult, so returning from the finished
            // list does not trigger a refresh here.
            DrugFinishRemindListActivity.start(this,patientId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so RESULT_OK from any started activity refreshes the list
        // from page 0.
        if (resultCode == RESULT_OK) {
            mRefreshLayout.setRefreshing(true);
        }
    }

}
