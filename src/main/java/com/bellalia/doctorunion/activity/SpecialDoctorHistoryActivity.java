/*
 * Shows a pull-to-refresh list of the doctors returned for one union and patient pair, both read
 * from the route extras in initData before initView builds the list. onCreate shows a loading
 * dialog and asks the presenter for the list. The presenter answers through updateDoctorList or
 * requestDataFailed, and each of these closes the dialog, ends any pull refresh and chooses
 * between the list and the empty panel. Pulling down repeats the same request with the same two
 * ids; pulling up does nothing.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SpecialDoctorHistoryContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.SpecialDoctorHistoryPresenter;
import com.bellalia.doctorunion.views.adapters.SpecialDoctorHistoryAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

@Route(path = "/activityspecialdoctorhistory_1469318133/activity/SpecialDoctorHistoryActivity")
public class SpecialDoctorHistoryActivity extends MVPBaseActivity<SpecialDoctorHistoryContract.IPresenter>
        implements SpecialDoctorHistoryContract.IView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    //region ## P层创建区域 ##############################
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return SpecialDoctorHistoryPresenter.class;
    }
    //endregion ## P层创建区域 ##############################

    protected Button backBtn;
    protected TextView leftTitle;
    protected View vPopAnchor;
    protected ImageView moreImg;
    protected TextView title;
    protected LinearLayout titleBarLayout;

    protected PullToRefreshRecyclerView recyclerView;

    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    /**
     * Route extras. Both are passed unchanged to every list request, so a refresh always reloads
     * the same list.
     */
    private String unionId;
    private String patientId;

    private SpecialDoctorHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.union_new_member);

        // initData must run first so the ids are set before any request. initView must run before
        // getData because the response callbacks use recyclerView and llEmpty.
        initData();
        initView();

        // The dialog is shown once here and closed in updateDoctorList or requestDataFailed; pull-down refresh relies
        // on the pull header instead.
        showDilog();

        getData();
    }

    //region ## 自定义方法区域 ##############################

    @Override
    public void updateDoctorList(List<UnionMemberInfo> memberInfoList) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();

        // A null or empty result shows the empty panel and leaves any previously loaded items in
        // the adapter, only hidden.
        if (memberInfoList != null && memberInfoList.size() != 0){
            // Replaces rather than appends. Clearing the old items first keeps a pull refresh from
            // duplicating rows.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
                adapter.getList().clear();
            }
            adapter.addData(memberInfoList);
            adapter.notifyDataSetChanged();
        } else {
            setEmptyView();
        }
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
        // Also ends the pull header, which would otherwise keep spinning after a failed pull
        // refresh. A failure shows the empty panel even if items had loaded before.
        recyclerView.onRefreshComplete();
        setEmptyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Left empty because the mode set in initView only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    private void initData() {
        UnionPaths.ActivitySpecialDoctorHistory helper = UnionPaths.ActivitySpecialDoctorHistory.with(getIntent().getExtras());

        unionId = helper.getUnionId();
        patientId = helper.getPatientId();
    }

    private void initView(){
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.union_special_doctor_history_str));
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        // PULL_FROM_START enables only pull-down refresh, so the list is loaded in one request
        // with no paging.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpecialDoctorHistoryAdapter(this);
        refreshableView.setAdapter(adapter);

        // The empty panel starts hidden; the first response decides which of the two views is
        // shown.
        llEmpty.setVisibility(View.GONE);
    }

    private void getData(){
        // Called from onCreate and from each pull down, always with the ids read in initData.
        mPresenter.getDoctorList(unionId,patientId);
    }

    private void showDataView(){
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView(){
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    //endregion ## 自定义方法区域 ##############################
}
