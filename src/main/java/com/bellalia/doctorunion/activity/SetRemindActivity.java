/*
 * Shows a patient's reminder switches within a circle and saves each toggle as it happens.
 * initData reads the patient and circle ids from the extras and asks the presenter for the
 * settings. The getRemindSetList callback flattens every module's reminds into one list and
 * replaces the adapter's rows with it. Flipping a switch sends patientId, that remind's id and
 * item type, and the new checked state to setRemindStatus. finish always sets RESULT_OK, so the
 * caller gets OK on every exit whether or not anything changed.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SetRemindContract;
import com.bellalia.doctorunion.model.bean.BloodPressureRemind;
import com.bellalia.doctorunion.model.bean.ModuleTypeBP;
import com.bellalia.doctorunion.presenter.SetRemindPresenter;
import com.bellalia.doctorunion.views.adapters.SetRemindAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧化管理患者：是否推送会提醒消息
 */
@Route(path = "/activitysetremind_1332697704/activity/SetRemindActivity")
public class SetRemindActivity extends MVPBaseActivity<SetRemindContract.IPresenter> implements SetRemindContract.IView, View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected RecyclerView recyclerView;
    //患者ID
    private String patientId;
    private String unionId;

    private SetRemindAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return SetRemindPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_set_remind_layou);
        initView();
        // initView must run before initData: initData fires the request, and its callback writes
        // into the adapter that initView creates. initClick then attaches the toggle listener to
        // that same adapter.
        initData();
        initClick();
    }

    @Override
    public void finish() {
        // RESULT_OK is set here rather than after each save, so back presses and any other finish
        // path report the same result.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void success() {

    }

    @Override
    public void getRemindSetList(List<ModuleTypeBP> list) {
        // Presenter callback carrying the settings grouped by module.
        updateView(list);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    /**
     * 收取初始化数据
     */
    private void initData() {
        UnionPaths.ActivitySetRemind activitySetRemind = UnionPaths.ActivitySetRemind.with(getIntent().getExtras());
        patientId = activitySetRemind.getPatientId();
        unionId = activitySetRemind.getUnionId();
        mPresenter.getRemindSetList(patientId, unionId);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);

        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SetRemindAdapter(getContext());
        recyclerView.setAdapter(adapter);
        title.setText(getString(R.string.union_set_remind_tip_str));
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        adapter.setOnItemListener(new SetRemindAdapter.OnItemListener() {
            @Override
            public void onItemClick(boolean isChecked, BloodPressureRemind bloodPressureRemind) {
                // Only patientId is sent with the toggle; unionId is used only for loading the
                // list.
                mPresenter.setRemindStatus(patientId, bloodPressureRemind.id, bloodPressureRemind.itemType, isChecked);
            }
        });
    }

    private void updateView(List<ModuleTypeBP> list) {
        // A null or empty response leaves whatever rows are already shown.
        if (list == null || list.size() == 0) {
            return;
        }
        List<BloodPressureRemind> remindList = new ArrayList<>();
        // Flattens the modules in order: modules holding 2 and 3 reminds give 5 rows, first
        // module's reminds first; modules with null or empty reminds add nothing.
        for (int i = 0; i < list.size(); i++) {
            ModuleTypeBP moduleTypeBP = list.get(i);
            if (moduleTypeBP.reminds != null && moduleTypeBP.reminds.size() > 0) {
                remindList.addAll(moduleTypeBP.reminds);
            }
        }
        // If no module had any reminds, the old rows stay instead of being cleared.
        if (remindList.size() == 0) {
            return;
        }
        // Clearing before addData makes each callback replace the rows rather than append to them.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(remindList);
        adapter.notifyDataSetChanged();
    }
}
