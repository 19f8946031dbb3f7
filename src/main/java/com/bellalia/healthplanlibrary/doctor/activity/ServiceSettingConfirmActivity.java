/*
 * Shows an opened care service pack, named by the pack id in the launching intent, and lets the
 * doctor close, edit or share it. onCreate and onNewIntent both read the intent extras into fields
 * and may prompt once to enable notifications, using an application-wide flag. Both then call
 * requestPackDetail, whose success callback stores packDetail and calls fillData to fill the
 * header, the enabled extra services and the member avatars. If the close flag is set, fillData
 * opens the close confirmation, and its positive button posts requestCloseService, which finishes
 * the activity on success. Handlers that need packDetail check it for null, since it is set only
 * after a successful detail request.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RecycleViewDivider;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.ExtraAddedServiceAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.PackDetailResponse;
import com.bellalia.healthplanlibrary.doctor.widget.LimitPicDisplayView;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthCareShareDialog;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认开启服务页面
 */
@Route(path = "/activityservicesettingconfirm_578059146/activity/ServiceSettingConfirmActivity")
public class ServiceSettingConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in both onCreate and onNewIntent; launchers must use the same
     * strings, and the family flag is read under its own literal key instead of a constant.
     */
    private static final String KEY_IS_EDITOR_SUCCESS = "key_is_editor_success";
    private static final String KEY_PACK_ID = "key_pack_id";
    private static final String KEY_IS_IN_OPEN_PROCESS = "key_is_in_open_process";
    private static final String KEY_IS_CLOSE_SERVICE = "key_is_close_service";

    private TextView groupNameTv;
    private TextView planNameTv;
    private TextView planPriceTv;
    private RecyclerView extraServiceRv;
    private ImageView groupPic;
    private LimitPicDisplayView limitPicDisplayView;

    private ExtraAddedServiceAdapter extraAddedServiceAdapter;

    private String packId;

    /**
     * Null until the first successful requestPackDetail callback, so every click path that reads
     * it checks for null first.
     */
    private PackDetailResponse.PackDetail packDetail;//服务包详情
    private HealthCareShareDialog healthCareShareDialog;

    /**
     * When true, fillData opens the close confirmation as soon as details arrive, so each reload
     * of the details while it is set shows the dialog again.
     */
    private boolean isCloseService;
    private boolean fromFamily;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        packId = intent.getStringExtra(KEY_PACK_ID);
        isCloseService = intent.getBooleanExtra(KEY_IS_CLOSE_SERVICE, false);
        fromFamily = getIntent().getBooleanExtra("key_from_family", false);
        if (getIntent().getBooleanExtra(KEY_IS_EDITOR_SUCCESS, false)) {
            // showNotificationDialog is a static flag on the application, set before jumping, so
            // the settings prompt is not repeated while the flag stays true, whichever activity
            // checks it.
            if (!AbsToastUtil.isNotificationEnabled(this) && !BellaLiaApplication.showNotificationDialog) {
                BellaLiaApplication.showNotificationDialog = true;
                AbsToastUtil.jumpOpenNotification(this);
            }
        }
        // Reloads the pack so the screen reflects the new intent's pack id.
        requestPackDetail(packId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_service_setting_confirm);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        boolean isInOpenProcess = getIntent().getBooleanExtra(KEY_IS_IN_OPEN_PROCESS, false);
        boolean isEditorSuccess = getIntent().getBooleanExtra(KEY_IS_EDITOR_SUCCESS, false);

        // If both open-process and editor-success flags are true, only the first block prompts: it
        // sets the shared flag, so the second check fails and the prompt is not shown twice.
        if (isInOpenProcess) {
            if (!AbsToastUtil.isNotificationEnabled(this) && !BellaLiaApplication.showNotificationDialog) {
                BellaLiaApplication.showNotificationDialog = true;
                AbsToastUtil.jumpOpenNotification(this);
            }
            ToastUtil.showToast(this, "开通成功，如需修改点击编辑哦~");
        }
        if (isEditorSuccess) {
            if (!AbsToastUtil.isNotificationEnabled(this) && !BellaLiaApplication.showNotificationDialog) {
                BellaLiaApplication.showNotificationDialog = true;
                AbsToastUtil.jumpOpenNotification(this);
            }
        }
        isCloseService = getIntent().getBooleanExtra(KEY_IS_CLOSE_SERVICE, false);
        fromFamily = getIntent().getBooleanExtra("key_from_family", false);

        TextView title = (TextView) getViewById(R.id.title);
        title.setText("健康关怀");
        ImageView moreImg = (ImageView) getViewById(R.id.more_img);
        moreImg.setImageResource(R.drawable.hp_icon_share);
        moreImg.setVisibility(View.VISIBLE);
        moreImg.setOnClickListener(this);

        groupNameTv = (TextView) findViewById(R.id.tv_group_name);
        planNameTv = (TextView) findViewById(R.id.tv_plan_name);
        planPriceTv = (TextView) findViewById(R.id.tv_plan_info);
        extraServiceRv = (RecyclerView) findViewById(R.id.rv_extra_service);
        groupPic = (ImageView) findViewById(R.id.iv_group_pic);
        limitPicDisplayView = (LimitPicDisplayView) findViewById(R.id.widget_limit_pic_view);

        findViewById(R.id.back_btn).setOnClickListener(this);//返回
        findViewById(R.id.tv_close_service).setOnClickListener(this);//关闭服务
        findViewById(R.id.tv_edit_service).setOnClickListener(this);//编辑设置
        findViewById(R.id.rl_plan).setOnClickListener(this);//选择计划
        findViewById(R.id.rl_setting_desc).setOnClickListener(this);//设置说明
        findViewById(R.id.tv_go_to_group_detail).setOnClickListener(this);//查看团队详情

        // Extra services scroll horizontally with a 10dp white divider between items.
        extraServiceRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        extraServiceRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(this, 10), getResources().getColor(R.color.white)));
        extraAddedServiceAdapter = new ExtraAddedServiceAdapter(this);
        extraAddedServiceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                PackDetailResponse.PackDetail.ExtPacksBean extPacksBean = extraAddedServiceAdapter.getList().get(position);
            }
        });
        extraServiceRv.setAdapter(extraAddedServiceAdapter);
        // Must come after all views and the adapter are set up, because the async callback calls
        // fillData, which writes to them.
        requestPackDetail(packId);
    }

    /**
     * Precondition: packDetail is non-null; it is only called from the success branch of
     * requestPackDetail. Only extras with enable set are listed, e.g. three extras where only the
     * second is enabled give a one-item list.
     */
    private void fillData() {
        //额外服务
        List<PackDetailResponse.PackDetail.ExtPacksBean> extPacksBeans = new ArrayList<>();
        if (!MiscUitl.isEmpty(packDetail.extPacks)) {
            for (int i = 0; i < packDetail.extPacks.size(); i++) {
                if (packDetail.extPacks.get(i).enable) {
                    extPacksBeans.add(packDetail.extPacks.get(i));
                }
            }
        }
        extraAddedServiceAdapter.setList(extPacksBeans);
        //计划信息
        String moneyNum = CommonUtils.getNormalMoney("" + packDetail.price);
        planPriceTv.setText(Html.fromHtml(getString(R.string.hp_detail_price_valid, moneyNum, packDetail.duration)));
        groupNameTv.setText(packDetail.unionName);
        GlideUtils.loadCircleHead(this, packDetail.unionLogoUrl, groupPic, R.drawable.default_image_face);
        List<String> memberUrls = new ArrayList<>();
        if (!MiscUitl.isEmpty(packDetail.members)) {
            for (int i = 0; i < packDetail.members.size(); i++) {
                // Assumes every member has a docInfo; the head picture URLs are collected in
                // member order.
                memberUrls.add(packDetail.members.get(i).docInfo.headPic);
            }
        }
        limitPicDisplayView.setPathList(memberUrls, 3);
        // Placed after the header is filled so the message can include the loaded union name.
        if (isCloseService) {
            showCloseDialog(getString(R.string.hp_close_union_remind, packDetail.unionName));
        }
    }


    /**
     * Shows progress, then posts unionId and packType as strings, e.g. packType 2 is sent as "2".
     * On success the activity finishes; otherwise the server message is shown and the screen
     * stays.
     */
    public void requestCloseService(String unionId, int packType) {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("unionId", unionId);
        params.put("packType", packType + "");
        QuiclyHttpUtils.createMap(params).post().request(HealthUrlConstants.CLOSE_HEALTH_CARE_SERVICE, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean b, BaseResponse baseResponse, String s) {
                dismissDialog();
                if (baseResponse.isSuccess()) {
                    finish();
                } else {
                    UIHelper.ToastMessage(ServiceSettingConfirmActivity.this, baseResponse.getResultMsg());
                }
            }
        });
    }

    /**
     * Sends a GET with packId as a parameter. Success replaces packDetail and refills all views;
     * failure keeps any earlier packDetail and only shows the server message.
     */
    public void requestPackDetail(String packId) {
        showDilog();
        QuiclyHttpUtils.createMap().get().put("packId", packId)
                .request(HealthUrlConstants.GET_PACK_BY_ID, PackDetailResponse.class, new QuiclyHttpUtils.Callback<PackDetailResponse>() {
                    @Override
                    public void call(boolean b, PackDetailResponse packDetailResponse, String s) {
                        dismissDialog();
                        if (packDetailResponse.isSuccess()) {
                            packDetail = packDetailResponse.data;
                            fillData();
                        } else {
                            UIHelper.ToastMessage(ServiceSettingConfirmActivity.this, packDetailResponse.getResultMsg());
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Used by the close button and by the close-on-load flag. The positive button sends nothing if
     * details never loaded, because packDetail is still null.
     */
    private void showCloseDialog(String message) {//关闭关怀服务
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog custom) {
                custom.dismiss();
            }

            @Override
            public void onClick(CustomDialog custom) {
                custom.dismiss();
                if (packDetail != null) {
                    requestCloseService(packDetail.unionId, packDetail.packType);
                }
            }
        }).setMessage(message).setPositive("关闭").setNegative("取消").create().show();

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; every listener registered in onCreate, including
        // the share icon, ends up here.
        int i = view.getId();
        if (i == R.id.back_btn) {
            onBackPressed();

        } else if (i == R.id.tv_close_service) {
            showCloseDialog("您确定要关闭健康关怀服务吗？");

        } else if (i == R.id.tv_edit_service) {
            if (packDetail != null) {
                // Passes the pack converted to a service body, its members, assistants and id, a
                // literal true and the fromFamily flag from the intent.
                ServiceSettingStepOneActivity.start(this, packDetail.transformToServiceBody()
                        , packDetail.members
                        , packDetail.assistants
                        , packDetail.id, true, fromFamily);
            }
        } else if (i == R.id.rl_plan) {
            // Opens the plan template list with empty strings and this activity's simple class
            // name as arguments.
            PlanTemplateListActivity.start(this, "", true, "", ServiceSettingConfirmActivity.class.getSimpleName());

        } else if (i == R.id.rl_setting_desc) {
            // Passing false makes the introduce page hide its bottom layout (rl_bottom), so it
            // opens for reading only.
            ServiceSettingIntroduceActivity.start(this, false);

        } else if (i == R.id.tv_go_to_group_detail) {
            if (packDetail != null)
                UnionPaths.ActivityDoctorUnionHome.create().setUnionId(packDetail.unionId).start(this);

        } else if (i == R.id.more_img) {
            // The share dialog is created on first use and reused; it shares by packId, so it
            // works before the details have loaded.
            if (healthCareShareDialog == null) {
                healthCareShareDialog = new HealthCareShareDialog(this);
            }
            healthCareShareDialog.showShareDialog(packId);
        }
    }

}
