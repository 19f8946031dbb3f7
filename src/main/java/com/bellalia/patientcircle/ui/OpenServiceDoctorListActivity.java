package com.bellalia.patientcircle.ui;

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
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.OpenServiceDoctorAdapter;
import com.bellalia.patientcircle.contract.OpenServiceDoctorListContract;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.patientcircle.presenter.OpenServiceDoctorListPresenter;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Registers this screen with ARouter under the given path so it can be opened by route.
 */
@Route(path = "/activityopenservicedoctorlist_1826527783/activity/OpenServiceDoctorListActivity")
public class OpenServiceDoctorListActivity extends MVPBaseActivity<OpenServiceDoctorListContract.IPresenter> implements OpenServiceDoctorListContract.IView,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View topTitleLine;
    protected PullToRefreshRecyclerView recyclerView;
    public RecyclerView refreshableView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    /**
     * Read in initData and used both for the doctor-list request and by the adapter.
     */
    private String unionId;

    private OpenServiceDoctorAdapter adapter;

    /**
     * Names the presenter class that MVPBaseActivity uses to back mPresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return OpenServiceDoctorListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared gray list layout, which supplies the title bar, the pull-to-refresh list
        // and the empty views found in initView.
        super.setContentView(R.layout.union_common_gray_list);

        // initData must run before initView, because the adapter is built with unionId. The dialog
        // is shown before the first presenter request goes out.
        initData();
        initView();
        showDilog();
        getData();
    }

    @Override
    public void updateList(List<SearchDoctorItem> list) {
        hideLoading();
        // Ends the pull-down spinner whether the load came from onCreate or from a refresh.
        recyclerView.onRefreshComplete();
        if(adapter!=null && adapter.getList()!=null && adapter.getList().size()>0){
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.back_btn){
            // Goes through onBackPressed rather than finish, so the normal back handling applies.
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    private void initData(){
        // Reads the union id from the intent extras through the route helper for this path.
        unionId = PatientCirclePaths.ActivityOpenServiceDoctorList.with(getIntent().getExtras()).getUnionId();
    }

    private void getData(){
        mPresenter.getDoctorList(unionId);
    }

    private void initView(){
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title= (TextView) findViewById(R.id.title);
        leftTitle= (TextView) findViewById(R.id.left_title);
        moreImg= (ImageView) findViewById(R.id.more_img);
        vPopAnchor= findViewById(R.id.v_pop_anchor);
        titleBarLayout= (LinearLayout) findViewById(R.id.title_bar_layout);
        topTitleLine= findViewById(R.id.top_title_line);
        recyclerView= (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty= (TextView) findViewById(R.id.tv_empty);
        llEmpty= (LinearLayout) findViewById(R.id.ll_empty);

        title.setText(getString(R.string.patient_choice_doctor_tip_str));

        // Only pulling from the top is enabled, which triggers onPullDownToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        // The inner RecyclerView of the pull-to-refresh wrapper gets the layout manager, animator
        // and adapter.
        refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives unionId, so initData must already have run when this line executes.
        adapter = new OpenServiceDoctorAdapter(OpenServiceDoctorListActivity.this, unionId);
        refreshableView.setAdapter(adapter);

    }

}
