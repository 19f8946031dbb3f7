/*
 * Shows and edits one union's service-pack settings: image-and-text consults, union and personal
 * health care, a managed service, and a drug consult. The union id and name come from the
 * arguments. Each resume fetches every pack setting and sends each entry, by its packType, to an
 * adapter method that sets a row's text, colour and tag. Click handlers then read those tags and
 * the maintainer flag to choose the screen to open. If the settings request fails with type 20, a
 * second request loads the dissolved-union details, hides the settings area and shows a dissolve
 * notice.
 */
package com.bellalia.doctorunion.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.MeManageSettingActivity;
import com.bellalia.doctorunion.activity.ModifyServiceActivity;
import com.bellalia.doctorunion.activity.PackOpenIntroduceActivity;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.GetUnionPacksResponse;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.MyPackInfo;
import com.bellalia.doctorunion.model.bean.PackAllSettingInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.presenter.UnionServiceSettingPresenter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

/**
 * The adapter methods store pack objects as view tags, and onClick reads them back; a null tag
 * means no pack of that kind exists.
 */
public class UnionServiceSetting2Fragment extends UnionBaseFragment implements View.OnClickListener {
    private View mUnionSettingLayout;
    private TextView mGraphicQuickPriceText;
    private TextView mGraphicAssignPriceText;
    private TextView mCareUnionPriceText;
    private TextView mCarePersonPriceText;
    private TextView mMeManageState;
    private TextView mDrugServiceState;
    /**
     * Graphic pack's unionPack, kept so it can be passed as extra data to the graphic
     * open-settings screen.
     */
    private UnionServiceInfo mGraphicService;
    /**
     * Rewritten for every entry in the settings list, so only the last entry's manager flag
     * counts: entries with "true" then "false" leave it false.
     */
    private boolean isMaintainer;
    private String unionId;
    private String unionName;
    private View dissolveLayout;
    private TextView dissolveTipTxt;
    private TextView dissolveUnionNameTxt;
    private TextView dissolveInfoTxt;

    /**
     * The bundle keys "extra_id" and "extra_union_name" must match the ones initData reads.
     */
    public static UnionServiceSetting2Fragment getInstance(String union_id, String union_name) {
        UnionServiceSetting2Fragment f = new UnionServiceSetting2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", union_id);
        bundle.putString("extra_union_name", union_name);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_union_service_setting2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so unionId is set before requestAllPackSetting sends
        // it.
        initData();
        initView(view);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            unionId = bundle.getString("extra_id");
            unionName = bundle.getString("extra_union_name");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made on the settings screens opened from here
        // appear when the user comes back.
        requestAllPackSetting();
    }

    private void initView(View view) {
        mUnionSettingLayout = view.findViewById(R.id.union_setting_layout);
        mGraphicQuickPriceText = (TextView) view.findViewById(R.id.graphic_quick_price_text);
        mGraphicAssignPriceText = (TextView) view.findViewById(R.id.graphic_assign_price_text);
        mCareUnionPriceText = (TextView) view.findViewById(R.id.care_union_price_text);
        mCarePersonPriceText = (TextView) view.findViewById(R.id.care_person_price_text);
        mMeManageState = (TextView) view.findViewById(R.id.tv_me_manage_state);
        mDrugServiceState = (TextView) view.findViewById(R.id.tv_drug_consult_state);
        dissolveLayout = view.findViewById(R.id.dissolve_layout);
        dissolveTipTxt = (TextView) view.findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = (TextView) view.findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = (TextView) view.findViewById(R.id.dissolve_info_txt);
        mGraphicQuickPriceText.setOnClickListener(this);
        mGraphicAssignPriceText.setOnClickListener(this);
        mCareUnionPriceText.setOnClickListener(this);
        mCarePersonPriceText.setOnClickListener(this);
        mMeManageState.setOnClickListener(this);
        mDrugServiceState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.graphic_quick_price_text) {
            // Only maintainers can open the graphic settings; for others the click does nothing.
            if (isMaintainer)
                MedicalPaths.ActivityUnionGraphicOpenSet.create().setUnionId(unionId).setExtra_data(mGraphicService).start(getActivity());
        } else if (id == R.id.graphic_assign_price_text) {
            // The local helper inverts the routed service's result, so this branch runs only when
            // the service's checkSecondAuthDialog returns true.
            if (!checkSecondAuthDialog()) {
                // A null tag means adapterGraphicItems found no doctorPack, so the introduction
                // page for pack type 1 opens; otherwise the team graphic screen opens.
                if (v.getTag() == null)
                    PackOpenIntroduceActivity.start(getActivity(), 1);
                    else RoutePaths.ActivityOpenTeamGraphic.create().start(getActivity());
            }
        } else if (id == R.id.care_union_price_text) {
            // The care-union tag can hold a disabled pack, so a maintainer can open its settings
            // even while it is off.
            if (isMaintainer && v.getTag() != null) {
                Intent intent = new Intent(getActivity(), ModifyServiceActivity.class);
                intent.putExtra("extra_data", (UnionServiceInfo) v.getTag());
                startActivity(intent);
            }
        } else if (id == R.id.care_person_price_text) {
            if (!checkSecondAuthDialog()) {
                // Personal care needs the union care pack to be present and enabled; otherwise
                // only the reminder dialog is shown.
                if (mCareUnionPriceText.getTag() != null && ((UnionServiceInfo) mCareUnionPriceText.getTag()).isEnable()) {
                    requestHadOpenPack();
                } else {
                    showRemindDialog();
                }
            }
        } else if (id == R.id.tv_me_manage_state) {
            if (isMaintainer && v.getTag() != null) {
                Intent intent = new Intent(getActivity(), MeManageSettingActivity.class);
                intent.putExtra("extra_data", (UnionServiceInfo) v.getTag());
                startActivity(intent);
            }
        } else if (id == R.id.tv_drug_consult_state) {
            if (!checkSecondAuthDialog()) {
                // A null tag opens the introduction for pack type 9; otherwise the drug-service
                // settings screen is started for a result with request code 101.
                if (v.getTag() == null)
                    UnionPaths.ActivityPackOpenIntroduce.create().setKey_union_id(unionId).setPackType(9).start(getActivity());
                else
                    MedicalPaths.ActivityDrugServiceOpenSetting.create().setKey_union_id(unionId).startForResult(getActivity(), 101);
            }
        }
    }

    private void showRemindDialog(){
        // Both the dismiss and the confirm callbacks just close the dialog. The message says the
        // family owner must enable family health care before personal care can be enabled.
        new CustomDialog.Builder(getActivity()
                , new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("家主开启家的健康关怀后，才能开启您的个人健康关怀服务")
                .setPositive("我知道了").create().show();
    }

    private boolean checkSecondAuthDialog(){
        return !MedicalPaths.SERVICES_MEDICAL_COMMON.navigation().checkSecondAuthDialog();
    }

    private void requestHadOpenPack() {
        showLoading();
        // Asks HAD_OPEN_PACK about pack type "2". A false answer leads to the introduction screen.
        // A true answer leads to the confirm screen for the existing pack id if the personal-care
        // tag holds a pack, and to step one of setup if it does not.
        QuiclyHttpUtils.createMap().get().put("packType", "2").request(UnionConstants.HAD_OPEN_PACK, BaseBooleanResponse.class, (code, response, msg) -> {
            hideLoading();
            if (response.isSuccess()) {
                if (!response.data) {
                    HealthPlanPaths.ActivityServiceSettingIntroduce.create()
                            .setKey_from_family(true)
                            .setKey_union_id(unionId)
                            .setKey_union_name(unionName).
                            start(getActivity());
                } else {
                    if (mCarePersonPriceText.getTag() != null) {
                        MyPackInfo myPackInfo = (MyPackInfo) mCarePersonPriceText.getTag();
                        HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_from_family(true).setKey_pack_id(myPackInfo.packId).start(getActivity());
                    }
                    else {
                        HealthPlanPaths.ActivityServiceSettingStepOne.create().setKey_from_family(true).setKey_union_id(unionId).setKey_union_name(unionName).start(getActivity());
                    }
                }
            } else {
                UIHelper.ToastMessage(getActivity(), response.getResultMsg());
            }
        });
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionServiceSettingPresenter.class;
    }

    /**
     * 获取所有家包的设置信息
     */
    public void requestAllPackSetting() {
        showLoading();
        // GET pack/getAllPackSetting for this unionId; the loading indicator shown above is hidden
        // by whichever callback branch ends the flow.
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder()
                    .setMethod("GET")
                    .putParam("unionId", unionId)
                    .setUrl("pack/getAllPackSetting"), new NormalResponseCallback<List<PackAllSettingInfo>>() {
                    @Override
                    public void onSuccessful(String resultMsg, List<PackAllSettingInfo> data) {
                        // A null or empty list goes through onFailure with type -1, which hides
                        // loading and shows resultMsg as a toast.
                        if (data == null || data.size() == 0) {
                            onFailure(-1, resultMsg, "", null);
                            return;
                        }
                        hideLoading();
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            PackAllSettingInfo packAllSettingInfo = data.get(i);
                            isMaintainer = "true".equals(packAllSettingInfo.manager);
                            // Only pack types "1", "2", "8" and "9" are drawn; any other type is
                            // skipped.
                            if ("1".equals(packAllSettingInfo.packType)) {
                                adapterGraphicItems(packAllSettingInfo);
                            } else if ("2".equals(packAllSettingInfo.packType)) {
                                adapterCareItems(packAllSettingInfo);
                            }  else if ("8".equals(packAllSettingInfo.packType)) {
                                adapterMeManageItems(packAllSettingInfo);
                            } else if ("9".equals(packAllSettingInfo.packType)) {
                                adapterDrugServiceItems(packAllSettingInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int type, String resultMsg, String resultCode, ResponseBean<List<PackAllSettingInfo>> bean) {
                        // Type 20 chains to the dissolved-union request and leaves loading visible
                        // until that request's onFinish hides it.
                        if(type == 20){
                            requestDissolveUnion();
                        } else {
                            hideLoading();
                            ToastUtils.showToast(getDcApplication(), resultMsg);
                        }
                    }
                });
    }

    private void adapterMeManageItems(PackAllSettingInfo data) {
        if (data.unionPack != null && data.unionPack.isEnable()) {
            // Orange marks an enabled service and grey marks one that is not open, a scheme the
            // other adapter methods share.
            mMeManageState.setTextColor(0xFFFF6B46);
            mMeManageState.setText("已开通");
        } else {
            mMeManageState.setTextColor(0xFF999999);
            mMeManageState.setText(R.string.union_no_open_tip_str);
        }
        // The tag is set even when the pack is null or disabled; onClick only checks that it is
        // non-null.
        mMeManageState.setTag(data.unionPack);
    }

    private void adapterDrugServiceItems(PackAllSettingInfo data) {
        if (data.doctorPack != null && data.doctorPack.enable) {
            mDrugServiceState.setTextColor(0xFFFF6B46);
            // The price goes through CommonUtils.getNormalMoney and gets a "¥" prefix.
            mDrugServiceState.setText("¥" + CommonUtils.getNormalMoney(data.doctorPack.price));
        } else {
            mDrugServiceState.setTextColor(0xFF999999);
            mDrugServiceState.setText(R.string.union_no_open_tip_str);
        }
        // The tag keeps the doctorPack whether it is enabled or not, so a present but disabled
        // pack still routes to the settings screen when clicked.
        mDrugServiceState.setTag(data.doctorPack);
    }

    private void adapterGraphicItems(PackAllSettingInfo data) {
        mGraphicService = data.unionPack;
        if (data.unionPack != null && data.unionPack.isEnable()) {
            mGraphicQuickPriceText.setTextColor(0xFFFF6B46);
        } else {
            mGraphicQuickPriceText.setTextColor(0xFF999999);
        }
        // The quick-consult row shows no text; only its colour shows whether the union pack is
        // enabled.
        mGraphicQuickPriceText.setText("");
        // Any non-null doctorPack counts as open here, and its enable flag is not checked, unlike
        // the drug-service row.
        if (data.doctorPack != null) {
            mGraphicAssignPriceText.setTextColor(0xFFFF6B46);
            mGraphicAssignPriceText.setText("¥" + CommonUtils.getNormalMoney(data.doctorPack.price));
            mGraphicAssignPriceText.setTag(data.doctorPack);
        } else {
            mGraphicAssignPriceText.setText(R.string.union_no_open_tip_str);
            mGraphicAssignPriceText.setTextColor(0xFF999999);
            mGraphicAssignPriceText.setTag(null);
        }
    }

    private void adapterCareItems(PackAllSettingInfo data) {

        // The tag is set to unionPack in both branches, so the personal-care click can test both
        // that it exists and that it is enabled.
        if (data.unionPack != null && data.unionPack.isEnable()) {
            mCareUnionPriceText.setTextColor(0xFFFF6B46);
            mCareUnionPriceText.setText("已开通");
            mCareUnionPriceText.setTag(data.unionPack);
        } else {
            mCareUnionPriceText.setTextColor(0xFF999999);
            mCareUnionPriceText.setText(R.string.union_no_open_tip_str);
            mCareUnionPriceText.setTag(data.unionPack);
        }

        if (data.doctorPack != null) {
            mCarePersonPriceText.setTextColor(0xFFFF6B46);
            mCarePersonPriceText.setText("¥" + CommonUtils.getNormalMoney(data.doctorPack.price));
        } else {
            mCarePersonPriceText.setText(R.string.union_no_open_tip_str);
            mCarePersonPriceText.setTextColor(0xFF999999);
        }
        // requestHadOpenPack reads this tag back as a MyPackInfo to get the pack id for the
        // confirm screen.
        mCarePersonPriceText.setTag(data.doctorPack);

    }

    /**
     * 请求解散的家的信息
     */
    private void requestDissolveUnion(){
        // The union id is added to the URL as a path segment, not sent as a query parameter.
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder()
                    .setMethod("GET")
                    .setUrl("doctor-union/unions/deletedUnionDetails" + "/" + unionId), new NormalResponseCallback<DissolveInfo>() {
                    @Override
                    public void onFinish() {
                        // Hides the loading that requestAllPackSetting left visible when it
                        // chained to this request.
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccessful(String resultMsg, DissolveInfo dissolveInfo) {
                        // A successful response with no body just hides the dissolve panel and
                        // leaves the settings area as it is.
                        if(dissolveInfo == null) {
                            dissolveLayout.setVisibility(View.GONE);
                        } else {
                            showDissolveInfo(dissolveInfo);
                        }
                    }

                    @Override
                    public void onFailure(int type, String resultMsg, String resultCode, ResponseBean<DissolveInfo> bean) {
                        dissolveLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void showDissolveInfo(DissolveInfo dissolveInfo){
        // The settings area is hidden and the dissolve panel is shown in its place.
        mUnionSettingLayout.setVisibility(View.GONE);
        dissolveLayout.setVisibility(View.VISIBLE);
        dissolveTipTxt.setText(dissolveInfo.getTitleTip());
        dissolveUnionNameTxt.setText(dissolveInfo.getName());
        // Fills the dissolve string resource with the name of whoever dissolved the union and the
        // update time formatted by TimeUtils.getTimeDay3.
        dissolveInfoTxt.setText(String.format(getString(R.string.union_dissolve_info_str), dissolveInfo.getDeletedName(), TimeUtils.getTimeDay3(dissolveInfo.getUpdateTime())));
    }


    /**
     * 获取当前登录人的家包(当前只需要关怀包)
     */
    private void requestUnionPacks() {
        showLoading();
        QuiclyHttpUtils.createMap().get()
                .put("packType", "2")
                .put("doctorId", DcUserDB.getUserId())
                .request(UnionConstants.GET_UNION_PACKS, GetUnionPacksResponse.class, (code, response, msg) -> {
                    hideLoading();
                    if (response.isSuccess()) {
                        List<GetUnionPacksResponse.DoctorUnionPack> data = response.data;
                        if(MiscUitl.isEmpty(data)) HealthPlanPaths.ActivityServiceSettingIntroduce.create().start(getActivity());
                        else {
                            GetUnionPacksResponse.DoctorUnionPack pack = data.get(0);
                            HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_pack_id(pack.id).start(getActivity());
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), response.getResultMsg());
                    }
                });
    }
}
