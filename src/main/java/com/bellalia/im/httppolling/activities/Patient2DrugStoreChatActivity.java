/*
 * A deprecated patient-to-drugstore chat screen built on AppBaseChatActivity. onCreate reads the
 * title, order type, origin and buy-success flag from the intent. A successful purchase shows a
 * notification dialog through DPServiceChatHelper. Arriving from the medicine-detail page opens
 * ChatAtyDialog, whose send action queues SEND_ASK: doInBackground posts the dialog's drug ids,
 * and onSuccess toasts the reply. Sent messages may trigger a cache call for the serviced user,
 * received avatars show the group picture, and an order result of RETURN_ORDER closes the screen
 * with RESULT_OK.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.http.HttpException;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.im.views.ChatAtyDialog;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.live.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.http.action.MediecPatientAction;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.im.AppImMsgHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 患者与挂网药店 聊天页面
 */
@Deprecated
public class Patient2DrugStoreChatActivity extends AppBaseChatActivity {

    /**
     * Created only when mFrom is "medicineDetail"; in every other case it stays null.
     */
    private ChatAtyDialog customDialog;
    private boolean isBuySuccess;// 是否下单成功 true of false
    private static final int SEND_ASK = 1002;// 发起问用药id
    private static final int GET_DRUG_LIST = 583;// 获取最新购药单下药品信息(get)
    private static final int SEND_QUESTION = 589;// 发送用药问药
    /**
     * The key for the group-name extra; the same string is written literally in the other chat
     * screens.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_IS_BUY_SUCCESS = "intent_extra_is_buy_success";
    public static final String INTENT_EXTRA_FROM = "intent_extra_group_from";
    public static final String INTENT_EXTRA_ORDER_TYPR = "intent_extra_order_type";
    private MediecPatientAction mAction;
    private int orderType;
    private List<MediceDetialResponse.Data.RecipeDetailList> recipeDetailList;
    /**
     * Passed to cacheBeServicedUser in receivedMessage; its handleMessage adds nothing beyond the
     * default.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The request code 0x68 (104) that onActivityResult watches for.
     */
    public static final int RETURN_ORDER = 0X68;// 订单返回
    private String mFrom;
    private DPServiceChatHelper mServiceChatHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
        setRightMenuVisibility(View.GONE);
        // Defaults to -1 when the extra is absent.
        orderType = getIntent().getIntExtra(INTENT_EXTRA_ORDER_TYPR, -1);
        // openUI never puts this extra, so mFrom is null unless the starting intent adds it.
        mFrom = getIntent().getStringExtra(INTENT_EXTRA_FROM);
        isBuySuccess = getIntent().getBooleanExtra(INTENT_EXTRA_IS_BUY_SUCCESS, false);

        mAction = new MediecPatientAction(this);
        // The helper must exist before the buy-success check below, which uses it.
        mServiceChatHelper = new DPServiceChatHelper(this);
        if (isBuySuccess) {

            // 下单成功，弹出提示dialog
            mServiceChatHelper.showNotificationDialog(this);
        }

        // 如果从药品详情进来，则显示DialogView
        if (mFrom != null && mFrom.equals("medicineDetail")) {
            // The dialog is built for the current group id, and its send callback is the only path
            // to sendAsk.
            customDialog = new ChatAtyDialog(this, getGroupId(), new ChatAtyDialog.OnSendAskListener() {
                public void send() {

                    // The dialog is dismissed first, then the request is sent.
                    customDialog.dimissDialog();
                    sendAsk();
                }
            });
            customDialog.showDialog();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void sendAsk() {
        // The SEND_ASK code is handled by the doInBackground override, and its result is handled
        // in onSuccess.
        request(SEND_ASK);

    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            case SEND_ASK:// 发起问用药
                // Sends the group id, the receipt id held by DrugListSingleTon, the comma-joined
                // drug ids from the dialog and the current user's id.
                return mAction.sendRecepeDeatil(mGroupId,
                        DrugListSingleTon.getReceiptId(), getdrugIds(),
                        UserInfo.getInstance(this).getId());

        }
        // Request codes other than SEND_ASK fall through to the base class.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        switch (requestCode) {
            case SEND_ASK:// 发起问用药
                // The cast relies on doInBackground returning a MediceDetialResponse for SEND_ASK.
                MediceDetialResponse response = (MediceDetialResponse) obj;
                ToastUtil.showToast(this, response.getResultMsg());
                break;
        }

    }



    /**
     * 拼接对话框中药品的id，以逗号分隔
     */
    private String getdrugIds() {
        // Example: items with ids 12, 15 and 20 give "12,15,20"; a single item gives "12"; a null
        // adapter or an empty list gives "". Reads customDialog, which exists only on the
        // medicine-detail path that leads here.
        StringBuffer sb = new StringBuffer();
        if (customDialog.mMediecDetialAdapter != null) {
            List<MediceDetialResponse.Data.RecipeDetailList> weight = customDialog.mMediecDetialAdapter
                    .getData();
            if (weight != null && weight.size() > 0)
                for (int i = 0; i < weight.size(); i++) {
                    MediceDetialResponse.Data.RecipeDetailList recipeDetail = weight.get(i);
                    // The last id gets no trailing comma.
                    if (i == weight.size() - 1) {
                        sb.append(recipeDetail.id);
                    } else {
                        sb.append(recipeDetail.id).append(",");
                    }

                }
        }

        return sb.toString();
    }

    public static void openUI(Context mContext, String groupId, String name) {
        // Delegates with isBuySuccess false, so no notification dialog is shown.
        openUI(mContext, groupId, name, false);
    }

    public static void openUI(Context mContext, String groupId, String name, boolean isBuySuccess) {
        Intent intent = new Intent(mContext, Patient2DrugStoreChatActivity.class);
        // NEW_TASK is added for every context type, including an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra(INTENT_EXTRA_IS_BUY_SUCCESS, isBuySuccess);
        mContext.startActivity(intent);
    }

    @Override
    protected void receivedMessage(ChatMessagePo msg) {
        // Only acts on the user's own non-null messages for the group currently open; anything
        // else returns at once.
        if (msg == null || !msg.isMySend() || groupPo == null
                || !groupPo.groupId.equals(mGroupId)) {
            return;
        }

        List userList = ChatActivityUtilsV2.getUserList(groupPo);
        // The cache call is made only when the group's user list has exactly one entry.
        if (userList != null && userList.size() == 1) {
            HttpCommClient.getInstance().cacheBeServicedUser(context, mHandler,
                    2014);
        }
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        List<MoreItem> dataList = new ArrayList<MoreItem>();
        dataList.add(new MoreItem(getString(R.string.chat_poto),
                R.drawable.im_tool_photo_button_bg));
        dataList.add(new MoreItem(getString(R.string.chat_camera),
                R.drawable.im_tool_camera_button_bg));
        dataList.add(new MoreItem("语音输入",
                R.drawable.im_tool_voice_input_button_bg));
        return dataList;
    }

    @Override
    protected ImMsgHandler makeMsgHandler()
    {
        // The stock handler is replaced so that received avatars show the store's group picture.
        return new StoreMsgHandler(this);
    }

    private class StoreMsgHandler extends AppImMsgHandler {

        public StoreMsgHandler(ChatActivityV2 activity)
        {
            super(activity);
        }

        /** 药店聊天页面，对方头像是group图标 */
        @Override
        public void handleReceivedHeadPic(ChatMessagePo msg, ViewHolder holder, int type, ChatGroupPo groupPo2, Map<String, GroupInfo2Bean.Data.UserInfo> userInfos) {
            // Nothing is loaded when the group has no picture or the holder lacks the avatar view;
            // userInfos is not used, so senders' own avatars are never shown.
            if (groupPo2.gpic != null && holder.getView(R.id.chat_head_iv) != null) {
                ImageLoader.getInstance().displayImage(groupPo2.gpic, (ImageView) holder.getView(R.id.chat_head_iv));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a RESULT_OK result for the RETURN_ORDER request.
        if (resultCode == RESULT_OK && requestCode == RETURN_ORDER) {
            if (customDialog != null) {
                customDialog.dimissDialog();
                // The dialog is both dismissed and finished before this activity closes.
                customDialog.finish();
            }
            // RESULT_OK with an empty intent is passed back to the caller, then the screen closes.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public int chatType() {
        // A fixed value of 3 is reported as this screen's chat type.
        return 3;
    }
}
