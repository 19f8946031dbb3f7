/*
 * Lists the group questions for one doctor in a pull-to-refresh list. The doctor id comes from
 * saved state or Intent extras. init creates the adapter and looks up the views, setupView
 * connects them, and loadData fetches the whole list with a GET. setupAdapterData then hands the
 * result to the adapter, shows an empty view if needed, and ends the refresh and the loading
 * dialog. loadData runs at creation, on pull-to-refresh, and on "answer_question" or
 * "delete_question" events received while the activity is registered on EventBus, from init until
 * onDestroy.
 */
package com.bellalia.groupquestion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.blankj.utilcode.util.LogUtils;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.adapter.GroupQuestionAdapter;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;
import com.bellalia.groupquestion.http.response.DoctorListQuestionResponse;
import com.bellalia.groupquestion.utils.MyPaddingDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ARouter path lets other modules open this screen by path, and they supply the doctor id
 * under DOCTOR_ID in the extras.
 */
@Route(path = "/activitygroupquestion676390038/ui/GroupQuestionWorkbenchActivity")
public class GroupQuestionWorkbenchActivity extends BellaLiaBaseActivity {

    public static final String TAG = GroupQuestionWorkbenchActivity.class.getSimpleName();

    public static final String DOCTOR_ID = "doctor_id";

    private Context mContext;
    private ArrayList<GroupQuestionItem> mAdapterList;
    private SwipeRefreshLayout mRefreshLayout;
    private PageRecyclerView mRecyclerView;
    private GroupQuestionAdapter mRecyclerAdapter;

    /**
     * Starts empty, but init replaces it with whatever getString returns, which is null if the
     * extras lack the key.
     */
    private String doctorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gq_activity_group_question_workbench);
        init(savedInstanceState);
        setupView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(TAG, "onSaveInstanceState");
        outState.putString(DOCTOR_ID, doctorId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(TAG, "onRestoreInstanceState");
        doctorId = savedInstanceState.getString(DOCTOR_ID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        // After a question is answered or deleted, the list is reloaded so it matches the server.
        if ("answer_question".equals(event.action)
                || "delete_question".equals(event.action)) {
            loadData();
        }
    }

    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            doctorId = savedInstanceState.getString(DOCTOR_ID);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    doctorId = extras.getString(DOCTOR_ID);
                }
            }
        }
        mContext = this;
        mAdapterList = new ArrayList<>();
        mRecyclerAdapter = new GroupQuestionAdapter(mContext, 3, true);
        mRecyclerAdapter.setPointPageParam("群提问列表页", "卡片点击");
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = findViewById(R.id.swipe_target);
        EventBus.getDefault().register(this);
    }

    public void setupView() {
        mRefreshLayout.setRefreshEnabled(true);
        // No page parameter is sent, so each load replaces the whole list and load-more is
        // switched off.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new MyPaddingDecoration(mContext));
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void loadData() {
        // The dialog shown here is dismissed in setupAdapterData, which the callback calls on
        // success and failure alike.
        showDilog();
        HashMap map = new HashMap<>();
        map.put("doctorId", doctorId);
        // The old list is emptied before the request. A successful response then swaps in a new
        // list reference.
        mAdapterList.clear();
        QuiclyHttpUtils.createMap(map)
                .get()
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/groupQuestion/doctorListQuestions", DoctorListQuestionResponse.class,
                        new QuiclyHttpUtils.Callback<DoctorListQuestionResponse>() {
                            @Override
                            public void call(boolean success, DoctorListQuestionResponse response, String msg) {
                                int totalSize = 0;
                                // On failure or null data, mAdapterList is still the emptied list.
                                // For example, a null response passes an empty list with size 0,
                                // which clears the cards and brings up the empty view.
                                if (response != null && response.data != null) {
                                    mAdapterList = response.data;
                                    if (mAdapterList != null) {
                                        totalSize = mAdapterList.size();
                                    }
                                }
                                setupAdapterData(mAdapterList, totalSize);
                            }
                        });
    }

    public void setupAdapterData(ArrayList<GroupQuestionItem> realdata, int totalDataSize) {
        // Any non-null result, including an empty one, is handed to the adapter. The empty-view
        // check below reads the adapter's own data, not realdata.
        if (realdata != null) {
            mRecyclerAdapter.setData(realdata);
            mRecyclerAdapter.notifyDataSetChanged();
        }
        // Shows the given message and image only when the adapter's data is empty.
        mRecyclerView.checkEmptyData(mRecyclerAdapter.getData(), "没有相关内容", R.drawable.gq_default_images_file);
        // Stops the pull-to-refresh spinner and closes the dialog from loadData, whatever the
        // request returned.
        mRefreshLayout.setRefreshing(false);
        dismissDialog();
    }


}
