/*
 * Hosts a group chat screen on top of AppBaseChatActivity. The static openUI, openUiTel and
 * openUIClearTop helpers put the group name and id into Intent extras, along with an optional
 * member list, search target, share data or message to forward, and then start the screen. On
 * creation it reports start-up to ActivityStartTimeTrack, sets the title and the group menu icon,
 * and forwards any carried ForwardMsgInfo at once, closing itself on success. The header title
 * carries a member count taken from groupPo. The count is refreshed when group data arrives or the
 * title changes. The settings screen opened from the right menu closes this chat when it returns
 * RESULT_OK.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatActivity extends AppBaseChatActivity implements View.OnClickListener {
    private static final String TAG = GroupChatActivity.class.getSimpleName();

    /**
     * Extra read in onCreate for the header title; every launcher in this class fills it.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    /**
     * Ties the settings screen started in onRightMenuClick to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_GROUP_SETTING = 0x64;
    private static final String INTENT_TYPE = "from_tel";
    private boolean isFromTeleConference = false;
    /**
     * 实例化一个Handler,用于消息的发送和接收
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 17:
                    mRightMenu.setVisibility(View.GONE);
                    break;
                case 18:
                    mRightMenu.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void removedFromGroup(boolean is) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint onCreateJP = Factory.makeJP(tjpOnCreate, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(onCreateJP);
        super.onCreate(savedInstanceState);
        // setTitle also refreshes the member count, which is left unchanged until groupPo is set.
        setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
        setRightMenuImageResource(R.drawable.menu_group_new);

        // The literal key "ForwardMsgInfo" equals ForwardMsgInfo.class.getSimpleName(), the key
        // written by the forwarding openUI overload, so only that launch path forwards a message
        // here; the target group is mGroupId.
        if(getIntent().getSerializableExtra("ForwardMsgInfo")!=null)
        {
            ForwardMsgInfo forwardMsgInfo = (ForwardMsgInfo) getIntent().getSerializableExtra("ForwardMsgInfo");
            forwardMsg(mGroupId,forwardMsgInfo);
        }
    }

    private void initData()
    {
        if(groupDao.queryForId(mGroupId)==null)
        {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a member list extra is present, it is converted with ImUtils.userList2UserInfoMap
        // and pushed to the chat content view; when absent, the view keeps its current user info.
        mUserList= (List<GroupInfo2Bean.Data.UserInfo>) getIntent().getSerializableExtra("intent_extra_group_user_list");
        if (mUserList != null){
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
    }
    @Override
    protected void onRightMenuClick(View v)
    {
        // Drops rapid repeat taps, so a double tap opens the settings screen once.
        if(ImUtils.isFastDoubleClick()){
            return;
        }
        // Started for a result so that onActivityResult can react; the source name passed is that
        // of CommunityGroupChatActivity, not this class.
        GroupChatSetingUI.openUIForResult(this,mGroupId, CommunityGroupChatActivity.class.getSimpleName(), true, REQUEST_CODE_GROUP_SETTING);
    }

    /**
     * EventBus delivers by event type, so every String posted on the bus reaches this method on
     * the main thread and becomes the group name, both in the header and in mGroupInfo.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String gname) {
        setTitle(gname);
        mGroupInfo.gname = gname;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled settings screen leaves the
        // chat open.
        if (requestCode == REQUEST_CODE_GROUP_SETTING && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Starting an activity from a non-Activity context such as an Application or Service requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; each launcher below applies
     * the same check.
     */
    public static void openUI(Context context, String name, String groupId) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * Same as the plain launcher, plus an int under intent_extra_search_target.
     */
    public static void openUI(Context context, String name, String groupId,int searchTarget) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_search_target", searchTarget);
        context.startActivity(intent);
    }
    /**
     * The member list travels as a Serializable ArrayList under intent_extra_group_user_list, the
     * same key onNewIntent reads back.
     */
    public static void openUI(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        context.startActivity(intent);
    }
    public static void openUI(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,int searchTarget) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_search_target", searchTarget);
        intent.putExtra("intent_extra_group_user_list", usersList);
        context.startActivity(intent);
    }
    /**
     * The forward payload is keyed by ForwardMsgInfo's simple name, which is the literal onCreate
     * checks before forwarding.
     */
    public static void openUI(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,ForwardMsgInfo forwardMsgInfo) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra(ForwardMsgInfo.class.getSimpleName(),forwardMsgInfo);
        context.startActivity(intent);
    }
    /**
     * The boolean goes under the INTENT_TYPE key; otherwise this matches the member-list launcher.
     */
    public static void openUiTel(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,boolean type) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }
    public static void openUiTel(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,boolean type,int searchTarget) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_search_target", searchTarget);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }
    /**
     * Unlike openUIClearTop, this always sets intent_extra_need_send_message to true, even when
     * map is null. The five share fields (title, content, url, copyPath, articleId) are copied
     * only from a non-null map, and a key missing from the map becomes a null extra.
     */
    public static void openUI(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,Map<String,String> map) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra("intent_extra_need_send_message",true);
        if (null!=map){
            intent.putExtra("title",map.get("title"));
            intent.putExtra("content",map.get("content"));
            intent.putExtra("url",map.get("url"));
            intent.putExtra("copyPath",map.get("copyPath"));
            intent.putExtra("articleId",map.get("articleId"));
        }
        context.startActivity(intent);
    }

    /**
     * The whole share map goes in as one Serializable HashMap under intent_extra_share_param, so
     * every value in it must be serializable for the intent to be delivered.
     */
    public static void openUIWithShare(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,HashMap<String,Object> shareParam) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra("intent_extra_share_param",shareParam);
        context.startActivity(intent);
    }

    /**
     * When requested, FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
     * instance of this screen in the task.
     */
    public static void openUIClearTopWithShare(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,HashMap<String,Object> shareFlag, boolean clearTop){
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        intent.putExtra("intent_extra_share_param",shareFlag);
        context.startActivity(intent);
    }

    /**
     * Here intent_extra_need_send_message is set only with a non-null map, so passing null opens a
     * plain chat; a clearTop of false leaves the back stack as it is.
     */
    public static void openUIClearTop(Context context, String name, String groupId,ArrayList<GroupInfo2Bean.Data.UserInfo> usersList,Map<String,String> shareFlag, boolean clearTop){
        Intent intent = new Intent(context, GroupChatActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", usersList);
        if (null != shareFlag) {
            intent.putExtra("intent_extra_need_send_message", true);
            intent.putExtra("title", shareFlag.get("title"));
            intent.putExtra("content", shareFlag.get("content"));
            intent.putExtra("url", shareFlag.get("url"));
            intent.putExtra("copyPath", shareFlag.get("copyPath"));
            intent.putExtra("articleId", shareFlag.get("articleId"));
        }
        context.startActivity(intent);
    }

    /**
     * Join point descriptions for onCreate and onDestroy. preClinit fills them once from the
     * static initializer, so they exist before any instance builds a JoinPoint from them.
     */
    private static JoinPoint.StaticPart tjpOnCreate = null;
    private static JoinPoint.StaticPart tjpOnDestroy = null;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("GroupChatActivity.java", GroupChatActivity.class);
        tjpOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.im.httppolling.activities.GroupChatActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 47);
        tjpOnDestroy = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.bellalia.im.httppolling.activities.GroupChatActivity", "", "", "", "void"), 334);
    }
    @Override
    protected void onDestroy() {
        // The tracker call comes before super.onDestroy, matching onCreate, where tracking runs
        // before super.onCreate.
        JoinPoint onDestroyJP = Factory.makeJP(tjpOnDestroy, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(onDestroyJP);
        super.onDestroy();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // The type argument is not consulted. Each call builds a new list of photo, camera and
        // voice input, in that order; the voice input label is a hard-coded string rather than a
        // resource.
        List<MoreItem> list = new ArrayList<>();
        MoreItem item1 = new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg);
        MoreItem item2 = new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg);
        MoreItem item3 = new MoreItem("语音输入", R.drawable.im_tool_voice_input_button_bg);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        return list;
    }

    @Override
    public void onPanelItemClick(int index) {
        super.onPanelItemClick(index);
    }


    @Override
    public void forwardMsg(String gid, ForwardMsgInfo forwardMsgInfo)  {
        // On success a confirmation toast shows and the chat screen closes. On failure the
        // returned message is toasted and mDialog is dismissed, while the screen stays open.
        ImRequestManager.forwardMsg(forwardMsgInfo, gid, 0, new SimpleResultListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(mThis, "转发成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
                mDialog.dismiss();
            }
        });
    }

    @Override
    public int chatType() {
        // Fixed value 2; HealthNoticeAcivity returns 3.
        return 2;
    }

    @Override
    protected boolean needBizParam() {
        return false;
    }

    @Override
    protected void onGroupData() {
        super.onGroupData();
        // The count refresh depends on groupPo, so if the base call leaves it null nothing changes
        // here.
        if (groupPo != null) {
            refreshUserNum();
        }
    }

    @Override
    protected void setTitle(String title) {
        // Finds the title by the butterknife.R id inside the header container; if no such view
        // exists, the method returns before updating the count as well.
        TextView tvTitle = (TextView) mHeaderContainer.findViewById(butterknife.R.id.title);
        if (tvTitle == null) return;
        tvTitle.setText(title);
        refreshUserNum();
    }

    /**
     * Writes the count in parentheses, so a userCount of 12 shows as "(12)"; Locale.CHINA fixes
     * the number format whatever the device locale. If groupPo or the count view is missing, the
     * call returns without doing anything, so early calls are no-ops.
     */
    private void refreshUserNum() {
        if (groupPo == null) return;
        TextView tvUserNum = (TextView) mHeaderContainer.findViewById(R.id.tv_user_num);
        if (tvUserNum == null) return;
        tvUserNum.setText(String.format(Locale.CHINA, "(%d)", groupPo.userCount));
    }
}
