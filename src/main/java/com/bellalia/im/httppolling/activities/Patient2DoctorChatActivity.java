/*
 * Runs the patient side of a doctor consultation chat on top of AppBaseChatActivity, which
 * supplies the message list, the input bar and the group record. onCreate takes the order id from
 * the intent and listens for a pay-success broadcast. When the header loads, the activity reads
 * the group id, title and patient id from the chat group record and builds an extra bottom panel.
 * onBusinessData then switches between the input bar and that panel according to the group's
 * bizStatus and its JSON param. Replies from HttpCommClient (evaluation items, order detail,
 * cancellations, the 48-hour check) come back to mHandler, keyed by message code. The order id and
 * pack type are shared by the menu, the popups and those requests.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellalia.common.AppConfig;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.patient.http.bean.OrderInfo;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.http.bean.GetEvaluationItem;
import com.bellalia.patientcircle.http.bean.GetEvaluationItemResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackModel;
import com.bellalia.patientcircle.http.bean.TuwenDianhuaOrderRequestParam;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.patientcircle.utils.volley.ObjectResult;
import com.bellalia.patientcircle.widget.dialog.EditDialog;
import com.bellalia.patientcircle.widget.dialog.OrderCancelDialog;
import com.bellalia.yhzj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-order state (order id, pack type, last session status, cancel reason and cancel type)
 * that onBusinessData refreshes from the group record, and that the menu, popups and handler read
 * when they build requests or text.
 */
@Deprecated
public class Patient2DoctorChatActivity extends AppBaseChatActivity {

    /**
     * Intent extra keys; openUI stores the order id under the second key and onCreate reads it
     * back.
     */
    public static final String INTENT_EXTRA_PACK_TYPE = "intent_extra_packet_type";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";

    private static final String TAG = Patient2DoctorChatActivity.class.getSimpleName();
    /**
     * Private message codes for mHandler. Their values differ from 0, 1, 2202 and 2203, so each
     * reply reaches its own switch case.
     */
    private static final int HANDLER_CANCEL_ORDER = 887524;
    private static final int HANDLER_IS_OVER_PAY_TIME_TWO_DAYS = 887525;

    private View privateChat_actionBar;
    private TextView mFriendNameView;
    private TextView mDetailButton;
    /**
     * Registered in initReceiver from onCreate and unregistered in onDestroy when not null.
     */
    private payReceiver payReceiver;
    /**
     * Full-screen unpaid-order popup built by initPopView; case 0 of mHandler builds no second one
     * while this one is showing.
     */
    private PopupWindow popView;
    private TuwenDianhuaOrderRequestParam tuwendianhuaParam;
    /**
     * Right-hand menu popup; onGroupChatSetting creates a new one on every open and overwrites
     * this reference, and each menu item dismisses it.
     */
    private PopupWindow mPopWindow;
    /**
     * Starts as the intent extra and is replaced in onBusinessData when the group param names a
     * different order; the evaluation, copy-order, cancel and sendMsg requests all send this
     * value.
     */
    private String mOrderId;
    private ServicesPackModel serviceModel;
    /**
     * Set only in onBusinessData from param.packType; 2 makes initPopView show the phone icon and
     * label, any other value shows the text consultation ones, and it is passed to BuyActivity as
     * "serviceName".
     */
    private int mPackType;
    private String mGroupName;
    private String mGroupId;
    private String mPatientId;
    private ImageView ivAssistDot;
    /**
     * Last bizStatus seen in onBusinessData.
     */
    private int mSessionStatus;
    /**
     * Empty or null makes status 17 show the unpaid-cancellation reason; otherwise the text is
     * shown after the reason prefix.
     */
    private String mCancelReason;
    private String illHistoryInfoId;
    private TextView pic_consult_status_text;
    private TextView pic_consult_time_text;
    private TextView consultative_tv;
    private TextView consultative_more;

    private View mReasonLayout;
    private TextView mReason;

    /**
     * 1 for a direct cancel, 2 for a request through the assistant; set before the cancel request
     * so the HANDLER_CANCEL_ORDER case can pick the matching toast.
     */
    private int mCancelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);

        // Registered here and paired with unregisterReceiver in onDestroy.
        initReceiver();

    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // attachToRoot is false, so the view returned to the base class is not yet added to the
        // parent.
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient2doctor_chat, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerView) {
        // Views must be looked up first, because initHeaderData writes into mFriendNameView and
        // dealWithEvaluate fills the bottom container.
        initView(headerView);
        initHeaderData();
    }

    private void initView(View headerView) {
        privateChat_actionBar = headerView.findViewById(R.id.privateChat_actionBar);
        mFriendNameView = (TextView) headerView.findViewById(R.id.privateChat_friendName_textView);
        mDetailButton = (TextView) headerView.findViewById(R.id.detail_btn);
        ivAssistDot = (ImageView) headerView.findViewById(R.id.iv_assist_dot);
        pic_consult_status_text = (TextView) headerView.findViewById(R.id.pic_consult_status_text);
        pic_consult_time_text = (TextView) headerView.findViewById(R.id.pic_consult_time_text);

        // The activity itself is the listener; onClick dispatches on the view id after the base
        // class has handled the click.
        mDetailButton.setOnClickListener(this);
        headerView.findViewById(R.id.privateChat_back_btn).setOnClickListener(this);
    }

    private void initHeaderData() {
        // These keys match the ones openUI writes.
        mUserId = getIntent().getStringExtra("intent_extra_user_id");
        mGroupName = getIntent().getStringExtra("intent_extra_group_name");
        mGroupId = getIntent().getStringExtra("intent_extra_group_id");

        // With no group id, or no stored group or name, the title keeps the layout's default text;
        // the group name extra is not shown here.
        if(mGroupId!=null){
            ChatGroupDao groupDao = new ChatGroupDao(context, ImUtils.getLoginUserId());
            ChatGroupPo groupPo = groupDao.queryForId(mGroupId);
            if(groupPo!=null&&groupPo.name!=null){
                mFriendNameView.setText(groupPo.name);
            }
        }
        // patientId comes from the JSON param of groupPo and later goes into the illness-info page
        // URL.
        mPatientId = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class).patientId;
        dealWithEvaluate();
    }

    private void dealWithEvaluate() {
        // Clearing first means repeated calls leave one copy of the bottom panel in the container.
        mBtmExtraCotainer.removeAllViews();
        // With a non-null root, inflate attaches the layout and returns the container itself, so
        // the findViewById calls below search inside it.
        View view = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
        consultative_tv = (TextView) view.findViewById(R.id.consultative_tv);
        consultative_more= (TextView) view.findViewById(R.id.consultative_more);
        consultative_more.setOnClickListener(this);

        mReasonLayout = view.findViewById(R.id.reason_layout);
        mReason = (TextView) view.findViewById(R.id.reason);

    }

    /**
     * 是否显示图文咨询鼓励文字的View
     */
    private PopupWindow imageTextPopupWindow;

    /**
     * Builds the evaluation prompt popup once and reuses it on later calls. It is not focusable,
     * so the chat below still takes input, and the drawable background lets the window handle
     * outside touches.
     */
    private void imageTextBottomPopupWindow() {
        if (imageTextPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popwindow_p2d_chat_bottom, null);
            TextView consultative_more_tv = (TextView) view.findViewById(R.id.consultative_more_tv);
            //评价
            TextView appraise_tv = (TextView) view.findViewById(R.id.appraise_tv);
            imageTextPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            consultative_more_tv.setOnClickListener(this);
            appraise_tv.setOnClickListener(this);
            imageTextPopupWindow.setFocusable(false);
            imageTextPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Showing is posted to the root view so it runs once the view is attached; showAtLocation
        // fails if the window token does not exist yet.
        final View view = findViewById(com.bellalia.live.R.id.main);
        view.post(new Runnable() {
            @Override
            public void run() {
                imageTextPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Gives the chat area bottom padding equal to the popup's height so the popup does
                // not cover the last messages.
                setBottomPadding(imageTextPopupWindow);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; ids not listed here are left to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.privateChat_back_btn:
                onBackBtnClicked();
                break;
            case R.id.detail_btn:// 右边菜单设置
                onGroupChatSetting(v);
                break;
            case R.id.appraise_tv:///评价
                // The reply comes back to mHandler under EVALUATE_GETITEM, which fills the good
                // and general item lists.
                HttpCommClient.getInstance().evaluateGetEvaluationItem(context, mHandler, EVALUATE_GETITEM, mOrderId);
                break;
        }
    }

    /**
     * Popups are dismissed before finish so no popup window outlives the activity.
     */
    void onBackBtnClicked() {
        cancelPopView();
        finish();
    }

    private void cancelPopView() {
        if (popView != null && popView.isShowing()) {
                popView.dismiss();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Asks the server for a copy of the current order with a GET request carrying orderId. When
     * the reply reports success, a nonzero price opens BuyActivity with the new order id taken
     * from bean.data. A price of 0 only restores the input bar. When the reply is not successful,
     * nothing happens.
     */
    private void createCopyOrder(final int price){
        QuiclyHttpUtils
                .createMap()
                .get()
                .put("orderId",mOrderId)
                .request(UrlConstants.GET_COPY_ORDER, StringResponse.class, new QuiclyHttpUtils.Callback<StringResponse>() {
                    @Override
                    public void call(boolean success, StringResponse bean, String msg) {
                        if(bean.isSuccess()){
                            if(price!=0){
                                Intent intent = new Intent(Patient2DoctorChatActivity.this, BuyActivity.class);
                                intent.putExtra("price", price);
                                intent.putExtra("orderId", bean.data);
                                intent.putExtra("desp", "图文咨询");
                                intent.putExtra("serviceName", 1);
                                startActivity(intent);
                            }else{
                                resetAllPopupWindow();
                            }
                        }
                    }
                });
    }

    /**
     * Positive button opens the chat of group gid through OrderUtil; negative only closes the
     * dialog.
     */
    private void showHasOldOrderDialog(final String gid){
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                OrderUtil.goToIM(Patient2DoctorChatActivity.this, gid);
            }
        });

        builder.setMessage("亲，您还有未完成的咨询服务，是否继续咨询医生？").setPositive("是").setNegative("否");
        CustomDialog dialog = builder.create();
        dialog.show();
    }



    // 设置菜单
    void onGroupChatSetting(View parent) {
        // Builds a new menu each time; the check and medication rows are hidden, so their click
        // listeners below cannot fire from this menu.
        View menu = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_chat_right, null);
        addItemListener(menu);
        menu.findViewById(R.id.health_check).setVisibility(View.GONE);
        menu.findViewById(R.id.health_medication).setVisibility(View.GONE);
        mPopWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown 20 pixels below the tapped button; focusable so a tap outside closes it.
        mPopWindow.showAsDropDown(parent, 0, 20);
    }

    private void addItemListener(View parent) {
        parent.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                // Opens the single-patient medical record web page for mPatientId, which
                // initHeaderData read from the group param.
                intent.putExtra("url", com.bellalia.patientcircle.Constants.IP + "/medicalRecords/web/#/router/singlePatientMedicalRecord?patientId=" + mPatientId);
                startActivity(intent);
            }
        });
        parent.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        parent.findViewById(R.id.doctor_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FriendDao dao = FriendDao.getInstance();
                UserSp.getInstance(context);
                // Looks up the doctor as a friend of the logged-in user; if none is stored, no
                // screen opens, but the menu is still dismissed.
                Friend friend = dao.getFriend(UserSp.getUserId(""), mUserId);
                if (friend != null) {
                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                    intent.putExtra("ownerId", friend.getOwnerId());
                    intent.putExtra("friendId", friend.getUserId());
                    // A null doctor number is sent as an empty string, so the extra is always
                    // present.
                    if (friend.getDoctorNum() != null)
                        intent.putExtra("doctorNum", friend.getDoctorNum());
                    else
                        intent.putExtra("doctorNum", "");
                    startActivity(intent);
                }
                mPopWindow.dismiss();
            }
        });
        parent.findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        parent.findViewById(R.id.health_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, CheckProjectActivity.class);
                intent.putExtra("gid", getGroupId());
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        parent.findViewById(R.id.health_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, DrugUseConditionActivity.class);
                intent.putExtra("groupId", getGroupId());
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        parent.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Contact Assistant
        parent.findViewById(R.id.contact_assistant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // With no assistant chat yet, contactAssist starts one; otherwise the existing
                // assistant chat opens.
                if (null == mAssistChat) {
                    contactAssist();
                } else {
                    ChatActivityUtilsV2.openUI(mThis, mAssistChat);
                }

                // The analytics event is recorded only in the production environment.
                if (AppConfig.isProEnv(Patient2DoctorChatActivity.this)) {
                    MobclickAgent.onEvent(Patient2DoctorChatActivity.this, "hz_jksq_hz_fw_twdd_lxzs_click");
                }
            }
        });

        // The cancel row and its divider start hidden; the listener set below fires only if the
        // row is made visible.
        final View cancelLine = parent.findViewById(R.id.cancel_order_line);
        final View cancelOrder = parent.findViewById(R.id.cancel_order);
        cancelLine.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);

        int sessionStatus = mSessionStatus;
        // The dot shows the assistant's unread state as it was when this menu was built;
        // onAssistChatUpdate keeps the header dot current.
        if (mAssistChat != null && mAssistChat.unreadCount != 0) {
            parent.findViewById(R.id.iv_assist_dot).setVisibility(View.VISIBLE);
        } else {
            parent.findViewById(R.id.iv_assist_dot).setVisibility(View.INVISIBLE);
        }
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消订单
                HttpCommClient.getInstance().isOverPayTimeTwoDays(mThis, mHandler, HANDLER_IS_OVER_PAY_TIME_TWO_DAYS, mOrderId);
                // The 48-hour check reply reaches HANDLER_IS_OVER_PAY_TIME_TWO_DAYS, which opens
                // showCancelOrderDialog with the returned type.
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Message codes for the evaluation requests, separate from the order codes handled in
     * mHandler.
     */
    public final int EVALUATE_GETITEM = 2202;
    public final int EVALUATE_ADDEVALUATION = 2203;

    /**
     * goodItem and generalItem are replaced only by non-empty lists from the server, so an empty
     * reply keeps the earlier items; mAllTags holds the names of the good items.
     */
    private List<GetEvaluationItem> goodItem = new ArrayList<>();
    private List<GetEvaluationItem> generalItem = new ArrayList<>();
    private List<String> mAllTags = new ArrayList<>();
    private List<GetEvaluationItem> allItem = new ArrayList<>();


    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views directly.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVALUATE_GETITEM:// 评价项
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 means the request went through and obj holds the parsed response;
                    // any other value means obj carries an error text that is shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationItemResponse response = (GetEvaluationItemResponse) msg.obj;
                            if(response.isSuccess()){
                                if (response.getData() != null) {
                                    if(response.getData().getGoodItem()!=null&&response.getData().getGoodItem().size() > 0){
                                        goodItem = response.getData().getGoodItem();
                                    }
                                    if(response.getData().getGeneralItem()!=null&&response.getData().getGeneralItem().size() > 0){
                                        generalItem = response.getData().getGeneralItem();
                                    }
                                }
                            }else{
                                UIHelper.ToastMessage(Patient2DoctorChatActivity.this, response.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, String.valueOf(msg.obj));
                    }
                    // These steps run on both the success path and the failure path. mAllTags is
                    // cleared first, so it ends with exactly one name per good item.
                    allItem.addAll(goodItem);
                    allItem.addAll(generalItem);
                    mAllTags.clear();
                    for (GetEvaluationItem item : goodItem) {
                        mAllTags.add(item.getName());
                    }
                    // Hides the chat input bar in favour of the evaluation view.
                    showOrderEvaluateBottomView();

                    break;
                // Reply to an order-detail query; the popup is built only when obj is an OrderInfo
                // and no unpaid-order popup is already showing.
                case 0:
                    // 查询订单详情
                    if (null != mDialog && mDialog.isShowing()) mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (null != msg.obj && msg.obj instanceof OrderInfo) {
                            if (popView != null && popView.isShowing()) {
                                    return;
                            }
                            initPopView((OrderInfo) msg.obj);

                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, (String) msg.obj);
                    }
                    break;
                // Reply to the direct cancel sent from the unpaid-order popup. On success it
                // refreshes the business status, shows a toast and closes that popup.
                case 1:
                    // 取消订单
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        fetchBizStatus();
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, "取消订单成功");
                        popView.dismiss();
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, (String) msg.obj);
                    }
                    break;
                // Cancel reply from the reason dialogs; obj is JSON text whose result code 1 means
                // accepted, and mCancelType picks the toast, e.g. 2 gives the "waiting for the
                // assistant" message.
                case HANDLER_CANCEL_ORDER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ObjectResult<Void> result = JSON.parseObject(msg.obj.toString(), new TypeReference<ObjectResult<Void>>(){});
                            if (result != null && result.getResultCode() == 1) {
                                switch (mCancelType) {
                                    case 1:
                                        UIHelper.ToastMessage(mThis, "取消订单操作成功");
                                        break;
                                    case 2:
                                        UIHelper.ToastMessage(mThis, "消息发送成功，等待助手处理");
                                        break;
                                }
                            } else if (result != null) {
                                UIHelper.ToastMessage(mThis, result.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(mThis, String.valueOf(msg.obj));
                    }
                    break;
                // The JSON data is an integer type that controls the cancel dialog, e.g. 1 enables
                // the direct-cancel button.
                case HANDLER_IS_OVER_PAY_TIME_TWO_DAYS:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ObjectResult<Integer> result = JSON.parseObject(msg.obj.toString(), new TypeReference<ObjectResult<Integer>>(){});
                            if (result != null && result.getResultCode() == 1) {
                                int overTimeType = result.getData();
                                showCancelOrderDialog(overTimeType);
                            } else if (result != null) {
                                UIHelper.ToastMessage(mThis, result.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(mThis, String.valueOf(msg.obj));
                    }
                    break;
            }
        }

    };


    /**
     * Two cancel routes. Button 1 (direct cancel) is enabled only when overTimeType is 1, and its
     * description says the order is past 48 hours. For any other value, e.g. 0, the button is
     * disabled and the text asks the user to wait. Button 2 always leads to the assistant reason
     * dialog.
     */
    private void showCancelOrderDialog(int overTimeType) {
        OrderCancelDialog.Builder builder = new OrderCancelDialog.Builder(mThis);
        builder.setTitle("取消订单")
                .setDesc("请选择您取消订单的原因")
                .setBtn1Text("直接取消订单")
                .setBtn1Desc(overTimeType == 1 ? "该订单已经超过48小时未处理，你可以直接取消订单。" : "如果下单48小时后医生未开始服务，您可以直接取消订单，请耐心等候。")
                .setBtn2Text("联系助手处理")
                .setBtn2Desc("告知助手取消原因，助手会尽快帮您处理");

        builder.setBtn1Enabled(overTimeType == 1);

        builder.setBtn1OnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selfCancelOrder();
            }
        });

        builder.setBtn2OnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                assistantCancelOrder();
            }
        });

        builder.create().show();
    }

    /**
     * Collects a reason and sends it with cancel type "2"; mCancelType is set before the request
     * so the reply's toast matches.
     */
    private void assistantCancelOrder() {
        EditDialog.Builder builder = new EditDialog.Builder(mThis);
        builder.setTitle("联系助手处理")
                .setDesc("告知助手取消原因，助手会尽快帮您处理");

        builder.setConfirmOnClickListener(new EditDialog.OnConfirmBtnClickListener() {
            @Override
            public void onClick(Dialog editDialog, String editText) {
                // Progress dialog shown here is dismissed in the HANDLER_CANCEL_ORDER case when
                // the reply arrives.
                mDialog.show();
                mCancelType = 2;
                HttpCommClient.getInstance().cancelOrder(mThis, mHandler, HANDLER_CANCEL_ORDER, mOrderId, editText, "2");
            }
        });

        builder.create().show();
    }

    /**
     * Same flow as assistantCancelOrder, but sends cancel type "1" and sets mCancelType to 1.
     */
    private void selfCancelOrder() {
        EditDialog.Builder builder = new EditDialog.Builder(mThis);
        builder.setTitle("直接取消订单")
                .setDesc(context.getString(R.string.tip_auto_cancel_order));

        builder.setConfirmOnClickListener(new EditDialog.OnConfirmBtnClickListener() {
            @Override
            public void onClick(Dialog editDialog, String editText) {
                mDialog.show();
                mCancelType = 1;
                HttpCommClient.getInstance().cancelOrder(mThis, mHandler, HANDLER_CANCEL_ORDER, mOrderId, editText, "1");
            }
        });

        builder.create().show();
    }


    private void doBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly; open popups are closed later in onDestroy through cancelPopView.
        doBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes popups, stops any voice recording in progress, then unregisters the pay receiver
        // registered in onCreate.
        cancelPopView();
        mChatBottomView.recordCancel();
        if (payReceiver != null)
            unregisterReceiver(payReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 2001 closes this screen; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    finish();
                    break;
            }
        }

    }
    /**
     * Packs the group name, group id, user id and order id under the keys initHeaderData and
     * onCreate read. NEW_TASK lets callers start the screen from a non-activity context.
     */
    public static void openUI(Context context, String groupName, String groupId, String userId, String orderId){


        Intent intent = new Intent(context, Patient2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_user_id", userId);

        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);

    }
    /**
     * Runs on the pay-success broadcast: closes the unpaid-order popup, polls for messages and
     * refreshes the business status, so the screen picks up the paid order.
     */
    private class payReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(popView!=null&&popView.isShowing()){
                popView.dismiss();
            }
            pollImmediately();
            fetchBizStatus();
        }
    }

    @Override
    protected void removedFromGroup(boolean isRemove) {
        // Hides the menu button only when the user was removed and chatType() returns 2.
        if (isRemove && chatType() == 2) {
            mDetailButton.setVisibility(View.GONE);
        }
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        payReceiver = new payReceiver();
        // The action must match the one sent when a payment succeeds, or the receiver never fires.
        intentFilter.addAction("action.receive.pay.success");
        registerReceiver(payReceiver, intentFilter);
    }

    /**
     * Builds the unpaid-order popup: pay opens BuyActivity for this order, and cancel asks whether
     * to pay or cancel.
     */
    private void initPopView(final OrderInfo bean){
        Logger.d("yehj", "initPopView(), bean=" + bean);
        View view = LayoutInflater.from(this).inflate(R.layout.pay_layout_text, null);
        ImageView orderTypeImg = (ImageView) view.findViewById(R.id.orderTypeImg);
        TextView orderName = (TextView) view.findViewById(R.id.orderName);
        TextView orderDesc = (TextView) view.findViewById(R.id.orderDesc);
        TextView doctorName = (TextView) view.findViewById(R.id.doctorName);
        TextView save = (TextView) view.findViewById(R.id.save);
        TextView cancelOrder = (TextView) view.findViewById(R.id.cancel_order);
        TextView doctorDesc = (TextView) view.findViewById(R.id.doctorDesc);

        // Pay opens the purchase screen with the doctor name, price, pack type, order id and
        // message group id.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, BuyActivity.class);
                intent.putExtra("name", bean.getDoctorVo().getDoctorName());
                intent.putExtra("price", bean.getPrice());
                intent.putExtra("serviceName", mPackType);
                intent.putExtra("orderId", bean.getOrderId());
                intent.putExtra("gid", bean.getMsgGroupId());
                startActivity(intent);
            }
        });

        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(Patient2DoctorChatActivity.this, new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                        // Declining payment cancels this unpaid order directly, with no reason;
                        // the reply comes under 1, which closes the popup. Confirming opens the
                        // purchase screen with this order.
                        if (mDialog != null)  mDialog.show();
                        HttpCommClient.getInstance().cancelOrder(mThis, mHandler, 1, bean.getOrderId(), "", "1");
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        Intent intent = new Intent(Patient2DoctorChatActivity.this, BuyActivity.class);
                        intent.putExtra("name", bean.getDoctorVo().getDoctorName());
                        intent.putExtra("price", bean.getPrice());
                        intent.putExtra("serviceName", mPackType);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("gid", bean.getMsgGroupId());
                        startActivity(intent);
                    }
                });

                builder.setMessage("是否确定取消订单").setPositive("确定支付").setNegative("取消订单");
                CustomDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Price is divided by 100 in long arithmetic, which drops the remainder, e.g. a price of
        // 1999 is shown as 19.
        orderDesc.setText(getString(com.bellalia.live.R.string.text_price, "" + bean.getPrice()/100L));
        doctorName.setText(bean.getDoctorVo().getDoctorName());
        doctorDesc.setText(bean.getDoctorVo().getTitle() + "-" + bean.getDoctorVo().getDoctorSpecialty());
        if (mPackType == 2) {
            orderTypeImg.setBackgroundDrawable(getResources().getDrawable(com.bellalia.live.R.drawable.phone_call));
            orderName.setText("电话咨询");
        } else {
            orderTypeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.comments));
            orderName.setText("图文咨询");
        }

        // Full-screen popup, dropped under the action bar; focus is turned off after construction
        // so input below is not blocked.
        popView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popView.setFocusable(false);
        popView.setBackgroundDrawable(new BitmapDrawable());
        UIHelper.showPopAsDropdown(privateChat_actionBar, popView, 0, 0);
    }

    private int getLeftTime(long serviceBeginTime, int timeLong){
        // Current time shifted by the server time difference, minus the service start, truncated
        // to whole minutes and subtracted from timeLong. E.g. a start 30.5 minutes ago with
        // timeLong 60 gives 60 - 30 = 30. Past the end the result goes negative.
        long date2 = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        long diff = date2 - serviceBeginTime;
        return timeLong - (int) (diff / 1000 / 60);
    }

    private void resetView(){
        resetAllPopupWindow();
    }

    /**
     * 隐藏图文咨询弹窗并恢复聊天输入栏
     */
    private void resetAllPopupWindow() {
        if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
            imageTextPopupWindow.dismiss();
        }
        // Shows the input bar again, hides the extra bottom panel and removes the padding added
        // for the evaluation popup.
        mChatBottomView.setVisibility(View.VISIBLE);
        mBtmExtraCotainer.setVisibility(View.GONE);
        resetBottomPadding();
    }

    @Override
    protected void onBusinessData() {
        // When the group param names a different order than mOrderId, this takes over its id and
        // pack type and resets the bottom area.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (!param.orderId.equals(mOrderId)) {
            mOrderId = param.orderId;
            mPackType = param.packType;
            resetView();
        }

        int sessionStatus = groupPo.bizStatus;
        mSessionStatus = sessionStatus;
        Logger.d(TAG, "sessionStatus=" + sessionStatus);
        int openTime = param.duraTime;//可以聊天时间总长(分钟)
        int leftTime = getLeftTime(param.serviceBeginTime, param.timeLong);
        mCancelReason = param.cancelReason;
        illHistoryInfoId = param.illHistoryInfoId;
        // Picks the bottom area by bizStatus. 3 keeps the input bar, and 15 and 16 go to
        // updateBusinessDelay. 9, 17 and 18 can replace the input with the "continue consulting"
        // panel; 9 does so only when beUseCount is 0, otherwise it just restores the input. Other
        // values change nothing.
        switch (sessionStatus) {
            case 3:// 服务中
                mChatBottomView.setVisibility(View.VISIBLE);
                break;
            case 9://聊天被关闭
                if (param.beUseCount == 0) {
                    consultative_tv.setText("亲，购买医生的服务后，医生才能及时了解您的病况，尽快为您解决问题哦");
                    consultative_more.setText("继续咨询");
                    consultative_more.setOnClickListener(this);
                    resetAllPopupWindow();
                    showOrderFinishBottomView();
                } else {
                    resetAllPopupWindow();
                }
                break;
            case 15:
            case 16:
                updateBusinessDelay();
                break;
            case 17:
                consultative_more.setText("继续咨询");
                consultative_more.setOnClickListener(this);
                mReasonLayout.setVisibility(View.VISIBLE);
                // An empty cancel reason shows the unpaid-cancellation line and the purchase
                // prompt; a given reason shows that reason and the refund text.
                if(TextUtils.isEmpty(mCancelReason)){
                    mReason.setText("原因：未支付，直接取消订单。");
                    consultative_tv.setText("亲，购买医生的服务后，医生才能\n" +
                            "及时了解您的病况，尽快为您解决问题哦");

                }else{
                    mReason.setText("原因："+mCancelReason);
                    consultative_tv.setText("有关款项我们会在15个工作日内退还到付款账号，您可以购买其他医生服务");

                }
                resetAllPopupWindow();
                showOrderFinishBottomView();
                break;
            // Unlike 9 and 17, this case does not call resetAllPopupWindow before showing the
            // panel.
            case 18:
                consultative_tv.setText("亲，购买医生的服务后，医生才能\n" +
                        "及时了解您的病况，尽快为您解决问题哦");
                consultative_more.setText("继续咨询");
                consultative_more.setOnClickListener(this);
                showOrderFinishBottomView();
                break;
        }
    }


    /**
     * Height is read in a posted task so the popup content has been measured; it is then passed to
     * the int version of setBottomPadding.
     */
    private void setBottomPadding(final PopupWindow popupWindow){
        if (popupWindow != null && popupWindow.getContentView() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Swaps the input bar for the extra bottom panel.
     */
    private void showOrderFinishBottomView(){
        mChatBottomView.setVisibility(View.GONE);
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the input bar only; the extra panel's visibility is left as it is.
     */
    private void showOrderEvaluateBottomView(){
        mChatBottomView.setVisibility(View.GONE);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type){
        List<MoreItem> datas = new ArrayList<>();
        datas.add(new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg));
        datas.add(new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg));
        datas.add(new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg));
        return datas;
    }

    @Override
    public int chatType() {
        // Identifies this chat as type 1 to the base class, e.g. removedFromGroup compares against
        // it.
        return 1;
    }

    @Override
    public void sendSuccessed(ChatMessagePo po, String localId, String msgId, long msgTime) {
        super.sendSuccessed(po,localId,msgId, msgTime);
        // Nothing is reported until the group record has been loaded.
        if(groupPo==null){
            return;
        }
        cacheSendMsg(msgId);
    }

    private void cacheSendMsg(String msgId){
        // Reports the sent message to the server with the group id and current order id; the reply
        // is ignored.
        QuiclyHttpUtils
                .createMap()
                .post()
                .put("gid", mGroupId)
                .put("orderId", mOrderId)
                .request("order/session/sendMsg", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse bean, String msg) {

                    }
                });
    }

    @Override
    public void onAssistChatUpdate() {
        // Header dot shows when the assistant chat has unread messages and is hidden otherwise;
        // with no assistant chat it stays unchanged.
        if (null == mAssistChat) return;

        int visibility = mAssistChat.unreadCount == 0 ? View.INVISIBLE : View.VISIBLE;
        ivAssistDot.setVisibility(visibility);
    }
}
