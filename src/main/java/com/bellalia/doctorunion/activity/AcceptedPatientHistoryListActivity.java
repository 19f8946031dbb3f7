/*
 * Lists the patients received in the past as a pull-down-refreshable list with an empty state.
 * onCreate shows a dialog and asks the presenter for the whole list, and the presenter answers
 * through updateList, which replaces the adapter's rows and switches between the list and the
 * empty view. Nothing is paged: pull-up is never enabled and its callback does nothing, and each
 * pull-down fetches the full list again.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.AcceptedPatientHistoryListContract;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.doctorunion.presenter.AcceptedPatientHistoryListPresenter;
import com.bellalia.doctorunion.views.adapters.AcceptedPatientHistoryListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：历史接待患者列表
 */

public class AcceptedPatientHistoryListActivity extends MVPBaseActivity<AcceptedPatientHistoryListContract.IPresenter> implements AcceptedPatientHistoryListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Static join-point descriptors built once; onCreate and onClick turn them into runtime join
     * points for the start-time and click tracking aspects.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View topTitleLine;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private AcceptedPatientHistoryListAdapter adapter;

    static {
        initJoinPoints();
    }

    /**
     * 初始化 onCreate / onClick 埋点切面的连接点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AcceptedPatientHistoryListActivity.java",
                AcceptedPatientHistoryListActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.bellalia.doctorunion.activity.AcceptedPatientHistoryListActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 56);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.bellalia.doctorunion.activity.AcceptedPatientHistoryListActivity", "android.view.View", "view", "",
                "void"), 82);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AcceptedPatientHistoryListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_common_gray_list);
        initView();
        // The dialog opened here is closed in updateList, so the first load shows progress until
        // the presenter answers.
        showDilog();
        getData();
    }



    /**
     * 更新列表
     */
    @Override
    public void updateList(List<PatientToDoRecordInfo> list) {
        // Ends both the dialog from onCreate and the pull-down spinner, whichever one started this
        // load.
        dismissDialog();
        recyclerView.onRefreshComplete();
        // The data view is shown first, and setEmptyView below overrides it when the result is
        // empty.
        showDataView();
        if (list == null || list.size() == 0){
            setEmptyView();
        }else{
            // Each result replaces the previous rows because every request fetches the whole list;
            // on an empty result the old rows stay in the adapter but the list is hidden.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        try {
            // Only the back button is handled; the tracking call in finally runs for every click.
            if (v.getId() == R.id.back_btn){
                onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }
    /**
     * Left empty because the list is never paged and initView does not enable pull-up.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }


    private void initView(){
        backBtn=findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title=findViewById(R.id.title);
        leftTitle=findViewById(R.id.left_title);
        moreImg=findViewById(R.id.more_img);
        vPopAnchor=findViewById(R.id.v_pop_anchor);
        titleBarLayout=findViewById(R.id.title_bar_layout);
        topTitleLine=findViewById(R.id.top_title_line);
        recyclerView=findViewById(R.id.recycler_view);
        tvEmpty=findViewById(R.id.tv_empty);
        llEmpty=findViewById(R.id.ll_empty);

        topTitleLine.setVisibility(View.GONE);

        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_accepted_patient_history_tip_str));


        // Only pull-down is enabled, and it leads to onPullDownToRefresh and a full reload.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView recyclerView1 = recyclerView.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(manager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        adapter = new AcceptedPatientHistoryListAdapter(this);
        recyclerView1.setAdapter(adapter);


        // The empty view shows a placeholder icon above its text and stays hidden until a result
        // comes back empty.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.icon_nothing_image),null,null);
        llEmpty.setVisibility(View.GONE);

    }


    /**
     * 获取历史接待患者列表
     */
    private void getData(){
        // Fetches the full list; the answer comes back through updateList.
        mPresenter.getHistoryList();
    }


    private void showDataView(){
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * Hides the list entirely, so rows left in the adapter from an earlier result are not visible.
     */
    private void setEmptyView(){
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);

    }

}
