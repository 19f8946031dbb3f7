/*
 * Shows a notification group as a chat screen built on AppBaseChatActivity, with the input bar
 * hidden by default. openUI puts the group id and display name into the launch intent. onCreate
 * runs the start-time tracker, then the base setup, then initData, which sets the title from that
 * name and, by group id, shows either the clear button or the input bar. The clear button leads
 * through a confirm dialog to a server call, and on success the stored and shown messages are
 * wiped. makeMsgHandler gives message type 19 a notice layout and fills in its title, time,
 * content and optional footer.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.im.AppImMsgHandler;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 消息通知
 */
public class HomeNotificationActivity extends AppBaseChatActivity {
    /**
     * Static part of the onCreate join point, set once by the static initializer before any
     * instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    Button btn_back;
    RelativeLayout no_notification_layout;
    TextView no_notification_txt;
    private static final String TAG = HomeNotificationActivity.class.getSimpleName();

    static {
        // Runs at class load, so ajc$tjp_0 is ready before the first onCreate builds a join point
        // from it.
        ajc$preClinit();
    }

    // 页面启动耗时统计的切入点
    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeNotificationActivity.java", HomeNotificationActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.home.HomeNotificationActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point goes to the start-time tracker before super.onCreate, so timing starts
        // ahead of the base activity's setup.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // initData runs after super.onCreate because it uses inherited fields such as
        // mChatBottomView, mGroupId and mEmptyCotainer that this class never assigns.
        initData();
    }


    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        return LayoutInflater.from(this).inflate(R.layout.common_header2, parent, false);
    }

    private void initData() {
        // 设置标题，显示名称
        btn_back = (Button) findViewById(R.id.back_btn);
        ((TextView)(findViewById(R.id.title))).setText(getIntent().getStringExtra("intent_extra_group_name"));
        TextView top_right_btn = (TextView) findViewById(R.id.right_menu);
        top_right_btn.setText("清空");
        top_right_btn.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Both the input bar and the clear button start hidden, so only a matched group id turns
        // one back on and any other id keeps both hidden.
        mChatBottomView.setVisibility(View.GONE);
        top_right_btn.setVisibility(View.GONE);



        if ("GROUP_002".equals(mGroupId)) {
            //右上角显示清空按钮
            top_right_btn.setVisibility(View.VISIBLE);
        } else if ("pub_002".equals(mGroupId)) {
            mChatBottomView.setVisibility(View.VISIBLE);
        }

        // The empty view takes layout params from mEmptyCotainer but is not attached here;
        // setEmptyView decides how it is shown.
        setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_home_notification_empty, mEmptyCotainer, false));

    }


    @Override
    protected void onRightMenuClick(View v) {
        // The right menu is the "清空" button, which initData makes visible only for GROUP_002.
        showClearDialog();
    }

    private void showClearDialog() {
        CustomDialog2.CustomClickEvent2 clickEvent = new CustomDialog2.CustomClickEvent2() {
            @Override
            public void onDismiss(CustomDialog2 dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog2 dialog) {
                // The confirm dialog closes before the progress dialog opens, so the two never
                // overlap.
                dialog.dismiss();
                mDialog.show();
                // The server is cleared first, and local data is touched only in onSuccess, so a
                // failed request leaves local messages in place and shows the error as a toast.
                ImRequestManager.clearGroupMsg(mGroupId, new SimpleResultListener() {
                    @Override
                    public void onSuccess() {
                        mDialog.dismiss();
                        // Stored rows for the group go first, then the in-memory list, then the
                        // adapter is told to redraw the now empty list.
                        new ChatMessageDao().clearMsgInGroup(mGroupId);
                        mChatMessages.clear();
                        mChatContentView.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mDialog.dismiss();
                        ToastUtil.showToast(mThis, errorMsg);
                    }
                });
            }
        };

        new CustomDialog2.Builder(this, clickEvent)
                .setMessage("是否清空所有通知？")
                .setPositive("确定")
                .setNegative("取消")
                .create().show();

    }

    public static void openUI(Context ctx,String groupId) {
        // Uses "通知" as the default title.
        openUI(ctx,groupId,"通知");
    }

    // 跳转通知界面
    public static void openUI(Context ctx,String groupId,String name) {
        Intent intent = new Intent(ctx,HomeNotificationActivity.class);
        intent.putExtra("intent_extra_group_id",groupId);
        intent.putExtra("intent_extra_group_name",name);
        // NEW_TASK lets ctx be a non-activity Context, such as the application context, which
        // Android requires for startActivity from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected ImMsgHandler makeMsgHandler() {
        return new AppImMsgHandler(this) {
            @Override
            public int getLayoutResId(int msgType) {
                // Only message type 19 gets the notice layout; every other type keeps the
                // inherited choice.
                if (msgType == 19) {
                    return R.layout.im_chat_item_mpt_style7_for_notice;
                } else {
                    return super.getLayoutResId(msgType);
                }
            }

            @Override
            public void showMptStyle7Message(ViewHolder holder, ChatMessagePo chatMessage) {
                // The parent fills the shared parts first, and this method then overwrites the
                // notice-specific fields.
                super.showMptStyle7Message(holder, chatMessage);
                // The message param is parsed from JSON into ImgTextMsgV2 on every bind.
                ImgTextMsgV2 msg = JSON.parseObject(chatMessage.param, ImgTextMsgV2.class);
                holder.setText(R.id.title, msg.title);
                // Both branches set visibility because a reused holder may still carry the
                // previous message's state.
                if (msg.time == null) {
                    holder.setVisibility(R.id.time, View.GONE);
                } else {
                    holder.setVisibility(R.id.time, View.VISIBLE);
                    holder.setText(R.id.time, TimeUtils.a_chat_time_format(msg.time));
                }
                String content = StringUtils.replaceSpecialChar(msg.content);
                content = content.replaceAll("\n", "\r\n");// 把换行符"\n"换成"\r\n"
                holder.setText(R.id.content,
                        HtmlUtils.transform200SpanString(content, true));

                TextView tv = (TextView) holder.getView(R.id.content);
                // The layout's original maxLines is cached in the view's tag, because later binds
                // may set it to Integer.MAX_VALUE on a recycled view. For example, if the layout
                // sets 3, the first bind stores 3; a footerless message then sets MAX_VALUE, and
                // the next message with a footer gets 3 back from the tag rather than MAX_VALUE
                // from getMaxLines.
                Object layoutMaxLines = tv.getTag(R.id.content);
                if (layoutMaxLines == null) {
                    layoutMaxLines = tv.getMaxLines();
                    tv.setTag(R.id.content, layoutMaxLines);
                }
                // With no footer, the detail row is hidden and the content may grow to any number
                // of lines. With a footer, the content gets back the layout's line limit.
                if (TextUtils.isEmpty(msg.footer)) {
                    holder.setVisibility(R.id.detail, View.GONE);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    holder.setVisibility(R.id.detail, View.VISIBLE);
                    holder.setText(R.id.detail, msg.footer);
                    tv.setMaxLines((Integer) layoutMaxLines);
                }
            }
        };
    }

    @Override
    public int chatType() {
        return 3;
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerLayout) {

    }

    @Override
    protected List<MoreItem> getMorePanelData(int role) {
        //功能面板
        return null;
    }
}
