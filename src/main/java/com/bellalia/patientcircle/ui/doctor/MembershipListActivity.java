/*
 * Shows a pull-to-refresh list of membership entries for an id and type read from the launch
 * extras, and lets the user exit one entry. onCreate reads the extras, builds the views and
 * adapter, hooks the adapter's exit callback, then requests the list from the presenter. Results
 * come back through the IView methods getMembershipList, success and requestDataFailed. The screen
 * switches between the list and an empty layout, and pull-to-refresh is disabled while the empty
 * layout shows. On back it returns RESULT_OK only if no rows remain.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.contract.MembershipListContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.doctorunion.presenter.MembershipListPresenter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.MemberShipAdapter;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

@Route(path = "/activitymembershiplist1329542819/activity/MembershipListActivity")
public class MembershipListActivity extends MVPBaseActivity<MembershipListContract.IPresenter> implements
        MembershipListContract.IView,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Row position of the exit being confirmed. A later confirmation overwrites it before success
     * reads it.
     */
    private int exitPosition;
    protected Button backBtn;
    protected RelativeLayout rlTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout medicalBaseLayoutRoot;
    protected TextView title;
    protected View vTitleBg;
    private MemberShipAdapter adapter;
    private String id;
    private int type;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Names the presenter type paired with this view. getData and the exit dialog call into
        // mPresenter.
        return MembershipListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_more_layout);
        // getData runs last because it needs id and type from initData, and its response fills the
        // adapter created in initView.
        initData();
        initView();
        setListener();
        showDilog();
        getData();
    }

    @Override
    public void getMembershipList(List<MembershipApplyInfo> list) {
        hideLoading();
        recyclerView.onRefreshComplete();
        showDataView();
        // A null or empty result clears any old rows and shows the empty layout. For example, a
        // refresh that returns zero entries after three were shown leaves the adapter empty.
        if (null == list || list.size() == 0) {
            if (null != adapter && adapter.getList() != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            setEmptyView();
        } else {
            // A non-empty result replaces the rows rather than appending to them, so repeated
            // pull-down refreshes do not duplicate entries.
            if (null != adapter && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void success() {
        // Removes the row recorded when the exit was confirmed. If that was the last row, the
        // empty layout replaces the list.
        adapter.removeItem(exitPosition);
        if (adapter.getList().size() == 0) {
            setEmptyView();
        }
    }

    @Override
    public void requestDataFailed() {
        hideLoading();
        // Shows the empty layout even if rows from an earlier load were on screen.
        setEmptyView();
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * The mode is only ever PULL_FROM_START or DISABLED, so pull-up never fires and no further
     * pages are requested.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    private void getData() {
        mPresenter.getMembershipList(type,id);
    }

    private void initData() {
        // id and type are passed unchanged to both presenter calls.
        PatientCirclePaths.ActivityMembershipList parmeter = PatientCirclePaths.ActivityMembershipList.with(getIntent().getExtras());
        id = parmeter.getId();
        type = parmeter.getType();
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.patient_membership_list_tip_str);
        backBtn.setText("");
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        medicalBaseLayoutRoot = findViewById(R.id.medical_base_layout_root);


        // PULL_FROM_START enables pull-down refresh only.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置动画效果，不设置默认有动画,如果不需要动画直接传null
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MemberShipAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The empty layout stays hidden until a response or a failure arrives.
        llEmpty.setVisibility(View.GONE);
    }

    private void setListener() {
        adapter.setExitListener(new MemberShipAdapter.ExitListener() {
            @Override
            public void exit(MembershipApplyInfo info, final int position) {
                String content = getString(R.string.patient_exit_membership_tip);
                final MessageDialog msg = new MessageDialog(MembershipListActivity.this, content);
                msg.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msg.dismiss();
                        // The position is stored before the request so that success() knows which
                        // row to remove.
                        exitPosition=position;
                        mPresenter.exitMembership(type,id,info.getId());
                    }
                });
                msg.show();
            }
        });
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        // Disabling the mode blocks pull-down while the list is hidden. showDataView restores it.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        llEmpty.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the list is empty, for example after the last entry was
        // exited. Otherwise the result stays RESULT_CANCELED.
        if (null == adapter || adapter.getList() == null || adapter.getList().size() == 0) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The title-bar button goes through onBackPressed so the same result logic
                // applies.
                onBackPressed();
                break;
        }
    }
}
