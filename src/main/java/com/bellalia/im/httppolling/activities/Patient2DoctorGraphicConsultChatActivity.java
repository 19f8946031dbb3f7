/*
 * Runs the patient side of an image-and-text consultation chat with a doctor, on top of the shared
 * chat screen in AppBaseChatActivity. Each time the base class delivers group data, onBusinessData
 * parses the group's param JSON and switches the header, input box and bottom panel on bizStatus:
 * waiting for the doctor, chatting with a countdown, or finished or withdrawn. A finished renewal
 * order (orderType 9) gets a drug-service panel; other orders get a re-buy prompt. The countdown
 * runs from getCurrentTime (server clock offset) to recordTimeCheck (splits remaining time) to
 * CountDownHandler, which calls updateTime once a second until zero and then refreshes the status.
 * A top-right popup offers illness info and ending the consultation, and a payment broadcast
 * triggers an immediate poll and status fetch.
 */
package com.bellalia.im.httppolling.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppManager;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.event.DrugOrderCommitSuccessEvent;
import com.bellalia.patientcircle.http.bean.ServicesPackListResponse;
import com.bellalia.patientcircle.im.AppImMsgHandler;
import com.bellalia.patientcircle.model.DrugOrderDoneVO;
import com.bellalia.patientcircle.ui.HistoryDrugAdviceListForBuyActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.patientcircle.widget.dialog.DrugServiceOverDialog;
import com.bellalia.patientcircle.widget.dialog.GraphicConsultDialog;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.wechatpicker.utils.KeyboardUtils;
import com.bellalia.yhzj.R;

import bellalia.aspectjx.track.TrackProcessKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图文咨询
 */
public class Patient2DoctorGraphicConsultChatActivity extends AppBaseChatActivity {

    /**
     * Order id from the launching intent; onBusinessData replaces it with the order id in the
     * group data when the two differ.
     */
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    public static final String INTENT_EXTRA_PACK_TYPE = "intent_extra_packet_type";

    /**
     * When true, onCreate shows the helper's notification dialog once, after the base setup has
     * run.
     */
    public static final String INTENT_EXTRA_IS_BUY_SUCCESS = "intent_extra_is_buy_success";

    private static final String TAG = Patient2DoctorGraphicConsultChatActivity.class.getSimpleName();
    /**
     * What the countdown messages carry, and the tick interval in milliseconds.
     */
    private static final int HANDLER_KEY_REFRESH_TIME = 0;
    private static final int REFRESH_TIME = 1000;

    private TextView mFriendNameView;
    private String mGroupName;
    private TextView mDetailButton;
    private TextView consultative_tv;
    private TextView consultative_more;
    private TextView mPicConsultStatusText;
    private TextView mPicConsultPeopleText;
    private TextView mPicConsultTimeText;
    private String mGroupId;
    private String mPatientId;
    private String mPatientName;
    private String mOrderId;
    private PopupWindow mMorePop;
    private View overServiceView;
    private boolean isBuySuccess;
    private payReceiver payReceiver;
    private int mPackType = 1;

    /**
     * mDay, mHour, mMinute and mSecond hold the remaining time: recordTimeCheck fills them and
     * updateTime decrements them by one second per tick. All four at zero means time is up.
     */
    private int mDay = 0;

    private int mHour = 0;

    private int mMinute = 0;

    private int mSecond = 0;


    /**
     * Copy of the group's bizStatus. Only the value 1 shows the end-consultation popup item, and
     * requestFinish sets it to 9 locally to hide that item.
     */
    private int mSessionStatus;
    /**
     * Parsed from groupPo.param in onBusinessData and null before that, so code reading
     * familyUserId falls back to "" while it is missing.
     */
    private ImBussinessPo mBussinessPo;

    /**
     * Server time minus local time in milliseconds, set by getCurrentTime; it stays 0 if the
     * server time request returns no response.
     */
    private long minusServer = 0;

    /**
     * End of the paid chat window in epoch milliseconds, read from the param JSON while bizStatus
     * is 1.
     */
    private long expectEndTime;
    private CountDownHandler mCountDownHandler;
    /**
     * Inflated drug-service panel. It is null until requestDrugOrderDone succeeds, and
     * closeDrugServiceOverDialog only hides it.
     */
    private View bottomDrugServiceOverView;
    private DrugServiceOverDialog drugServiceOverDialog;
    private int orderType;//订单类型，9图文-》图文续费准备咨询
    private DPServiceChatHelper mServiceChatHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // read before the base class loads the group: its onBusinessData uses them
        mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);
        isBuySuccess = getIntent().getBooleanExtra(INTENT_EXTRA_IS_BUY_SUCCESS,false);

        // Created before super.onCreate for the same reason as the extras: onBusinessData calls
        // into this helper.
        mServiceChatHelper = new DPServiceChatHelper(this);
        super.onCreate(savedInstanceState);

        if (isBuySuccess) {
            mServiceChatHelper.showNotificationDialog(this);
        }
        initReceiver();
        // The countdown handler is only created here, so the timer methods below rely on onCreate
        // having finished.
        mCountDownHandler = new CountDownHandler(this);
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup headerContainer) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient2doctor_pic_consult_chat, headerContainer, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View newHeaderView) {
        // Views come first because initHeaderData writes the group name into mFriendNameView.
        initView(newHeaderView);
        initHeaderData();
    }

    private void initView(View headerView) {

        mFriendNameView = (TextView) headerView.findViewById(R.id.privateChat_friendName_textView);
        mDetailButton = (TextView) headerView.findViewById(R.id.detail_btn);
        mPicConsultStatusText = headerView.findViewById(R.id.pic_consult_status_text);
        mPicConsultPeopleText = headerView.findViewById(R.id.pic_consult_people_text);
        mPicConsultTimeText = headerView.findViewById(R.id.pic_consult_time_text);
        mDetailButton.setOnClickListener(this);

        headerView.findViewById(R.id.privateChat_back_btn).setOnClickListener(this);
    }

    private void initHeaderData() {
        mUserId = getIntent().getStringExtra("intent_extra_user_id");
        mGroupName = getIntent().getStringExtra("intent_extra_group_name");
        mGroupId = getIntent().getStringExtra("intent_extra_group_id");
        // The display name comes from the local group table of the logged-in IM user; if there is
        // no row or no name, the header text keeps its layout default.
        if (mGroupId != null) {
            ChatGroupPo groupPo = new ChatGroupDao(context, ImUtils.getLoginUserId()).queryForId(mGroupId);
            if (groupPo != null) {
                if (groupPo.name != null) {
                    mFriendNameView.setText(groupPo.name);
                }
            }
        }

        // 获取扩展数据
        if (null != groupPo && groupPo.param != null) {
            // Outside the block above, groupPo is the base class's field rather than the local
            // row. Its param gives the patient id and name used for nicknames and illness info,
            // and then the bottom prompt is inflated.
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            mPatientId = param.patientId;
            mPatientName = param.patientName;
            dealWithEvaluate();
        }

    }

    private void dealWithEvaluate() {
        // Old children are cleared so repeated calls do not stack prompts. inflate with a root
        // attaches the layout and returns the container, so the lookups below search inside it.
        mBtmExtraCotainer.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);

        consultative_tv = view.findViewById(R.id.consultative_tv);
        consultative_more = view.findViewById(R.id.consultative_more);
        consultative_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; only this screen's ids are matched below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_btn:
				onGroupChatSetting(v);
                break;
            case R.id.privateChat_back_btn:
                onBackPressed();
                break;

            case R.id.consultative_more:
                clickContinueConsulting();
                break;
            default:
                break;
        }
    }

    private void onGroupChatSetting(View view) {

        // The popup is built once and reused. Its items' listeners are bound during this first
        // build.
        if (mMorePop == null) {
            View popView = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_pic_consult_chat_right, null);
            addItemListener(popView);
            // Health check and medication items stay hidden, so their listeners below are not
            // reachable from this popup.
            popView.findViewById(R.id.health_check).setVisibility(View.GONE);
            popView.findViewById(R.id.health_medication).setVisibility(View.GONE);
            mMorePop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Making it focusable with a background drawable lets a touch outside or the back key
            // dismiss it.
            mMorePop.setFocusable(true);
            mMorePop.setBackgroundDrawable(new BitmapDrawable());
            // Every way of dismissing restores full window brightness, undoing the 0.7 dimming
            // applied on show.
            mMorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MiscUitl.darkenBackground(Patient2DoctorGraphicConsultChatActivity.this, 1f);
                }
            });
        }

        // Skipped while already showing. The end item's visibility is recomputed on each open
        // because the session status may have changed since the last one.
        if (!mMorePop.isShowing()) {
            mMorePop.showAsDropDown(view, 0, 20);
            showMenuOverServiceItem();
            MiscUitl.darkenBackground(this, 0.7f);
        }
    }

    private void addItemListener(View popView) {
        popView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMorePop.dismiss();
                // Each item dismisses the popup first. Its action then runs only from the helper's
                // checkBindFamilyNumber callback.
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        // "1" when the family member on the order is the logged-in user, otherwise
                        // "0". This state is passed on with the patient id.
                        String state = mBussinessPo.familyUserId.equals(UserSp.getUserId("")) ? "1" : "0";
                        mServiceChatHelper.jumpPatientIllness(mPatientId, state);
                    }
                });
                TrackProcessKt.trackInfo(view, "右上角...弹窗", "病情资料点击");
            }
        });

        popView.findViewById(R.id.health_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMorePop.dismiss();
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        mServiceChatHelper.jumpCheckProject(getGroupId(), mOrderId);
                    }
                });
            }
        });

        popView.findViewById(R.id.health_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMorePop.dismiss();
                mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, new DPServiceChatHelper.OnClickMoreItemListener() {
                    @Override
                    public void clickCallback() {
                        mServiceChatHelper.jumpUseDrug(getGroupId(), mOrderId);
                    }
                });
            }
        });
        // showMenuOverServiceItem does nothing while overServiceView is null, so it is applied
        // right after the lookup to match the current status.
        overServiceView = popView.findViewById(R.id.finishServiceLayout);
        showMenuOverServiceItem();
        overServiceView.setOnClickListener(v -> {
            mMorePop.dismiss();
            mServiceChatHelper.checkBindFamilyNumber(mBussinessPo, () -> finishConsultDialog());
            TrackProcessKt.trackInfo(v, "右上角...弹窗", "结束咨询点击");
        });
    }

    private void clickContinueConsulting() {
        // unionId and doctorId come straight from the group param. Without param nothing happens,
        // because the dialog needs both.
        if (groupPo != null && groupPo.param != null) {
            JSONObject json = JSONObject.parseObject(groupPo.param);
            String unionId = json.getString("unionId");
            String doctorId = json.getString("doctorId");
            GraphicConsultDialog dialog = new GraphicConsultDialog(this, groupPo);
            dialog.requestServiceInfo(unionId, doctorId);
            dialog.show();
        }
    }


    /**
     * Same as the full overload with isBuySuccess false, so no post-purchase dialog is shown.
     */
    public static void openUI(Context context, String patientName, String groupId, String doctorUserId, String orderId) {
        openUI(context, patientName, groupId, doctorUserId, orderId,false);
    }

    public static void openUI(Context context, String patientName, String groupId, String doctorUserId, String orderId, boolean isBuySuccess) {
        Intent intent = new Intent(context, Patient2DoctorGraphicConsultChatActivity.class);
        // NEW_TASK lets callers that are not activities, such as a service or application context,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", patientName);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_user_id", doctorUserId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_IS_BUY_SUCCESS,isBuySuccess);
        context.startActivity(intent);
    }


    @Override
    protected void removedFromGroup(boolean isRemoved) {
        if (isRemoved) {
            // chatType() always returns 2 here, so removal always hides the group settings button.
            if (chatType() == 2) {
                mDetailButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        payReceiver = new payReceiver();
        // Only this action reaches payReceiver; it is unregistered in onDestroy.
        intentFilter.addAction("action.receive.pay.success");
        registerReceiver(payReceiver, intentFilter);
    }

    /**
     * 重置界面
     */
    private void resetView() {
        resetAllPopupWindow();
    }

    private void resetAllPopupWindow() {
        // Restores the normal chat state: the input box is shown, the extra bottom container is
        // hidden and padding is recomputed.
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, true);
        mBtmExtraCotainer.setVisibility(View.GONE);
        resetBottomPadding();
    }

    /**
     * Runs whenever the base class has group data. Values are read from groupPo.param both as
     * ImBussinessPo and as a raw JSONObject.
     */
    @Override
    protected void onBusinessData() {
        if (groupPo != null && groupPo.param != null) {

            mBussinessPo = JSON.parseObject(groupPo.param, ImBussinessPo.class);

            mSessionStatus = groupPo.bizStatus;
            orderType = mBussinessPo.orderType;
            int bizStatus = groupPo.bizStatus;

            // When the group now belongs to another order (for example after buying again), the
            // newer order id is adopted and the bottom area is reset to the normal input.
            if (!mBussinessPo.orderId.equals(mOrderId)) {
                mOrderId = mBussinessPo.orderId;
                resetView();
            }

            Logger.d(TAG, "sessionStatus=" + bizStatus);

            JSONObject jsonObject = JSONObject.parseObject(groupPo.param);
            // getIntValue yields 0 when chargeMode is absent, and 0 is the mode that hides the
            // input box on completion.
            int chargeMode = jsonObject.getIntValue("chargeMode");

            // The helper is given the business data, group id and content cover on every update,
            // before the status switch.
            mServiceChatHelper.addFamilyMember(mBussinessPo, mGroupId, mContentCover);

            // Only statuses 0, 1, 9 and 10 are handled; any other value leaves the screen as it
            // was.
            switch (bizStatus) {

                // 等待医生接单
                case 0:

                    closeDrugServiceOverDialog();


                    mPicConsultStatusText.setText("等待医生接单…");
                    mPicConsultStatusText.setTextColor(0xFF4BA7F7);
                    // 不允许聊天
                    showChatting(false);
                    // No countdown is shown while waiting, so any pending tick is cancelled.
                    destroyRefreshTimeHandler();

                    resetAllPopupWindow();
                    break;

                // 正常聊天
                case 1:

                    closeDrugServiceOverDialog();
                    showMenuOverServiceItem();
                    // Missing or unparsable expectEndTime goes through CommonUtils.parseLong; the
                    // countdown is then computed against whatever that returns.
                    expectEndTime = CommonUtils.parseLong(jsonObject.getString("expectEndTime"));
                    mPicConsultStatusText.setText("");
                    showChatting(true);
                    // Syncs with the server clock first; the request callback then starts or
                    // resyncs the countdown.
                    getCurrentTime();

                    resetAllPopupWindow();
                    break;


                case 10:
                    showMenuOverServiceItem();
                    // Withdrawn by the doctor. Apart from its header text it is handled the same
                    // as status 9.
                    completedOrder(chargeMode, bizStatus, "已退诊");
                    // Renewal orders ask the server for the drug-service summary instead of
                    // showing the re-buy text. consultative_tv exists only if initHeaderData found
                    // group param.
                    if (orderType == 9) {
                        requestDrugOrderDone();
                    } else {
                        consultative_tv.setText("您的问诊已结束，如果您的问题还未解决，\n请点击再次购买继续咨询");
                    }
                    break;

                case 9:
                    showMenuOverServiceItem();
                    // Completed consultation; the header shows the completion text.
                    completedOrder(chargeMode, bizStatus, "您的咨询已经完成");
                    if (orderType == 9) {
                        requestDrugOrderDone();
                    } else {
                        consultative_tv.setText("您的问诊已结束，如果您的问题还未解决，\n请点击再次购买继续咨询");
                    }
                    break;
            }
        }
    }

    /**
     * The end item is visible only while chatting (status 1), and only once the popup exists and
     * group data is loaded.
     */
    private void showMenuOverServiceItem() {
        if (overServiceView == null) {
            return;
        }
        if (groupPo != null) {
            overServiceView.setVisibility(mSessionStatus == 1 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Shared by statuses 9 and 10. It sets the header text, disables chat and stops the countdown.
     */
    private void completedOrder(int chargeMode, int bizStatus, String desc) {
        mPicConsultStatusText.setText(desc);
        mPicConsultStatusText.setTextColor(0xFF4BA7F7);
        // 不允许聊天
        showChatting(false);

        resetAllPopupWindow();
        // resetAllPopupWindow above has just shown the input box, so in charge mode 0 it is hidden
        // again here; the order of these calls matters.
        if (chargeMode == 0) {
            showOrderFinishBottomView();
        }
        destroyRefreshTimeHandler();
    }

    /**
     * With true, the people line lists up to two other participants. With false, it hides that
     * line and clears the countdown text.
     */
    private void showChatting(boolean ret) {

        if (ret) {
            mPicConsultPeopleText.setVisibility(View.VISIBLE);
            Map<String, GroupInfo2Bean.Data.UserInfo> map = mChatContentView.mChatContentAdapter.mUserInfo;
            if (map != null) {
                int i = 0;

                StringBuilder sb = new StringBuilder();

                Collection<GroupInfo2Bean.Data.UserInfo> list = map.values();

                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    GroupInfo2Bean.Data.UserInfo userInfo = (GroupInfo2Bean.Data.UserInfo) iterator.next();

                    if (userInfo == null) {
                        continue;
                    }

                    // The logged-in user and the order's family member are skipped, so only the
                    // doctor side is named.
                    if (userInfo.id.equals(ImSdk.getInstance().userId)) {
                        continue;
                    }

                    String familyUserId = mBussinessPo == null ? "" : mBussinessPo.familyUserId;
                    if (userInfo.id.equals(familyUserId)) {
                        continue;
                    }

                    sb.append(userInfo.name);

                    // For the first kept name, "、" is added if any entry follows; the second kept
                    // name ends the loop. Example: users {self, Dr A, Nurse B} gives "A、B正在与您沟通".
                    if (i == 0) {

                        sb.append(iterator.hasNext() ? "、" : "");

                    } else if (i == 1) {
                        break;
                    }
                    i++;
                }

                // A "、" is left over when entries after the first name were all skipped; it is
                // trimmed here.
                if (sb.toString().endsWith("、")) {
                    sb.setLength(sb.length() - 1);
                }
                sb.append("正在与您沟通");
                mPicConsultPeopleText.setText(sb.toString());
            } else {
                // Shown when the adapter has no user info map yet.
                mPicConsultPeopleText.setText("咨询中，剩余时间");
            }
        } else {
            mPicConsultPeopleText.setVisibility(View.GONE);
            mPicConsultTimeText.setText("");
        }
    }


    private void showOrderFinishBottomView() {
        // 更新界面
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);

    }

    @Override
    protected List<MoreItem> getMorePanelData(final int chatType) {
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg));
        items.add(new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg));
        return items;
    }

    @Override
    public void sendSuccessed(ChatMessagePo messagePo, String msgId, String localMsgId, long opTime) {
        super.sendSuccessed(messagePo, msgId, localMsgId, opTime);

        if (groupPo == null) {
            return;
        }
        // Each sent message is reported to the server with the group and order ids, once group
        // data is loaded; the response is ignored.
        cacheSendMsg(localMsgId);
    }

    private void cacheSendMsg(String msgId) {
        QuiclyHttpUtils.createMap()
                .post()
                .put("gid", mGroupId)
                .put("orderId", mOrderId)
                .request("order/session/sendMsg", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String err) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs after the base teardown: popup, voice recording, countdown ticks and the
        // payment receiver.
        cancelPopView();

        mChatBottomView.recordCancel();

        destroyRefreshTimeHandler();

        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    private void cancelPopView() {
        if (mMorePop != null && mMorePop.isShowing()) {
            mMorePop.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with RESULT_OK closes this chat; other results just go to the
        // base class.
        if (resultCode == RESULT_OK && requestCode == 2001) {

            finish();

        }
    }

    /**
     * 更新咨询图文倒计时
     * 开始计时
     */
    private void getCurrentTime() {

        // Fetches the server's current time so the countdown does not depend on the phone clock.
        QuiclyHttpUtils.createMap()
                .get()
                .request("order/session/getTime", StringResponse.class, new QuiclyHttpUtils.Callback<StringResponse>() {
                    @Override
                    public void call(boolean success, StringResponse response, String err) {

                        if (response != null) {
                            long serverTime = CommonUtils.parseLong(response.data);

                            // Example: server 1,000,500 and phone 1,000,000 give minusServer 500,
                            // which recordTimeCheck adds to local time.
                            minusServer = serverTime - System.currentTimeMillis();

                        }
                        // Called even when the request fails, so the countdown still starts using
                        // the previous offset.
                        recordTimeCheck();
                    }
                });

    }

    /**
     * Tick handler: counts down one second and redraws, or when time reaches zero stops the timer
     * and asks for a fresh status.
     */
    private void updateTime() {

        // 日常时间设置
        if (mDay > 0 || mHour > 0 || mMinute > 0 || mSecond > 0) {
            // 日常逻辑，秒数减1
            mSecond--;
            // Borrowing across units: 1 day 00:00:00 becomes 0 days 23:59:59 after one tick,
            // through the second, minute and hour wrap-arounds.
            if (mSecond < 0) {
                mSecond = 59;
                mMinute--;
            }

            if (mMinute < 0) {
                mMinute = 59;
                mHour--;
            }

            if (mHour < 0) {
                mHour = 23;
                mDay--;
            }

        } else {
            // recordTimeCheck may post a new tick, so destroyRefreshTimeHandler must come after it
            // to leave no tick pending.
            recordTimeCheck();
            destroyRefreshTimeHandler();

            // 定时时间结束请求下订单状态。
            fetchBizStatus();
            resetBottomPadding();
            return;
        }

        // Days appear only when non-zero. Example: 1 day 2 h 3 min 4 s shows "剩余：1天02:03:04".
        StringBuilder sb = new StringBuilder();

        if (mDay > 0) {
            sb.append(mDay);
            sb.append("天");
        }

        sb.append(addZero(mHour));
        sb.append(":");
        sb.append(addZero(mMinute));
        sb.append(":");
        sb.append(addZero(mSecond));

        mPicConsultTimeText.setText("剩余：" + sb.toString());
        // Schedules the next tick one second later, continuing the chain.
        mCountDownHandler.sendEmptyMessageDelayed(HANDLER_KEY_REFRESH_TIME, REFRESH_TIME);
    }


    /**
     * Recomputes the remaining time from expectEndTime and the server-adjusted clock. It resets
     * all four fields first, so a past end time leaves them at zero.
     */
    private void recordTimeCheck() {

        long serverTime = System.currentTimeMillis() + minusServer;

        long offset = expectEndTime - serverTime;

        mDay = 0;
        mHour = 0;
        mMinute = 0;
        mSecond = 0;

        // Example: an offset of 3,723,500 ms gives 0 days, 1 hour (123,500 left), 2 minutes (3,500
        // left) and 3 seconds, shown as 01:02:03.
        if (offset >= 1000L * 60 * 60 * 24) {
            mDay = (int) (offset / (1000L * 60 * 60 * 24));
            offset -= 1000L * 60 * 60 * 24 * mDay;
        }

        if (offset > 1000L * 60 * 60) {
            mHour = (int) (offset / (1000L * 60 * 60));
            offset -= 1000L * 60 * 60 * mHour;
        }

        if (offset > 1000L * 60) {
            mMinute = (int) (offset / (1000L * 60));
            offset -= 1000L * 60 * mMinute;
        }

        if (offset > 1000L) {
            mSecond = (int) (offset / (1000L));
        }

        // 继续开启定时器
        if (!mCountDownHandler.hasMessages(HANDLER_KEY_REFRESH_TIME)) {
            // A tick is posted only when none is pending, so resyncing during a running countdown
            // does not start a second one-second chain.
            mCountDownHandler.sendEmptyMessage(HANDLER_KEY_REFRESH_TIME);
        }
    }

    /**
     * Pads to two digits: 5 gives "05", while 12 stays "12".
     */
    private String addZero(int time) {

        if (time > 9) {
            return String.valueOf(time);
        }
        return "0" + time;
    }

    /**
     * Holds the activity weakly so pending delayed ticks do not keep a destroyed screen in memory.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<Patient2DoctorGraphicConsultChatActivity> mReference;

        public CountDownHandler(Patient2DoctorGraphicConsultChatActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after the activity is collected or finishing are dropped, which
            // ends the chain.
            if (mReference != null && mReference.get() != null && !mReference.get().isFinishing()) {
                if (msg.what == HANDLER_KEY_REFRESH_TIME) {
                    mReference.get().updateTime();
                }
            }
        }
    }

    /**
     * Removes pending ticks only; the countdown fields keep their values.
     */
    private void destroyRefreshTimeHandler() {
        mCountDownHandler.removeMessages(HANDLER_KEY_REFRESH_TIME);
    }

    /**
     * EventBus delivers this on the main thread after a drug order is committed, and the app's
     * activity manager is then told this screen's class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugOrderCommitSuccessEvent event) {
        AppManager.getAppManager().removeUpActivity(getClass());
    }


    /**
     * On a payment success broadcast, it polls messages at once and refetches the status, so a
     * renewed order switches the screen without waiting for the next poll.
     */
    private class payReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播后立即拉取消息
            pollImmediately();
            fetchBizStatus();
        }
    }

    @Override
    protected ImMsgHandler makeMsgHandler() {
        // Nickname display goes to the helper with the patient name and family user id, which is
        // "" before the business data is parsed.
        return new AppImMsgHandler(this) {
            @Override
            public boolean dealNicknameBySDK(ChatMessagePo message, ViewHolder viewHolder, int position, ChatGroupPo groupPo, Map<String, GroupInfo2Bean.Data.UserInfo> userInfos) {
                String familyUserId = mBussinessPo == null ? "" : mBussinessPo.familyUserId;
                return mServiceChatHelper.dealNicknameBySDK(mPatientName, familyUserId, message, viewHolder, userInfos);
            }
        };
    }

    //结束咨询
    private void finishConsultDialog() {
        String message;
        // The warning names the renewal service for orderType 9 and the image-and-text service
        // otherwise.
        if (orderType == 9) {//图文续费
            message = "结束咨询之后，您需要再次购买续药服务才能与医生对话，确定结束本次问诊吗？";
        } else {//普通图文咨询
            message = "结束咨询之后，您需要再次购买图文咨询服务才能与医生对话，确定结束本次问诊吗？";
        }
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // The end request is sent only after the user confirms.
                requestFinish();
            }

        }).setMessage(message).setPositive("确定").setNegative("取消").create();
        customDialog.show();
    }

    //结束后台接口调用
    private void requestFinish() {
        // Ends the order's service on the server. A progress dialog covers the request and is
        // dismissed on every outcome.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .put("orderId", mOrderId)
                .request("/order/session/endService", ServicesPackListResponse.class, new QuiclyHttpUtils.Callback<ServicesPackListResponse>() {
                    @Override
                    public void call(boolean success, ServicesPackListResponse response, String err) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (success) {
                            // On success only the local status changes, so the end item
                            // disappears; the rest of the screen changes when new group data
                            // arrives.
                            mSessionStatus = 9;
                            showMenuOverServiceItem();
                        }
                    }
                });
    }

     /*----------------------------------------------图文续费，结束后有药服务的流程----------------------------------*/

    /**
     * 获取有药服务
     */
    public void requestDrugOrderDone() {
        // patientId, doctorId and unionId all come from the business data, so nothing is requested
        // before it is parsed.
        if (mBussinessPo == null) {
            return;
        }
        ProgressDialogUtil.show(mDialog);
        // The progress dialog is dismissed in onFinish; success shows the panel, and failure shows
        // the server message as a toast.
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder()
                        .setMethod("GET")
                        .setUrl("/drug-order/prescription/getDrugOrderDone")
                        .putParam("patientId", mBussinessPo.patientId)
                        .putParam("doctorId", mBussinessPo.doctorId)
                        .putParam("unionId", mBussinessPo.unionId), new NormalResponseCallback<DrugOrderDoneVO>() {
                    @Override
                    public void onSuccessful(String msg, DrugOrderDoneVO data) {
                        //显示有药服务
                        showDrugServiceOverView(data);
                    }

                    @Override
                    public void onFailure(int code, String msg, String errorData, ResponseBean<DrugOrderDoneVO> responseBean) {
                        ToastUtil.showToast(Patient2DoctorGraphicConsultChatActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    /**
     * Replaces the bottom prompt with the drug-service panel and hides the keyboard and input box.
     */
    private void showDrugServiceOverView(DrugOrderDoneVO data) {
        KeyboardUtils.hideSoftInput(this);
        mServiceChatHelper.bindAndShowImInputBox(mChatBottomView, false);
        // The container's children are cleared first, so the panel replaces the re-buy prompt
        // rather than sitting under it.
        mBtmExtraCotainer.removeAllViews();
        bottomDrugServiceOverView = getLayoutInflater().inflate(R.layout.dialog_drug_service_over, mBtmExtraCotainer, false);
        mBtmExtraCotainer.addView(bottomDrugServiceOverView);

        // These views are found through the activity because the panel has just been attached to
        // the container.
        TextView tv_drug_advice_order = findViewById(R.id.tv_drug_advice_order);
        TextView tv_ask_again = findViewById(R.id.tv_ask_again);
        // With null data, the buttons keep their layout defaults. An empty unionId hides "ask
        // again", since buying again needs it.
        if (data != null) {
            if (TextUtils.isEmpty(data.unionId)) {
                //unionId为空时无法再次购买
                tv_ask_again.setVisibility(View.GONE);
            } else {
                tv_ask_again.setVisibility(View.VISIBLE);
            }
            tv_drug_advice_order.setText("用药建议单(" + data.prescriptionCount + ")");
        }
        mBtmExtraCotainer.setVisibility(View.VISIBLE);

        //查看用药建议单
        tv_drug_advice_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drug advice list for this patient, doctor and union, taken from the
                // business data.
                HistoryDrugAdviceListForBuyActivity.start(Patient2DoctorGraphicConsultChatActivity.this, mBussinessPo.patientId, mBussinessPo.doctorId, mBussinessPo.unionId);
            }
        });

        //再次邀请医生开药
        tv_ask_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new renewal purchase (order type 9) for the same doctor, with the
                // current orderType as the source.
                PatientCirclePaths.ActivityChoosePatientV2.create().setKey_doctor_id(mBussinessPo.doctorId)
                        .setKey_source_type(orderType + "")
                        .setKey_union_id(data.unionId)
                        .setKey_order_type(9)
                        .start(Patient2DoctorGraphicConsultChatActivity.this);
            }
        });

    }


    /**
     * Called in the waiting and chatting states so that a panel from an earlier completed order
     * does not stay on screen.
     */
    private void closeDrugServiceOverDialog() {
        if (bottomDrugServiceOverView != null) {
            bottomDrugServiceOverView.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed chat type of this screen, checked by removedFromGroup.
     */
    @Override
    public int chatType() {
        return 2;
    }

}
