/*
 * Renders a settings screen listing several paid service rows and a switch, filling each row's
 * price label from the server and sending taps to an open-service page or a settings page. Row
 * state flows through the price TextViews. `requestMyPacks` writes the display text and stores the
 * matching `MyPackInfo` as the view tag. The click handlers and the switch listener then read the
 * text and tag back to decide whether that service is open. Both fetches rerun in `onResume`, so
 * labels are rebuilt each time the screen becomes visible.
 */
package com.bellalia.doctorunion.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.GuideContentView;
import com.bellalia.common.widget.GuideViewDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.PackOpenIntroduceActivity;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.GetUnionPacksResponse;
import com.bellalia.doctorunion.model.MyServicePacksListResponse;
import com.bellalia.doctorunion.model.bean.MyPackInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

public class UnionGroupServiceFragment extends BellaliaBaseFragment implements View.OnClickListener {
    private View mGraphicLayout;
    private TextView mGraphicPriceText;
    private View mServiceLayout;
    private TextView mServicePriceText;
    private View mHealthCareLayout;
    private TextView mHealthCarePriceText;
    private View mSendConsultLayout;
    private Switch mSendConsultCheck;
    /**
     * Anchor view that the first-run guide mask highlights in `createGuideView`.
     */
    private TextView serviceSettingInfoTv;

    /**
     * Read from the arguments in `onViewCreated`; when true, a successful pack fetch also tries to
     * show the guide mask.
     */
    private boolean isSingle;

    private View mDrugServiceLayout;
    private TextView mDrugServicePriceText;

    /**
     * Factory that stores the flag under the "isSingle" key, which `onViewCreated` reads back.
     */
    public static UnionGroupServiceFragment getInstance(boolean isSingle) {
        UnionGroupServiceFragment fragment = new UnionGroupServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingle", isSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_union_group_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the fragment being built through `getInstance` so that arguments exist; a
        // missing key falls back to false.
        isSingle = getArguments().getBoolean("isSingle", false);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in `onViewCreated`, so prices and the switch are
        // refreshed when the user comes back from an open or settings page.
        requestMyPacks();// 获取购买的服务
        requestSendConsult(); // 获取 报到送咨询权限
    }

    private void initView(View rootView) {
        mGraphicLayout = rootView.findViewById(R.id.graphic_layout);
        mGraphicLayout.setOnClickListener(this);
        // Each row layout reuses the same child ids (`price_txt`, `icon_img`, `type_txt`,
        // `type_tip_txt`), so lookups are scoped to the row view rather than the root.
        mGraphicPriceText = (TextView)mGraphicLayout.findViewById(R.id.price_txt);
        setItemView(mGraphicLayout, R.drawable.icon_book_p_service, getString(R.string.union_by_consulting_tip_str), "通过图文、语音为患者提供咨询服务");
        mServiceLayout = rootView.findViewById(R.id.service_package_layout);
        // The row starts hidden and is never made visible here, yet its price label is still
        // filled by `requestMyPacks` and its click branch stays wired.
        mServiceLayout.setVisibility(View.GONE);
        mServiceLayout.setOnClickListener(this);
        mServicePriceText = (TextView)mServiceLayout.findViewById(R.id.price_txt);
        setItemView(mServiceLayout, R.drawable.ic_service_pack_small, "定制诊疗方案", "通过多项服务打包成整体服务患者");
        mHealthCareLayout = rootView.findViewById(R.id.health_care_layout);
        mHealthCareLayout.setOnClickListener(this);
        mHealthCarePriceText = (TextView)mHealthCareLayout.findViewById(R.id.price_txt);
        setItemView(mHealthCareLayout, R.drawable.icon_care_p_service, getString(R.string.union_health_care_tip_str), "通过智能管理计划，轻松随访");
        //续药服务设置
        mDrugServiceLayout = rootView.findViewById(R.id.drug_service_layout);
        mDrugServiceLayout.setOnClickListener(this);
        mDrugServicePriceText = (TextView)mDrugServiceLayout.findViewById(R.id.price_txt);
        setItemView(mDrugServiceLayout, R.drawable.icon_drug_p_service, getString(R.string.union_drug_service_tip_str), "为患者提供药品相关的咨询购买服务");
        mSendConsultLayout = rootView.findViewById(R.id.send_consult_layout);
        mSendConsultCheck = (Switch) mSendConsultLayout.findViewById(R.id.check_btn);
        // The switch only toggles the report-consult permission once the graphic consult service
        // counts as open.
        mSendConsultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // `isPressed` is true only for a user touch, so the programmatic `setChecked`
                // calls in `requestSendConsult`, `showOpenGraphicDialog` and the failure rollback
                // do not fire another request.
                if (buttonView.isPressed()) {
                    TrackProcessKt.trackInfo("服务设置页", "报到送咨询开关", getClass().getName(), "");
                    // 判断是否显示已经开通图文功能
                    Object tag = mGraphicPriceText.getTag();
                    String text = mGraphicPriceText.getText().toString().trim();
                    // Either condition sends the user to the dialog: the placeholder text set when
                    // no type "1" pack came back, or no tag because `requestMyPacks` has not yet
                    // found one.
                    if ("去开通".equals(text) || tag == null) {
                        showOpenGraphicDialog(); //没有开通图文功能，提示开通
                    } else {
                        // 已开通图文功能，进行请求改变 送咨询权限
                        requestClickSendConsult();
                    }
                }
            }
        });
        serviceSettingInfoTv = (TextView) rootView.findViewById(R.id.tv_service_setting_info);
    }

    /**
     * Fills the shared icon, title and subtitle children of one service row; the price child is
     * handled separately by `requestMyPacks`.
     */
    private void setItemView(View itemView, int imgRes, String type, String tip) {
        ImageView imgView = (ImageView) itemView.findViewById(R.id.icon_img);
        TextView typeText = (TextView) itemView.findViewById(R.id.type_txt);
        TextView tipText = (TextView) itemView.findViewById(R.id.type_tip_txt);
        imgView.setImageResource(imgRes);
        typeText.setText(type);
        tipText.setText(tip);
    }

    private void showOpenGraphicDialog() {
        // The user's tap has already flipped the switch, so it is forced back off before
        // explaining that graphic consult must be opened first.
        mSendConsultCheck.setChecked(false);
        new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("您还去开通图文咨询，请先开通图文咨询服务")
                .setPositive("确定")
                .create()
                .show();
    }

    /*
    获取购买的服务列表
     */
    private void requestMyPacks() {
        // Fetches the doctor's opened packs and rebuilds all four price labels from them; on
        // failure nothing is touched, so the labels keep whatever text they had.
        RequestBean.Builder requestBean = RequestBean.builder().setMethod("GET").setUrl(UnionConstants.ORDER_PACK_GET_ALL_PACKS).setParams(RequestParams.builder());
        DcNet.with(this).doAsynRequest(requestBean, new SimpleResponseCallback<List<MyPackInfo>>() {
            @Override
            public void onSuccessful(String message, ResponseBean<List<MyPackInfo>> response) {
                String graphicPrice = "";
                String healthPrice = "";
                String drugPrice = ""; // 药品服务
                String servicePrice = "";
                if (response != null && response.data != null) {
                    List<MyPackInfo> list = response.data;
                    // Maps `packType` to a row: "1" is graphic consult, "2" health care, "6"
                    // custom plan and "9" drug service; other types are ignored, and when a type
                    // repeats, the last entry's price and tag win.
                    for (MyPackInfo info : list) {
                        if ("1".equals(info.packType)) {
                            graphicPrice = info.price;
                            // The tag is what the click handlers test; it is only ever
                            // overwritten, never cleared, so a later fetch without this type still
                            // leaves the old tag while the text reverts to the placeholder.
                            mGraphicPriceText.setTag(info);
                        } else if ("2".equals(info.packType)) {
                            healthPrice = info.price;
                            mHealthCarePriceText.setTag(info);
                        } else if ("6".equals(info.packType)) {
                            servicePrice = info.price;
                            mServicePriceText.setTag(info);
                        } else if ("9".equals(info.packType)) { // 药品服务
                            drugPrice = info.price;
                            mDrugServicePriceText.setTag(info);
                        }
                    }
                }
                // 图文服务
                if (TextUtils.isEmpty(graphicPrice)) {
                    mGraphicPriceText.setTextColor(0xFF999999);
                    mGraphicPriceText.setText("去开通");
                } else {
                    mGraphicPriceText.setTextColor(0xFFFF6B46);
                    mGraphicPriceText.setText("¥" + CommonUtils.getNormalMoney(graphicPrice));
                }
                // 健康关怀服务
                if (TextUtils.isEmpty(healthPrice)) {
                    mHealthCarePriceText.setTextColor(0xFF999999);
                    mHealthCarePriceText.setText("去开通");
                } else {
                    mHealthCarePriceText.setTextColor(0xFFFF6B46);
                    mHealthCarePriceText.setText("¥" + CommonUtils.getNormalMoney(healthPrice));
                }
                // 续药服务
                if (TextUtils.isEmpty(drugPrice)) {
                    mDrugServicePriceText.setTextColor(0xFF999999);
                    mDrugServicePriceText.setText("去开通");
                } else {
                    mDrugServicePriceText.setTextColor(0xFFFF6B46);
                    mDrugServicePriceText.setText("¥" + CommonUtils.getNormalMoney(drugPrice));
                }

                // 定制诊疗方案
                if (TextUtils.isEmpty(servicePrice)) {
                    mServicePriceText.setTextColor(0xFF999999);
                    mServicePriceText.setText("去开通");
                } else {
                    mServicePriceText.setTextColor(0xFFFF6B46);
                    mServicePriceText.setText("¥" + CommonUtils.getNormalMoney(servicePrice));
                }
                // Runs after every successful fetch while `isSingle` is set; the once-only guard
                // in `createGuideView` keeps the mask from repeating.
                if (isSingle) {
                    createGuideView(getActivity());
                }

            }

            @Override
            public void onFailure(int code, String message, String reason, ResponseBean<List<MyPackInfo>> response) {

            }
        });
    }

    /**
     * 服务设置
     *
     * @param context
     */
    public void createGuideView(Context context) {
        // Shows the mask only if this key has not been recorded as shown, giving one showing per
        // key.
        if (!GuideViewSpUtil.isHaveShow(context, "guide_mask_service_setting19")) {
            GuideViewDialog guideViewDialog = new GuideViewDialog(context);
            View inflate = View.inflate(context, R.layout.guide_mask_service_setting, null);
            Button btn_known = (Button) inflate.findViewById(R.id.btn_known);
            btn_known.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideViewDialog.dismiss();
                }
            });
            inflate.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            GuideContentView gcv = new GuideContentView.Builder(context)
                    .setCustomGuideView(inflate)
                    .setTargetView(serviceSettingInfoTv)
                    .setDirction(GuideContentView.Direction.BOTTOM)
                    .setShape(GuideContentView.MyShape.RECTANGULAR)
                    .setStrokePadding(DisplayUtil.dip2px(context, 2))
                    .setRoundRadius(DisplayUtil.dip2px(context, 10))
                    .setContentPadding(DisplayUtil.dip2px(context, -5))
                    .setOffset(0, DisplayUtil.dip2px(context, 20))
                    .setBgColor(context.getResources().getColor(R.color.color_guide_view_mask))
                    .setOnclickListener(new GuideContentView.OnGuideViewListener() {
                        @Override
                        public void onClickGuideView() {
                            guideViewDialog.dismiss();
                        }
                    })
                    .build();
            guideViewDialog.setContentView(gcv);
            guideViewDialog.show();
            // Recorded right after `show`, so the mask counts as seen even if it is dismissed
            // without tapping the button.
            GuideViewSpUtil.setHaveShow(context, "guide_mask_service_setting19");
        } else {
            return;
        }

    }

    /**
     * Returns the negation of the medical service's `checkSecondAuthDialog`; each click branch
     * continues only when this method returns false.
     */
    private boolean checkSecondAuthDialog(){
        return !MedicalPaths.SERVICES_MEDICAL_COMMON.navigation().checkSecondAuthDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.graphic_layout) {
            // Same gate as the other rows, written as a positive branch instead of an early
            // return.
            if (!checkSecondAuthDialog()) {
                TrackProcessKt.trackInfo(view,"服务设置页","图文咨询服务设置");
                Object tag = mGraphicPriceText.getTag();
                String text = mGraphicPriceText.getText().toString().trim();
                // Opened-state test shared with the switch listener; type 1 tells the intro page
                // which service to present.
                if ("去开通".equals(text) || tag == null) {
                    PackOpenIntroduceActivity.start(getActivity(),1); //没有开通图文功能，进入开通页面
                } else {
                    //开通了，进入设置
                    RoutePaths.ActivityOpenTeamGraphic.create().start(getActivity());
                }
            }
        } else if (id == R.id.service_package_layout) {
            // Tapping the custom-plan row asks the server whether any packages exist before
            // choosing a page.
            if (checkSecondAuthDialog())
                return;
            requestGetMyPacks();
        } else if (id == R.id.health_care_layout) {
            if (checkSecondAuthDialog())
                return;
            TrackProcessKt.trackInfo(view,"服务设置页","健康关怀服务设置");
            requestUnionPacks();

        } else if (id == R.id.drug_service_layout) {
            if (checkSecondAuthDialog())
                return;
            TrackProcessKt.trackInfo(view,"服务设置页","续药服务设置");
            Object tag = mDrugServicePriceText.getTag();
            String text = mDrugServicePriceText.getText().toString().trim();
            if ("去开通".equals(text) || tag == null) {
                // Type 9 matches the drug-service `packType` used in `requestMyPacks`.
                PackOpenIntroduceActivity.start(getActivity(),9); //没有开通续药功能，进入开通页面
            } else {
                //开通了，进入设置
                MedicalPaths.ActivityDrugServiceOpenSetting.create().startForResult(getActivity(),101);
            }
        }
    }

    /**
     * Loads health-care packs (type "2") for the current doctor, showing a progress dialog until
     * the callback runs; no packs leads to the intro page, otherwise the first pack's id is passed
     * to the confirm page.
     */
    public void requestUnionPacks() {
        showDialog();
        QuiclyHttpUtils.createMap()
                .get()
                .put("packType", "2")//健康关怀包
                .put("doctorId", DcUserDB.getUserId())//当前医生id
                .request(UnionConstants.GET_UNION_PACKS, GetUnionPacksResponse.class, new QuiclyHttpUtils.Callback<GetUnionPacksResponse>() {
            @Override
            public void call(boolean success, GetUnionPacksResponse response, String error_msg) {
                dismissDialog();
                if (response.isSuccess()) {
                    List<GetUnionPacksResponse.DoctorUnionPack> data = response.data;
                    if (MiscUitl.isEmpty(data)) {
                        HealthPlanPaths.ActivityServiceSettingIntroduce.create().setKey_from_family(false).start(getActivity());//非协同开通
                    } else {
                        // Only the first pack is used even if the list holds several.
                        GetUnionPacksResponse.DoctorUnionPack pack = data.get(0);
                        HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_pack_id(pack.id).start(getActivity());//非协同确认服务包
                    }
                } else {
                    UIHelper.ToastMessage(getActivity(), response.getResultMsg());
                }
            }
        });

    }

    /**
     * Asks the server whether the type "2" pack is open and routes to the intro page when it is
     * not, or to the first setup step when it is.
     */
    private void requestHadOpenPack(){
        showDialog();
        QuiclyHttpUtils.createMap().get().put("packType","2")
                .request(UnionConstants.HAD_OPEN_PACK, BaseBooleanResponse.class, (ok, response, message) -> {
                    dismissDialog();
                    if(response.isSuccess()) {
                        if (!response.data) {//未开通
                            HealthPlanPaths.ActivityServiceSettingIntroduce.create().setKey_from_family(false).start(getActivity());
                        }else {
                            HealthPlanPaths.ActivityServiceSettingStepOne.create().setKey_from_family(false).start(getActivity());
                        }
                    }else{
                        UIHelper.ToastMessage(getActivity(), response.getResultMsg());
                    }
                });
    }

    /**
     * Requests the first page (index "0") of up to three service packages; one item on that page
     * is enough to treat the service as opened.
     */
    private void requestGetMyPacks() {
        QuiclyHttpUtils.createMap()
                .get()
                .put("pageSize","3")
                .put("pageIndex","0")
                .request("service-package/servicePackage/getServicePackageList/", MyServicePacksListResponse.class, new QuiclyHttpUtils.Callback<MyServicePacksListResponse>() {
            @Override
            public void call(boolean success, MyServicePacksListResponse response, String error_msg) {
                // A null response, null data or an empty page all fall to the intro page with type
                // 6, the same code used for custom plans in `requestMyPacks`.
                if (response != null&&response.data != null&&response.data.pageData !=null&&response.data.pageData.size()>0) {//已开通
                    ServicePackPaths.ActivityMyServicePacksList.create().start(getActivity());
                }else{
                    PackOpenIntroduceActivity.start(getActivity(),6);
                }
            }
        });
    }



    /**
     * 获取是否送咨询权限
     */
    private void requestSendConsult() {
        RequestBean.Builder requestBean = RequestBean.builder().setMethod("GET").setUrl(UnionConstants.AUTH_UNION_CHECK_AUTH_GET).setParams(RequestParams.builder());
        DcNet.with(this).doAsynRequest(requestBean, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String message, ResponseBean<Boolean> response) {
                // Sets the switch from the server value; because this is not a user press, the
                // listener does not send a change request.
                mSendConsultCheck.setChecked(response.data);
            }

            @Override
            public void onFailure(int code, String message, String reason, ResponseBean<Boolean> response) {

            }

        });

    }

    /**
     * 报到送咨询 改变状态
     */
    private void requestClickSendConsult() {
        // Progress dialog covers the toggle request and is closed in `onFinish` rather than in
        // each outcome callback.
        ProgressDialog progress = ProgressDialogUtil.show(getActivity());
        // Read after the user's tap, so this is the new desired state: checked sends status "1",
        // unchecked sends "0".
        final boolean checked = mSendConsultCheck.isChecked();
        RequestParams.Builder params = RequestParams.builder();
        params.putParam("status", checked ? "1" : "0");
        RequestBean.Builder requestBean = RequestBean.builder().setMethod("GET").setUrl(UnionConstants.AUTH_UNION_CHECK_AUTH_SET).setParams(params);
        DcNet.with(this).doAsynRequest(requestBean, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String message, ResponseBean<Boolean> response) {
                ToastUtil.showToast(getContext(), checked ? "开通成功" : "关闭成功");
            }

            @Override
            public void onFailure(int code, String message, String reason, ResponseBean<Boolean> response) {
                // Rolls the switch back to its state before the tap, so the UI matches the server
                // after a failed change.
                mSendConsultCheck.setChecked(!checked);//请求失败 恢复状态
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Uses the dialog instance captured at the start, so each request closes its own
                // progress dialog.
                ProgressDialogUtil.dismiss(progress);
            }
        });
    }

}
