/*
 * Drives a group chat screen for community groups, extending the shared chat activity with
 * group-specific panels, live and meeting entry points, and analytics. Static openUI variants pack
 * the group name, id, member list and optional forward, share or message extras into an Intent.
 * onCreate reads those extras and parses the group's param JSON, storing the service id in mPostId
 * for later top-tag navigation. getMorePanelData computes userRole and isLiveFunction from the
 * cached group record, and the live record screen and expand-menu links reuse them. Meeting joins
 * go through an asynchronous lookup in handMeet that picks a screen or message from the returned
 * meeting status.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.agoravideo.activity.VMeetingApplyJoinActivity;
import com.bellalia.agoravideo.activity.VMeetingBeginDialogActivity;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.GuideContentViewV2;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupLiveMeetModel;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.live.R;
import com.bellalia.meet.patient.ui.CreateLiveActivity;
import com.bellalia.meet.patient.ui.LivePreviewActivity;
import com.bellalia.meet.patient.ui.LiveRecordActivity;
import com.bellalia.meet.patient.utils.ImLiveUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.utils.ReceiverUtils;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed screen for one group conversation; most state it reads (mGroupId, groupPo, mMeetId,
 * mMeetRoom, isLiveFunction) is inherited and only consumed or updated here.
 */
@Route(path = "/activitycommunitygroupchat845656605/activity/CommunityGroupChatActivity")
public class CommunityGroupChatActivity extends AppBaseChatActivity implements View.OnClickListener {
    /**
     * Extra key for the boolean passed by both openUiTel variants; no other method in this class
     * sets or reads it.
     */
    private static final String INTENT_TYPE = "from_tel";
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

    private static final String TAG = CommunityGroupChatActivity.class.getSimpleName();

    /**
     * Request code that ties the settings screen opened in onRightMenuClick to the result check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GROUP_SETTING = 100;

    /**
     * Held in a field so both click listeners created in showGroupExpand can hide the same guide
     * after it is built.
     */
    private GuideContentViewV2 guideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first; mGroupId and groupPo are read only after it returns.
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
        // Forwarding only happens when an opener such as the ForwardMsgInfo variant of openUI
        // supplied the extra; otherwise the chat opens with nothing sent.
        if (getIntent().getSerializableExtra("ForwardMsgInfo") != null) {
            ForwardMsgInfo forwardMsgInfo = (ForwardMsgInfo) getIntent().getSerializableExtra("ForwardMsgInfo");
            forwardMsg(mGroupId, forwardMsgInfo);
        }
        ImLiveUtils.showLiveInImDialog(this);//群聊页面请求是否进行中的会议

        // The group's param field is JSON; its groupType picks the analytics page name and its
        // serviceId becomes mPostId, which onTopTagClick later uses as the union or column id.
        if (groupPo != null) {
            if (!TextUtils.isEmpty(groupPo.param)) {
                JSONObject jsonObject = JSON.parseObject(groupPo.param);
                String type = jsonObject.getString("groupType");
                mPostId = jsonObject.getString("serviceId");
                // Only the union and area group types log a page-appear event; any other type or a
                // missing groupType logs nothing.
                if ("union".equals(type)) {
                    TrackProcessKt.trackInfo("家园群聊页", "页面出现", getClass().getName(), "");

                } else if ("area".equals(type)) {
                    TrackProcessKt.trackInfo("社区群聊页", "页面出现", getClass().getName(), "");
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the member list from the activity's current intent, not from the intent parameter,
        // and pushes it to the chat view as a user info map only when present.
        mUserList = (List<GroupInfo2Bean.Data.UserInfo>) getIntent().getSerializableExtra("intent_extra_group_user_list");
        if (null != mUserList) {
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
    }

    @Override
    protected void onRightMenuClick(View view) {
        // Repeated fast taps are dropped so the settings screen is not opened twice.
        if (ImUtils.isFastDoubleClick()) {
            return;
        }
        // Started for result with REQUEST_CODE_GROUP_SETTING so onActivityResult can close this
        // chat when settings report success.
        GroupChatSetingUI.openUIForResult(this, mGroupId,
                CommunityGroupChatActivity.class.getSimpleName(), true, REQUEST_CODE_GROUP_SETTING);
    }

    @Override
    public int chatType() {
        // Fixed chat type code; the value is the same for every instance of this screen.
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the group settings screen closes the chat; any other request or result
        // code leaves it open.
        if (requestCode == REQUEST_CODE_GROUP_SETTING && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Every opener below follows the same pattern: the Intent targets this activity and carries
     * the name and group id extras that onCreate and the base class read.
     */
    public static void openUI(Context context, String name, String groupId) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context needs FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        context.startActivity(intent);
    }

    public static void openUI(Context context, String name, String groupId, int fromSearch) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        // The search marker is an int stored under intent_extra_search_target; this class never
        // reads it itself.
        intent.putExtra("intent_extra_search_target", fromSearch);
        context.startActivity(intent);
    }



    public static void openUI(Context context, String name, String groupId,
                              ArrayList<GroupInfo2Bean.Data.UserInfo> userList) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        // The member list travels as a Serializable extra under the same key that onNewIntent
        // reads back.
        intent.putExtra("intent_extra_group_user_list", userList);
        context.startActivity(intent);
    }

    public static void openUI(Context context, String name, String groupId,
                              ArrayList<GroupInfo2Bean.Data.UserInfo> userList, int fromSearch) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_search_target", fromSearch);
        intent.putExtra("intent_extra_group_user_list", userList);
        context.startActivity(intent);
    }

    public static void openUI(Context context, String name, String groupId,
                              ArrayList<GroupInfo2Bean.Data.UserInfo> userList,
                              ForwardMsgInfo forwardMsgInfo) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        // onCreate checks for this key and, when present, forwards the message into the group
        // right after setup.
        intent.putExtra("ForwardMsgInfo", forwardMsgInfo);
        context.startActivity(intent);
    }

    public static void openUiTel(Context context, String name, String groupId,
                                 ArrayList<GroupInfo2Bean.Data.UserInfo> userList, boolean fromTel) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        // Same as the member-list opener, plus the boolean from_tel flag.
        intent.putExtra(INTENT_TYPE, fromTel);
        context.startActivity(intent);
    }

    public static void openUiTel(Context context, String name, String groupId,
                                 ArrayList<GroupInfo2Bean.Data.UserInfo> userList, boolean fromTel, int fromSearch) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_search_target", fromSearch);
        intent.putExtra("intent_extra_group_user_list", userList);
        intent.putExtra(INTENT_TYPE, fromTel);
        context.startActivity(intent);
    }

    public static void openUI(Context context, String name, String groupId,
                              ArrayList<GroupInfo2Bean.Data.UserInfo> userList,
                              Map<String, String> messageParams) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        // In this variant the send-message flag is set even when messageParams is null, so the
        // flag can be true while title, content, url, copyPath and articleId are all absent.
        intent.putExtra("intent_extra_need_send_message", true);
        // Only these five keys are copied from messageParams; other entries in the map are
        // ignored.
        if (null != messageParams) {
            intent.putExtra("title", messageParams.get("title"));
            intent.putExtra("content", messageParams.get("content"));
            intent.putExtra("url", messageParams.get("url"));
            intent.putExtra("copyPath", messageParams.get("copyPath"));
            intent.putExtra("articleId", messageParams.get("articleId"));
        }
        context.startActivity(intent);
    }

    public static void openUIWithShare(Context context, String name, String groupId,
                                       ArrayList<GroupInfo2Bean.Data.UserInfo> userList, HashMap<String, Object> shareParams) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        // The share map is a HashMap so it can be stored as a Serializable extra.
        intent.putExtra("intent_extra_share_param", shareParams);
        context.startActivity(intent);
    }

    public static void openUIClearTopWithShare(Context context, String name, String groupId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList, HashMap<String, Object> shareParams, boolean clearAll) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        // With clearAll, an existing instance of this activity in the task is brought forward and
        // the activities above it are removed.
        if (clearAll) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        intent.putExtra("intent_extra_share_param", shareParams);
        context.startActivity(intent);
    }

    public static void openUIClearTop(Context context, String name, String groupId,
                                       ArrayList<GroupInfo2Bean.Data.UserInfo> userList,
                                       Map<String, String> messageParams, boolean clearAll) {
        Intent intent = new Intent(context, CommunityGroupChatActivity.class);
        if (clearAll) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, name);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_user_list", userList);
        // Unlike openUI with messageParams, the send-message flag here is set only when
        // messageParams is non-null, so a null map opens a plain chat.
        if (null != messageParams) {
            intent.putExtra("intent_extra_need_send_message", true);
            intent.putExtra("title", messageParams.get("title"));
            intent.putExtra("content", messageParams.get("content"));
            intent.putExtra("url", messageParams.get("url"));
            intent.putExtra("copyPath", messageParams.get("copyPath"));
            intent.putExtra("articleId", messageParams.get("articleId"));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 当前用户角色，默认3
     */
    int userRole = 3;

    /**
     * Builds one panel's items, ignoring panelPosition: photo and camera first, then the live
     * entry for admins when live is enabled, then voice input last. Example: role 2 with
     * liveOpenStatus 1 yields four items; a role 3 member yields three. As a side effect it resets
     * and recomputes userRole and isLiveFunction, which other methods read later.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int panelPosition) {
        // 默认成员
        userRole = 3;
        List<MoreItem> list = new ArrayList<MoreItem>();
        list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        // Reads the cached group record by id rather than using groupPo, so the roles reflect
        // whatever the local database holds at the moment the panel is built.
        ChatGroupPo po = groupDao.queryForId(mGroupId);
        boolean isAdmin = false;
        if (po != null && !TextUtils.isEmpty(po.groupUsers)) {
            List<GroupInfo2Bean.Data.UserInfo> userList = JSON.parseArray(po.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
            // A null parse result is replaced with an empty list so the member loop simply finds
            // no match.
            if (userList == null) {
                userList = new ArrayList<>();
            }
            ChatGroupPo.ChatGroupManager groupManager = JSON.parseObject(po.manager, ChatGroupPo.ChatGroupManager.class);
            // When the manager JSON is absent or unparsable, the default manager from ChatGroupPo
            // is used instead of failing.
            if (groupManager == null) {
                groupManager = ChatGroupPo.makeDefManager();
            }
            // Only liveOpenStatus 1 enables live; 2 and every other value disable it.
            if (groupManager.liveOpenStatus == 1) {
                isLiveFunction = true;
            } else if (groupManager.liveOpenStatus == 2) {
                isLiveFunction = false;
            } else {
                isLiveFunction = false;
            }
            // Looks for the logged-in user among the members; the loop stops at the first match
            // with role 1 or 2, while a match with any other role keeps the loop going, with
            // userRole left at that role.
            for (int i = 0;i<userList.size();i++){
                if (userList.get(i).id.equals(UserSp.getUserId(""))){
                    userRole = userList.get(i).role;
                    if (userRole == 1 || userRole == 2) {
                        isAdmin = true;
                        break;
                    }
                }
            }
        }
        // The live entry needs both an enabled live feature and a found group record, plus an
        // admin role from the loop above.
        if (isLiveFunction && po != null) {
            // 角色为1或2时才显示直播入口
            if (isAdmin)
                list.add(new MoreItem(getString(R.string.chat_live_group), R.drawable.im_tool_live_button_bg));
        }
        list.add(new MoreItem("语音输入", R.drawable.im_tool_voice_input_button_bg));
        return list;
    }

    @Override
    public void onPanelItemClick(int position) {
        super.onPanelItemClick(position);
    }

    @Override
    public void jumpLiveRecordListActivity() {
        // userRole and isLiveFunction come from the last getMorePanelData run, so before the panel
        // is built they are still role 3 and the inherited default.
        Intent intent = new Intent(this, LiveRecordActivity.class);
        intent.putExtra("gid", super.getGroupId());
        intent.putExtra("meetRoom", mMeetRoom);
        intent.putExtra("myRole", String.valueOf(userRole));
        intent.putExtra("isLiveFunction", isLiveFunction);
        startActivity(intent);
    }

    @Override
    public void jumpLiveCreateActivity() {
        // Opens live creation for this group with the current meeting room; no role check is made
        // here.
        Intent intent = new Intent(this, CreateLiveActivity.class);
        intent.putExtra("gid", super.getGroupId());
        intent.putExtra("meetRoom", mMeetRoom);
        startActivity(intent);
    }

    @Override
    public void toLivePreView() {
        // Previews the meeting held in mMeetId; the overload below takes an explicit meeting id
        // instead.
        Intent intent = new Intent(this, LivePreviewActivity.class);
        intent.putExtra("imGroupId", mGroupId);
        intent.putExtra("meetingId", mMeetId);
        startActivity(intent);
    }

    @Override
    public void toLivePreView(String id) {
        Intent intent = new Intent(this, LivePreviewActivity.class);
        intent.putExtra("imGroupId", mGroupId);
        intent.putExtra("meetingId", id);
        startActivity(intent);
    }

    @Override
    public boolean hasGroupExpand() {
        // A missing group record or empty param means no expand bar, and in that case
        // updateGroupBottomExpand is not called.
        if (groupPo == null || TextUtils.isEmpty(groupPo.param)) return false;
        List<ChatGroupPo.ImButtonParam> imButtonParams = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(groupPo.param);
        if (!jsonObject.containsKey("imButtonParam")) {
            updateGroupBottomExpand(imButtonParams);
            return false;
        }
        // imButtonParam is a JSON array stored as a string inside the param JSON, so it is parsed
        // a second time into ImButtonParam objects.
        List<ChatGroupPo.ImButtonParam> params = JsonMananger.jsonToList(jsonObject.getString("imButtonParam"), ChatGroupPo.ImButtonParam.class);
        if (params == null || params.size() == 0){
            updateGroupBottomExpand(imButtonParams);
            return false;
        }
        for (int i = 0; i < params.size(); i++) {
            // Only buttons whose buttonShow is "all" or "yhq" are kept; every other value is
            // filtered out.
            if (params.get(i).buttonShow.equals("all") || params.get(i).buttonShow.equals("yhq")) {
                imButtonParams.add(params.get(i));
            }
        }

        if (imButtonParams.size() == 0){
            updateGroupBottomExpand(imButtonParams);
            return false;
        }

        updateGroupBottomExpand(imButtonParams);
        return true;
    }

    /**
     * Builds one item list per panel index from getMorePanelCount; returns null for zero or
     * negative counts so callers get null rather than an empty array.
     */
    private SparseArray<List<MoreItem>> makeMorePanelData() {
        int count = getMorePanelCount();
        if (count <= 0) {
            return null;
        }
        SparseArray<List<MoreItem>> sparseArray = new SparseArray<>();
        for (int i = 0; i < count; i++) {
            sparseArray.put(i, getMorePanelData(i));
        }
        return sparseArray.size() > 0 ? sparseArray : null;
    }

    @Override
    protected void onGroupData() {
        super.onGroupData();
        // After the base class loads group data, the title is reset from the record, which also
        // refreshes the member count through setTitle.
        setTitle(groupPo.title);
    }

    /**
     * Every title change, including the one in onCreate, also refreshes the member count shown
     * next to the title.
     */
    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
        refreshUserNum();
    }

    /**
     * Writes the group's userCount into the header count view; for example a userCount of 12 shows
     * "(12)". It does nothing if groupPo is null or the header has no count view.
     */
    private void refreshUserNum() {
        if (groupPo == null) {
            return;
        }
        TextView tv = (TextView) mHeaderContainer.findViewById(R.id.tv_user_num);
        if (tv == null) {
            return;
        }
        tv.setText(String.format(Locale.CHINA, "(%d)", groupPo.userCount));
    }

    /*****
     * 加入会议
     */
    @Override
    public void joinRoomV3ForIm() {
        // Joins the meeting held in mMeetId; the overload below joins an explicit id. Both go
        // through the status checks in handMeet.
        handMeet(mMeetId);
    }

    @Override
    public void joinRoomV3ForIm(String id) {
        handMeet(id);
    }


    public void handMeet(String id) {
        // Asynchronous lookup of the meeting; the outcome is decided in the success callback from
        // the returned role, visibility and status values.
        VMeetingUtils.queryMeeting(id, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                VMeetingInfoVO vMeetingInfoVO = JSON.parseObject(result, VMeetingInfoVO.class);
                // A result that parses to null shows a "meeting does not exist" message and stops.
                if (null == vMeetingInfoVO) {
                    ToastUtil.showToast(context, "会议不存在");
                    return;
                }
                //参与人申请
                if (vMeetingInfoVO.currentUserRole == 4 && vMeetingInfoVO.publicType == 3) {
                    startActivity(new Intent(context, VMeetingApplyJoinActivity.class).putExtra("classId", vMeetingInfoVO));
                    return;
                }

                int status = vMeetingInfoVO.status;
                // Status 8 shows the "meeting has not started yet" message to everyone; if the
                // meeting's creator is the logged-in user, the begin dialog is also opened first.
                if (vMeetingInfoVO.status == 8) {
                    if (TextUtils.equals(vMeetingInfoVO.creatorId, ImUtils.getLoginUserId())) {
                        startActivity(new Intent(context, VMeetingBeginDialogActivity.class).putExtra("classId", vMeetingInfoVO.id));
                    }
                    ToastUtil.showToast(context, "会议尚未开始");
                } else if (status == 1 || status == 0) {
                    VMeetingUtils.joinRoomV3ForIm(id, context, mGroupId, DcUserDB.getUserName());
                } else if (status == 9) {
                    ToastUtils.showLong("会议已结束");
                }
            }

            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Lookup failures are shown to the user as the raw error text.
                ToastUtil.showToast(context, error);
            }
        });
    }

    /**
     * Any GroupFinishEvent this activity receives closes the screen; delivery runs on the main
     * thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFinishEvent event) {
        finish();
    }

    @Override
    public void onTopTagClick(String groupType) {
        // The navigation target depends on groupType; both branches pass mPostId, the serviceId
        // read from the param JSON, and any other group type does nothing.
        if ("union".equals(groupType)) {
            UnionPaths.ActivityUnionPatientHome.create().setUnionId(mPostId).start(this);
        } else if ("area".equals(groupType)) {
            PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(mPostId).start(this);
        }
    }

    @Override
    protected void liveMeetClick(GroupLiveMeetModel groupLiveMeetModel) {
        // The live or meeting banner's URL is handed to the shared link handler, which decides the
        // destination.
        ReceiverUtils.processReceive(this, groupLiveMeetModel.getUrl());
    }


    /***
     * 直播和视频点击
     * @param action hand_up 打开直播详情，beginning 加入连线
     * @param classId 直播或会议 id
     */
    @Override
    public void communityLiveClick(String action, String classId) {
        // The base class handles the click first; then hand_up opens the live detail page and
        // beginning joins the call directly, without the status checks that handMeet makes.
        super.communityLiveClick(action, classId);
        if ("hand_up".equals(action)) {
            BusinessLivePaths.LiveDetailActivity.create()
                    .setKey_live_id(classId)
                    .start(this);
        } else if ("beginning".equals(action)) {
            // The join is recorded with a tracking event before the call is joined.
            VMeetingUtils.trackVideoInfo(classId, 1,"im顶部直播通知条","");
            VMeetingUtils.joinRoomV3ForIm(classId, context, mGroupId, DcUserDB.getUserName());
        }
    }

    /****
     * 点击群聊天底部的展开菜单
     * @param url 跳转链接
     */
    @Override
    public void groupExpandItemClick(View view,String url) {
        super.groupExpandItemClick(url);
        String handledUrl = url;

        // Only the live list link gets the caller's role appended; the value comes from the last
        // getMorePanelData run, so it is 3 if the panel was never built.
        if(url.startsWith("app://columnLiveList")) {
            handledUrl = url + "&myRole=" + userRole;
        }
        ReceiverUtils.processReceive(context, handledUrl);
        // Tracking re-parses the param JSON, refreshing mPostId, and matches the original URL, not
        // the one with the role appended.
        if (groupPo != null) {
            if (!TextUtils.isEmpty(groupPo.param)) {
                JSONObject jsonObject = JSON.parseObject(groupPo.param);
                String type = jsonObject.getString("groupType");
                mPostId = jsonObject.getString("serviceId");
                Map<String, String> mapParam = new HashMap<>();
                String trackKey ="";
                String trackName = "";
                boolean isTrack = false;
                // Union groups track seven link kinds and area groups six; the coupon link is
                // matched with contains because its marker sits inside the URL path rather than at
                // the start.
                if ("union".equals(type)) {
                   trackName = "家园群聊页";
                    if(url.startsWith("app://columnLiveList")) {
                       trackKey="app://columnLiveList";
                        isTrack = true;
                    }else if(url.contains("/patientWechat/web/#/imCoupon")){
                        //优惠券
                        trackKey="/patientWechat/web/#/imCoupon";
                        isTrack = true;
                    }else if(url.startsWith("app://wonderfulVideo")){
                        //精彩视频
                        trackKey="app://wonderfulVideo";
                        isTrack = true;
                    }else if(url.startsWith("app://goodsSelected")){
                       //优选服务
                        trackKey="app://goodsSelected";
                        isTrack = true;
                    }else if(url.startsWith("app://groupDoctorService")){
                        //团队诊疗
                        trackKey="app://groupDoctorService";
                        isTrack = true;
                    }else if(url.startsWith("app://askQuestion")){
                        //综合咨询
                        trackKey="app://askQuestion";
                        isTrack = true;
                    }else if(url.startsWith("app://callkfPub")){
                        //专家号
                        trackKey="app://callkfPub";
                        isTrack = true;
                    }
                } else if ("area".equals(type)) {
                    trackName = "社区群聊页";
                        if(url.startsWith("app://columnLiveList")) {//直播
                            trackKey="app://columnLiveList";
                            isTrack = true;
                        }else if(url.startsWith("app://task")) {//任务
                            trackKey="app://task";
                            isTrack = true;
                        }else if(url.startsWith("app://wonderfulVideo")) {//精彩视频
                            trackKey="app://wonderfulVideo";
                            isTrack = true;
                        }else if(url.startsWith("app://groupActivity")) {//群活动
                            trackKey="app://groupActivity";
                            isTrack = true;
                        }else if(url.startsWith("app://askQuestion")){//综合咨询
                            trackKey="app://askQuestion";
                            isTrack = true;
                        }else if(url.startsWith("app://callkfPub")){//专家号
                            trackKey="app://callkfPub";
                            isTrack = true;
                        }
                }
                // Links that match no known prefix are opened but not tracked; tracked events
                // carry the group id and numeric group type as a JSON string.
                if (isTrack){
                    mapParam.put("groupId",groupPo.groupId);
                    mapParam.put("groupType",String.valueOf(groupPo.type));
                    TrackProcessKt.trackInfo(trackName,trackKey,getClass().getName(),JSON.toJSONString(mapParam));
                }
            }
        }
    }

    @Override
    public void showGroupExpand() {
        // The guide over the expand bar is shown at most once; the guide_union_group flag is set
        // right after the first show, so later calls return early.
        super.showGroupExpand();
        boolean isHaveShow = GuideViewSpUtil.isHaveShow(context, "guide_union_group");
        if (isHaveShow) return;
        // The layout and button id come from the com.bellalia.yhzj resources, not this module's R.
        View guideView = View.inflate(context, com.bellalia.yhzj.R.layout.guide_mask_im_bottom_service,
                null);
        guideView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both the known button and a tap on the guide itself hide the dialog through the shared
        // guideDialog field, which build() has assigned before any click can arrive.
        ImageView imageView = (ImageView) guideView.findViewById(com.bellalia.yhzj.R.id.btn_known);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.hide();
            }
        });
        // The highlight targets layout_bottom_group_expand with the guide content above it;
        // padding, radius and offset are given in dp and converted to pixels for the current
        // screen.
        guideDialog = new GuideContentViewV2.Builder(context)
                .setCustomGuideView(guideView)
                .setTargetView(layout_bottom_group_expand)
                .setDirction(GuideContentViewV2.Direction.TOP)
                .setShape(GuideContentViewV2.MyShape.RECTANGULAR)
                .setStrokePadding(DisplayUtil.dip2px(context, 2))
                .setRoundRadius(DisplayUtil.dip2px(context, 1))
                .setContentPadding(DisplayUtil.dip2px(context, 5))
                .setOffset(0, DisplayUtil.dip2px(context, 20))
                .setBgColor(context.getResources().getColor(
                        R.color.color_guide_view_mask))
                .setOnclickListener(new GuideContentViewV2.OnGuideViewListener() {
                    @Override
                    public void onClickGuideView() {
                        guideDialog.hide();
                    }
                }).build();
        guideDialog.show();
        GuideViewSpUtil.setHaveShow(context, "guide_union_group");
    }

    @Override
    protected boolean needBizParam() {
        // This screen opts out of the biz parameters that the base class asks about through this
        // hook.
        return false;
    }

}
