/*
 * Shows and edits the settings of one chat group: the member grid, name, member nickname, avatar,
 * introduction, notice, reminder and pin switches, clearing history and leaving. init loads the
 * group row from ChatGroupDao by the intent's group id, and setGroupInfo shapes the screen from
 * it. onResume then reloads members from the server through getAllUserList, which feeds
 * refreshGridUserList and, through updateGroupInfo, writes members back on a worker thread. Most
 * server changes go through executeUpdateTask, which picks its endpoint from the shared
 * execute_what field, so that field must be set just before each call; it is reset when the
 * response or error arrives. Edit screens report back through EventBus events that only record the
 * new value, and onResume sends it.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.GJson;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.IMGroupChatSetingAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.dao.GroupUserInfoDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.GroupUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.Item;
import com.bellalia.imsdk.entity.ObserverManager;
import com.bellalia.imsdk.entity.UpdateGroup2Bean;
import com.bellalia.imsdk.entity.event.ClearMsgEvent;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.imsdk.entity.event.GroupInfo;
import com.bellalia.imsdk.entity.event.GroupInfoEvent;
import com.bellalia.imsdk.entity.event.GroupIntroduceEvent;
import com.bellalia.imsdk.entity.event.GroupNameEvent;
import com.bellalia.imsdk.entity.event.GroupNickNameEvent;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.entity.event.GroupTransferEvent;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImGroupUserInfoManager;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.views.DialogGetPhote;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the setting rows and as the item listener for the member grid.
 * The EventBus registration made in onCreate is undone in onDestroy.
 */
public class IMGroupChatSettingUI extends ImBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra holding the group id. init reads it and looks the group up in ChatGroupDao, and
     * finishes the screen when no row exists.
     */
    public static final String Key_groupId = "key_groupId";

    /**
     * Intent extra that, when true, makes refreshGridUserList hide both the add and the delete
     * tile. This applies to groups other than type 1, and only while contact-adding is supported
     * and the group is editable.
     */
    public static final String Key_NO_ADD = "key_no_add";

    /**
     * Cap handed to the adapter through setMaxNum each time the grid is rebuilt. The public
     * setMaxNum below lets callers change it before that happens.
     */
    public int MAX_NUM = 8;

    public String groupId = null;

    private String groupName = null;

    /**
     * Copied from the group's manager settings in setGroupInfo. When it is false, onClick ignores
     * every tap, including the back button. While contact-adding is supported, the add and delete
     * tiles also stay hidden.
     */
    private boolean canEdit;

    UISwitchButton switchTopChat;

    /**
     * Mirror of the message-reminder switch. It is written only through setMessgeRemind, so the
     * field and the switch never drift apart.
     */
    private boolean messgeRemind = false;
    /**
     * Member picked for removal. executeUpdateTask sends its user id as toUserId, and the success
     * branch removes its tile from the grid.
     */
    private Item deleteItem = null;

    /**
     * Gate checked by both switch listeners before they send a request.
     */
    private boolean b_executeObtainTask_successed = true;
    /**
     * Codes for execute_what. They tell executeUpdateTask which endpoint to call and tell its
     * response handler which local update to apply. whatNotKnowTask means that no task is pending.
     */
    private int whatNotKnowTask = -1;
    private int whatExitMultipleChatTask = 0x01;
    private int whatChangeGroupNameTask = 0x02;
    private int whatMessgeRemindYesTask = 0x03;
    private int whatMessgeRemindNoTask = 0x04;
    private int whatDeleteUserTask = 0x06;
    private int whatUpdateNickNameTask = 0x07;
    /**
     * Current pending task. It is set by the edit-event handlers, the reminder switch, the exit
     * dialog and member deletion, and read by onResume and executeUpdateTask. It is reset to
     * whatNotKnowTask after every response or error.
     */
    private int execute_what = whatNotKnowTask;
    /**
     * Latest member nickname. Once non-empty, it overrides the stored nickname for the current
     * user in both refreshGridUserList and updateGroupInfo.
     */
    private String groupUserNickName = "";
    private Button im_group_chat_ui_back;// 返回
    private GridView im_group_chat_ui_gridView;// 群聊成员
    private View im_group_chat_ui_setting_name_layout;// 群设置-->群聊名称
    private TextView im_group_chat_ui_name_value;// 群名称
    private TextView im_group_chat_ui_nickname_value;// 群昵称
    private RelativeLayout layout_avatar;
    private ImageView im_group_chat_ui_name_imageView;
    private RelativeLayout im_group_nickname_ray;
    private RelativeLayout set_top_chat_ray;
    protected UISwitchButton im_group_chat_verify;
    private ImMsgHandler msgHandler;
    private boolean resumeRefresh = true;// onResume()是否刷新页面
    /**
     * Set true in setGroupInfo when the current user's role is 1 or 2. Nothing in this class sets
     * it back to false.
     */
    public boolean isManager = false;
    private RelativeLayout im_verify_relative;
    private RelativeLayout im_group_chat_manager_ray;
    private RelativeLayout im_group_chat_notice_ray;
    private RelativeLayout im_group_chat_introduce_ray;
    private RelativeLayout im_group_member_ray;
    private LinearLayout load_view;
    private TextView load_txt;
    private ProgressBar progressbar;
    private TextView tv_group_dep;
    private TextView common_right_txt;
    private ImageView iv_im_group_chat_introduce;
    private TextView tv_introduce;
    private ImageView iv_avatar_arrow;
    private CircleImageView iv_avatar;
    private ChatGroupDao dao;
    private TextView im_group_chat_user_count;
    private View im_group_member_split_view;
    private LinearLayout im_group_chat_set_lay;
    private LinearLayout im_group_chat_manager_layout;
    private LinearLayout im_verify_lay;
    /**
     * Every member known to the full-list load. setGroupInfo seeds it from the cached groupUsers
     * JSON, and getGroupAllUserList appends each page it fetches.
     */
    List<GroupInfo2Bean.Data.UserInfo> userSourceList;
    private TextView im_group_chat_ui_title;
    private DialogGetPhote mPicDialog;
    /**
     * Target file of the crop step. It is created in goCropImage and read by uploadAvatar.
     */
    protected String mNewPhotoPath;
    private Uri mNewPhotoUri;// 新头像的URI
    protected String mHeadServerUrl;
    public IMGroupChatSetingAdapter mAdapter;
    private View rootLayout;
    public View layout_qr;
    public View divider_qr;
    /**
     * Request codes routed by onActivityResult. A gallery pick or a camera capture leads to
     * cropping, and a successful crop leads to the avatar upload.
     */
    protected static final int REQUEST_CODE_CROP_PHOTO = 10004;
    protected static final int REQUEST_CODE_PICK_CROP_PHOTO = 10003;
    /**
     * Request code for the member-list screen. A RESULT_OK from it suppresses the next member
     * refresh in onResume.
     */
    public static final int REQUEST_CODE_TO_ALL_GROUP = 10001;
    private static final int REQUEST_CODE_CAMERA = 10005;
    private RelativeLayout im_group_chat_ui_clear_chat_record;
    private TextView im_group_chat_ui_exit_multiple_chat;
    /**
     * Role of the current user as found in the cached member list. Roles 1 and 2 make the user a
     * manager, and role 2 also blocks deleting other role-2 members.
     */
    public int userRole;
    /**
     * Member count shown in the title. It starts from the group's userCount and drops by one per
     * removed member, never going below zero.
     */
    private int mCount;
    private RelativeLayout layout_search_msg;
    public ChatGroupPo groupInfo;
    /**
     * Role and joinTime are sent with every request in getAllUserList, together with limit, so
     * that request always asks for the same first page.
     */
    private String role = "3";
    private String joinTime = "";
    /**
     * Preferences that remember the camera output path between the capture request and its result.
     */
    private SharedPreferences mSp;
    private static final int GET_ORDER_DETAIL = 6901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_chat_setting_ui_new);
        // The handler is built by the SDK listener with a default message UI model.
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());
        // Registered before init so that the edit screens opened later can post back to this
        // screen. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // dao must exist before init runs, because init uses it to load the group.
        dao = new ChatGroupDao();
        init();
    }

    /**
     * Members currently shown in the grid. refreshGridUserList turns each one into an Item.
     */
    List<GroupInfo2Bean.Data.UserInfo> userInfos = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
    /**
     * Page size for getAllUserList. It is also the threshold at which getGroupAllUserList asks for
     * another page.
     */
    private int limit = 50;
    private static final String TAG = IMGroupChatSettingUI.class
            .getSimpleName();

    /**
     * Posted by the nickname editor. This only records the value and the task; onResume sends the
     * update once this screen is back in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupNickNameEvent event) {
        groupUserNickName = event.content;
        execute_what = whatUpdateNickNameTask;
    }

    /**
     * Posted by the group-name editor. Like the nickname event, it only stores the pending value
     * and task for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupNameEvent event) {
        groupName = event.content;
        execute_what = whatChangeGroupNameTask;
    }

    private void setGroupChatName(String content) {
        groupName = content;
        im_group_chat_ui_name_value.setText(content);
    }

    private void setNickName(String content) {
        groupUserNickName = content;
        im_group_chat_ui_nickname_value.setText(content);
    }

    /**
     * Keeps the field and the switch in step. It is used on load, on a successful toggle, and to
     * restore the switch after a failed one.
     */
    private void setMessgeRemind(boolean on) {
        messgeRemind = on;
        im_group_chat_ui_setting_messge_remind.setChecked(messgeRemind, false);
    }

    UISwitchButton im_group_chat_ui_setting_messge_remind;

    /**
     * Maps a state number to the switch: 1 turns it on, and any other value turns it off.
     */
    private void setMessgeRemind(int state) {
        setMessgeRemind(1 == state);
    }

    /**
     * Type 1 hides the exit row; every other type shows it.
     */
    private void setExitMultipleChatVisibility(int type) {
        setExitMultipleChatVisibility(1 != type);
    }

    private void setClearChatRecordVisibility(boolean visibility) {
        im_group_chat_ui_clear_chat_record.setVisibility(visibility ? View.VISIBLE
                : View.GONE);
    }

    private void setExitMultipleChatVisibility(boolean visibility) {
        im_group_chat_ui_exit_multiple_chat.setVisibility(visibility ? View.VISIBLE
                : View.GONE);
    }

    private void setGroupNameVisibility(boolean visibility) {
        im_group_chat_ui_setting_name_layout.setVisibility(visibility ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Writes the same count into both the title and the member-count label, using their own format
     * strings.
     */
    public void updateTitle(int usersize) {
        String title = getString(R.string.im_group_chat_info, usersize);
        im_group_chat_ui_title.setText(title);
        im_group_chat_user_count.setText(getString(R.string.im_group_chat_user_count, usersize));
    }

    /**
     * The delete tile, or a null item, opens the member list in check-box delete mode. The add
     * tile calls groupItemAddClick. Plain member tiles do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        Item item = mAdapter.getItem(position);
        if (item == null || item.extra == Item.Extra.DELETE) {
            // isFastClick drops repeated taps so that the member screen opens only once.
            if (!CommonUtils.isFastClick()) {
                Intent intent = new Intent(mThis, IMGroupChatUsersActivity.class);
                intent.putExtra(Key_groupId, groupId);
                intent.putExtra("intent_user_role", userRole);
                intent.putExtra("check_box_status", true);
                intent.putExtra("from_im_delete", true);
                startActivity(intent);

                // Tracking payload with the group id and group type. The same shape is used for
                // every tracked action on this screen.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("groupId", groupId);
                hashMap.put("groupType", String.valueOf(groupInfo.type));
                TrackProcessKt.trackInfo("群设置页", "减号", this.getClass().getName(), JSON.toJSONString(hashMap));
            }
        } else if (item == null || item.extra == Item.Extra.ADD) {
            groupItemAddClick();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("groupId", groupId);
            hashMap.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo("群设置页", "加号", this.getClass().getName(), JSON.toJSONString(hashMap));
        }
    }

    /**
     * Public, so a subclass can replace it. Here it only opens EmptyActivity with a tip text.
     */
    public void groupItemAddClick() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("content", getString(R.string.im_component_tips));
        startActivity(intent);
    }

    /**
     * Binds the views and listeners, loads the group from the local store, and fills the screen.
     * If the group is missing, it shows a toast and finishes.
     */
    private void init() {
        load_view = (LinearLayout) findViewById(R.id.load_view);
        load_txt = (TextView) findViewById(R.id.load_txt);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        tv_group_dep = (TextView) findViewById(R.id.tv_group_dep);
        //二维码
        divider_qr = findViewById(R.id.divider_qr);
        im_group_member_ray = (RelativeLayout) findViewById(R.id.im_group_member_ray);
        im_group_member_ray.setOnClickListener(this);
        im_group_chat_user_count = (TextView) findViewById(R.id.im_group_chat_user_count);
        im_group_member_split_view = findViewById(R.id.im_group_member_split_view);
        set_top_chat_ray = (RelativeLayout) findViewById(R.id.set_top_chat_ray);
        im_group_chat_ui_back = (Button) findViewById(R.id.im_group_chat_ui_back);
        im_group_chat_ui_back.setOnClickListener(this);
        im_group_chat_ui_title = (TextView) findViewById(R.id.im_group_chat_ui_title);
        im_group_chat_ui_gridView = (GridView) findViewById(R.id.im_group_chat_ui_gridView);
        im_group_chat_ui_gridView.setOnItemClickListener(this);

        im_group_chat_ui_name_value = (TextView) findViewById(R.id.im_group_chat_ui_name_value);

        im_group_chat_ui_exit_multiple_chat = (TextView) findViewById(R.id.im_group_chat_ui_exit_multiple_chat);
        im_group_chat_ui_exit_multiple_chat.setOnClickListener(this);

        im_group_chat_ui_clear_chat_record = (RelativeLayout) findViewById(R.id.im_group_chat_ui_clear_chat_record);
        im_group_chat_ui_clear_chat_record.setOnClickListener(this);

        im_group_chat_ui_setting_name_layout = findViewById(R.id.im_group_chat_ui_setting_name_layout);
        im_group_chat_ui_setting_name_layout.setOnClickListener(this);
        rootLayout = findViewById(R.id.root_layout);
        //二维码
        layout_qr = findViewById(R.id.layout_qr);
        layout_qr.setOnClickListener(this);
        im_group_chat_set_lay = (LinearLayout) findViewById(R.id.im_group_chat_set_lay);
        layout_search_msg = (RelativeLayout) findViewById(R.id.layout_search_msg);
        layout_search_msg.setOnClickListener(this);
        im_group_nickname_ray = (RelativeLayout) findViewById(R.id.im_group_nickname_ray);
        im_group_nickname_ray.setOnClickListener(this);
        im_group_chat_ui_nickname_value = (TextView) findViewById(R.id.im_group_chat_ui_nickname_value);
        im_verify_lay = (LinearLayout) findViewById(R.id.im_verify_lay);
        im_verify_relative = (RelativeLayout) findViewById(R.id.verify_ray);
        im_group_chat_verify = (UISwitchButton) findViewById(R.id.im_group_chat_verify);
        iv_im_group_chat_introduce = (ImageView) findViewById(R.id.iv_im_group_chat_introduce);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_introduce.setOnClickListener(this);
        im_group_chat_introduce_ray = (RelativeLayout) findViewById(R.id.im_group_chat_introduce_ray);
        im_group_chat_introduce_ray.setOnClickListener(this);
        im_group_chat_manager_layout = (LinearLayout) findViewById(R.id.im_group_chat_manager_layout);
        im_group_chat_notice_ray = (RelativeLayout) findViewById(R.id.im_group_chat_notice_ray);
        im_group_chat_notice_ray.setOnClickListener(this);
        im_group_chat_manager_ray = (RelativeLayout) findViewById(R.id.im_group_chat_manager_ray);
        im_group_chat_manager_ray.setOnClickListener(this);
        common_right_txt = (TextView) findViewById(R.id.common_right_txt);
        common_right_txt.setOnClickListener(this);
        iv_avatar_arrow = (ImageView) findViewById(R.id.iv_avatar_arrow);
        im_group_chat_ui_name_imageView = (ImageView) findViewById(R.id.im_group_chat_ui_name_imageView);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        layout_avatar.setOnClickListener(this);
        // The groupId from the intent decides everything below. A missing or unknown id leaves
        // groupInfo null.
        groupId = getIntent().getStringExtra(Key_groupId);
        groupInfo = dao.queryForId(groupId);
        // Static flag reset for each screen. It is set true only when the SDK shows
        // authentication, the group's bizType is "3_3", and the param JSON has
        // ysqAuthenInteractStatus 1.
        userAuthenticate = false;
        if (ImSdk.getInstance().showUserAuthenticate && groupInfo != null && groupInfo.bizType.equals("3_3")) {
            if (!TextUtils.isEmpty(groupInfo.param)) {
                ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupInfo.param, ChatGroupPo.ChatGroupParam.class);
                if (param != null && param.ysqAuthenInteractStatus == 1) {
                    userAuthenticate = true;
                }
            }
        }
        // The name and exit rows start hidden. setGroupInfo reveals them according to type and
        // canEdit.
        setGroupNameVisibility(false);
        setExitMultipleChatVisibility(false);
        noAdd = getIntent().getBooleanExtra(Key_NO_ADD, false);
        im_group_chat_ui_setting_messge_remind = (UISwitchButton) findViewById(R.id.im_group_chat_ui_setting_messge_remind);
        // Checking the switch sends whatMessgeRemindNoTask, and unchecking sends
        // whatMessgeRemindYesTask. The response handler then sets the switch to match, and a
        // network error puts it back.
        im_group_chat_ui_setting_messge_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (b_executeObtainTask_successed) {
                    if (isChecked) {
                        execute_what = whatMessgeRemindNoTask;
                    } else {
                        execute_what = whatMessgeRemindYesTask;
                    }

                    executeUpdateTask();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("groupId", groupId);
                    hashMap.put("groupType", String.valueOf(groupInfo.type));
                    TrackProcessKt.trackInfo("群设置页", "消息免打扰", this.getClass().getName(), JSON.toJSONString(hashMap));
                }
            }
        });
        switchTopChat = (UISwitchButton) findViewById(R.id.switch_top_chat);
        switchTopChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("groupId", groupId);
                hashMap.put("groupType", String.valueOf(groupInfo.type));
                TrackProcessKt.trackInfo("群设置页", "置顶聊天", this.getClass().getName(), JSON.toJSONString(hashMap));
                if (b_executeObtainTask_successed) {
                    // The new state goes to the server as act 1 for checked and 0 for unchecked.
                    // The same value is stored with setTopFlag on success.
                    final int act = isChecked ? 1 : 0;
                    mDialog.show();
                    ImRequestManager.topChatGroup(groupId, act, new SimpleResultListenerV2() {

                        @Override
                        public void onSuccess(String result) {
                            dao.setTopFlag(groupId, act);
                            EventBus.getDefault().post(new GroupSettingEvent(groupId, 5));
                            mDialog.dismiss();
                        }

                        @Override
                        public void onError(String error) {
                            // On failure, the switch is restored to its previous position.
                            switchTopChat.setChecked(!isChecked, false);
                            mDialog.dismiss();
                        }

                    });
                }
            }
        });
        // The adapter is created before setGroupInfo runs, because setGroupInfo calls
        // setSessionType on it. Its delete callback routes to removeGridView.
        this.mAdapter = new IMGroupChatSetingAdapter(this) {

            @Override
            public void onDeleteUser(Item item) {
                removeGridView(item);
            }

        };
        this.mAdapter.setGroupId(groupId);
        im_group_chat_ui_gridView.setAdapter(this.mAdapter);
        // setGroupInfo also reads switchTopChat and the reminder switch, so both are bound above
        // before this call.
        if (null != groupInfo) {
            setGroupChatName(groupInfo.name);
            setGroupInfo(groupInfo);
            // When the manager JSON parses to null, makeDefManager supplies defaults. A
            // joinGroupCheckMode of 1 sets the static inviteConfirm flag.
            ChatGroupPo.ChatGroupManager manager = JSON.parseObject(groupInfo.manager, ChatGroupPo.ChatGroupManager.class);
            if (manager == null) {
                manager = ChatGroupPo.makeDefManager();
            }
            if (manager.joinGroupCheckMode == 1) {
                inviteConfirm = true;
            } else {
                inviteConfirm = false;
            }
            // Only type 8 shows the verification block at this point.
            if (groupInfo.type == 8) {
                im_verify_lay.setVisibility(View.VISIBLE);
            } else {
                im_verify_lay.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showToast(mThis, getString(R.string.im_data_error_try_again_later));
            finish();
        }
        // Photo dialog: both the gallery and the camera request camera permission first, and
        // continue only when it is granted.
        mPicDialog = new DialogGetPhote(this, new DialogGetPhote.OnClickListener() {

            @Override
            public void btnPhotoClick(View view) {
                selectPhoto();
            }

            @Override
            public void btnCameraClick(View view) {
                goCamera();
            }
        });
    }

    /**
     * Read from the intent in init. It is used by refreshGridUserList when deciding the add and
     * delete tiles.
     */
    private boolean noAdd;

    /**
     * These are static, so the last settings screen that ran init decides their values for any
     * reader. init sets them from the group's manager and param data.
     */
    public static boolean inviteConfirm = false;
    public static boolean userAuthenticate = false;

    /**
     * 更新群信息
     */
    protected void setGroupInfo(ChatGroupPo groupInfoV3) {
        // mCount, the introduction and the nickname are read from the groupInfo field rather than
        // the parameter. Both callers pass that same field.
        mCount = groupInfo.userCount;
        // Type 1 hides the member-list row and the settings and nickname sections. Type 8 shows
        // the member row. Any other type relabels tv_group_dep and hides the settings and nickname
        // sections.
        if (groupInfoV3.type == 1) {
            im_group_member_ray.setVisibility(View.GONE);
            im_group_member_split_view.setVisibility(View.VISIBLE);
            im_group_chat_set_lay.setVisibility(View.GONE);
            im_group_nickname_ray.setVisibility(View.GONE);
        } else if (groupInfoV3.type == 8) {
            im_group_member_ray.setVisibility(View.VISIBLE);
            im_group_member_split_view.setVisibility(View.GONE);
        } else {
            tv_group_dep.setText(getString(R.string.im_group_chat_member));
            im_group_chat_set_lay.setVisibility(View.GONE);
            im_group_nickname_ray.setVisibility(View.GONE);
        }
        GlideUtils.loadCircle(this, groupInfoV3.gpic, iv_avatar);

        ChatGroupPo.ChatGroupManager manager = JSON.parseObject(groupInfoV3.manager, ChatGroupPo.ChatGroupManager.class);
        com.bellalia.common.adapter.ViewHolder holder = com.bellalia.common.adapter.ViewHolder.get(mThis, rootLayout);
        if (manager == null) {
            manager = ChatGroupPo.makeDefManager();
        }
        // Cached members come from the row's groupUsers JSON, and null becomes an empty list.
        // userSourceList is restarted from them, so getGroupAllUserList counts them as already
        // loaded.
        List<GroupInfo2Bean.Data.UserInfo> users = JSON.parseArray(groupInfoV3.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (users == null) {
            users = new ArrayList<>();
        }
        userSourceList = new ArrayList<>();
        userSourceList.addAll(users);
        mAdapter.setSessionType(groupInfoV3.type);
        this.canEdit = manager.canEdit;
        // Finds the current user's role. The loop stops at the user only when the role is 1 or 2.
        // For example, a role-3 user leaves userRole at 3 and isManager unchanged.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).id.equals(ImUtils.getLoginUserId())) {
                this.userRole = users.get(i).role;
                if (userRole == 1 || userRole == 2) {
                    isManager = true;
                    break;
                }
            }
        }
        // Only type 1 rebuilds the grid from the cache here; other types wait for the server list
        // in getAllUserList. When displayUser is false, the title is not updated and the exit row
        // is hidden, though the canEdit step just below can show it again.
        if (manager.displayUser) {
            if (groupInfo.type == 1) {
                userInfos.clear();
                mAdapter.removeAll();
                userInfos.addAll(users);
                refreshGridUserList();
            }
            updateTitle(mCount);
        } else {
            holder.setVisibility(R.id.im_group_chat_ui_exit_multiple_chat, View.GONE);
        }
        // Editable groups show the exit row for every type except 1.
        if (canEdit) {
            setExitMultipleChatVisibility(groupInfoV3.type);
        }
        if (!TextUtils.isEmpty(groupInfo.introduce)) {
            tv_introduce.setText(groupInfo.introduce);
            im_verify_lay.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groupInfo.nickName)) {
            im_group_chat_ui_nickname_value.setText(groupInfo.nickName);
        } else {
            im_group_chat_ui_nickname_value.setText("");
        }
        // Managers get the edit arrows, the management section and the introduction arrow, and for
        // bizType "1_3" the verify row as well. Other users lose all of these, and the
        // verification block stays visible only when an introduction exists.
        if (isManager) {
            im_group_chat_ui_name_imageView.setVisibility(View.VISIBLE);
            iv_avatar_arrow.setVisibility(View.VISIBLE);
            im_group_chat_manager_layout.setVisibility(View.VISIBLE);
            iv_im_group_chat_introduce.setVisibility(View.VISIBLE);
            if (groupInfo != null && groupInfo.bizType.equals("1_3")) {
                setVerifyRay();
            }
        } else {
            im_group_chat_ui_name_imageView.setVisibility(View.GONE);
            iv_avatar_arrow.setVisibility(View.GONE);
            im_group_chat_manager_layout.setVisibility(View.GONE);
            iv_im_group_chat_introduce.setVisibility(View.GONE);
            im_verify_relative.setVisibility(View.GONE);
            if (TextUtils.isEmpty(groupInfo.introduce)) {
                im_verify_lay.setVisibility(View.GONE);
            }
        }
        // The pin switch is on exactly when top is 1.
        switchTopChat.setChecked(groupInfoV3.top == 1, false);
        if (groupInfoV3.type == 2 || groupInfoV3.type == 8) {
            setGroupNameVisibility(true);
        }
        // The reminder switch is on unless getStateOnPos returns 1 for position 0 of the status
        // value.
        setMessgeRemind(ChatGroupPo.getStateOnPos(groupInfoV3.status, 0) != 1);
    }

    /**
     * Asks for confirmation, then clears the history on the server. Only after success are the
     * local messages and the group's last content wiped and ClearMsgEvent posted. The confirm
     * dialog closes right away while the request runs.
     */
    private void showClearChatRecordDialog() {
        final CustomDialog.CustomClickEvent listener = new CustomDialog.CustomClickEvent() {

            public void onClick(CustomDialog dialog) {
                mDialog.show();
                ImRequestManager.clearGroupMsg(groupId, new SimpleResultListener() {

                    @Override
                    public void onSuccess() {
                        mDialog.dismiss();
                        new ChatMessageDao().clearMsgInGroup(groupId);
                        new ChatGroupDao().changeContent(groupId, "");
                        EventBus.getDefault().post(new ClearMsgEvent(groupId));
                    }

                    @Override
                    public void onError(String error) {
                        mDialog.dismiss();
                        ToastUtil.showToast(mThis, error);
                    }
                });

                dialog.dismiss();
            }

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }
        };
        String title = getString(R.string.im_clear_chat_history);
        CustomDialog.Builder builder = new CustomDialog.Builder(mThis, listener)
                .setMessage(title)
                .setPositive(getString(R.string.button_sure_default))
                .setNegative(getString(R.string.im_btn_cancel));
        builder.create().show();
    }

    /**
     * Groups with bizSubType "circle" leave through quitCircleGroup. Others go through
     * executeUpdateTask with whatExitMultipleChatTask. Both paths end in exitMultipleChat on
     * success.
     */
    private void showExitMultipleChatDialog() {

        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                if ("circle".equals(groupInfo.bizSubType)) {
                    new SessionGroup(mThis).quitCircleGroup(groupId, new SimpleResultListenerV2() {

                        @Override
                        public void onSuccess(String result) {
                            exitMultipleChat();
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtil.showToast(mThis, error);
                        }

                    });
                } else {
                    execute_what = whatExitMultipleChatTask;
                    executeUpdateTask();
                }
            }
        }).setMessage(R.string.im_delete_and_exit).setPositive(getString(R.string.button_sure_default)).setNegative(getString(R.string.im_btn_cancel)).create().show();
    }

    /**
     * Local cleanup after leaving. It deletes the group row, notifies message observers, and posts
     * a refresh event and GroupFinishEvent, which this class also handles by finishing. It returns
     * RESULT_OK to the caller.
     */
    private void exitMultipleChat() {
        dao.deleteById(groupId);
        ObserverManager.getInstance().notifyNewMsg(null, true);
        ToastUtil.showToast(mThis, R.string.im_exit_group_chat_success);
        GroupInfoEvent event = new GroupInfoEvent("modify_refresh", new GroupInfo());
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new GroupFinishEvent());
        setResult(RESULT_OK);
        finish();
    }

    // 选择头像
    private void selectPhoto() {
        // Clearing execute_what keeps onResume from resending a pending name or nickname update
        // when the gallery returns.
        execute_what = whatNotKnowTask;
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean b, boolean b1, boolean b2) {
                if (b) {
                    // The gallery result arrives in onActivityResult under
                    // REQUEST_CODE_PICK_CROP_PHOTO.
                    CustomGalleryActivity.openUi(IMGroupChatSettingUI.this, false, REQUEST_CODE_PICK_CROP_PHOTO);
                }
            }
        });
    }

    // 拍照做头像
    private void goCamera() {
        execute_what = whatNotKnowTask;
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean b, boolean b1, boolean b2) {
                if (b) {
                    // mSp must be set before remakeCameraPath, which writes the new path into it.
                    // The path is saved so that onActivityResult can find the photo after the
                    // camera app returns.
                    mSp = getPreferences(MODE_PRIVATE);
                    Uri uri = CameraUtil.getPhotoUriByVersion(IMGroupChatSettingUI.this, remakeCameraPath());
                    CameraUtil.captureImage2(IMGroupChatSettingUI.this, uri, REQUEST_CODE_CAMERA);
                }
            }
        });
    }

    // 上传图片接口，更新群头像
    private void uploadAvatar() {
        // If the crop output is missing, the upload ends silently. A compression failure shows a
        // toast instead.
        File file = new File(mNewPhotoPath);
        Log.e(TAG, "file:" + file);
        if (!file.exists()) {
            return;
        }
        File newFile = null;
        try {
            newFile = com.bellalia.patientcircle.utils.FileUtil.compressImageToFile(file.getPath(), 50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(mThis, R.string.upload_avatar_failed);
            return;
        }
        // The dialog stays up through both the upload and modifyAvatar. Only an upload failure or
        // modifyAvatar's callbacks dismiss it.
        mDialog.show();
        UploadEngine7Niu.UploadObserver7NiuV2 observer = new UploadEngine7Niu.UploadObserver7NiuV2() {

            @Override
            public void onUploadSuccess(String key, final String photourl) {
                modifyAvatar(photourl);
            }

            @Override
            public void onUploadFailure(String key) {
                mDialog.dismiss();
                // The failure toast distinguishes a missing network connection from other upload
                // errors.
                if (!CommonUtils.checkNetworkEnable(mThis)) {
                    ToastUtil.showToast(mThis, getString(R.string.im_no_network_check_connection_settings));
                } else {
                    ToastUtil.showToast(mThis, getString(R.string.im_upload_avatar_fail));
                }
            }
        };
        // Uploads the compressed file with the "groupavatar" tag. The returned URL goes to
        // modifyAvatar.
        UploadEngine7Niu.uploadFileCommon(newFile.getPath(), observer,
                "groupavatar", null);
    }

    // 根据头像url 更新群头像
    private void modifyAvatar(final String picUrl) {
        // On success, the new URL is shown in the avatar view. It is posted as a GroupSettingEvent
        // with code 4 carrying the url, and as a modify_avatar GroupInfoEvent. Errors show the
        // server's message.
        SimpleResultListenerV2 callback = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.im_update_avatar_success);
                GlideUtils.loadCircle(IMGroupChatSettingUI.this, picUrl, iv_avatar);
                GroupSettingEvent event = new GroupSettingEvent(groupId, 4);
                event.url = picUrl;
                EventBus.getDefault().post(event);
                GroupInfo model = new GroupInfo();
                model.setGroupId(groupId);
                model.setUrl(picUrl);
                GroupInfoEvent groupEvent = new GroupInfoEvent("modify_avatar", model);
                EventBus.getDefault().post(groupEvent);
                mDialog.dismiss();
            }

            @Override
            public void onError(String error) {
                mDialog.dismiss();
                ToastUtil.showToast(mThis, error);
            }

        };
        // The picture URL is sent in the name parameter, alongside gid and fromUserId.
        String url = PollingURLs.updateGroupPic();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fromUserId", ImUtils.getLoginUserId());
        map.put("gid", groupId);
        map.put("name", picUrl);
        ImCommonRequest request = new ImCommonRequest(url, map, ImRequestManager.makeSucListener(callback), ImRequestManager.makeErrListener(callback));
        VolleyUtil.getQueue(mThis).add(request);
        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        // When canEdit is false, this whole handler does nothing, so the back button here also has
        // no effect.
        if (!canEdit) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.layout_avatar) {
            // 管理员可以修改群头像
            if (isManager) {
                // Non-managers get only the tracking call for this row.
                mPicDialog.show();
            }
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群聊头像", properties);
        } else if (viewId == R.id.im_group_chat_manager_ray) {
            // The management screen receives the group id, the user's role, and the group row as
            // JSON.
            if (this.groupInfo != null) {
                Intent intent = new Intent(mThis, ImGroupManagerActivity.class);
                intent.putExtra("intent_extra_group_id", groupId);
                intent.putExtra("intent_user_role", userRole);
                intent.putExtra("intent_extra_chat_po", JsonMananger.beanToJson(this.groupInfo));
                startActivity(intent);
            }
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群管理", properties);
        } else if (viewId == R.id.im_group_chat_notice_ray) {
            startActivity(new Intent(mThis, ImGroupNoticeActivity.class).putExtra("intent_extra_group_id", groupId).
                    putExtra("intent_user_is_manager", isManager));
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群公告", properties);
        } else if (viewId == R.id.im_group_chat_introduce_ray) {
            // The introduction row opens the editor only for managers. tv_introduce, further down,
            // also offers non-managers a read-only view.
            if (isManager) {
                Intent intent = new Intent(mThis, AddGroupIntroduceActivity.class);
                intent.putExtra("intent_extra_group_id", groupId);
                if (!TextUtils.isEmpty(groupInfo.introduce)) {
                    intent.putExtra("intent_extra_content", groupInfo.introduce);
                }
                startActivity(intent);
            }
        } else if (viewId == R.id.im_group_nickname_ray) {
            // The current label text is the starting value. The result comes back through
            // GroupNickNameEvent and is sent in onResume.
            String groupNickName = im_group_chat_ui_nickname_value.getText().toString();
            SmallEditViewUI.openUI(mThis, getString(R.string.im_edit_group_nickname),
                    groupNickName, 1, 1);
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群昵称", properties);
        } else if (viewId == R.id.im_group_chat_ui_clear_chat_record) {
            showClearChatRecordDialog();
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "清空聊天记录", properties);
        } else if (viewId == R.id.im_group_chat_ui_exit_multiple_chat) {
            showExitMultipleChatDialog();
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "删除并退出", properties);
        } else if (viewId == R.id.layout_search_msg) {
            // Type 8 groups use MsgSearchV2Activity; every other type uses MsgSearchActivity.
            if (groupInfo != null && groupInfo.type == 8) {
                MsgSearchV2Activity.openUi(mThis, groupId);
            } else {
                MsgSearchActivity.openUi(mThis, groupId);
            }
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "查看聊天记录", properties);
        } else if (viewId == R.id.im_group_chat_ui_back) {
            finish();
        } else if (viewId == R.id.im_group_member_ray) {
            // Forwards all of this screen's own extras to the member list and waits for its
            // result, which can skip the next refresh.
            if (!CommonUtils.isFastClick()) {
                Intent intent = new Intent(mThis, IMGroupChatUsersActivity.class);
                startActivityForResult(intent.putExtras(getIntent()), REQUEST_CODE_TO_ALL_GROUP);
                ArrayMap<String, String> properties = new ArrayMap<>();
                properties.put("groupId", groupId);
                properties.put("groupType", String.valueOf(groupInfo.type));
                TrackProcessKt.trackInfo(view, "群设置页", "群成员栏", properties);
            }
        } else if (viewId == R.id.im_group_chat_ui_setting_name_layout) {
            // Only managers may rename the group; the result arrives as GroupNameEvent.
            if (isManager) {
                String name = im_group_chat_ui_name_value.getText().toString();
                SmallEditViewUI.openUI(mThis, getString(R.string.im_edit_group_name),
                        name, 1);
            }
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群聊名称", properties);
        } else if (viewId == R.id.layout_qr) {
            clickQRLayout();
            ArrayMap<String, String> properties = new ArrayMap<>();
            properties.put("groupId", groupId);
            properties.put("groupType", String.valueOf(groupInfo.type));
            TrackProcessKt.trackInfo(view, "群设置页", "群二维码", properties);
        } else if (viewId == R.id.tv_introduce) {
            if (isManager) {
                Intent intent = new Intent(mThis, AddGroupIntroduceActivity.class);
                intent.putExtra("intent_extra_group_id", groupId);
                if (!TextUtils.isEmpty(groupInfo.introduce)) {
                    intent.putExtra("intent_extra_content", groupInfo.introduce);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ShowGroupIntroduceActivity.class);
                intent.putExtra("content", groupInfo.introduce);
                startActivity(intent);
            }
        }
    }

    /**
     * Passes the group row itself as an extra, then records a groupQRCode behavior event for this
     * group.
     */
    public void clickQRLayout() {
        Intent intent = new Intent(mThis, GroupQrShowActivity.class);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_chat_po", groupInfo);
        startActivity(intent);
        BehaviorInfo behaviorInfo = new BehaviorInfo();
        behaviorInfo.setModuleName("IMGroupInformation");
        behaviorInfo.setModuleItemID(groupId);
        behaviorInfo.setEventType("groupQRCode");
        BehaviorRecord.addEventRecord(behaviorInfo);
    }

    /**
     * Circle groups delete through delCircleGroupUser and remove the tile directly on success.
     * Other groups store the item and go through executeUpdateTask with whatDeleteUserTask.
     */
    public void removeGridView(final Item item) {
        //朋友圈群的删除成员有单独的接口
        if(TextUtils.equals("circle", groupInfo.bizSubType)){
            SessionGroup request = new SessionGroup(mThis);
            ArrayList<String> fromUserList = new ArrayList<>();
            fromUserList.add(item.userId);
            request.delCircleGroupUser(fromUserList, groupId, new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    __removeGridView(item);
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToast(mThis, error);
                }
            });
        }else{
            deleteItem = item;
            execute_what = whatDeleteUserTask;
            executeUpdateTask();
        }
    }

    /**
     * Removes the tile and lowers the count, floored at zero. For example, a count of 2 becomes 1,
     * which hides the delete tile; a count of 0 stays 0.
     */
    private void __removeGridView(Item item) {
        mAdapter.remove(item);
        if (mCount > 0) {
            mCount -= 1;
        }
        updateTitle(mCount);
        if (mCount == 1) {
            hideDelBtn();
        }
    }

    /**
     * Every launcher variant ends in one of the two full openUIForResult overloads, with noAdd
     * false unless it is given.
     */
    public static void openUI(Context context, String groupId, String from) {
        openUIForResult(context, groupId, from, false, 0);
    }

    public static void openUI(Context context, String groupId, GroupInfo2Bean.Data groupInfo2Bean2Data, String from) {
        openUIForResult(context, groupId, groupInfo2Bean2Data, from, false, 0);
    }

    public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data groupInfo2Bean2Data, String from, boolean forResult, int requestCode) {
        openUIForResult(context, groupId, groupInfo2Bean2Data, from, forResult, requestCode, false);
    }

    /**
     * With forResult and a non-Activity context, only an error toast is shown. Otherwise NEW_TASK
     * is added so that any Context can start the screen.
     */
    public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data groupInfo2Bean2Data, String from, boolean forResult, int requestCode, boolean noAdd) {
        Intent intent = new Intent(context, IMGroupChatSettingUI.class);
        intent.putExtra(Key_groupId, groupId);
        intent.putExtra(Key_NO_ADD, noAdd);
        // The server group data travels as an extra. This class reads it only by forwarding all
        // extras to the member list.
        intent.putExtra("groupInfo", groupInfo2Bean2Data);
        intent.putExtra("from", from);
        if (forResult) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                ToastUtil.showToast(context, R.string.im_program_error);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openUIForResult(Context context, String groupId, String from, boolean forResult, int requestCode) {
        openUIForResult(context, groupId, from, forResult, requestCode, false);
    }

    public static void openUIForResult(Context context, String groupId, String from, boolean forResult, int requestCode, boolean noAdd) {
        Intent intent = new Intent(context, IMGroupChatSettingUI.class);
        intent.putExtra(Key_groupId, groupId);
        intent.putExtra(Key_NO_ADD, noAdd);
        intent.putExtra("from", from);
        if (forResult) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                ToastUtil.showToast(context, R.string.im_program_error);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(TAG, "onResume()");
        // A pending name or nickname edit is sent instead of refreshing. Otherwise members reload
        // from the server, unless the last member-list result asked to skip it. Type 1 groups
        // never reload here.
        if (execute_what == whatChangeGroupNameTask) {
            executeUpdateTask();
        } else if (execute_what == whatUpdateNickNameTask) {
            executeUpdateTask();
        } else {
            if (dao != null && resumeRefresh && groupInfo != null && groupInfo.type != 1) {
                getAllUserList();
            }
            // Reset so that only the one resume right after that result is skipped.
            resumeRefresh = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_ALL_GROUP) {
            if (resultCode == RESULT_OK) {
                resumeRefresh = false;// onActivityResult要比onResume先运行
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The gallery returns its paths in allPath; only the first one is cropped.
            String[] allPath = data.getStringArrayExtra("allPath");
            if (allPath == null || allPath.length == 0) {
                return;
            }
            goCropImage(allPath);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // A successful crop uploads mNewPhotoPath. An empty path shows the crop-failed toast
            // instead.
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(mNewPhotoPath)) {
                    uploadAvatar();
                } else {
                    ToastUtil.showToast(mThis, R.string.c_crop_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // This is the path that goCamera saved in preferences. When it is absent, a fresh path
            // is made and saved.
            String path = getCameraFilePath();
            goCropImage(new String[]{path});
        }
    }

    /**
     * The source uri comes from CameraUtil for the first path. The crop result is written to a new
     * random file, whose path is kept in mNewPhotoPath for uploadAvatar.
     */
    private void goCropImage(String[] allPath) {
        if (allPath == null || allPath.length == 0) {
            return;
        }
        Uri uri = CameraUtil.getPhotoUriByVersion(this, allPath[0]);

        // 跳转到裁剪页面
        mNewPhotoPath = FileUtil.getRandomImageFilePath();
        File cropImageFile = new File(mNewPhotoPath);
        Uri mCropPhotoNewUri = Uri.fromFile(cropImageFile);
        CameraUtil.cropImage(this, uri,
                mCropPhotoNewUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
    }

    /**
     * Assigns mSp first, because remakeCameraPath writes through it.
     */
    private String getCameraFilePath() {
        mSp = getPreferences(MODE_PRIVATE);
        String path = mSp.getString("mCameraFilePath", null);
        if (path == null) {
            path = remakeCameraPath();
        }
        return path;
    }

    /**
     * Makes a random image path and saves it under mCameraFilePath. apply writes it in the
     * background.
     */
    private String remakeCameraPath() {
        String path = com.bellalia.patientcircle.utils.FileUtil.getRandomImageFilePath();
        mSp.edit().putString("mCameraFilePath", path).apply();
        return path;
    }

    /**
     * Shared request builder for leaving, member deletion, the reminder toggle, renaming and the
     * nickname. gid and fromUserId are always sent, and the rest depends on execute_what. The
     * response branches on execute_what when it arrives, so no other task may be started before it
     * returns.
     */
    private void executeUpdateTask() {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(mThis);
        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", groupId);
        map.put("fromUserId", ImUtils.getLoginUserId());
        // Leaving is a delGroup call with the user's own id as the target.
        if (execute_what == whatExitMultipleChatTask) {
            url = PollingURLs.delGroup();
            map.put("toUserId", ImUtils.getLoginUserId());
        } else if (execute_what == whatDeleteUserTask) {
            url = PollingURLs.delGroupUser();
            if (deleteItem != null) {
                map.put("toUserId", deleteItem.userId);
            }
        } else if (execute_what == whatMessgeRemindYesTask) {
            // Both reminder toggles use the togglePush endpoint and differ only in act: 8 for the
            // Yes task and 7 for the No task.
            map.put("act", "8");
            url = PollingURLs.togglePush();
        } else if (execute_what == whatMessgeRemindNoTask) {
            map.put("act", "7");
            url = PollingURLs.togglePush();
        } else if (execute_what == whatChangeGroupNameTask) {
            url = PollingURLs.updateGroupName();
            map.put("name", groupName);
        } else if (execute_what == whatUpdateNickNameTask) {
            url = PollingURLs.updateNickName();
            map.put("name", groupUserNickName);
        }
        ImCommonRequest request = new ImCommonRequest(url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w(TAG, "executeUpdateTask():onResponse():result:" + response);
                mDialog.dismiss();
                // A resultCode of 1 counts as success, and any other code shows resultMsg. A
                // response that does not parse shows nothing.
                UpdateGroup2Bean updateGroup2Bean = GJson.parseObject(response, UpdateGroup2Bean.class);
                if (updateGroup2Bean != null) {
                    if (updateGroup2Bean.resultCode == 1) {
                        UpdateGroup2Bean.data data = updateGroup2Bean.data;
                        if (execute_what == whatExitMultipleChatTask) {
                            exitMultipleChat();
                        } else if (execute_what == whatDeleteUserTask) {
                            // Removes the deleted member's tile, then posts a modify_refresh
                            // event.
                            __removeGridView(deleteItem);
                            ToastUtil.showToast(mThis, R.string.im_delete_user_success);
                            mAdapter.notifyDataSetChanged();
                            GroupInfoEvent event = new GroupInfoEvent("modify_refresh", new GroupInfo());
                            EventBus.getDefault().post(event);
                        } else if (execute_what == whatMessgeRemindYesTask) {
                            // Stores the status the server returns, then sets the switch to match
                            // the requested state.
                            dao.updateGroupStatus(groupId, updateGroup2Bean.data.status);
                            setMessgeRemind(false);
                        } else if (execute_what == whatMessgeRemindNoTask) {
                            dao.updateGroupStatus(groupId, updateGroup2Bean.data.status);
                            setMessgeRemind(true);
                        } else if (execute_what == whatChangeGroupNameTask) {
                            ToastUtil.show(mThis, getString(R.string.im_res_group_name_update_success));
                            setGroupChatName(groupName);
                            // The bare name string is posted as an event, and so is a modify_name
                            // GroupInfoEvent. Then both the in-memory and the stored group rows
                            // get the new name.
                            EventBus.getDefault().post(groupName);
                            GroupInfo model = new GroupInfo();
                            model.setGroupId(groupId);
                            model.setName(groupName);
                            GroupInfoEvent event = new GroupInfoEvent("modify_name", model);
                            EventBus.getDefault().post(event);
                            groupInfo.name = groupName;
                            dao.saveGroup(groupInfo);
                        } else if (execute_what == whatUpdateNickNameTask) {
                            setNickName(groupUserNickName);
                            // Reloads the row before saving so that only nickName changes. Any
                            // failure here is printed, and the label keeps the new value.
                            try {
                                ChatGroupPo member = dao.queryForId(groupId);
                                member.nickName = groupUserNickName;
                                dao.saveGroup(member);
                                updateGroupUserAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtil.showToast(mThis, updateGroup2Bean.resultMsg);
                    }
                }
                // Always cleared, so that onResume does not resend a name or nickname update.
                execute_what = whatNotKnowTask;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure puts the reminder switch back to its state before the tap.
                if (execute_what == whatMessgeRemindYesTask) {
                    setMessgeRemind(true);
                } else if (execute_what == whatMessgeRemindNoTask) {
                    setMessgeRemind(false);
                }
                execute_what = whatNotKnowTask;
                mDialog.dismiss();
                ToastUtil.showErrorNet(mThis);
            }
        });
        // DefaultRetryPolicy with a 20-second timeout, zero retries, and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
        queue.add(request);
    }

    /**
     * Renames the current user's tile to the new nickname, stopping at the first match.
     */
    private void updateGroupUserAdapter() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).isUser && mAdapter.getItem(i).userId.equals(ImUtils.getLoginUserId())) {
                mAdapter.getItem(i).name = groupUserNickName;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void refreshSeeAll() {
    }

    /**
     * Called when only one member remains, so no delete tile is offered.
     */
    private void hideDelBtn() {
        mAdapter.setShowDel(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Finishes when any screen posts GroupFinishEvent, including exitMultipleChat in this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFinishEvent event) {
        finish();
    }

    /**
     * A group transfer also closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupTransferEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events carrying a user id remove that member's tile and lower the count. Events without one
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoEvent groupEvent) {
        if (groupEvent.getModel() != null && !TextUtils.isEmpty(groupEvent.getModel().getUserId())) {
            String userId = groupEvent.getModel().getUserId();
            Item item = null;
            for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                if (mAdapter.getItem(i).userId.equals(userId)) {
                    item = mAdapter.getDataSet().get(i);
                    break;
                }
            }
            if (item != null) {
                __removeGridView(item);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Public visibility helpers. setGroupInfo reaches this one through setVerifyRay for managers
     * of bizType "1_3".
     */
    public void showVerifyRelative(int visible) {
        im_verify_relative.setVisibility(visible);
    }


    public void showTopChatRelative(int visible) {
        set_top_chat_ray.setVisibility(visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupIntroduceEvent event) {
        // Empty introductions are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(event.content)) {
            tv_introduce.setText(event.content);
            groupInfo.introduce = event.content;
        }
    }

    public void setVerifyRay() {
        showVerifyRelative(View.VISIBLE);
    }

    public void setTopChatRay() {
        showTopChatRelative(View.VISIBLE);
    }

    /**
     * Takes effect on the next grid rebuild.
     */
    public void setMaxNum(int MAX_NUM) {
        this.MAX_NUM = MAX_NUM;
    }

    /**
     * Collects the ids of member tiles other than the current user, skipping null and non-user
     * items.
     */
    public ArrayList<String> getUserIds() {
        ArrayList<String> list = new ArrayList<>();
        for (Item item : mAdapter.getDataSet()) {
            if (null != item && item.isUser && !item.isMy) {
                list.add(item.userId);
            }
        }
        return list;
    }

    /**
     * Fetches the first page only, sized by limit. On success, the grid is rebuilt from the cached
     * groupUsers plus the fetched page, then updateGroupInfo stores the fetched members. An empty
     * reply or an error empties the grid and lets updateGroupInfo rebuild it from the stored row.
     */
    private void getAllUserList() {
        SessionGroup request = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    userInfos.clear();
                    mAdapter.removeAll();
                    // Cached members are listed first, then the page from the server.
                    List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(groupInfo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    userInfos.addAll(list);
                    List<GroupInfo2Bean.Data.UserInfo> infoList = JSON.parseArray(s, GroupInfo2Bean.Data.UserInfo.class);
                    if (infoList != null)
                        userInfos.addAll(infoList);
                    refreshGridUserList();
                    updateGroupInfo(infoList);
                } else {
                    userInfos.clear();
                    mAdapter.removeAll();
                    updateGroupInfo(null);
                }
            }

            @Override
            public void onError(String s) {
                mDialog.dismiss();
                ToastUtil.showToast(mThis, s);
                userInfos.clear();
                mAdapter.removeAll();
                updateGroupInfo(null);
            }
        };
        request.getUsersByPage(groupId, this.joinTime, this.role, "", this.limit, listener);
    }

    /**
     * Builds one Item per member, then decides the add and delete tiles. An empty member list
     * leaves the adapter untouched and replaces userInfos with a new list.
     */
    private void refreshGridUserList() {
        List<Item> userList = new ArrayList<>();
        List<Item> userSingleList = new ArrayList<>();
        if (null != userInfos && userInfos.size() != 0) {
            for (int i = 0; i < userInfos.size(); i++) {
                Item user = new Item();
                user.isUser = true;
                user.userId = userInfos.get(i).id;
                user.isMy = user.userId.equals(ImUtils.getLoginUserId());
                // Role 1 is never deletable, a role-2 user cannot delete another role-2 member,
                // and anyone else except the current user can be deleted. For example, userRole 2
                // viewing roles 1, 2 and 3 gives delete marks false, false, true.
                if (userInfos.get(i).role == 1) {
                    user.isShowDelete = false;
                } else if (userRole == 2 && userInfos.get(i).role == 2) {
                    user.isShowDelete = false;
                } else {
                    user.isShowDelete = !user.isMy;
                }
                // For the current user, the freshly edited nickname wins, then the stored group
                // nickname, and otherwise the member's own name.
                if (user.isMy && (!TextUtils.isEmpty(groupInfo.nickName) || !TextUtils.isEmpty(groupUserNickName))) {
                    if (!TextUtils.isEmpty(groupUserNickName)) {
                        user.name = groupUserNickName;
                    } else if (!TextUtils.isEmpty(groupInfo.nickName)) {
                        user.name = groupInfo.nickName;
                    }
                } else {
                    user.name = userInfos.get(i).name;
                }
                user.userType = (userInfos.get(i).userType);
                user.avatarImageUri = (userInfos.get(i).pic);
                user.extra = Item.Extra.NotKnow;
                // isCreate marks the group creator's tile.
                user.isCreate = user.userId.equals(groupInfo.creator);
                userSingleList.add(user);
            }
            userList.addAll(userSingleList);

            // With contact-adding supported, editability, type, bizType, noAdd and manager status
            // decide the tiles. Without it, no add tile is shown, and only managers of type 2 or 8
            // groups with more than one member get delete.
            if (ImSdk.getInstance().supportContactAddMember) {
                if (canEdit) {
                    if (groupInfo.type == 1) {
                        // Type 1 groups with bizType 3_10, 2_3 or 3_17 get no add tile, and type 1
                        // never gets a delete tile.
                        if (groupInfo.bizType.equals("3_10") || groupInfo.bizType.equals("2_3") || groupInfo.bizType.equals("3_17")) {
                            mAdapter.setShowAdd(false);
                        } else {
                            mAdapter.setShowAdd(true);
                        }
                        mAdapter.setShowDel(false);
                    } else {
                        if (!noAdd) {
                            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.manager)) {
                                ChatGroupPo.ChatGroupManager manager = JSON.parseObject(groupInfo.manager, ChatGroupPo.ChatGroupManager.class);
                                if (manager == null) {
                                    manager = ChatGroupPo.makeDefManager();
                                }
                                // This reads as (joinGroupCheckMode != 2 and bizType not "1_3") or
                                // manager. For example, mode 2 hides the add tile for a
                                // non-manager, while a manager always sees it.
                                if (manager.joinGroupCheckMode != 2 && !groupInfo.bizType.equals("1_3") || isManager) {
                                    mAdapter.setShowAdd(true);
                                } else {
                                    mAdapter.setShowAdd(false);
                                }
                            } else {
                                // Without manager JSON, only non-managers of bizType "1_3" lose
                                // the add tile.
                                if (groupInfo != null && groupInfo.bizType.equals("1_3") && !isManager) {
                                    mAdapter.setShowAdd(false);
                                } else {
                                    mAdapter.setShowAdd(true);
                                }
                            }
                            // Delete needs a manager and more than one member; with a single
                            // member there is no one else to remove.
                            if (userList.size() == 1 || !isManager) {
                                mAdapter.setShowDel(false);
                            } else {
                                mAdapter.setShowDel(true);
                            }
                        } else {
                            mAdapter.setShowAdd(false);
                            mAdapter.setShowDel(false);
                        }
                    }
                } else {
                    mAdapter.setShowAdd(false);
                    mAdapter.setShowDel(false);
                }
            } else {
                mAdapter.setShowAdd(false);
                if (isManager && (groupInfo.type == 2 || groupInfo.type == 8)) {
                    if (userList.size() == 1) {
                        mAdapter.setShowDel(false);
                    } else {
                        mAdapter.setShowDel(true);
                    }
                } else {
                    mAdapter.setShowDel(false);
                }
            }
            // Tiles are appended to the adapter's current data rather than replacing it.
            mAdapter.addData(userList);
            mAdapter.setMaxNum(MAX_NUM);
            mAdapter.notifyDataSetChanged();
        } else {
            userInfos = new ArrayList<>();
        }
    }

    /**
     * Loads every member page by page for member selection. Each page is appended to
     * userSourceList, and the loading bar shows progress. When a page comes back short, the ids go
     * to toSelectMemberActivity.
     */
    public void getGroupAllUserList() {
        load_view.setVisibility(View.VISIBLE);
        SessionGroup vSubscriptNumbersSearch = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    List<GroupInfo2Bean.Data.UserInfo> list1 = JSON.parseArray(s, GroupInfo2Bean.Data.UserInfo.class);

                    if (list1 == null) {
                        list1 = new ArrayList<>();
                    }
                    userSourceList.addAll(list1);
                    // Another page is requested when this one held at least limit (50) entries and
                    // the group count is not zero; the request itself asks for 250. The last
                    // entry's joinTime and id become the cursor for the next page.
                    if (list1.size() != 0 && list1.size() >= limit && groupInfo.userCount != 0) {
                        // 继续加载下一页
                        mJoinTime = String.valueOf(list1.get(list1.size() - 1).joinTime);
                        mLastUserId = list1.get(list1.size() - 1).id;
                        load_txt.setText(getString(R.string.im_loading, userSourceList.size(), groupInfo.userCount));
                        double userSize = userSourceList.size();
                        // Progress is the loaded count over the total, as a percentage: 125 loaded
                        // of 500 members gives 25.
                        int num = (int) DoubleUtil.div(userSize * 100, groupInfo.userCount, 1);
                        progressbar.setProgress(num);
                        getGroupAllUserList();
                    } else {
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        load_view.setVisibility(View.GONE);
                        // The ids are handed on once loading stops, whether from a short page or
                        // an empty reply. An error hands on nothing.
                        toSelectMemberActivity(getGroupUserIds());
                    }
                } else {
                    load_view.setVisibility(View.GONE);
                    toSelectMemberActivity(getGroupUserIds());
                }
            }

            @Override
            public void onError(String s) {
                load_view.setVisibility(View.GONE);
                ToastUtil.showToast(mThis, s);
            }
        };
        vSubscriptNumbersSearch.getUsersByPage(groupId, mJoinTime, "3", mLastUserId, 250, listener);
    }

    /**
     * Empty here. Because it is public, a subclass can override it to act on the loaded ids.
     */
    public void toSelectMemberActivity(ArrayList<String> userList) {
    }

    /**
     * Returns ids in userSourceList order, including the cached members it was seeded with.
     */
    public ArrayList<String> getGroupUserIds() {//返回全部群人员ID
        ArrayList<String> list = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo user : userSourceList) {
            list.add(user.id);
        }
        return list;
    }

    /**
     * Paging cursor for getGroupAllUserList, taken from the last member of the previous page.
     */
    private String mJoinTime = "";
    private String mLastUserId = "";

    /**
     * Runs on DcThreadPool. It reloads the group row, stores the fetched members, and caches each
     * one under "groupId||userId". It then returns to the UI thread to reapply setGroupInfo. A
     * null list skips storing and rebuilds the grid from the row's groupUsers.
     */
    private void updateGroupInfo(final List<GroupInfo2Bean.Data.UserInfo> infoList) {

        DcThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                // The groupInfo field is replaced on the worker thread; the UI runnable reads it
                // afterward.
                groupInfo = dao.queryForId(groupId);
                if (infoList != null) {
                    List<GroupUserPo> members = new ArrayList<>();
                    for (int i = 0; i < infoList.size(); i++) {
                        GroupInfo2Bean.Data.UserInfo info = infoList.get(i);
                        // The current user's entry takes the edited nickname before it is saved,
                        // so the stored member name matches what the grid shows.
                        if (!TextUtils.isEmpty(groupUserNickName)) {
                            if (info.id.equals(ImUtils.getLoginUserId())) {
                                info.name = groupUserNickName;
                            }
                        }
                        GroupUserPo po = new GroupUserPo(info.id, info.pic, info.name, info.userType, info.role, info.userName);
                        po.groupId = groupId;
                        members.add(po);
                        ImGroupUserInfoManager.getInstance().updateInfo(groupId + "||" + info.id, po);
                    }
                    GroupUserInfoDao.saveUserList(IMGroupChatSettingUI.this, members);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the row is missing from the local store, the screen stays as it was.
                        if (groupInfo != null) {
                            setGroupInfo(groupInfo);
                            if (infoList == null) {
                                userInfos.clear();
                                List<GroupInfo2Bean.Data.UserInfo> list1 = JSON.parseArray(groupInfo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
                                if (list1 == null) {
                                    list1 = new ArrayList<>();
                                }
                                userInfos.addAll(list1);
                                refreshGridUserList();
                            }
                        }
                    }
                });
            }
        });
    }

}
