/*
 * Shows a patient group's details and lets a user with manage rights edit its introduction and
 * toggle whether visit check-in reports are needed. onCreate reads the group id from the routed
 * extras, binds views and listeners, then asks the presenter for the group; the presenter answers
 * through updateData, which stores the returned bean in info and fills the views. Edits return
 * through onActivityResult: a finished edit screen triggers a full reload, while a new
 * introduction is written into info and the whole bean is sent back as JSON. Joining first asks
 * the presenter for the join status, then opens the group chat.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.doctorunion.contract.PatientGroupDetailContract;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.presenter.PatientGroupDetailPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 功能：患者社群详情Activity
 */
@Route(path = "/activitypatientgroupdetail666778874/activity/PatientGroupDetailActivity")
public class PatientGroupDetailActivity extends MVPBaseActivity<PatientGroupDetailContract.IPresenter>
        implements PatientGroupDetailContract.IView, View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the edit screen's result apart from the
     * introduction editor's result.
     */
    private static final int REQUEST_CODE_FOR_EDIT = 1001;
    private static final int REQUEST_CODE_FOR_INTRODUCE = 1002;
    private String patientGroupId;
    /**
     * Last group loaded from the presenter; it is null until the first updateData, and click
     * handlers check it before use.
     */
    private PatientGroupInfo info;

    protected ImageView headImg;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTxt;
    protected TextView introduceTxt;
    protected View topLine;
    protected TextView memberTipTxt;
    protected TextView memberCountTxt;
    protected TextView timeTipTxt;
    protected TextView timeTxt;
    protected TextView groupMasterTipTxt;
    protected TextView groupMasterTxt;
    protected RelativeLayout groupMasterLayout;
    protected TextView unionTipTxt;
    protected TextView unionTxt;
    protected RelativeLayout unionLayout;
    protected TextView needReportTipTxt;
    protected Switch needReportSt;
    protected RelativeLayout needReportLayout;
    protected Button joinGroupBtn;
    protected ImageView introduceRightImg;
    protected RelativeLayout introduceLayout;
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return PatientGroupDetailPresenter.class;
    }

    //记得使用findViewById来获取子控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before requestData so the id is set, and initView before initClick
        // because the switch is bound in initView.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_patient_group_detail);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        initData();
        initView();
        initClick();
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes, so nothing is reloaded
        // and no change is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_EDIT: {
                requestData();
                break;
            }
            case REQUEST_CODE_FOR_INTRODUCE: {
                if (data == null) {
                    return;
                }
                String introduce = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(introduce)) {
                    return;
                }
                // info is non-null here because the introduction editor is only opened when info
                // was loaded.
                info.introduction = introduce;
                setText(introduceTxt, info.introduction);
                //创建患者社群 (修改患者社群的简介)
                JSONObject createPatientGroup = (JSONObject) JSON.toJSON(info);
                Log.d("DcNet", "createPatientGroup : " + createPatientGroup.toString());
                mPresenter.modifyGroup(createPatientGroup);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void updateData(PatientGroupInfo bean) {
        // Stored even when null, which clears the old group so later clicks that check info do
        // nothing until a new load succeeds.
        this.info = bean;
        if (info == null) {
            return;
        }
        updateView();
    }

    @Override
    public void getJoinGroupStatus(JoinGroupInfo info) {
        jumpPatientGroup(info);
    }

    @Override
    public void success(PatientGroupInfo patientGroupInfo) {

    }

    @Override
    public void success() {
        // Copies the switch position into info so the JSON built later from info matches what is
        // shown.
        if (info == null) {
            return;
        }
        // For example, a checked switch stores 1 and an unchecked one stores 0, the same encoding
        // setReportStatus receives.
        info.neededReport = needReportSt.isChecked() ? 1 : 0;
    }

    //请求界面依赖数据
    private void requestData() {
        mPresenter.getPatientGroupInfo(patientGroupId);
    }

    //初始化传递过来的依赖数据
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        UnionPaths.ActivityPatientGroupDetail request =
                UnionPaths.ActivityPatientGroupDetail.with(bundle);
        // The id comes from the router's typed wrapper around the launch extras, so this screen
        // expects to be opened through that route.
        patientGroupId = request.getId();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) { //返回
            onBackPressed();
        } else if (view.getId() == R.id.left_txt) { //编辑
            // Type 3 and the current bean are passed to the create screen; when it returns OK,
            // onActivityResult reloads the group from the server instead of reading any returned
            // data.
            UnionPaths.ActivityCreatePatientGroup.create()
                    .setType(3)
                    .setPatientGroupInfo(info)
                    .startForResult(this, REQUEST_CODE_FOR_EDIT);
        } else if (view.getId() == R.id.join_group_btn) { //加入群组
            // Does nothing when no group is loaded or it has no chat group id, since the status
            // check needs that id.
            if (info != null && !TextUtils.isEmpty(info.imGroupId)) {
                mPresenter.getJoinGroupStatus(info.imGroupId);
            }
        } else if (view.getId() == R.id.introduce_layout && info != null) {
            UnionPaths.ActivityUnionEditForNum.create()
                    .setContent(info.introduction)
                    .setType(5)
                    .startForResult(this, REQUEST_CODE_FOR_INTRODUCE);
        }
    }

    private void initView() {
        headImg = (ImageView) findViewById(R.id.head_img);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTxt = (TextView) findViewById(R.id.left_txt);
        leftTxt.setOnClickListener(this);
        introduceTxt = (TextView) findViewById(R.id.introduce_txt);
        topLine = findViewById(R.id.top_line);
        memberTipTxt = (TextView) findViewById(R.id.member_tip_txt);
        memberCountTxt = (TextView) findViewById(R.id.member_count_txt);
        timeTipTxt = (TextView) findViewById(R.id.time_tip_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        groupMasterTipTxt = (TextView) findViewById(R.id.group_master_tip_txt);
        groupMasterTxt = (TextView) findViewById(R.id.group_master_txt);
        groupMasterLayout = (RelativeLayout) findViewById(R.id.group_master_layout);
        unionTipTxt = (TextView) findViewById(R.id.union_tip_txt);
        unionTxt = (TextView) findViewById(R.id.union_txt);
        unionLayout = (RelativeLayout) findViewById(R.id.union_layout);
        needReportTipTxt = (TextView) findViewById(R.id.need_report_tip_txt);
        needReportSt = (Switch) findViewById(R.id.need_report_st);
        needReportLayout = (RelativeLayout) findViewById(R.id.need_report_layout);
        joinGroupBtn = (Button) findViewById(R.id.join_group_btn);
        joinGroupBtn.setOnClickListener(this);
        introduceRightImg = (ImageView) findViewById(R.id.introduce_right_img);
        introduceLayout = (RelativeLayout) findViewById(R.id.introduce_layout);
        introduceLayout.setOnClickListener(this);
    }

    private void initClick() {
        // A click listener, not a checked-change listener, so calling setChecked in updateView
        // does not send a request; by the time this runs the switch has already flipped, so the
        // value sent is the new state.
        needReportSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否需要出诊报到
                mPresenter.setReportStatus(patientGroupId, needReportSt.isChecked() ? 1 : 0);
            }
        });
    }

    //刷新主界面数据
    private void updateView() {
        //title
        setText(title, info.name);
        //img
        Glide.with(this)
                .load(info.image)
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.union_patient_group_default)
                .placeholder(R.drawable.union_patient_group_default)
                .into(headImg);
        //编辑是否显示
        leftTxt.setVisibility(View.GONE);
        // Only an isUnionManage value of exactly 1 shows the arrow and makes the introduction row
        // clickable; any other value leaves it read-only.
        introduceRightImg.setVisibility(1 == info.isUnionManage ? View.VISIBLE : View.GONE);
        introduceLayout.setEnabled(1 == info.isUnionManage);
        //人数
        memberCountTxt.setText(String.format(getString(R.string.union_member_count_str),
                String.valueOf(info.memberCount)));
        //天数
        timeTxt.setText(String.format(getString(R.string.union_count_day_str), info.day));
        //简介
        setText(introduceTxt, info.introduction);
        //群主
        setText(groupMasterTxt, info.founderName);
        //所属联盟
        setText(unionTxt, info.columnName);
        //出诊报到
        needReportSt.setChecked(1 == info.neededReport);
        // Uses the same manage check as the introduction row, so users who cannot manage see the
        // report setting but cannot change it.
        needReportSt.setEnabled(1 == info.isUnionManage);
    }

    //刷新子界面数据
    private void setText(TextView view, String text) {
        // Null or empty text shows as an empty string, so the layout's placeholder text never
        // remains after a load.
        view.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void jumpPatientGroup(JoinGroupInfo info) {
        if (info == null) {
            return;
        }
        // Only a result code of 1 opens the chat, with resultMsg passed as the chat target; any
        // other code gives no feedback here.
        if (1 == info.resultCode) {
            DoctorUnionBase.ins().mHelperAction.goChatGroup(this, info.resultMsg);
        }
    }
}
