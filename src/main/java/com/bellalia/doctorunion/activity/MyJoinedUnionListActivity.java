/*
 * Lets the user choose one of their joined unions and returns the choice to the caller as an
 * activity result. onCreate reads the intent extras, builds the list and asks the presenter for
 * the open union list. The presenter answers through updateJoinUnionData, which fills the adapter;
 * the other view callbacks here do nothing. Choosing a row sends back unionId, unionName and
 * packHaseOpen with RESULT_OK and finishes. showRemindDialog builds a confirm dialog from
 * lastUnionName and packId.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorUnionListContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.DoctorUnionListPresenter;
import com.bellalia.doctorunion.views.adapters.MyJoinedUnionListAdapter;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;

import java.util.List;

@Route(path = "/activitymyjoinedunionlist610131977/activity/MyJoinedUnionListActivity")
public class MyJoinedUnionListActivity extends MVPBaseActivity<DoctorUnionListContract.IPresenter> implements DoctorUnionListContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    private MyJoinedUnionListAdapter joinedUnionListAdapter;
    private RecyclerView joinedRv;
    private boolean isInEditMode;
    /**
     * lastUnionId, lastUnionName and packId come from the intent and are null when the caller did
     * not pass them.
     */
    private String lastUnionId;
    private String lastUnionName;
    private String packId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DoctorUnionListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_union_my_joined_union_list);
        lastUnionId = getIntent().getStringExtra("lastUnionId");
        lastUnionName = getIntent().getStringExtra("lastUnionName");
        packId = getIntent().getStringExtra("packId");
        // isInEditMode is false when the extra is missing.
        isInEditMode = getIntent().getBooleanExtra("isInEditMode", false);
        initView();
        //requestList
        mPresenter.getOpenHealthCareUnionList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // This only calls the parent. Leaving this way calls no setResult, so the caller gets the
        // default RESULT_CANCELED.
        super.onBackPressed();
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("选择医患之家");
        joinedRv = findViewById(R.id.rv_join_list);
        joinedRv.setLayoutManager(new LinearLayoutManager(getContext()));

        joinedUnionListAdapter = new MyJoinedUnionListAdapter();
        joinedUnionListAdapter.setJumpUnionDetailListener(new MyJoinedUnionListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(DoctorUnionInfo info) {
                Intent intent = new Intent();
                intent.putExtra("unionId", info.getId());
                intent.putExtra("unionName", info.getName());
                // packHaseOpen is true for any nonzero getPackHasOpen value, for example 1 gives
                // true and 0 gives false.
                intent.putExtra("packHaseOpen", info.getPackHasOpen() != 0);
                // The result must be set before finish so it reaches the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        joinedRv.setAdapter(joinedUnionListAdapter);
    }

    private void showRemindDialog(){
        // lastUnionName is put into the remind text through the string format.
        String content = getString(R.string.union_change_union_remind, lastUnionName);
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // Confirming closes the dialog and opens the service-setting confirmation screen
                // for packId, with the close-service flag set to true.
                HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_pack_id(packId).setKey_is_close_service(true).start(MyJoinedUnionListActivity.this);
            }
        }).setMessage(content).setPositive("确定").setNegative("取消").create().show();
    }

    /**
     * The contract requires this callback, but this screen uses only the joined-union data.
     */
    @Override
    public void UpdateAllUnionData(int category, List<DoctorUnionInfo> data) {

    }

    @Override
    public void UpdateAllUnionData(List<DoctorUnionInfo> data) {}

    @Override
    public void updateJoinUnionData(List<DoctorUnionInfo> data) {
        // The adapter receives the whole joined-union list in one call; no paging happens here.
        joinedUnionListAdapter.setJoinUnionData(data);
    }

    @Override
    public void updateRecommendUnionData(List<DoctorUnionInfo> data) {}

    @Override
    public void updateManageUnionData(List<DoctorUnionInfo> data) {}
}
