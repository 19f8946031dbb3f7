/*
 * Chat screen for a patient's service-pack consultation, built on AppBaseChatActivity. onCreate
 * creates the DPServiceChatHelper. onLoadHeaderLayout inflates the header, and
 * onHeaderLayoutLoaded binds the title, the detail button, the unfinished-items bar and the bottom
 * extra bar. onBusinessData parses groupPo.param into an ImBussinessPo, stores its ids and
 * groupPo.bizStatus, and switches the bottom area by that status. It uses views bound in
 * onHeaderLayoutLoaded, and the click handlers use the ids it stores, so both must run first for
 * those paths to work. The detail button opens a top-right dialog menu whose three items all pass
 * through the helper's checkBindFamilyNumber before navigating.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.event.DrugOrderCommitSuccessEvent;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.servicespack.patient.activity.PatientUnfinishedServiceItemsActivity;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter registers the activity under this path string so it can be opened by path.
 */
@Route(path = "/activitypatientservicepack_1577805896/activity/PatientServicePackChatActivity")
public class PatientServicePackChatActivity extends AppBaseChatActivity {
    private TextView tvTitle;    //头部title的控件
    /**
     * Created in onCreate. It requests service info, checks family binding and performs the menu
     * navigations.
     */
    private DPServiceChatHelper mServiceChatHelper;
    private String mDoctorId;
    private String mPatientId;
    /**
     * Copied from groupPo.bizStatus in onBusinessData. Only 0, 1, 9 and 10 change the bottom
     * layout or the consultative_more click; any other value leaves both untouched.
     */
    private int mBizStatus;
    private TextView consultative_tv,consultative_more,look_more_text;
    private static final String TAG = PatientServicePackChatActivity.class.getSimpleName();
    private TextView dotNumTv;
    private LinearLayout unfinshedLayout;
    /**
     * Null until onBusinessData parses groupPo.param. The menu listeners pass it to the helper and
     * read familyUserId from it.
     */
    private ImBussinessPo mBussinessPo;
    private String unionId;
    private String orderId;
    /**
     * Holds the most recent menu dialog. Every menu item dismisses it before acting, and each
     * detail click builds a new one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServiceChatHelper = new DPServiceChatHelper(this);
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup holder) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient_servcie_pack_chat, holder, false);
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }
    @Override
    protected void onHeaderLayoutLoaded(View headerLayout) {
        tvTitle = (TextView) headerLayout.findViewById(R.id.privateChat_friendName_textView);

        String name = getIntent().getStringExtra("intent_extra_group_name");
        // The intent's group name wins. Otherwise groupPo.name is used, and if both are missing
        // the layout's own text stays.
        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(name);
        }else if(groupPo != null) {
            tvTitle.setText(groupPo.name);
        }

        /**
         * 右上角服务详情按钮
         */
        View detail_btn = headerLayout.findViewById(R.id.detail_btn);
        detail_btn.setOnClickListener(this);

        //未完成服务事项
        unfinshedLayout = (LinearLayout) findViewById(R.id.layout_unfinish);
        dotNumTv = (TextView) findViewById(com.bellalia.live.R.id.dot);
        ((RelativeLayout) findViewById(R.id.tips_layout)).setOnClickListener(this);

        dealWithEvaluate();
    }

    private void dealWithEvaluate() {
        // Clearing first keeps repeated calls from stacking bottom bars. inflate with a root
        // attaches the layout and returns the container itself, so the findViewById calls below
        // search the container.
        mBtmExtraCotainer.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
        consultative_tv = (TextView) view.findViewById(R.id.consultative_tv);
        consultative_more = (TextView) view.findViewById(R.id.consultative_more);
        look_more_text = (TextView) view.findViewById(R.id.look_more_text);
        consultative_more.setOnClickListener(this);
        look_more_text.setOnClickListener(this);
    }
    private void showUnfinishedLayout(String num){
        dotNumTv.setText(num);
        // The bar is shown either way; only the badge depends on the count. "0" hides the dot,
        // while "3" shows a dot reading 3.
        if("0".equals(num)){
            dotNumTv.setVisibility(View.GONE);
        }else{
            dotNumTv.setVisibility(View.VISIBLE);
        }
        unfinshedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 服务单详情
     * <p>
     * 查看更多
     * 跳转详情
     */
    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; the switch only adds behaviour for this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_btn:
                //右上角服务详情按钮
                onGroupChatSetting(v);
                break;
            case R.id.look_more_text:
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(mDoctorId)
                        .start(mThis);
                break;
            case R.id.consultative_more:
                // Status 9 asks the helper for service info using the doctor id, unionId, the
                // constant 6 and orderId. Status 10 opens the doctor's info page, and any other
                // status makes this button do nothing.
                if (mBizStatus == 9) {
                    //支付成功跳转购买服务
                    mServiceChatHelper.requestServiceInfo(mDoctorId,unionId,6,orderId);
                } else if (mBizStatus == 10) {
                    //支付成功后，医生拒绝接单，点击更多服务跳转到医生详情
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(mDoctorId)
                            .start(mThis);
                }
                break;
            case R.id.tips_layout:
                // orderId is whatever onBusinessData stored, null if it has not run or parsing
                // gave null.
                PatientUnfinishedServiceItemsActivity.start(this,orderId);
                break;
        }
    }
    void onGroupChatSetting(View v) {
        // A new dialog is built on each click, with a transparent background, docked top-right,
        // wrapping its content.
        View view = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_servicepack_right, null);
        addItemListener(view);
        dialog = new Dialog(this, com.bellalia.live.R.style.Dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gravity.RIGHT and Gravity.TOP use separate bits, so adding them gives the same value as
        // OR-ing them.
        dialogWindow.setGravity(Gravity.RIGHT + Gravity.TOP);
        int[] location = new int[2];
        findViewById(R.id.privateChat_actionBar).getLocationOnScreen(location);
        // With right gravity, x is measured in from the right edge. The menu therefore sits 44dp
        // below the top and 5dp in from the right.
        lp.y = DensityUtil.dip2px(this, 44);
        lp.x = DisplayUtil.dip2px(this, 5);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void addItemListener(View view) {
        //患者信息
        view.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null)dialog.dismiss();
                // Navigation happens only from clickCallback, so the helper decides whether the
                // patient page opens after checking the family binding on mBussinessPo.
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // "1" when the record's familyUserId equals the logged-in user id (read
                        // with "" as default), else "0". For example, familyUserId "u1" with
                        // current user "u1" gives "1".
                        String familyFlag = mBussinessPo.familyUserId.equals(UserSp.getUserId("")) ? "1" : "0";
                        mServiceChatHelper.jumpPatientIllness(mPatientId, familyFlag);
                    }
                });
            }
        });
        //检查项目
        view.findViewById(R.id.health_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null)dialog.dismiss();
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // Uses the base class's group id together with the order id from the
                        // parsed business data.
                        mServiceChatHelper.jumpCheckProject(getGroupId(),orderId);
                    }
                });
            }
        });
        //用药方案
        view.findViewById(R.id.health_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null)dialog.dismiss();
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        mServiceChatHelper.jumpUseDrug(getGroupId(),orderId);
                    }
                });
            }
        });
    }

    @Override
    protected void onBusinessData() {
        // If parsing yields null the method returns early, so the ids, mBizStatus and the bottom
        // layout keep their earlier values.
        mBussinessPo = JSON.parseObject(groupPo.param, ImBussinessPo.class);
        if(mBussinessPo == null) return;
        mDoctorId = mBussinessPo.doctorId;
        mPatientId = mBussinessPo.patientId;
        unionId = mBussinessPo.unionId;
        orderId = mBussinessPo.orderId;

        mBizStatus = groupPo.bizStatus;
        //未完成服务事项数量
        if(mBussinessPo.unfinishedCount!=0){
            showUnfinishedLayout(mBussinessPo.unfinishedCount+"");
        }

        // Hidden up front so only status 9 shows it again; status 10 keeps it hidden.
        look_more_text.setVisibility(View.GONE);
        // Statuses 0 and 1 both keep the input bar and hide the extra bar. Statuses 9 and 10 hide
        // the input and unfinished bars and show the extra bar with their own prompt and button
        // text.
        if (mBizStatus == 0) {
            //正常状态
            mChatBottomView.setVisibility(View.VISIBLE);
            mBtmExtraCotainer.setVisibility(View.GONE);
        } else if (mBizStatus == 1) {
            //退诊状态
            mChatBottomView.setVisibility(View.VISIBLE);
            mBtmExtraCotainer.setVisibility(View.GONE);
        } else if (mBizStatus == 9) {
            //支付成功后，提示更多服务底部按钮
            unfinshedLayout.setVisibility(View.GONE);
            mChatBottomView.setVisibility(View.GONE);
            mBtmExtraCotainer.setVisibility(View.VISIBLE);
            consultative_tv.setText("您的本次服务已结束，您可选择其他服务");
            consultative_more.setText("继续购买");
            look_more_text.setVisibility(View.VISIBLE);
        } else if (mBizStatus == 10) {
            //接单不支持
            unfinshedLayout.setVisibility(View.GONE);
            mChatBottomView.setVisibility(View.GONE);
            mBtmExtraCotainer.setVisibility(View.VISIBLE);
            consultative_tv.setText("您的本次服务已退诊，您可选择其他服务");
            consultative_more.setText("更多服务");
        }
    }

    /**
     * The parameter order is groupId then groupName, the reverse of
     * Patient2GuideChatActivity.openUI. NEW_TASK is added only when the context is not an
     * Activity.
     */
    public static void openUI(Context context, String groupId, String groupName) {
        Intent i = new Intent(context, PatientServicePackChatActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("intent_extra_group_name", groupName);
        i.putExtra("intent_extra_group_id", groupId);
        context.startActivity(i);
    }

    /**
     * No name extra is set here, so the header title falls back to groupPo.name.
     */
    public static void openUI(Context context, String groupId) {
        Intent i = new Intent(context, PatientServicePackChatActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("intent_extra_group_id", groupId);
        context.startActivity(i);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // The items are the same three as the guide chat, in the same order, but taken from the
        // com.bellalia.live resources.
        List<MoreItem> data = new ArrayList<MoreItem>();
        MoreItem item;
        item = new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg);
        data.add(item);
        item = new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg);
        data.add(item);
        item = new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg);
        data.add(item);
        return data;
    }

    /**
     * Delivered on the main thread. When a drug order is committed, it calls AppManager's
     * removeUpActivity with this activity's class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugOrderCommitSuccessEvent event){
        AppManager.getAppManager().removeUpActivity(this.getClass());
    }
}
