/*
 * Collects the settings for opening or editing a health-care service package of packType 2: price,
 * owning union, member doctors and assistants, and extra packs. It then posts them to the server.
 * onCreate picks one of two modes from intent extras. Edit mode fills the form from a serialized
 * OpenServiceBody and the member lists passed by start. Open mode seeds the current user as the
 * only doctor with a split of 100 and asks the server for the latest union. The union picker,
 * member manager and extra-pack editor report back through onActivityResult into the shared fields
 * list, unionId and packHasOpen and the adapter's packs, and onClick on next builds
 * openServiceBody from them before calling requestOpenService or requestUpdateService.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bellalia.common.AppManager;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RecycleViewDivider;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.ExtraServiceAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.OpenServiceBody;
import com.bellalia.healthplanlibrary.doctor.entity.UpdateServiceBody;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.http.bean.LastUnionResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OpenServiceResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PackDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.UnionPackSettingResponse;
import com.bellalia.healthplanlibrary.doctor.widget.LimitPicDisplayView;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

/***
 * 开通健康关怀服务
 */
@Route(path = "/activityservicesettingstepone872204720/activity/ServiceSettingStepOneActivity")
public class ServiceSettingStepOneActivity extends BaseActivity implements View.OnClickListener {

    private TextView groupName;
    private EditText planPrice;
    private RecyclerView extraServiceRv;
    private TextView belongGroupTip;
    private ImageView belongGroupRightArrow;
    private LimitPicDisplayView limitPicDisplayView;
    /**
     * Current doctors and assistants, told apart by each CircleFriend's isDoctor flag; the member
     * manager's result and a change of union replace it wholesale, and submit converts it into
     * members and assistants.
     */
    private List<CircleFriend> list = new ArrayList<>();
    /**
     * Extra keys shared by the second start method and onCreate; the from-family, union id and
     * union name extras use inline literal keys instead.
     */
    private static final String KEY_EXP_MEMBERS = "key_exp_members";
    private static final String KEY_EXP_ASSISTANTS = "key_exp_assistants";
    private static final String KEY_OPEN_SERVICE_BODY = "key_open_service_body";
    private static final String KEY_IS_IN_EDIT_MODE = "key_is_in_edit_mode";
    private static final String KEY_PACK_ID = "key_pack_id";

    /**
     * Request codes that onActivityResult uses to tell the union picker, member manager and
     * extra-pack editor apart.
     */
    private static final int REQUEST_CODE_SELECT_GROUP = 100;
    private static final int REQUEST_CODE_SELECT_EXP_MEMBERS = 101;
    private static final int REQUEST_CODE_EDIT_EXTRA_SERVICE = 102;

    private ExtraServiceAdapter extraServiceAdapter;

    /**
     * Request body kept for the life of the screen: read from the intent in edit mode or created
     * empty in open mode, then filled in onClick just before sending.
     */
    private OpenServiceBody openServiceBody;

    /**
     * Extra packs handed to the adapter at the end of onCreate; later edits go through the
     * adapter's list.
     */
    private List<OpenServiceBody.ExtPacksBean> extPackList;

    /**
     * Read once from the intent; it picks the button text, the update or open request and the
     * confirm-screen flag, and whether fillRegin may overwrite the price.
     */
    private boolean isInEditMode;

    private String packId;
    /**
     * Union the service belongs to. It may come from key_union_id, from openServiceBody in edit
     * mode, from the latest-union reply while still empty, or from the union picker.
     */
    private String unionId;
    private String unionName;
    //发起方圈子是否已经订制套餐;
    private boolean packHasOpen;
    /**
     * When true the union row shows no arrow and its click does nothing, so the union cannot be
     * changed on this screen.
     */
    private boolean fromFamily;

    /**
     * Passes no extras, so onCreate runs in open mode with no preset union and no from-family
     * flag.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceSettingStepOneActivity.class);
        context.startActivity(intent);
    }

    /**
     * In edit mode onCreate reads openServiceBody's fields directly, so a non-null body must be
     * passed; the member and assistant lists may be null.
     */
    public static void start(Context context, OpenServiceBody openServiceBody,
                             ArrayList<PackDetailResponse.PackDetail.MembersBean> doctors,
                             ArrayList<PackDetailResponse.PackDetail.AssistantBean> assistants, String packId,
                             boolean isInEditModel, boolean fromFamily) {
        Intent intent = new Intent(context, ServiceSettingStepOneActivity.class);
        intent.putExtra(KEY_OPEN_SERVICE_BODY, openServiceBody);
        intent.putExtra(KEY_PACK_ID, packId);
        intent.putExtra(KEY_IS_IN_EDIT_MODE, isInEditModel);
        intent.putExtra(KEY_EXP_MEMBERS, doctors);
        intent.putExtra(KEY_EXP_ASSISTANTS, assistants);
        // Literal key must match the one read in onCreate.
        intent.putExtra("key_from_family", fromFamily);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only open mode uses these two to preselect a union; edit mode overwrites unionId from
        // the body.
        unionId = getIntent().getStringExtra("key_union_id");
        unionName = getIntent().getStringExtra("key_union_name");
        fromFamily = getIntent().getBooleanExtra("key_from_family", false);
        setContentView(R.layout.hp_act_service_setting_step_one);
        groupName = (TextView) findViewById(R.id.tv_plan_group);
        planPrice = (EditText) findViewById(R.id.et_plan_price);
        // Pressing done on the keyboard hides it; returning false leaves the default handling of
        // the action in place.
        planPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(planPrice);
                }
                return false;
            }
        });

        belongGroupTip = (TextView) findViewById(R.id.tv_belone_group_tip);
        belongGroupRightArrow = (ImageView) findViewById(R.id.right_img);
        if (fromFamily) {
            belongGroupRightArrow.setVisibility(View.INVISIBLE);
        } else {
            belongGroupRightArrow.setVisibility(View.VISIBLE);
        }
        limitPicDisplayView = (LimitPicDisplayView) findViewById(R.id.widget_limit_pic_view);
        TextView nextBtn = (TextView) findViewById(R.id.next);
        limitPicDisplayView.setOnClickListener(this);
        isInEditMode = getIntent().getBooleanExtra(KEY_IS_IN_EDIT_MODE, false);
        packId = getIntent().getStringExtra(KEY_PACK_ID);

        if (isInEditMode) {
            nextBtn.setText("确认修改");
            // Edit mode treats the existing pack as open, so the warning tip is hidden and submit
            // passes the packHasOpen check.
            packHasOpen = true;
            if (packHasOpen) {
                belongGroupTip.setVisibility(View.GONE);
            } else {
                belongGroupTip.setVisibility(View.VISIBLE);
            }
            openServiceBody = (OpenServiceBody) getIntent().getSerializableExtra(KEY_OPEN_SERVICE_BODY);
            extPackList = openServiceBody.extPacks;
            // The stored price is in hundredths and divided back here: 3000 shows as 30, matching
            // the multiply by 100 on submit.
            planPrice.setText(openServiceBody.price / 100 + "");
            groupName.setText(openServiceBody.unionName);
            unionId = openServiceBody.unionId;
            // Unchecked casts of the serialized lists; either extra may be absent, which the null
            // checks below allow.
            ArrayList<PackDetailResponse.PackDetail.MembersBean> doctors = (ArrayList<PackDetailResponse.PackDetail.MembersBean>) getIntent().getSerializableExtra(KEY_EXP_MEMBERS);
            ArrayList<PackDetailResponse.PackDetail.AssistantBean> assistants = (ArrayList<PackDetailResponse.PackDetail.AssistantBean>) getIntent().getSerializableExtra(KEY_EXP_ASSISTANTS);

            list.clear();
            if (doctors != null && doctors.size() > 0) {
                for (PackDetailResponse.PackDetail.MembersBean member : doctors) {
                    // Members without docInfo are skipped because every field copied below comes
                    // from it.
                    if (member.docInfo == null) {
                        continue;
                    }
                    CircleFriend cf = new CircleFriend();
                    cf.setHeadPicFileName(member.docInfo.headPic);
                    cf.setUserId(member.docInfo.userId);
                    cf.setName(member.docInfo.name);
                    // The numeric reminder flag is stored on the CircleFriend as a string.
                    cf.setIsReceiveRemind(String.valueOf(member.receiveRemind));
                    cf.setFengcheng(member.splitRatio);
                    cf.isDoctor = true;
                    list.add(cf);
                }
            }
            if (assistants != null && assistants.size() > 0) {
                for (PackDetailResponse.PackDetail.AssistantBean assisntant : assistants) {
                    // Assistants without assistantVO are skipped; assistants get no split ratio or
                    // reminder flag, only avatar, id and name.
                    if (assisntant.assistantVO == null) {
                        continue;
                    }
                    CircleFriend cf = new CircleFriend();
                    cf.setHeadPicFileName(assisntant.assistantVO.headPic);
                    cf.setUserId(assisntant.assistantVO.userId);
                    cf.setName(assisntant.assistantVO.name);
                    cf.isDoctor = false;
                    list.add(cf);
                }

            }

        } else {
            nextBtn.setText("确认开通");
            extPackList = new ArrayList<>();
            // Open mode starts with one default extra pack that allows 3 extra asks; tapping it in
            // the list opens the editor.
            OpenServiceBody.ExtPacksBean pack = new OpenServiceBody.ExtPacksBean(true, 1, "额外对话次数", 3000, "您的对话次数已用完，但服务仍在继续，如还需咨询医生，请购买对话次数。");
            pack.askTimes = 3;
            extPackList.add(pack);

            openServiceBody = new OpenServiceBody();
            // The current user is seeded as the only doctor, with a split of 100 and reminders off
            // as "0".
            CircleFriend cf = new CircleFriend();
            cf.setHeadPicFileName(DcUserDB.getUserPic());
            cf.setUserId(DcUserDB.getUserId());
            cf.setName(DcUserDB.getUserName());
            cf.setIsReceiveRemind("0");
            cf.setFengcheng(100);
            cf.isDoctor = true;
            list.add(cf);
            // With a union id from the intent, its name is shown at once and the pack counts as
            // open; requestUnionPacks then looks for another open union to warn about.
            if (!TextUtils.isEmpty(unionId)) {
                // 默认列出选中的联盟
                requestUnionPacks();
                groupName.setText(unionName);
                packHasOpen = true;
            }
            // Always sent in open mode. fillLastUnionData adopts the reply's union only when
            // unionId is still empty, but sets the price either way.
            requestLastestUnion(2);
        }
        ((TextView) getViewById(R.id.title)).setText("服务设置");

        findViewById(R.id.back_btn).setOnClickListener(this);

        nextBtn.setOnClickListener(this);
        findViewById(R.id.rl_expert_member).setOnClickListener(this);
        findViewById(R.id.rl_belong_group).setOnClickListener(this);
        // Must run after list is built above and after limitPicDisplayView has been found.
        fillExpMembers();
        extraServiceRv = (RecyclerView) findViewById(R.id.rv_extra_service);
        extraServiceRv.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, CommonUtils.dip2px(this, 10), getResources().getColor(R.color.color_f5f5f5));
        extraServiceRv.addItemDecoration(divider);
        extraServiceRv.setNestedScrollingEnabled(false);

        extraServiceAdapter = new ExtraServiceAdapter(this);

        // Opens the editor for the tapped pack; the position is passed along and returned so
        // onActivityResult updates that same item.
        extraServiceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                OpenServiceBody.ExtPacksBean pack = extraServiceAdapter.getList().get(position);
                EditExtraServiceActivity.startForResult(ServiceSettingStepOneActivity.this, pack, position, REQUEST_CODE_EDIT_EXTRA_SERVICE);
            }
        });

        extraServiceRv.setAdapter(extraServiceAdapter);

        // The adapter gets extPackList here; on submit getParamPacks reads the packs back from the
        // adapter.
        extraServiceAdapter.setList(extPackList);

    }

    /**
     * Shows avatars for doctors only, excluding assistants, passing 3 as the second argument to
     * setPathList. On an empty list the view is not touched, so any earlier avatars stay.
     */
    private void fillExpMembers() {
        List<String> imageList = new ArrayList<>();
        if (!MiscUitl.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isDoctor) {
                    imageList.add(list.get(i).getHeadPicFileName());
                }
            }
            limitPicDisplayView.setPathList(imageList, 3);
        }
    }

    /**
     * Applies the latest-union reply. With no union set yet, it adopts the reply's id, name and
     * enable flag. If the reply matches the current union, only the name is refreshed; a different
     * union leaves the selection and packHasOpen as they are. In every non-null case the price
     * field is filled from region.max.
     */
    private void fillLastUnionData(LastUnionResponse.LastUnion lastUnion) {
        if (lastUnion == null) {
            return;
        }
        if (TextUtils.isEmpty(unionId)) {
            unionId = lastUnion.unionId;
            groupName.setText(lastUnion.unionName);
            packHasOpen = lastUnion.enbale;
        } else if (unionId.equals(lastUnion.unionId)) {
            groupName.setText(lastUnion.unionName);
        }
        LastUnionResponse.LastUnion.RegionBean regin = lastUnion.region;
        planPrice.setText(MiscUitl.getScalePrice(regin.max));
        // The tip under the union row shows only when the chosen union has no pack open, the same
        // case in which submit is refused.
        if (packHasOpen) {
            belongGroupTip.setVisibility(View.GONE);
        } else {
            belongGroupTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the price with the region maximum only in open mode, so the existing pack's price
     * survives in edit mode.
     */
    private void fillRegin(LastUnionResponse.LastUnion.RegionBean regin) {
        int min = regin.min;
        int max = regin.max;
        if (!isInEditMode) {

            planPrice.setText(MiscUitl.getScalePrice(max));
        }
    }


    /**
     * GET of the latest union for the given pack type. A progress dialog shows until the callback,
     * which passes the data to fillLastUnionData or toasts the server message.
     */
    public void requestLastestUnion(int packType) {
        showDilog();
        QuiclyHttpUtils.createMap().get().put("packType", packType)
                .request(HealthUrlConstants.GET_LATEST_PACK_UNION, LastUnionResponse.class
                        , new QuiclyHttpUtils.Callback<LastUnionResponse>() {
                            @Override
                            public void call(boolean isFromCache, LastUnionResponse response, String ex) {
                                dismissDialog();
                                if (response.isSuccess()) {
                                    LastUnionResponse.LastUnion lastUnion = response.data;
                                    fillLastUnionData(lastUnion);
                                } else {
                                    UIHelper.ToastMessage(ServiceSettingStepOneActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Fetches this doctor's type-2 union packs and looks for an open pack in a union other than
     * unionId. If one exists, the user is asked whether to continue, because the dialog text warns
     * that opening here turns that union's service off.
     */
    public void requestUnionPacks() {
        showDilog();
        QuiclyHttpUtils.createMap().get().put("packType", "2").put("doctorId", DcUserDB.getUserId())
                .request(HealthUrlConstants.GET_UNION_PACKS, HealthCareHomeActivity.DoctorUnionPackResponse.class
                        , new QuiclyHttpUtils.Callback<HealthCareHomeActivity.DoctorUnionPackResponse>() {
                            @Override
                            public void call(boolean isFromCache, HealthCareHomeActivity.DoctorUnionPackResponse response, String ex) {
                                dismissDialog();
                                if (response.isSuccess()) {
                                    List<HealthCareHomeActivity.DoctorUnionPackResponse.DoctorUnionPack> packList = response.data;
                                    if (!MiscUitl.isEmpty(packList)) {
                                        HealthCareHomeActivity.DoctorUnionPackResponse.DoctorUnionPack lastOpenUnionPack = null;
                                        for (int i = 0; i < packList.size(); i++) {
                                            HealthCareHomeActivity.DoctorUnionPackResponse.DoctorUnionPack pack = packList.get(i);
                                            // The break keeps the first match; packs of the
                                            // current union are ignored even when open.
                                            if (pack.open && !pack.unionId.equals(unionId)) {
                                                lastOpenUnionPack = pack;
                                                break;
                                            }
                                        }
                                        if (lastOpenUnionPack != null) {
                                            showContinueOpenDialog(lastOpenUnionPack.unionName);
                                        }
                                    }
                                } else {
                                    UIHelper.ToastMessage(ServiceSettingStepOneActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Confirmation that names the other union. The onDismiss callback closes the dialog and
     * finishes this screen, abandoning the setup, while onClick only closes the dialog so the user
     * stays and continues.
     */
    private void showContinueOpenDialog(String packUnionName) {
        String message = "当前家中开通会默认关闭【" + packUnionName + "】的健康管理服务,是否继续?";
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage(message).setPositive("继续开通").setNegative("取消").create().show();
    }


    /**
     * Fetches the given union's pack setting and hands its price region to fillRegin.
     */
    public void requestPackSetting(int packType, String unionId) {
        showDilog();
        QuiclyHttpUtils.createMap().get().put("packType", packType).put("unionId", unionId)
                .request(HealthUrlConstants.UNION_GET_PACK_SETTING, UnionPackSettingResponse.class
                        , new QuiclyHttpUtils.Callback<UnionPackSettingResponse>() {
                            @Override
                            public void call(boolean isFromCache, UnionPackSettingResponse response, String ex) {
                                dismissDialog();
                                if (response.isSuccess()) {
                                    UnionPackSettingResponse.UnionPackSetting unionPackSetting = response.data;
                                    fillRegin(unionPackSetting.region);
                                } else {
                                    UIHelper.ToastMessage(ServiceSettingStepOneActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Finishes straight away, with nothing saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.rl_belong_group) {
            // Opens the joined-union picker for a result unless fromFamily. It passes the current
            // union id, the body's union name, the edit flag and the pack id.
            if (!fromFamily) {
                UnionPaths.ActivityMyJoinedUnionList.create().setIsInEditMode(isInEditMode)
                        .setLastUnionId(unionId)
                        .setLastUnionName(openServiceBody.unionName)
                        .setPackId(packId)
                        .startForResult(this, REQUEST_CODE_SELECT_GROUP);
            }
        } else if (id == R.id.rl_expert_member || id == R.id.widget_limit_pic_view) {
            // The member manager gets the current list as JSON plus unionId and returns the edited
            // list as the serializable extra doclist.
            Intent intent = new Intent(this, PlanDoctorManagerActivity.class);
            intent.putExtra("doctors", JsonMananger.beanToJson(list));
            intent.putExtra("unionId", unionId);
            startActivityForResult(intent, REQUEST_CODE_SELECT_EXP_MEMBERS);
        } else if (id == R.id.next) {
            // Checks run in order, empty price first and then packHasOpen; the body is built only
            // when both pass.
            String price = planPrice.getText().toString();
            if (TextUtils.isEmpty(price)) {
                ToastUtil.showToast(this, "请输入健康关怀价格");
            } else if (!packHasOpen) {
                ToastUtil.showToast(this, "该医患之家没有开通健康关怀，您暂时不能开通");
            } else {
                openServiceBody.unionId = unionId;
                openServiceBody.packType = 2;
                // Converts whole units to hundredths: "30" becomes 3000, and text that fails to
                // parse becomes 0 through the default.
                openServiceBody.price = MiscUitl.parseInt(price, 0) * 100;
                List<OpenServiceBody.MembersBean> members = new ArrayList<>();
                List<OpenServiceBody.AssistantBean> assistants = new ArrayList<>();
                // Splits list by isDoctor: doctors carry their id and split ratio, assistants only
                // their user id.
                for (int i = 0; i < list.size(); i++) {
                    CircleFriend cf = list.get(i);
                    if (cf.isDoctor) {
                        OpenServiceBody.MembersBean member = new OpenServiceBody.MembersBean();
                        member.doctorId = cf.getUserId();
                        member.splitRatio = cf.getFengcheng();
                        members.add(member);
                    } else {
                        OpenServiceBody.AssistantBean assistant = new OpenServiceBody.AssistantBean();
                        assistant.userId = cf.getUserId();
                        assistants.add(assistant);
                    }
                }
                openServiceBody.members = members;
                openServiceBody.assistants = assistants;
                openServiceBody.userId = DcUserDB.getUserId();
                // Extra packs are taken from the adapter rather than extPackList, with the edit
                // flag passed to getParamPacks.
                openServiceBody.extPacks = extraServiceAdapter.getParamPacks(isInEditMode);
                if (isInEditMode) {
                    requestUpdateService();
                } else {
                    requestOpenService();
                    // The tracking event is sent only for a new opening, after the request has
                    // been started.
                    TrackProcessKt.trackInfo(v, "健康关怀服务设置页", "确认开通");
                }
            }
        }
    }

    //提交数据
    public void requestOpenService() {
        showDilog();
        QuiclyHttpUtils.createMap().post()
                .setRequestJson(openServiceBody)
                .request(HealthUrlConstants.OPEN_HEALTH_CARE_SERVICE, OpenServiceResponse.class
                        , new QuiclyHttpUtils.Callback<OpenServiceResponse>() {
                            @Override
                            public void call(boolean isFromCache, OpenServiceResponse response, String ex) {
                                dismissDialog();
                                if (response.isSuccess()) {
                                    // On success two AppManager methods are called with this class
                                    // before the confirm screen opens, flagged as in the open
                                    // process, with the returned pack id.
                                    AppManager.getAppManager().removeUpActivity(ServiceSettingStepOneActivity.class);
                                    AppManager.getAppManager().finishActivity(ServiceSettingStepOneActivity.class);
                                    HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_from_family(fromFamily)
                                            .setKey_pack_id(response.data.id).setKey_is_in_open_process(true).start(ServiceSettingStepOneActivity.this);
                                } else {
                                    UIHelper.ToastMessage(ServiceSettingStepOneActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Copies the fields onClick assembled into an UpdateServiceBody keyed by packId and unionId;
     * only the fields listed are carried over from openServiceBody.
     */
    public void requestUpdateService() {

        UpdateServiceBody body = new UpdateServiceBody();
        body.askTimes = openServiceBody.askTimes;
        body.description = openServiceBody.description;
        body.duration = openServiceBody.duration;
        body.extPacks = openServiceBody.extPacks;
        body.members = openServiceBody.members;
        body.assistants = openServiceBody.assistants;
        body.price = openServiceBody.price;
        body.id = packId;
        body.unionId = unionId;
        showDilog();
        QuiclyHttpUtils.createMap().post().setRequestJson(body)
                .request(HealthUrlConstants.UPDATE_HEALTH_CARE_SERVICE, OpenServiceResponse.class,
                        new QuiclyHttpUtils.Callback<OpenServiceResponse>() {
                            @Override
                            public void call(boolean isFromCache, OpenServiceResponse response, String ex) {
                                dismissDialog();
                                if (response.isSuccess()) {
                                    AppManager.getAppManager().removeUpActivity(ServiceSettingStepOneActivity.class);
                                    AppManager.getAppManager().finishActivity(ServiceSettingStepOneActivity.class);
                                    // onClick calls this only in edit mode, so the first branch
                                    // runs and the confirm screen gets the editor-success flag
                                    // instead of the open-process flag.
                                    if (isInEditMode) {
                                        HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_from_family(fromFamily)
                                                .setKey_pack_id(response.data.id).setKey_is_editor_success(true).start(ServiceSettingStepOneActivity.this);
                                    } else {
                                        HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_from_family(fromFamily)
                                                .setKey_pack_id(response.data.id).setKey_is_in_open_process(true).start(ServiceSettingStepOneActivity.this);
                                    }
                                } else {
                                    UIHelper.ToastMessage(ServiceSettingStepOneActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_EXP_MEMBERS) {
                // The returned list replaces list entirely, then the avatars are redrawn.
                list = (ArrayList<CircleFriend>) data.getSerializableExtra("doclist");
                fillExpMembers();
            } else if (requestCode == REQUEST_CODE_SELECT_GROUP) {
                String selectUnionId = data.getStringExtra("unionId");
                String selectUnionName = data.getStringExtra("unionName");
                // The key packHaseOpen must match the one the picker sets; a missing extra counts
                // as not open, which shows the tip and blocks submit.
                packHasOpen = data.getBooleanExtra("packHaseOpen", false);
                if (packHasOpen) {
                    belongGroupTip.setVisibility(View.GONE);
                } else {
                    belongGroupTip.setVisibility(View.VISIBLE);
                }
                Log.i("svc_setting", "select union id===" + selectUnionId + "  unionname==" + selectUnionName);
                // State resets only when a different union was chosen. The members revert to the
                // current user alone with split 100; picking the same union keeps list as it is.
                if (!selectUnionId.equals(unionId)) {
                    groupName.setText(selectUnionName);
                    unionId = selectUnionId;
                    list = new ArrayList<>();
                    CircleFriend cf = new CircleFriend();
                    cf.setHeadPicFileName(DcUserDB.getUserPic());
                    cf.setUserId(DcUserDB.getUserId());
                    cf.setName(DcUserDB.getUserName());
                    cf.setIsReceiveRemind("0");
                    cf.setFengcheng(100);
                    cf.isDoctor = true;
                    list.add(cf);
                    fillExpMembers();
                    // Outside the family flow, edit mode warns with the body's original union
                    // name, and cancelling finishes the screen.
                    if (isInEditMode && !fromFamily) {
                        showContinueOpenDialog(openServiceBody.unionName);
                    }
                }

            } else if (requestCode == REQUEST_CODE_EDIT_EXTRA_SERVICE) {
                OpenServiceBody.ExtPacksBean extraServiceInEdit = (OpenServiceBody.ExtPacksBean) data.getSerializableExtra("key_extra_service");
                // The position is the one sent to EditExtraServiceActivity; the edited fields are
                // copied onto the adapter's existing object, and only that row is redrawn.
                int position = data.getIntExtra("key_extra_service_positon", -1);
                OpenServiceBody.ExtPacksBean extPack = extraServiceAdapter.getList().get(position);
                extPack.enable = extraServiceInEdit.enable;
                extPack.remark = extraServiceInEdit.remark;
                extPack.name = extraServiceInEdit.name;
                extPack.price = extraServiceInEdit.price;
                extPack.extType = extraServiceInEdit.extType;
                extPack.askTimes = extraServiceInEdit.askTimes;
                extraServiceAdapter.notifyItemChanged(position);
            }
        }
    }
}
