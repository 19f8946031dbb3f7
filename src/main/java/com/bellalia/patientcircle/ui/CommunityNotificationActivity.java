/*
 * Shows a read-only list of notification messages for one chat group, reusing the base chat screen
 * with its input bar hidden and a header that carries a back button and a clear action. Callers
 * start it through openUI or createIntent, which put the group id and name into intent extras;
 * createIntent can also ask for the header to be hidden. A custom message handler gives one
 * message type its own layout and binds its title, time, content and optional footer. Clearing
 * asks for confirmation, then clears the group on the server and, only after that succeeds, in the
 * local database and the shown list.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.utils.MobclickUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.im.AppImMsgHandler;

import java.util.List;

public class CommunityNotificationActivity extends AppBaseChatActivity{

    /**
     * Boolean intent extra read in onCreate; when it is absent the default of false keeps the
     * header visible.
     */
    public static final String EXTRA_HIDE_ACTIONBAR = "extra_hide_actionbar";
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        if (getIntent() != null) {
            // Hides the whole header container when the extra is true, e.g. for the intent built
            // by createIntent(cxt, true).
            mHeaderContainer.setVisibility(getIntent().getBooleanExtra(EXTRA_HIDE_ACTIONBAR, false) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup headerContainer) {
        return LayoutInflater.from(this).inflate(R.layout.common_header2, headerContainer, false);
    }

    private void initData(){
        btn_back = (Button) findViewById(R.id.back_btn);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("消息动态");
        TextView rightMenu = (TextView) findViewById(R.id.right_menu);
        rightMenu.setText("清空");
        rightMenu.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Hides the chat input area so the screen only displays messages.
        mChatBottomView.setVisibility(View.GONE);
        setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_home_notification_empty,
                mEmptyCotainer, false));
    }


    /**
     * Calls super.onClick first so other ids still reach the base class; only the back button is
     * handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.back_btn){
            onBackPressed();
            return;
        }

    }

    @Override
    protected void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Mark the notification group as read before leaving
        ChatGroupDao dao = new ChatGroupDao();
        // Resets the unread count for the group id the screen was opened with. It then calls
        // finish() without super.onBackPressed().
        dao.setUnreadZero(mGroupId);
        finish();

    }

    /**
     * No more-panel items are supplied, since the input area that would open that panel is hidden
     * in initData.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        return null;
    }

    @Override
    protected ImMsgHandler makeMsgHandler() {
        return new AppImMsgHandler(this) {

            @Override
            public int getLayoutResId(int type) {
                // Only type 19 gets the notice-specific layout; every other type falls through to
                // the parent handler's choice.
                switch (type) {
                    case 19:
                        return R.layout.im_chat_item_mpt_style7_for_notice;
                }
                return super.getLayoutResId(type);
            }

            @Override
            public void showMptStyle7Message(ViewHolder holder, ChatMessagePo chatMessagePo){
                super.showMptStyle7Message(holder, chatMessagePo);
                // Decodes the message's JSON param into the image-text fields that the notice
                // layout binds.
                ImgTextMsgV2 msg = JSON.parseObject(chatMessagePo.param,
                        ImgTextMsgV2.class);
                holder.setText(R.id.title,msg.title);
                if(msg.time==null){
                    holder.setVisibility(R.id.time, View.GONE);
                }else {
                    holder.setVisibility(R.id.time, View.VISIBLE);
                    holder.setText(R.id.time,TimeUtils.a_chat_time_format(msg.time));
                }
                // Special characters are replaced and each newline becomes a carriage return plus
                // newline before the HTML span conversion.
                holder.setText(R.id.content, HtmlUtils.transform200SpanString(StringUtils
                        .replaceSpecialChar(msg.content).replaceAll("\n", "\r\n"), true));
                TextView content=(TextView)holder.getView(R.id.content);
                // Binding a footer-less message sets maxLines to Integer.MAX_VALUE on this view,
                // and the view may be reused for another row. So the layout's own limit is stored
                // in a tag on first bind and restored from it later. For example, with a layout
                // limit of 3, a row without a footer shows every line, and when the view is reused
                // for a row with a footer the tag gives back 3.
                Object layoutMaxLines=content.getTag(R.id.content);
                if(layoutMaxLines==null){
                    layoutMaxLines=content.getMaxLines();
                    content.setTag(R.id.content,layoutMaxLines);
                }
                // With no footer, the detail row is hidden and the content may grow to any number
                // of lines. With a footer, the content gets back the layout's line limit.
                if(TextUtils.isEmpty(msg.footer)){
                    holder.setVisibility(R.id.detail,View.GONE);
                    content.setMaxLines(Integer.MAX_VALUE);
                }else {
                    holder.setVisibility(R.id.detail,View.VISIBLE);
                    holder.setText(R.id.detail,msg.footer);
                    content.setMaxLines((Integer)layoutMaxLines);
                }
            }

        };
    }

    @Override
    protected void onRightMenuClick(View v) {
        // Ignores rapid repeat taps so two confirmation dialogs are not opened.
        if (ImUtils.isFastDoubleClick()) {
            return;
        }
        MobclickUtil.onMobclick(getApplicationContext(), "mine_message_clear");
        showClearDialog();
    }

    private void showClearDialog() {
        CustomDialog2.CustomClickEvent2 listener = new CustomDialog2.CustomClickEvent2() {
            @Override
            public void onDismiss(CustomDialog2 dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog2 dialog) {
                dialog.dismiss();
                // Shows a progress dialog while the server request runs; both the success and the
                // error callback dismiss it.
                mDialog.show();
                ImRequestManager.clearGroupMsg(mGroupId, new SimpleResultListener() {

                    @Override
                    public void onSuccess() {
                        mDialog.dismiss();
                        // 清空群聊天记录
                        ChatMessageDao messageDao = new ChatMessageDao();
                        // Local rows and the in-memory list are cleared only after the server call
                        // succeeds, so on error the history stays and the server's message is
                        // shown as a toast.
                        messageDao.clearMsgInGroup(mGroupId);
                        mChatMessages.clear();
                        mChatContentView.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        mDialog.dismiss();
                        ToastUtil.showToast(mThis, msg);
                    }
                });
            }
        };
        new CustomDialog2.Builder(this, listener).setMessage("是否清空所有通知？")
                .setPositive("确定").setNegative("取消").create().show();
    }

    /**
     * Uses the default group name shown in the header title.
     */
    public static void openUI(Context cxt, String gid) {
        openUI(cxt, gid, "消息动态");
    }

    public static void openUI(Context cxt, String gid, String groupName) {
        Intent intent = new Intent(cxt, CommunityNotificationActivity.class);
        intent.putExtra("intent_extra_group_id", gid);
        intent.putExtra("intent_extra_group_name", groupName);
        // The new-task flag lets a non-Activity context, such as a service or the application,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    /**
     * Builds the intent without starting it and without the new-task flag, using a fixed group id
     * and name, so the caller decides how to launch it.
     */
    public static Intent createIntent(Context cxt, boolean hideActionBar) {
        Intent i = new Intent(cxt, CommunityNotificationActivity.class);
        i.putExtra("intent_extra_group_id", "GROUP_004");
        i.putExtra("intent_extra_group_name", "消息动态");
        i.putExtra(EXTRA_HIDE_ACTIONBAR, hideActionBar);
        return i;
    }

    @Override
    public int chatType() {
        return 3;
    }

    /**
     * Header views are looked up and wired in initData, so nothing is done here.
     */
    @Override
    protected void onHeaderLayoutLoaded(View view) {
    }
}
