/*
 * Shows a paged, pull-to-refresh list of the patients for one union, which is given by the
 * extra_union_id intent extra. onCreate reads the extra, builds the views, sets up row and header
 * clicks, then shows loading and fetches the first page. The presenter answers through updateData.
 * The pageIndex field is the shared cursor: refreshData resets it to the first page, pull-up
 * fetches whatever page it holds, and a non-empty response moves it one past the page answered. A
 * row click opens MyBodyManageActivity for that patient, and the search header opens
 * SearchMySelfManagePatientListActivity with the same union id.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MyselfManagePatientListContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.doctorunion.presenter.MyselfManagePatientListPresenter;
import com.bellalia.doctorunion.views.adapters.MyselfManagePatientListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Paged list of the patients managed by the current user within a union.
 */
public class MyselfManagePatientListActivity extends MVPBaseActivity<MyselfManagePatientListContract.IPresenter> implements MyselfManagePatientListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected  Button backBtn;
    protected  LinearLayout titleBarLayout;
    protected  View vPopAnchor;
    protected  TextView tvEmpty;
    protected  LinearLayout llEmpty;
    protected  PullToRefreshRecyclerView recyclerView;
    /**
     * This stays null if the extra is missing and is passed to each request unchanged.
     */
    private String unionId;

    /**
     * Each request asks for 15 patients.
     */
    private static final int pageSize = 15;
    private MyselfManagePatientListAdapter adapter;
    /**
     * The first page is 0. updateData and requestNoData compare against it to tell a refresh from
     * a load-more.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MyselfManagePatientListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏为浅色模式，黑色字体，图标
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_recycler_view);
        // initData must run before requestData because getData sends unionId. initView must run
        // before initClick because initClick uses the adapter that initView creates.
        initData();
        initView();
        initClick();
        requestData();
    }
    @Override
    public void updateData(int pageIndex, List<MyselfManageInfo> list) {
        // Hides the loading view shown by requestData. Responses to pull requests also pass
        // through here.
        hideLoading();
        recyclerView.onRefreshComplete();
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            // A first-page response replaces the rows already shown, so a pull-down refresh does
            // not append duplicates.
            if (pageIndex == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The next pull-up asks for the page after the one just answered, for example page 1 after
        // page 0. An empty page is asked for again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // refreshData resets the cursor first, so this response replaces the list.
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Fetches the page the cursor holds. After an empty page the cursor does not move, so the
        // same page is asked for again.
        getData();
    }

    private void requestData(){
        // Only the first load shows the loading view; a pull-down calls refreshData directly.
        showLoading();
        refreshData();
    }

    private void getData() {
        // The second argument is always an empty string here.
        mPresenter.getPatientList(unionId, "", pageIndex, pageSize);
    }

    private void refreshData() {
        this.pageIndex = initPageIndex;
        getData();
    }

    private void initData(){
        unionId = getIntent().getStringExtra("extra_union_id");
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyselfManagePatientListAdapter(this, true);
        mRecyclerView.setAdapter(adapter);
        title.setText(getString(R.string.union_patient_myself_manage_tip_str));
    }

    private void initClick() {
        adapter.setOnItemListener(new MyselfManagePatientListAdapter.OnItemListener() {
            @Override
            public void onItemClick(MyselfManageInfo info) {
                // Rows whose patient or patient id is missing or empty do nothing when clicked.
                if (info != null && info.patient != null && !TextUtils.isEmpty(info.patient.id)) {
                    Intent intent = new Intent(MyselfManagePatientListActivity.this, MyBodyManageActivity.class);
                    intent.putExtra("patientId", info.patient.id);
                    intent.putExtra("unionId", unionId);
                    // The detail screen is opened with show_patient set to false.
                    intent.putExtra("show_patient", false);
                    MyselfManagePatientListActivity.this.startActivity(intent);
                }
            }
        });
        adapter.setOnHeaderListener(new MyselfManagePatientListAdapter.OnHeaderListener() {
            @Override
            public void onHeaderClick() {
                Intent intent = new Intent(MyselfManagePatientListActivity.this, SearchMySelfManagePatientListActivity.class);
                intent.putExtra("extra_union_id", unionId);
                startActivity(intent);
            }
        });
    }

    private void requestNoData() {
        // This compares the field, which still holds the requested page. An empty first page
        // clears any rows already shown, and the empty layout is not made visible here.
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            // An empty later page leaves the rows as they are and shows a "no more data" toast.
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
        }
    }
}
