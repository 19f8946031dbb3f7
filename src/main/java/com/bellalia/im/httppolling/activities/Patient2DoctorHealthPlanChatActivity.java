/*
 * Runs the patient's side of a health-care chat with a doctor, on top of AppBaseChatActivity. The
 * header hook reads the intent extras and builds the to-do popup. The business-data hook parses
 * the group's param JSON into an ImBussinessPo, then uses the group's bizStatus and the record
 * status to choose what fills the bottom of the screen: the input box, a purchase or renewal tip,
 * a medical-record prompt or a refusal notice. getUnreadDot runs on every resume, on UnreadEvent
 * and on some business refreshes; its server count shows or hides a drop-down under the action bar
 * and a to-do reminder bar. The top-right menu opens a dialog whose entries act through
 * DPServiceChatHelper once its family-member check calls back.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.AppManager;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;
import com.bellalia.im.entity.ImBussinessGroupUserPo;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.entity.event.UpdateGroupUserEvent;
import com.bellalia.imsdk.service.ImGroupUserInfoManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.entity.PatientRecordExistsResponse;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.event.DrugOrderCommitSuccessEvent;
import com.bellalia.patientcircle.event.HealthCareExtraServiceBuyEvent;
import com.bellalia.patientcircle.http.bean.CreateFaceConfirmSheetRequest;
import com.bellalia.patientcircle.http.bean.ExtServiceRecommendResponse;
import com.bellalia.patientcircle.model.bean.UnReadResponse;
import com.bellalia.patientcircle.ui.ExtraServiceActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.helper.RedDotHelper;
import com.bellalia.patientcircle.widget.dialog.HealthCareExtraServiceBuyDialog;
import com.bellalia.patientcircle.widget.dialog.ProfileStateForHealthManageDialog;
import com.bellalia.profile.patient.activity.CreateProfileActivity;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.wechatpicker.utils.KeyboardUtils;
import com.bellalia.yhzj.R;
import com.umeng.analytics.MobclickAgent;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen for a health-care service group. Most state is cached from the latest ImBussinessPo
 * so that later clicks and callbacks can use the current order, union, patient and doctor IDs.
 */
public class Patient2DoctorHealthPlanChatActivity extends AppBaseChatActivity implements View.OnClickListener {

    public final static String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
    public final static String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    public final static String INTENT_EXTRA_REMARKS = "intent_extra_remarks";
    public final static String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public final static String INTENT_EXTRA_CLEARTOP = "intent_extra_clearTop";
    /**
     * 是否是购买后接入，就直接显示通知dialog
     */
    public final static String INTENT_EXTRA_IS_BUY_SUCCESS = "intent_extra_is_buy_success";
    /**
     * Header title; onHeaderLayoutLoaded fills it from the local group table and
     * handleBussinessData overwrites it with the group name and member count.
     */
    private TextView title;
    private Dialog dialog;
    /**
     * Top-right menu button; handleBussinessData hides it when bizStatus is 0 or 10 and shows it
     * when bizStatus is 1 or 9.
     */
    private TextView mRightButton;
    /**
     * Service union ID from the business data; the extra-service dialog and the renewal request
     * both use it.
     */
    private String unionId;
    private int orderType;
    private String orderId;
    private String doctorId;
    /**
     * Helper that owns the input-box switching, family-member checks, navigation and order
     * creation used throughout this screen; onCreate builds it before any business data can
     * arrive.
     */
    private DPServiceChatHelper mServiceChatHelper;

    /**
     * 顶部来消息的item
     */
    private View itemView_top;
    private RelativeLayout items_top_layout;
    private TextView items_num;
    /**
     * Non-focusable popup that holds itemView_top. getUnreadDot replaces it with a new window
     * whenever the current one is not showing.
     */
    private PopupWindow mTopPopItemWindow;
    private ProfileStateForHealthManageDialog profileStateForHealthManageDialog;
    /**
     * Read from the intent in onHeaderLayoutLoaded; when true, onCreate asks the helper to show
     * its notification dialog.
     */
    private boolean isBuySuccess;
    /**
     * Becomes true after the first successful red-dot response while recordStatus is non-zero.
     */
    private boolean hasLoadUnreadDot;
    /**
     * Copied from groupPo.bizStatus; 0, 1, 9 and 10 each select a different bottom layout in
     * handleBussinessData.
     */
    private int sessionStatus;

    private static final String TAG = Patient2DoctorHealthPlanChatActivity.class.getSimpleName();
    private ImBussinessPo mBussinessPo;
    /**
     * Each of these four bottom views is inflated on first use, added to mBtmExtraCotainer and
     * then reused; handleBussinessData hides all of them before showing the one that fits.
     */
    private View bottomTipPop; //底部显示tip的提示
    private View bottomProfileStatePop; //底部病历状态的提示
    private View bottomRefusePop; //底部会话被拒绝的提示
    private View bottomTodoRemindPop; //底部待办提醒的提示
    public final static int CHAT_BOTTOM_TIP_REFUSE = 1; //该服务未开启，或已关闭
    public final static int CHAT_BOTTOM_TIP_USE_UP = 2; //增值服务已用完，点击购买咨询
    public final static int CHAT_BOTTOM_TIP_OVER = 3; //您的关怀已结束，是否续费
    private HealthCareExtraServiceBuyDialog extraServiceBuyDialog;
    /**
     * Record status from the business data: 1 and 2 show the record prompt, 3 allows the to-do
     * reminder, and a non-zero value lets the red-dot load be marked as done.
     */
    private int recordStatus;
    private String mPatientId;
    private PatientUnfinishedData popUnfinishedData;
    /**
     * Set when the user cancels the to-do reminder; getUnreadDot checks it so the reminder does
     * not return for the rest of this activity's life.
     */
    private boolean tempNotProcess;
    /**
     * Set when the user cancels the medical-record prompt; handleBussinessData checks it so the
     * prompt stays hidden on later refreshes.
     */
    private boolean profileTodoTempNotProcess;
    /**
     * Doctor's name and avatar, taken from ImGroupUserInfoManager, for the to-do reminder bar; it
     * stays null until the manager has an entry for this doctor in this group.
     */
    private ImBussinessGroupUserPo userDoc;

    private List<ImageView> itemImgs = new ArrayList<>();
    private String familyUserId = "";//本次会话就诊人ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra bottom container is made visible here because every tip, prompt and reminder
        // bar is added into it later.
        super.onCreate(savedInstanceState);
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        mServiceChatHelper = new DPServiceChatHelper(this);
        // isBuySuccess is only set in onHeaderLayoutLoaded, so the dialog appears only if that
        // hook has run before super.onCreate returns.
        if (isBuySuccess) {
            mServiceChatHelper.showNotificationDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the red-dot count each time the screen comes back, for example after the
        // patient returns from the housekeeper page.
        getUnreadDot();
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_group_health, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        mRightButton = view.findViewById(R.id.right_menu);
        mRightButton.setOnClickListener(this);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        title = view.findViewById(R.id.title);

        // Initial IDs from the launching intent; handleBussinessData replaces orderId, doctorId
        // and mPatientId once the group's business data is parsed.
        doctorId = getIntent().getStringExtra(INTENT_EXTRA_DOCTORID);
        orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);
        isBuySuccess = getIntent().getBooleanExtra(INTENT_EXTRA_IS_BUY_SUCCESS, false);
        String gourp_id = getIntent().getStringExtra("intent_extra_group_id");
        // The title is filled from the local group table under the logged-in user so it shows
        // before the business data arrives; a missing row leaves it blank.
        ChatGroupPo cp = new ChatGroupDao(context, ImUtils.getLoginUserId()).queryForId(gourp_id);
        if (cp != null) {
            title.setText(cp.name + "(" + cp.userCount + ")");
        }
        // Early patient ID from the group param JSON, so a red-dot request made before business
        // data arrives can already carry one.
        if (groupPo != null && groupPo.param != null) {
            ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            mPatientId = groupParam.patientId;
        }

        // Builds the to-do popup now so that itemView_top and items_num exist before any
        // unread-count response needs them.
        dealWithItemsTop();
    }

    private void dealWithItemsTop() {
        itemView_top = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_healthplan_items_top, null);
        items_top_layout = (RelativeLayout) itemView_top.findViewById(R.id.items_top_layout);
        items_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent only in the production environment; the tracking
                // call below runs in all environments.
                if (AppConfig.isProEnv(Patient2DoctorHealthPlanChatActivity.this)) {
                    MobclickAgent.onEvent(Patient2DoctorHealthPlanChatActivity.this, "hz_jksq_hz_fw_jkgh_dbx_click");
                }
                //统计
                ArrayMap<String, String> properties = new ArrayMap<>();
                properties.put("orderId", orderId);
                properties.put("groupId", getGroupId());
                TrackProcessKt.trackInfo(v, "健康关怀im页", "待办项", properties);
                new HealthHouseKeeperActivity.ParamBuilder()
                        .setGid(getGroupId())
                        .setOrderId(orderId)
                        .start(Patient2DoctorHealthPlanChatActivity.this);
            }
        });
        items_num = (TextView) itemView_top.findViewById(R.id.items_num);
        ImageView itemImg1 = (ImageView) itemView_top.findViewById(R.id.item_img1);
        ImageView itemImg2 = (ImageView) itemView_top.findViewById(R.id.item_img2);
        ImageView itemImg3 = (ImageView) itemView_top.findViewById(R.id.item_img3);
        itemImgs.add(itemImg1);
        itemImgs.add(itemImg2);
        itemImgs.add(itemImg3);
        // This first window is created but not shown; getUnreadDot shows a fresh one when the
        // count is positive.
        mTopPopItemWindow = new PopupWindow(itemView_top, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take focus away from the chat input while it is
        // open.
        mTopPopItemWindow.setFocusable(false);
        mTopPopItemWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not stay attached to the window of a destroyed activity.
        if (mTopPopItemWindow != null) {
            mTopPopItemWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press: with the clear-top extra the app returns to MainActivity, and every activity
        // above it in the task is cleared; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Boolean isClearTop = getIntent().getBooleanExtra(INTENT_EXTRA_CLEARTOP, false);
            if (isClearTop) {
                Intent in = new Intent();
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("from", PlanEditActivity.class.getSimpleName());
                in.setClass(this, MainActivity.class);
                startActivity(in);
                // Returning true consumes the key, so the default handling does not also finish
                // this activity.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Same clear-top rule as onKeyDown, applied to the header's own back button.
        switch (v.getId()) {
            case R.id.back_btn:
                Boolean isClearTop = getIntent().getBooleanExtra(INTENT_EXTRA_CLEARTOP, false);
                if (isClearTop) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("from", PlanEditActivity.class.getSimpleName());
                    in.setClass(this, MainActivity.class);
                    startActivity(in);
                } else {
                    finish();
                }
                break;
            case R.id.right_menu:
                TrackProcessKt.trackInfo(v, "右上角...弹窗", "页面出现");
                // The menu view is inflated again on each click, and addItemListener wires its
                // entries to the new Dialog that the field now holds.
                View view = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_healthcare_right, null);
                addItemListener(view);
                dialog = new Dialog(this, com.bellalia.live.R.style.Dialog);
                dialog.setContentView(view);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Pinned to the top-right corner: with RIGHT | TOP gravity, x is a 5dp inset from
                // the right edge and y drops the dialog 44dp, below the header bar.
                dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                lp.y = DensityUtil.dip2px(this, 44);//dialog y坐标
                lp.x = DisplayUtil.dip2px(this, 5);//dialog X坐标
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
                dialog.show();
                break;
        }
    }

    /**
     * Entry point that passes remarks but no clear-top flag, so back simply finishes the screen.
     * NEW_TASK lets a non-activity context start it.
     */
    public static void openUI(Context context, String group_name, String group_id, String doctorId, String orderId, String remarks) {
        Intent intent = new Intent(context, Patient2DoctorHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_GROUP_NAME, group_name);
        // The group ID uses a literal key; onHeaderLayoutLoaded reads it under the same string.
        intent.putExtra("intent_extra_group_id", group_id);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_ORDERID, orderId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_REMARKS, remarks);
        context.startActivity(intent);
    }

    /**
     * Entry point for callers that want back to return to MainActivity with clear-top.
     */
    public static void openUI(Context context, String group_name, String group_id, String doctorId, String orderId,
                              boolean clearTop) {
        Intent intent = new Intent(context, Patient2DoctorHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_GROUP_NAME, group_name);
        intent.putExtra("intent_extra_group_id", group_id);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_ORDERID, orderId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_CLEARTOP, clearTop);
        context.startActivity(intent);
    }

    /**
     * Same as openUIForBuySuccess with buySuccess false; neither clear-top nor remarks is set.
     */
    public static void openUI(Context context, String group_name, String group_id, String doctorId, String orderId) {
        openUIForBuySuccess(context, group_name, group_id, doctorId, orderId, false);
    }

    /**
     * 购买后跳转，展示通知dialog
     */
    public static void openUIForBuySuccess(Context context, String group_name, String group_id, String doctorId,
                                           String orderId, boolean buySuccess) {
        Intent intent = new Intent(context, Patient2DoctorHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_GROUP_NAME, group_name);
        intent.putExtra("intent_extra_group_id", group_id);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_ORDERID, orderId);
        intent.putExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_IS_BUY_SUCCESS, buySuccess);
        context.startActivity(intent);
    }

    @Override
    public int chatType() {
        return 2;
    }

    @Override
    protected void onBusinessData() {
        handleBussinessData();
    }

    private void handleBussinessData() {
        // The whole group param JSON is parsed as business data; the title refresh comes before
        // the null check, so it updates even when parsing yields null.
        ImBussinessPo po = JSON.parseObject(groupPo.param, ImBussinessPo.class);
        mBussinessPo = po;
        title.setText(groupPo.name + "(" + groupPo.userCount + ")");
        if (po == null) {
            return;
        }
        Log.i("wang", "session param===" + po.toString());
        orderId = po.orderId;
        unionId = po.unionId;
        orderType = po.orderType;
        mPatientId = po.patientId;
        doctorId = po.doctorId;
        sessionStatus = groupPo.bizStatus;
        int chargeMode = po.chargeMode;
        int leftAskTimes = po.leftAskTimes;
        recordStatus = po.recordStatus;

        // Caches the doctor's display info for the to-do reminder bar; if the manager has nothing
        // yet, UpdateGroupUserEvent later fills it through updateDoctorInfo.
        GroupInfo2Bean.Data.UserInfo userinfoForId = ImGroupUserInfoManager.getInstance().getUserInfoForId(groupPo.groupId, doctorId);
        if (userinfoForId != null) {
            userDoc = new ImBussinessGroupUserPo();
            userDoc.name = userinfoForId.name;
            userDoc.pic = userinfoForId.pic;
        }

        // Every bottom view is hidden first, so each refresh starts clean and only the view chosen
        // below becomes visible.
        if (bottomTipPop != null) {
            bottomTipPop.setVisibility(View.GONE);
        }
        if (bottomProfileStatePop != null) {
            bottomProfileStatePop.setVisibility(View.GONE);
        }
        if (bottomRefusePop != null) {
            bottomRefusePop.setVisibility(View.GONE);
        }

        if (bottomTodoRemindPop != null) {
            bottomTodoRemindPop.setVisibility(View.GONE);
        }
        // Passes the business data, group ID and content cover to the helper's family-member setup
        // before the status is examined.
        mServiceChatHelper.addFamilyMember(po, mGroupId, mContentCover);
        // Example: bizStatus 1, recordStatus 0, leftAskTimes 0 shows the input box and the menu,
        // then showBottomTip hides the input again and shows the use-up tip with a 查看 action.
        if (sessionStatus == 0) {
            //服务已关闭
            mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, true);
            mRightButton.setVisibility(View.INVISIBLE);
        } else if (sessionStatus == 1) {
            mRightButton.setVisibility(View.VISIBLE);
            mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, true);

            // Pending record states take priority over the use-up tip. If the user already
            // dismissed the prompt, the input box stays as set above.
            if (recordStatus == 1 || recordStatus == 2) {
                if (!profileTodoTempNotProcess) {
                    showBottomProfileStateTip();
                }
                // This early return also skips the red-dot refresh at the end of the method for
                // this call.
                return;
            }

            if (leftAskTimes == 0) {
                /**
                 * 服务已经开启，增值服务使用完，提示购买
                 */
                showBottomTip(CHAT_BOTTOM_TIP_USE_UP);
            }
        } else if (sessionStatus == 9) {
            /**
             * 已到期，续费过期服务，显示续费按钮
             */
            showBottomTip(CHAT_BOTTOM_TIP_OVER);
            mRightButton.setVisibility(View.VISIBLE);
        } else if (sessionStatus == 10) {
            mRightButton.setVisibility(View.INVISIBLE);
            //服务被拒绝
            showBottomRefuseTip();
        }
        // hasLoadUnreadDot is set only after a successful response while recordStatus is non-zero.
        // Until then, or while recordStatus is 3, every business refresh fetches the count again;
        // onResume always does.
        if (!hasLoadUnreadDot || recordStatus == 3) {
            getUnreadDot();
        }
    }

    /**
     * Scans users for the entry whose id equals doctorId; returns null when doctorId is empty or
     * when users is null or empty.
     */
    private ImBussinessGroupUserPo getDoctor(List<ImBussinessGroupUserPo> users) {
        if (TextUtils.isEmpty(doctorId)) return null;
        ImBussinessGroupUserPo doc = null;
        if (!MiscUitl.isEmpty(users)) {
            for (int i = 0; i < users.size(); i++) {
                doc = users.get(i);
                if (doctorId.equals(doc.id)) {
                    break;
                }
            }
        }
        return doc;
    }

    /**
     * 输入框隐藏掉，底部显示提示条,
     */
    private void showBottomTip(final int tipType) {
        // The keyboard and input box are hidden first so the tip takes the input's place at the
        // bottom.
        KeyboardUtils.hideSoftInput(this);
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);
        if (bottomTipPop == null) {
            bottomTipPop = getLayoutInflater().inflate(R.layout.im_chat_bottom_pop_health_care_tip, mBtmExtraCotainer, false);
            mBtmExtraCotainer.addView(bottomTipPop);
        }
        // The texts and click listener are set again on every call, so the one cached view serves
        // all three tip types.
        TextView tipsText = bottomTipPop.findViewById(R.id.tv_tip_content);
        TextView operationText = bottomTipPop.findViewById(R.id.tv_tip_operation);

        if (tipType == CHAT_BOTTOM_TIP_REFUSE) {
            tipsText.setText("服务已关闭");
            operationText.setText("购买");
        } else if (tipType == CHAT_BOTTOM_TIP_USE_UP) {
            tipsText.setText("增值服务已使用完，点击购买咨询");
            operationText.setText("查看");
        } else if (tipType == CHAT_BOTTOM_TIP_OVER) {
            tipsText.setText("您的关怀已结束，是否续费");
            operationText.setText("续费");
        }
        bottomTipPop.setVisibility(View.VISIBLE);
        operationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipType == CHAT_BOTTOM_TIP_REFUSE) {
                    // Refusal opens the doctor's info page, use-up opens the extra-service
                    // purchase dialog, and expiry asks the helper for service info using the
                    // current doctor, union and order IDs.
                    MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(mThis);
                } else if (tipType == CHAT_BOTTOM_TIP_USE_UP) {
                    showExtServiceDialog();
                } else if (tipType == CHAT_BOTTOM_TIP_OVER) {
                    mServiceChatHelper.requestServiceInfo(doctorId, unionId, 2, orderId);
                }
            }
        });
    }

    /**
     * 输入框隐藏掉，底部显示提示条,
     */
    private void showBottomProfileStateTip() {
        KeyboardUtils.hideSoftInput(this);
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);
        if (bottomProfileStatePop == null) {
            bottomProfileStatePop = getLayoutInflater().inflate(R.layout.dialog_profile_state_for_health_manage_,
                    mBtmExtraCotainer, false);
            mBtmExtraCotainer.addView(bottomProfileStatePop);
        }
        RelativeLayout rl_not_process = bottomProfileStatePop.findViewById(R.id.rl_not_process);
        TextView tv_state = bottomProfileStatePop.findViewById(R.id.tv_state);
        TextView tv_submit = bottomProfileStatePop.findViewById(R.id.tv_submit);
        TextView tv_cancel = bottomProfileStatePop.findViewById(R.id.tv_cancel);
        // For recordStatus 1 the layout shows submit and cancel actions; for 2 it shows a grey,
        // read-only waiting message instead.
        if (recordStatus == 1) {
            rl_not_process.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        } else if (recordStatus == 2) {
            rl_not_process.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("等待医生接受档案");
            tv_state.setBackgroundResource(R.drawable.bg_btn_gray_18);
        }
        bottomProfileStatePop.setVisibility(View.VISIBLE);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit acts only while the record is still unprocessed; in the waiting state the
                // click does nothing.
                if (recordStatus == 1) {
                    requestPatientRecordIsExists(mPatientId, orderId);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers the dismissal so handleBussinessData does not show the prompt again,
                // then gives the input box back.
                profileTodoTempNotProcess = true;
                bottomProfileStatePop.setVisibility(View.GONE);
                mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, true);
            }
        });
    }

    /**
     * 选择待办
     */
    private void showTodoRemindTip() {
        KeyboardUtils.hideSoftInput(this);
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);
        if (bottomTodoRemindPop == null) {
            bottomTodoRemindPop = getLayoutInflater().inflate(R.layout.todo_remind_for_health_manage_,
                    mBtmExtraCotainer, false);
            mBtmExtraCotainer.addView(bottomTodoRemindPop);
        }
        TextView tv_cancel = bottomTodoRemindPop.findViewById(R.id.tv_cancel);
        TextView tv_look = bottomTodoRemindPop.findViewById(R.id.tv_look);
        TextView tv_doc_name = bottomTodoRemindPop.findViewById(R.id.tv_doc_name);
        ImageView iv_doctor = bottomTodoRemindPop.findViewById(R.id.iv_doctor);
        // Uses the cached doctor info when it exists; otherwise updateDoctorInfo tries the manager
        // again and fills the bar if that succeeds.
        if (userDoc != null) {
            tv_doc_name.setText(userDoc.name);
            GlideUtils.loadCircleHead(context, userDoc.pic, iv_doctor);
        } else {
            updateDoctorInfo();
        }
        bottomTodoRemindPop.setVisibility(View.VISIBLE);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers the dismissal so later unread-count responses skip this reminder.
                tempNotProcess = true;
                bottomTodoRemindPop.setVisibility(View.GONE);
                mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, true);
            }
        });

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HealthHouseKeeperActivity.ParamBuilder()
                        .setGid(getGroupId())
                        .setOrderId(orderId)
                        .start(Patient2DoctorHealthPlanChatActivity.this);

            }
        });
    }

    /**
     * Reloads the doctor's name and avatar from the group user manager. An existing userDoc is
     * kept when the lookup returns null, and the reminder bar is updated only if it has been
     * inflated.
     */
    private void updateDoctorInfo() {
        GroupInfo2Bean.Data.UserInfo userinfoForId = ImGroupUserInfoManager.getInstance().getUserInfoForId(groupPo.groupId, doctorId);
        if (userinfoForId != null) {
            userDoc = new ImBussinessGroupUserPo();
            userDoc.pic = userinfoForId.pic;
            userDoc.name = userinfoForId.name;
        }
        if (bottomTodoRemindPop != null) {
            TextView tv_doc_name = bottomTodoRemindPop.findViewById(R.id.tv_doc_name);
            ImageView iv_doctor = bottomTodoRemindPop.findViewById(R.id.iv_doctor);
            if (userDoc != null) {
                tv_doc_name.setText(userDoc.name);
                GlideUtils.loadCircleHead(context, userDoc.pic, iv_doctor);
            }
        }
    }

    /**
     * 拒绝的提示
     */
    private void showBottomRefuseTip() {
        KeyboardUtils.hideSoftInput(this);
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);
        if (bottomRefusePop == null) {
            bottomRefusePop = getLayoutInflater().inflate(R.layout.dialog_refuse_state_for_health_manage,
                    mBtmExtraCotainer, false);
            mBtmExtraCotainer.addView(bottomRefusePop);
        }
        // The refusal view has one action, opening the doctor's home page with doctorId.
        TextView tv_doctor_home = (TextView) bottomRefusePop.findViewById(R.id.tv_doctor_home);
        bottomRefusePop.setVisibility(View.VISIBLE);

        tv_doctor_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(Patient2DoctorHealthPlanChatActivity.this);
            }
        });
    }

    private void showExtServiceDialog() {
        // The dialog and its listener are built once; each call shows it again with the current
        // union and doctor IDs.
        if (extraServiceBuyDialog == null) {
            extraServiceBuyDialog = new HealthCareExtraServiceBuyDialog(this);
            extraServiceBuyDialog.setContinueListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button without a tag leads to the doctor's full service list; a tagged
                    // button carries the chosen ExtPacksBean, whose type and name go into the
                    // helper's order creation for this order.
                    if (view.getTag() == null) { //添加查看全部服务的按钮跳转
                        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(mThis);
                    } else {
                        ExtServiceRecommendResponse.Data.ExtPacksBean packsBean = (ExtServiceRecommendResponse.Data.ExtPacksBean) view.getTag();
                        mServiceChatHelper.createExtOrder(orderId, packsBean.extType, packsBean.name);
                    }
                }
            });
        }
        extraServiceBuyDialog.showExtServiceBuyDialog(unionId, doctorId);
    }

    private void showProfileStateDialog() {
        if (profileStateForHealthManageDialog == null) {
            profileStateForHealthManageDialog = new ProfileStateForHealthManageDialog(this);
            profileStateForHealthManageDialog
                    .setProfileStateListener(new ProfileStateForHealthManageDialog.ProfileStateListener() {
                        @Override
                        public void onClickProfileState(int profileStateCode) {
                            // Only code 1 starts the record check; other codes are ignored here.
                            if (profileStateCode == 1) { //创建病例
                                requestPatientRecordIsExists(mPatientId, orderId);
                            }
                        }

                        @Override
                        public void onBack() {
                            // After dismissing, back follows the same clear-top rule as the back
                            // key and the header button.
                            profileStateForHealthManageDialog.dismiss();
                            //返回前置条件：若该rootview为主页，点击系统返回键或者消息列表的返回键则恢复到原主页卡片列表页，否则直接finish掉该页面
                            Boolean isClearTop = getIntent().getBooleanExtra(INTENT_EXTRA_CLEARTOP, false);
                            if (isClearTop) {
                                Intent in = new Intent();
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.putExtra("from", PlanEditActivity.class.getSimpleName());
                                in.setClass(Patient2DoctorHealthPlanChatActivity.this, MainActivity.class);
                                startActivity(in);
                            } else {
                                finish();
                            }
                        }
                    });
        }
        profileStateForHealthManageDialog.show();
        profileStateForHealthManageDialog.setRecordStatus(recordStatus);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int bStatus) {
        List<MoreItem> more = new ArrayList<>();
        more.add(new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg));
        more.add(new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg));
        more.add(new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg));
        return more;
    }

    private void addItemListener(View v) {
        /**
         * 病情
         */
        v.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry first dismisses the menu dialog, then performs its action only
                // inside the helper's family-member check callback.
                if (dialog != null) {
                    dialog.dismiss();
                }
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // Without business data or a family user ID there is no way to decide
                        // ownership, so the click does nothing.
                        if (mBussinessPo == null || mBussinessPo.familyUserId == null) {
                            return;
                        }
                        // isOwn is "1" when this session's family user is the logged-in user and
                        // "0" otherwise.
                        String isOwn = mBussinessPo.familyUserId.equals(UserSp.getUserId("")) ? "1" : "0";
                        mServiceChatHelper.jumpPatientIllness(mPatientId, isOwn);
                    }
                });
            }
        });
        /**
         * 关怀计划
         */
        v.findViewById(R.id.health_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // The care-plan entry first asks the server whether a plan exists; see
                        // requestHasCarePlan.
                        requestHasCarePlan();
                    }
                });
            }
        });
        /**
         * 检查检验
         */
        v.findViewById(R.id.health_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        mServiceChatHelper.jumpCheckProject(getGroupId(), orderId);
                    }
                });
            }
        });

        /**
         * 用药
         */
        v.findViewById(R.id.health_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        mServiceChatHelper.jumpUseDrug(getGroupId(), orderId);
                    }
                });
            }
        });

        /**
         * 增值服务
         */
        v.findViewById(R.id.health_ext_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // The extra-service page is started with REQUEST_CODE_EXTRA_SERVICE;
                        // onActivityResult reacts to that value when it comes back as the result
                        // code.
                        ExtraServiceActivity.start(Patient2DoctorHealthPlanChatActivity.this,
                                mBussinessPo, mGroupId, REQUEST_CODE_EXTRA_SERVICE);
                    }
                });
            }
        });
    }

    @Override
    public void sendSuccessed(ChatMessagePo chatMessagePo, String str, String msgId, long callBackId) {
        // The base class handles the send first; afterwards the server is told that a message was
        // sent in this group for this order.
        super.sendSuccessed(chatMessagePo, str, msgId, callBackId);
        cacheSendMsg(msgId);
    }

    private void cacheSendMsg(String msgId) {
        // POST with the group and order IDs; the callback ignores the outcome, so a failed report
        // has no visible effect.
        QuiclyHttpUtils.createMap()
                .post()
                .put("gid", mGroupId)
                .put("orderId", orderId)
                .request("order/session/sendMsg", BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse data, String rawData) {

                            }
                        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final HealthCareExtraServiceBuyEvent event) {
        AppManager.getAppManager().removeUpActivity(this.getClass());
        // Only extType 7 leads to the confirm-sheet prompt; other purchases only trigger the
        // AppManager call above.
        if (event.extType == 7) { //面诊服务购买成功创建确认单使用
            showConfirmSheetUseDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugOrderCommitSuccessEvent event) {
        AppManager.getAppManager().removeUpActivity(this.getClass());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadEvent event) {
        getUnreadDot();
    }

    private void getUnreadDot() {
        // Asks for the care-plan red-dot count of this patient and order. items_num and
        // itemView_top must already exist, which dealWithItemsTop ensures during header loading.
        RedDotHelper.getRedDotCountForHealthCareByType(new QuiclyHttpUtils.Callback<UnReadResponse>() {
            @Override
            public void call(boolean success, UnReadResponse data, String rawData) {
                // On failure nothing changes, and hasLoadUnreadDot stays false so the next
                // business refresh retries.
                if (!success) {
                    return;
                }
                if (recordStatus != 0) {
                    hasLoadUnreadDot = true;
                }
                int unReadCount = RedDotHelper.parseCarePlanRedDotCountByType(data.data,
                        "carePlan");
                // Example: a count of 4 with the popup already showing only changes the number to
                // "4"; with no popup showing, a new one drops down from the action bar.
                if (unReadCount > 0) {
                    items_num.setText(String.valueOf(unReadCount));
                    if (mTopPopItemWindow == null || !mTopPopItemWindow.isShowing()) {
                        mTopPopItemWindow = new PopupWindow(itemView_top, RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mTopPopItemWindow.setFocusable(false);
                        mTopPopItemWindow.setBackgroundDrawable(new BitmapDrawable());
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
                                mTopPopItemWindow, 0, 0);
                    }
                    // The to-do reminder bar appears only for recordStatus 3 and only if the user
                    // has not dismissed it in this activity.
                    if (recordStatus == 3 && !tempNotProcess) {
                        showTodoRemindTip();
                    }

                } else {
                    // A count of zero removes both the drop-down and the reminder bar.
                    if (mTopPopItemWindow != null && mTopPopItemWindow.isShowing()) {
                        mTopPopItemWindow.dismiss();
                    }
                    if (bottomTodoRemindPop != null) {
                        bottomTodoRemindPop.setVisibility(View.GONE);
                    }
                }
            }
        }, mPatientId, orderId, "carePlan");
    }

    //面诊服务购买成功后提示
    private void showConfirmSheetUseDialog() {
        new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                // 立即使用 dismisses the prompt and creates the face-to-face confirm sheet; 稍后 only
                // dismisses it.
                customDialog.dismiss();
                requestCreateConfirmSheet();
            }
        }).setMessage("您购买了面诊服务，是否立即使用？稍后使用可在更多操作中查看。")
                .setPositive("立即使用")
                .setNegative("稍后")
                .create()
                .show();
    }

    private void requestCreateConfirmSheet() {
        CreateFaceConfirmSheetRequest request = new CreateFaceConfirmSheetRequest();
        // Every field comes from mBussinessPo, so this needs business data to have been parsed
        // first; the signed-in user is taken from DcUserDB.
        request.caseId = mBussinessPo.illCaseId;
        request.doctorId = mBussinessPo.doctorId;
        request.imGroupId = mGroupId;
        request.patientId = mBussinessPo.patientId;
        request.patientName = mBussinessPo.patientName;
        request.sourceType = 1;
        request.sourceId = mBussinessPo.orderId;
        request.unionId = mBussinessPo.unionId;
        request.userId = DcUserDB.getUserId();

        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(request)
                .request("service-package/diagnoseBill/patient/addDiagnoseBill", BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse data, String rawData) {
                                // Only failures are reported, with the server's message; success
                                // is silent.
                                if (!success) {
                                    ToastUtil.showToast(Patient2DoctorHealthPlanChatActivity.this, data.getResultMsg());
                                }
                            }
                        });
    }


    /**
     * 创建关怀首页
     */
    private void requestHasCarePlan() {
        // A loading dialog covers the request and is dismissed first thing in the callback,
        // whatever the result.
        mDialog.show();
        QuiclyHttpUtils.createMap()
                .get()
                .put("orderId", orderId)
                .request(UrlConstants.HAS_CARE_PLAN, BaseBooleanResponse.class,
                        new QuiclyHttpUtils.Callback<BaseBooleanResponse>() {
                            @Override
                            public void call(boolean success, BaseBooleanResponse data, String rawData) {
                                mDialog.dismiss();
                                // The server's success flag on the response is checked rather than
                                // the callback's success argument; data.data says whether a care
                                // plan exists for this order.
                                if (data.isSuccess()) {
                                    if (data.data) {
                                        Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, PlanOderActivity.class);
                                        intent.putExtra("orderid", orderId);
                                        // The plan page gets the order ID, the session status as a
                                        // string and the group ID, and is started for a result
                                        // with request code 0.
                                        intent.putExtra("sessionStatus", String.valueOf(sessionStatus));
                                        intent.putExtra("gid", mGroupId);
                                        startActivityForResult(intent, 0);
                                        if (AppConfig.isProEnv(Patient2DoctorHealthPlanChatActivity.this)) {
                                            MobclickAgent.onEvent(Patient2DoctorHealthPlanChatActivity.this,
                                                    "hz_jksq_hz_fw_jkgh_ghlc_click");
                                        }
                                    } else {
                                        // With no plan yet, the patient only sees a notice that
                                        // the doctor has not set it up.
                                        showVisitDialog();
                                    }
                                } else {
                                    UIHelper.ToastMessage(getApplication(), data.getResultMsg());
                                }
                            }
                        });
    }

    private void showVisitDialog() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        }).setMessage("医生还未为您设置，等待医生设置后可查看。")
                .setPositive("好的")
                .create()
                .show();
    }

    private void requestPatientRecordIsExists(String patientId, final String orderId) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("patientId", patientId)
                .put("orderId", orderId)
                .request("medicalrecord/patientRecord/isExists", PatientRecordExistsResponse.class, new QuiclyHttpUtils.Callback<PatientRecordExistsResponse>() {
                    @Override
                    public void call(boolean success, PatientRecordExistsResponse response, String rawData) {
                        if (success) {
                            PatientRecordExistsResponse.RecordBean recordBean = response.data;
                            // No record means the patient creates one; a record of type 1 opens
                            // the same page in edit mode with its recordId. Any other type does
                            // nothing.
                            if (recordBean == null) { //创建
                                Intent illIntent = new Intent(Patient2DoctorHealthPlanChatActivity.this, CreateProfileActivity.class);
                                illIntent.putExtra("targetId", orderId); //订单id
                                illIntent.putExtra("type", "2"); //卡片拉取类型
                                startActivity(illIntent);
                            } else if (recordBean.type == 1) { //编辑
                                Intent illIntent = new Intent(Patient2DoctorHealthPlanChatActivity.this, CreateProfileActivity.class);
                                illIntent.putExtra("targetId", orderId); //订单id
                                illIntent.putExtra("type", "2"); //卡片拉取类型
                                illIntent.putExtra("recordId", recordBean.recordId);
                                startActivity(illIntent);
                            }
                        } else {
                            ToastUtil.showToast(Patient2DoctorHealthPlanChatActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Request code used for the extra-service page.
     */
    private static final int REQUEST_CODE_EXTRA_SERVICE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared, so the purchase dialog reopens whenever a returning
        // activity sets result 200, whatever request started it.
        if (resultCode == REQUEST_CODE_EXTRA_SERVICE) {
            showExtServiceDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateGroupUserEvent event) {
        // Group member info has changed, so the doctor's name and avatar are reloaded into the
        // reminder bar.
        updateDoctorInfo();
    }
}
