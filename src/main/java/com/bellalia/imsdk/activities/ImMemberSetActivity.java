/*
 * Manages one member of a group chat, with the group id and member id taken from the launching
 * intent. On open it loads the stored group, reads roles for the current user and the target from
 * the group's cached member JSON, sets the manager switch, and shows the ban-lift and remove
 * controls according to those roles. It then asks the server for the member's record, which
 * decides whether the member counts as banned or has already left the group. Manager changes go
 * through SessionGroup and, on success, rewrite the role in the cached list and save the group
 * again. Banning goes through SetBannedTimeActivity, lifting a ban goes through an action sheet,
 * and removal sends a Volley request that ends the screen.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.GJson;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupUserModel;
import com.bellalia.imsdk.entity.UpdateGroup2Bean;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImMemberSetActivity extends BellaLiaBaseActivity implements View.OnClickListener, OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Passed to startActivityForResult when opening SetBannedTimeActivity; onActivityResult
     * matches on it to learn that a ban was set.
     */
    protected static final int REQUEST_CODE_SET_BANNED = 1001;
    private static final String TAG = ImMemberSetActivity.class.getSimpleName();
    private String mUserId;
    private RelativeLayout im_set_banned_ray;//设置禁言
    private RelativeLayout im_manager_banned_ray;//解除禁言
    AlertView mAlertView;
    /**
     * Decides what tapping the ban row does: true opens the lift-ban sheet, false opens
     * SetBannedTimeActivity. It is set from the server in getGroupUser, becomes true on RESULT_OK
     * from the ban screen and becomes false after a successful lift.
     */
    private boolean isBanned;//是否处以禁言
    private TextView tv_banned;//用户处以禁言
    private UISwitchButton set_manager;//设置管理员的按钮
    private TextView tv_remove;//移除用户的按钮
    private String groupId;
    private ChatGroupPo chatGroupPo;
    /**
     * Stays 0 if the current user is not in the cached list. In initView, 0 then takes the non-1
     * branch, where 0 != 3 lets the remove button show for a target whose role is 3.
     */
    private int userRole;//用户在群组中的角色信息
    /**
     * Defaults to 3, so a target missing from the cached list gets an unchecked manager switch and
     * is handled like a role-3 member.
     */
    private int patientRole = 3;//查看的用户在群组中的角色信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_member_set_activity);
        groupId = getIntent().getStringExtra("intent_extra_group_id");
        mUserId = getIntent().getStringExtra("userId");
        // Must be loaded before initView, which parses chatGroupPo.groupUsers. Finishing when no
        // row exists stops that parse from running on null.
        chatGroupPo = new ChatGroupDao().queryForId(groupId);
        if (chatGroupPo == null) {
            finish();
            return;
        }
        initView();
        getGroupUser();
    }

    private  Button back_btn ;
    private void initView() {
        back_btn= (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        im_set_banned_ray = (RelativeLayout) getViewById(R.id.im_set_banned_ray);
        im_set_banned_ray.setOnClickListener(this);
        tv_banned = (TextView) getViewById(R.id.tv_banned);
        set_manager = (UISwitchButton) getViewById(R.id.set_manager);
        tv_remove = (TextView) getViewById(R.id.tv_remove);
        tv_remove.setOnClickListener(this);
        set_manager.setOnCheckedChangeListener(this);
        im_manager_banned_ray = (RelativeLayout) getViewById(R.id.im_manager_banned_ray);

        // Fills the list that the manager callbacks later edit and save back. A null parse is
        // replaced by an empty list, so the role loops below simply find nothing.
        groupUserList = JSON.parseArray(chatGroupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (groupUserList == null) {
            groupUserList = new ArrayList<>();
        }
        for (int i = 0; i < groupUserList.size(); i++) {
            if (groupUserList.get(i).id.equals(ImSdk.getInstance().userId)) {
                userRole = groupUserList.get(i).role;
                break;
            }
        }
        for (int i = 0; i < groupUserList.size(); i++) {
            if (groupUserList.get(i).id.equals(mUserId)) {
                patientRole = groupUserList.get(i).role;
                break;
            }
        }
        // Only role 3 leaves the switch off. Any other role found for the target, such as 2, shows
        // it as on.
        if (patientRole == 3) {
            set_manager.setChecked(false, false);
        } else {
            set_manager.setChecked(true, false);
        }

        // Example: a viewer with role 1 sees both the ban-lift row and remove. A viewer with role
        // 2 looking at a role-3 target sees only remove. A viewer with role 2 looking at a role-2
        // target sees neither.
        if (userRole == 1) {
            im_manager_banned_ray.setVisibility(View.VISIBLE);
            tv_remove.setVisibility(View.VISIBLE);
        } else {
            if (patientRole == 3 && userRole != 3) {
                tv_remove.setVisibility(View.VISIBLE);
            } else {
                tv_remove.setVisibility(View.GONE);
            }
            im_manager_banned_ray.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a one-item action sheet whose item lifts the ban. The activity is the click listener,
     * so the choice comes back through onItemClick.
     */
    public void alertShow(View view) {
        mAlertView = new AlertView(null, null, getString(R.string.im_btn_cancel), new String[]{getString(R.string.im_lift_the_ban)}, ImMemberSetActivity.this, AlertView.Style
                .ActionSheet, this);
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any position other than -1 lifts the ban.
        if (position != -1) {
            setBannedTime();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.im_set_banned_ray) {//设置禁言
            // Chooses between lifting an existing ban here and setting a new one on the time
            // screen.
            if (isBanned) {//已被禁言的解除禁言
                alertShow(v);
            } else {//为被禁言的设置禁言
                // The ban screen receives the same user and group extras this screen was opened
                // with. Its result comes back through onActivityResult.
                Intent mIntent = new Intent(this, SetBannedTimeActivity.class);
                mIntent.putExtra("userId", mUserId);
                mIntent.putExtra("intent_extra_group_id", groupId);
                startActivityForResult(mIntent, REQUEST_CODE_SET_BANNED);
            }
        } else if (id == R.id.tv_remove) {//移除用户
            // The confirm button starts the removal request, and the cancel button only dismisses
            // the dialog.
            final MessageDialog messageDialog = new MessageDialog(ImMemberSetActivity.this, null, getString(R.string
                    .button_sure_default), getString(R.string.im_btn_cancel), getString(R.string.im_sure_remove_user));
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeUpdateTask();
                }
            });
            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
            messageDialog.btn1.setTextColor(getResources().getColor(R.color.color_banned_time));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SET_BANNED:

                // Only RESULT_OK marks the member as banned. A cancelled ban screen leaves the
                // current state unchanged.
                if (resultCode == RESULT_OK) {
                    isBanned = true;
                    tv_banned.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switch changes are routed to the server: on means make this member a manager, off means
        // remove the manager role.
        if (buttonView.getId() == R.id.set_manager) {//设置管理员
            if (isChecked) {//设置管理员
                addManager();
            } else {//取消管理员
                cancelManager();
            }
        }
    }

    /**
     * Sends a one-element id list for the target. On success the cached role is set to 2 and the
     * group row is saved, so the roles read in initView agree next time. On error the switch is
     * put back to off.
     */
    private void addManager() {
        SessionGroup mGroup = new SessionGroup(this);
        List<String> userIds = new ArrayList<String>();
        userIds.add(mUserId);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(mThis, R.string.im_set_manager_success);
                set_manager.setChecked(true, false);
                for (int i = 0; i < groupUserList.size(); i++) {
                    if (mUserId.equals(groupUserList.get(i).id)) {
                        groupUserList.get(i).role = 2;
                        break;
                    }
                }
                // The cached JSON is rewritten from the whole edited list before the group is
                // saved, because initView reads roles only from this field.
                chatGroupPo.groupUsers = JsonMananger.beanToJson(groupUserList);
                new ChatGroupDao().saveGroup(chatGroupPo);


            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                set_manager.setChecked(false, false);
            }
        };
        mGroup.addManager(userIds, groupId, listener);
    }

    /**
     * Mirrors addManager: on success the cached role becomes 3 and the group is saved, and on
     * error the switch goes back to on.
     */
    public void cancelManager() {
        SessionGroup mGroup = new SessionGroup(this);
        List<String> userIds = new ArrayList<String>();
        userIds.add(mUserId);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(mThis, R.string.im_cancel_manager_success);
                set_manager.setChecked(false, false);
                for (int i = 0; i < groupUserList.size(); i++) {
                    if (mUserId.equals(groupUserList.get(i).id)) {
                        groupUserList.get(i).role = 3;
                        break;
                    }
                }
                chatGroupPo.groupUsers = JsonMananger.beanToJson(groupUserList);
                new ChatGroupDao().saveGroup(chatGroupPo);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                set_manager.setChecked(true, false);
            }
        };
        mGroup.delManager(userIds, groupId, listener);
    }

    /**
     * Despite the name, this only lifts a ban: setPersonalBanned gets false and an empty string.
     * On success the banned label is hidden and isBanned is cleared.
     */
    private void setBannedTime() {
        SessionGroup mGroup = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(mThis, R.string.im_lift_the_ban_success);
                isBanned = false;
                tv_banned.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        mGroup.setPersonalBanned(groupId, mUserId, false, "", listener);
    }

    /**
     * Shows the base activity's progress dialog, which each callback dismisses. An isDelete of "1"
     * means the member is no longer in the group, so the screen closes. Otherwise an empty banned
     * end time means not banned and any value means banned. A null parse leaves the state as
     * initView set it.
     */
    private void getGroupUser() {
        mDialog.show();
        SessionGroup mGroup = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                GroupUserModel mModel = JsonMananger.jsonToBean(response, GroupUserModel.class);
                if (mModel != null) {
                    if (!TextUtils.isEmpty(mModel.isDelete) && "1".equals(mModel.isDelete)) {// 已被移除群
                        ToastUtil.show(mThis, getString(R.string.im_user_not_in_group));
                        finish();
                    } else {
                        if (TextUtils.isEmpty(mModel.getBannedEndTime())) {
                            isBanned = false;
                            tv_banned.setVisibility(View.GONE);
                        } else {
                            isBanned = true;
                            tv_banned.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                mDialog.dismiss();
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        mGroup.getGroupUser(groupId, mUserId, listener);
    }

    /**
     * Shared by initView, which fills it, and the two manager callbacks, which edit it and
     * serialize it back into chatGroupPo.
     */
    List<GroupInfo2Bean.Data.UserInfo> groupUserList;


    /**
     * Posts gid, the current user as fromUserId and the target as toUserId. A resultCode of 1
     * shows success, posts GroupFinishEvent for other listeners and closes the screen. Any other
     * code shows the server's resultMsg, and a null parse only dismisses the progress dialog.
     */
    private void executeUpdateTask() {
        mDialog.show();
        RequestQueue q = VolleyUtil.getQueue(mThis);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("fromUserId", ImSdk.getInstance().userId);
        String url = PollingURLs.delGroupUser();
        params.put("toUserId", mUserId);
        StringRequest request = new ImCommonRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                UpdateGroup2Bean mModel = GJson.parseObject(response, UpdateGroup2Bean.class);
                if (mModel != null) {
                    if (mModel.resultCode == 1) {
                        ToastUtil.showToast(mThis, R.string.im_remove_user_success);
                        EventBus.getDefault().post(new GroupFinishEvent());
                        finish();
                    } else {
                        ToastUtil.showToast(mThis, mModel.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(mThis);
            }
        });
        // Uses a 20-second timeout, 0 retries and a 0 backoff multiplier, so a slow removal is
        // reported as a network error rather than being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
        q.add(request);
    }
}
