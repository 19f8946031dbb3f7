/*
 * Shows and changes a chat group's management settings. It reads the group id, the caller's role
 * and a JSON-serialized group record from the launching Intent, then shows or hides rows by role,
 * SDK flags and the group's bizType, and seeds the switches from the parsed manager settings. Each
 * toggle or join-mode choice records what was asked in a field and sends one SessionGroup request
 * under the shared progress dialog mDialog; success confirms the new state, while failure shows a
 * toast and, for the switches, puts the switch back. Two lookups at startup fill the live-stream
 * row and the list of extra function switches. Changing the join mode to or away from sign-up
 * audit first looks up the group's sign-up activity, which fills mActivityId.
 */
package com.bellalia.imsdk.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.GroupFuncAdapter;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.ActivitySignUpResponse;
import com.bellalia.imsdk.entity.GroupFunctionModel;
import com.bellalia.imsdk.entity.event.ForbiddenWordEvent;
import com.bellalia.imsdk.entity.event.GroupManagerRefreshEvent;
import com.bellalia.imsdk.entity.event.GroupTransferEvent;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.views.SelectAddGroupTypeDialog;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群设置页
 */
public class ImGroupManagerActivity extends BellaLiaBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout im_group_chat_manager_ray;
    private RelativeLayout im_manager_change_ray;
    private UISwitchButton is_banned, is_invited, is_user_authenticate;
    private String groupId;
    private Button back_btn;
    private TextView tv_group_id, tv_add_group;
    private View split_func_line;
    private View split_group_invite_line;

    /**
     * Task codes that record which toggle started the latest request. Callbacks compare
     * execute_what with them to decide which state to confirm or restore. Because one field serves
     * every toggle, a callback reads the value the field holds when the reply arrives, not when
     * the request was sent. The starting value -1 matches no code, so a callback then leaves the
     * switch as it is.
     */
    private int whatNotKnowTask = -1;
    private int execute_what = whatNotKnowTask;
    private int bannedYesTask = 3;
    private int bannedNoTask = 4;
    private int groupLiveYesTask = 7;
    private int groupLiveNoTask = 8;
    private int userAuthenticateYesTask = 9;
    private int userAuthenticateNoTask = 10;
    /**
     * Parsed manager settings of the group. After initView it is never null, because
     * makeDefManager supplies a default when the record has no manager JSON or it parses to null.
     */
    private ChatGroupPo.ChatGroupManager manager = null;

    private NoScrollerListView func_list_view;
    private GroupFuncAdapter mGroupFuncAdapter;
    private RelativeLayout im_group_id_ray;
    private RelativeLayout im_add_group_ray;
    private RelativeLayout im_group_senior_audit_ray;
    private RelativeLayout im_manager_user_authenticate_ray;
    private RelativeLayout im_manager_group_live_ray;
    private UISwitchButton is_group_live;
    private TextView tv_group_live;
    private TextView tv_group_live_dep;
    /**
     * True only when manager.liveOpenStatus is 1. getGroupFunction applies it to the live switch
     * once the server says that row is shown.
     */
    private boolean isLiveFunction;
    /**
     * Role from the Intent, 3 when the extra is absent. Only 1 shows the administrator and
     * transfer rows.
     */
    private int mUserRole;

    /**
     * At most one join-mode dialog is kept. It is replaced each time showGroupSeniorAuditDialog
     * runs and is closed after a successful mode change or sign-up lookup.
     */
    private SelectAddGroupTypeDialog selectDialog;

    /**
     * Id of the group's sign-up activity, filled by changeJoinGroup or stopGroupSignUp. It stays
     * empty until a lookup returns an id, and it keeps an earlier id if a later lookup returns
     * none.
     */
    private String mActivityId = "";

    private boolean mSeniorAudit = false;

    private ChatGroupPo chatGroupPo;

    private View split_line1;
    private View split_line2;

    /**
     * Computed by getImType just before setImButton sends it. As a field, it keeps its last value,
     * initially 0, when no rule in getImType matches.
     */
    private int imType = 0;

    /**
     * The "param" object nested in the manager JSON. Its keys are function keys and a value of 1
     * means that function starts switched on.
     */
    JSONObject jsonParam = null;

    /**
     * Join modes as sent to setJoinGroupCheckMode, returned by the selection dialog and stored in
     * manager.joinGroupCheckMode.
     */
    private final int IMJoinGroupAllowAnyoneType = 0;
    private final int IMJoinGroupInviteConfirmType = 1;
    private final int IMJoinGroupSeniorAuditType = 2;

    private TextView tv_group_senior_audit;
    /**
     * 1 when the live switch is turned on, 0 when off; setImButton sends it as the requested
     * status.
     */
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the extras must be read and chatGroupPo parsed before initView,
        // because initView and both startup requests read chatGroupPo fields. The requests run
        // last because their callbacks write to views bound in initView.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.im_group_manager_activity);
        EventBus.getDefault().register(this);
        groupId = this.getIntent().getStringExtra("intent_extra_group_id");
        mUserRole = this.getIntent().getIntExtra("intent_user_role", 3);
        String chatGroupPo = this.getIntent().getStringExtra("intent_extra_chat_po");
        this.chatGroupPo = JsonMananger.jsonToBean(chatGroupPo, ChatGroupPo.class);
        initView();
        initData();
        getGroupFunction();
        getIMGroupManagerFunction();
    }

    private void initView() {

        // Binds every view and listener, then decides row visibility and initial switch states
        // from the role, SDK flags, bizType and manager settings. Wherever the code itself sets a
        // switch, here or in a callback, it uses the two-argument setChecked with false rather
        // than the plain form.
        im_add_group_ray = (RelativeLayout) getViewById(R.id.im_add_group_ray);
        im_add_group_ray.setOnClickListener(this);
        tv_add_group = (TextView) getViewById(R.id.tv_add_group);

        tv_group_id = (TextView) getViewById(R.id.tv_group_id);
        im_group_id_ray = (RelativeLayout) getViewById(R.id.im_group_id_ray);
        tv_group_id.setOnClickListener(this);

        split_line1 = getViewById(R.id.split_line1);
        split_line2 = getViewById(R.id.split_line2);
        tv_group_id = (TextView) getViewById(R.id.tv_group_id);

        im_group_chat_manager_ray = (RelativeLayout) this.getViewById(
                R.id.im_group_chat_manager_ray);
        im_group_chat_manager_ray.setOnClickListener(this);
        im_manager_change_ray = (RelativeLayout) this.getViewById(R.id.im_manager_change_ray);
        im_manager_change_ray.setOnClickListener(this);
        is_banned = (UISwitchButton) this.getViewById(R.id.is_banned);
        is_banned.setOnCheckedChangeListener(this);

        is_invited = (UISwitchButton) this.getViewById(R.id.is_invited);
        is_invited.setOnCheckedChangeListener(this);
        back_btn = (Button) this.getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_group_id.setText(groupId);
        func_list_view = (NoScrollerListView) this.getViewById(R.id.func_list_view);
        mGroupFuncAdapter = new GroupFuncAdapter(this, this);
        func_list_view.setAdapter(mGroupFuncAdapter);
        split_func_line = getViewById(R.id.split_func_line);
        split_group_invite_line = getViewById(R.id.split_group_invite_line);
        im_group_senior_audit_ray = (RelativeLayout) this.getViewById(
                R.id.im_group_senior_audit_ray);
        im_group_senior_audit_ray.setOnClickListener(this);
        tv_group_senior_audit = (TextView) this.getViewById(R.id.tv_group_senior_audit);

        im_manager_user_authenticate_ray = (RelativeLayout) this.getViewById(
                R.id.im_manager_user_authenticate_ray);
        is_user_authenticate = (UISwitchButton) this.getViewById(R.id.is_user_authenticate);
        is_user_authenticate.setOnCheckedChangeListener(this);

        im_manager_group_live_ray = (RelativeLayout) this.getViewById(
                R.id.im_manager_group_live_ray);
        tv_group_live = (TextView) this.getViewById(R.id.tv_group_live);
        tv_group_live_dep = (TextView) this.getViewById(R.id.tv_group_live_dep);
        is_group_live = (UISwitchButton) this.getViewById(R.id.is_group_live);
        is_group_live.setOnCheckedChangeListener(this);

        // Role 1 shows the administrator-settings and ownership-transfer rows with their split
        // lines. Role 2 and every other value hide all four the same way.
        if (mUserRole == 1) {
            im_group_chat_manager_ray.setVisibility(View.VISIBLE);
            im_manager_change_ray.setVisibility(View.VISIBLE);
            split_line1.setVisibility(View.VISIBLE);
            split_line2.setVisibility(View.VISIBLE);
        } else if (mUserRole == 2) {
            im_group_chat_manager_ray.setVisibility(View.GONE);
            im_manager_change_ray.setVisibility(View.GONE);
            split_line1.setVisibility(View.GONE);
            split_line2.setVisibility(View.GONE);
        } else {
            im_group_chat_manager_ray.setVisibility(View.GONE);
            im_manager_change_ray.setVisibility(View.GONE);
            split_line1.setVisibility(View.GONE);
            split_line2.setVisibility(View.GONE);
        }

        if (chatGroupPo != null && chatGroupPo.manager != null) {
            manager = JSON.parseObject(chatGroupPo.manager,
                    ChatGroupPo.ChatGroupManager.class);
        }
        if (manager == null) {
            manager = ChatGroupPo.makeDefManager();
        }
        is_banned.setChecked(manager.banned, false);
        // A non-empty group number replaces the groupId shown at first; otherwise the whole id row
        // is hidden.
        if (!TextUtils.isEmpty(chatGroupPo.number)) {
            tv_group_id.setText(chatGroupPo.number);
        } else {
            im_group_id_ray.setVisibility(View.GONE);
        }
        // The join-mode row appears only when the SDK flag showGroupInviteConfirm is set and
        // bizType is not "1_3". Mode 0 shows the anyone-may-join text and mode 1 the
        // administrator-audit text, both hiding the sign-up row. Any other value, 2 included,
        // shows the sign-up text and the sign-up row.
        if (ImSdk.getInstance().showGroupInviteConfirm && !chatGroupPo.bizType.equals("1_3")) {
            im_add_group_ray.setVisibility(View.VISIBLE);
            split_group_invite_line.setVisibility(View.VISIBLE);
            if (manager.joinGroupCheckMode == IMJoinGroupAllowAnyoneType) {
                tv_add_group.setText(getString(R.string.im_allow_anyone_to_add_groups));
                im_group_senior_audit_ray.setVisibility(View.GONE);
            } else if (manager.joinGroupCheckMode == IMJoinGroupInviteConfirmType) {
                tv_add_group.setText(getString(R.string.im_audited_by_the_administrator));
                im_group_senior_audit_ray.setVisibility(View.GONE);
            } else {
                tv_add_group.setText(getString(R.string.im_registration_information_required));
                im_group_senior_audit_ray.setVisibility(View.VISIBLE);
            }
        } else {
            im_add_group_ray.setVisibility(View.GONE);
            split_group_invite_line.setVisibility(View.GONE);
        }

        // The unverified-user row is shown only when the SDK flag is set and bizType is "3_3". Its
        // starting state comes from the static IMGroupChatSettingUI.userAuthenticate, which
        // setUserAuthenticate updates after a successful change. Otherwise the row keeps the
        // visibility given by the layout.
        if (ImSdk.getInstance().showUserAuthenticate && chatGroupPo.bizType.equals("3_3")) {
            im_manager_user_authenticate_ray.setVisibility(View.VISIBLE);
            if (IMGroupChatSettingUI.userAuthenticate) {
                is_user_authenticate.setChecked(true, false);
            } else {
                is_user_authenticate.setChecked(false, false);
            }
        }

        // Only liveOpenStatus 1 turns the live function on; 2 and every other value leave it off.
        if (manager.liveOpenStatus == 1) {
            isLiveFunction = true;

        } else if (manager.liveOpenStatus == 2) {
            isLiveFunction = false;

        } else {
            isLiveFunction = false;

        }

    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by view id. The administrator, transfer and join-mode branches also send
        // a tracking event with groupId and groupType after starting their action.
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.im_group_chat_manager_ray) {
            // 跳转到群管理员设置页面
            Intent intent = new Intent(this, ManagerSetActivity.class);
            intent.putExtra("intent_extra_group_id", groupId);
            startActivity(intent);

            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("groupId", groupId);
            params.put("groupType", String.valueOf(chatGroupPo.type));
            TrackProcessKt.trackInfo(view, "群管理页", "管理员设置", params);
        } else if (id == R.id.im_manager_change_ray) {
            // 跳转到管理员转让页面
            Intent intent = new Intent(this, ManagerChangeActivity.class);
            intent.putExtra("intent_extra_group_id", groupId);
            startActivity(intent);

            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("groupId", groupId);
            params.put("groupType", String.valueOf(chatGroupPo.type));
            TrackProcessKt.trackInfo(view, "群管理页", "群主管理权转让", params);
        } else if (id == R.id.tv_group_id) {
            // Copies only when the label holds text. That is the group number when the record has
            // one, else the groupId.
            if (!TextUtils.isEmpty(tv_group_id.getText())) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", tv_group_id.getText().toString()));
                ToastUtil.show(this, getString(R.string.im_copy_group_no));
            }

        } else if (id == R.id.im_group_senior_audit_ray) {
            toSignUpActivity();
        } else if (id == R.id.im_add_group_ray) {
            showGroupSeniorAuditDialog();

            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("groupId", groupId);
            params.put("groupType", String.valueOf(chatGroupPo.type));
            TrackProcessKt.trackInfo(view, "群管理页", "加群方式", params);
        }
    }

    private void toSignUpActivity() {
        // Hands the sign-up audit flow for this group to the message handler built by the SDK
        // listener. It passes mActivityId, or an empty literal while no activity id is known.
        ImMsgHandler mImMsgHandler = ImSdk.getInstance()
                .getImSdkListener()
                .makeMsgHandler(mThis, null);
        if (TextUtils.isEmpty(mActivityId)) {
            mImMsgHandler.onClickGroupSeniorAudit(groupId, chatGroupPo.name, "");
        } else {
            mImMsgHandler.onClickGroupSeniorAudit(groupId, chatGroupPo.name, mActivityId);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // For each of the three switches it records the matching task code first, so the callbacks
        // know what was asked, and then sends the request. The ban and unverified-user requests
        // read the switch's current state, while the live request reads mStatus. Only the ban and
        // unverified-user switches send tracking events.
        int id = compoundButton.getId();
        // Example: turning the ban on sets execute_what to 3 and calls setBanned(true, ...).
        // Success keeps the switch checked and posts ForbiddenWordEvent(2002). An error unchecks
        // it again.
        if (id == R.id.is_banned) {
            if (isChecked) {
                execute_what = bannedYesTask;
            } else {
                execute_what = bannedNoTask;
            }
            managerSetBanned();

            Map<String, String> params = new HashMap<>();
            params.put("groupId", groupId);
            params.put("groupType", String.valueOf(chatGroupPo.type));
            params.put("bannedStatus", String.valueOf(isChecked));
            TrackProcessKt.trackInfo("群管理页",
                    "全员禁言",
                    this.getClass().getName(),
                    JSON.toJSONString(params));

        } else if (id == R.id.is_group_live) {
            if (isChecked) {
                execute_what = groupLiveYesTask;
                mStatus = 1;
            } else {
                execute_what = groupLiveNoTask;
                mStatus = 0;
            }
            setImButton();

        } else if (id == R.id.is_user_authenticate) { // 是否允许未认证用户互动
            if (isChecked) {
                execute_what = userAuthenticateYesTask;
            } else {
                execute_what = userAuthenticateNoTask;
            }
            setUserAuthenticate();

            Map<String, String> params = new HashMap<>();
            params.put("groupId", groupId);
            params.put("groupType", String.valueOf(chatGroupPo.type));
            params.put("userAuthenticate", String.valueOf(isChecked));
            TrackProcessKt.trackInfo("群管理页",
                    "允许未认证用户互动",
                    this.getClass().getName(),
                    JSON.toJSONString(params));
        }
    }

    private void managerSetBanned() {
        // Sends the switch's current checked state. Both callbacks dismiss the progress dialog
        // before anything else, so it closes whether the call succeeds or fails.
        mDialog.show();
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.setBanned(is_banned.isChecked(), groupId, new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                // Success re-applies the requested state and posts a ForbiddenWordEvent, 2002
                // after enabling and 2001 after disabling, so EventBus subscribers learn the new
                // ban state.
                if (execute_what == bannedYesTask) {
                    is_banned.setChecked(true, false);
                    EventBus.getDefault().post(new ForbiddenWordEvent(2002));
                } else if (execute_what == bannedNoTask) {
                    is_banned.setChecked(false, false);
                    EventBus.getDefault().post(new ForbiddenWordEvent(2001));
                }

            }

            @Override
            public void onError(String error) {
                mDialog.dismiss();
                ToastUtil.showToast(mThis, error);

                // Failure puts the switch back to the opposite of what was requested, so the
                // switch again shows the state before the tap.
                if (execute_what == bannedYesTask) {
                    is_banned.setChecked(false, false);
                } else if (execute_what == bannedNoTask) {
                    is_banned.setChecked(true, false);
                }

            }
        });

    }

    private void setJoinGroupCheckMode(int executeStatus) {
        // Sends the chosen join mode. Success updates the label, the sign-up row and the static
        // IMGroupChatSettingUI.inviteConfirm, which is true only for mode 1, and then closes the
        // selection dialog. An error only shows a toast and leaves the label and the dialog as
        // they were. A mode outside 0 to 2 changes no label but still closes the dialog.
        mDialog.show();
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.setJoinGroupCheckMode(executeStatus, groupId,
                new SimpleResultListenerV2() {

                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();

                        if (executeStatus == 0) {
                            tv_add_group.setText(
                                    getString(R.string.im_allow_anyone_to_add_groups));
                            im_group_senior_audit_ray.setVisibility(View.GONE);
                            IMGroupChatSettingUI.inviteConfirm = false;
                        } else if (executeStatus == 1) {
                            tv_add_group.setText(
                                    getString(R.string.im_audited_by_the_administrator));
                            im_group_senior_audit_ray.setVisibility(View.GONE);
                            IMGroupChatSettingUI.inviteConfirm = true;
                        } else if (executeStatus == 2) {
                            tv_add_group.setText(getString(
                                    R.string.im_registration_information_required));
                            im_group_senior_audit_ray.setVisibility(View.VISIBLE);
                            IMGroupChatSettingUI.inviteConfirm = false;
                        }

                        if (selectDialog != null && selectDialog.isShowing()) {
                            selectDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mDialog.dismiss();

                        ToastUtil.showToast(mThis, error);
                    }
                });

    }

    private void getGroupFunction() {
        // Asks whether the "group-live" function applies to this bizType. The row is shown only
        // when the response parses and its show value is 1; the switch then takes isLiveFunction.
        // Errors are ignored, so the row keeps its layout visibility.
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.getIMGroupFunction("group-live", chatGroupPo.bizType,
                new SimpleResultListenerV2() {

                    @Override
                    public void onSuccess(String response) {
                        GroupFunctionModel gfm = JsonMananger.jsonToBean(
                                response,
                                GroupFunctionModel.class);
                        if (gfm != null && gfm.getShow() == 1) {
                            im_manager_group_live_ray.setVisibility(View.VISIBLE);
                            tv_group_live.setText(gfm.getTitle());
                            tv_group_live_dep.setText(gfm.getSubTitle());
                            is_group_live.setChecked(isLiveFunction, false);

                        } else {
                            im_manager_group_live_ray.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void setImButton() {
        // getImType must run first so the imType sent matches this group. Confirming or restoring
        // then follows the ban switch, using codes 7 and 8.
        getImType();
        mDialog.show();
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.setImButton(mStatus, groupId, imType,
                new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();

                        if (execute_what == groupLiveYesTask) {
                            is_group_live.setChecked(true, false);

                        } else if (execute_what == groupLiveNoTask) {
                            is_group_live.setChecked(false, false);

                        }
                    }

                    @Override
                    public void onError(String error) {
                        mDialog.dismiss();

                        ToastUtil.showToast(mThis, error);
                        if (execute_what == groupLiveYesTask) {
                            is_group_live.setChecked(false, false);

                        } else if (execute_what == groupLiveNoTask) {
                            is_group_live.setChecked(true, false);
                        }
                    }
                });
    }

    private void getImType() {
        // Agent info equal to "100" gives 4 and skips every other rule. Otherwise a "1_3" group
        // reads groupType from its param JSON: "union" gives 2 and "area" gives 1. A "3_3" group
        // gives 3. Example: bizType "1_3" with param {"groupType":"area"} yields imType 1.
        String AGENT_ID_CMT = "100";
        String MSG_AGENT_ID = BaseAction.getAgentInfo(getPackageName(), true);
        if (AGENT_ID_CMT.equals(MSG_AGENT_ID)) {
            imType = 4;
            return;
        }
        if ("1_3".equals(chatGroupPo.bizType)) {
            if (chatGroupPo != null && !TextUtils.isEmpty(chatGroupPo.param)) {
                JSONObject param = JSON.parseObject(chatGroupPo.param);
                String groupType = param.getString("groupType");
                if ("union".equals(groupType)) {//关联群
                    imType = 2;
                } else if ("area".equals(groupType)) {//区域群
                    imType = 1;
                }
            }
        } else if ("3_3".equals(chatGroupPo.bizType)) {
            imType = 3;
        }
    }

    public void setUserAuthenticate() {
        // Sends 1 or 0 from the switch. Success also stores the state in the static
        // IMGroupChatSettingUI.userAuthenticate, which initView reads the next time this page
        // opens. Failure only puts the switch back.
        mDialog.show();
        SessionGroup sessionGroup = new SessionGroup(this);
        // 是否允许未认证用户互动
        sessionGroup.ysqAuthenInteractStatus(is_user_authenticate.isChecked() ? 1 : 0, groupId,
                new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();
                        //操作成功，
                        if (execute_what == userAuthenticateYesTask) {
                            is_user_authenticate.setChecked(true, false);
                            IMGroupChatSettingUI.userAuthenticate = true;
                        } else if (execute_what == userAuthenticateNoTask) {
                            is_user_authenticate.setChecked(false, false);
                            IMGroupChatSettingUI.userAuthenticate = false;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mDialog.dismiss();

                        ToastUtil.showToast(mThis, error);
                        if (execute_what == userAuthenticateYesTask) {
                            is_user_authenticate.setChecked(false, false);
                        } else if (execute_what == userAuthenticateNoTask) {
                            is_user_authenticate.setChecked(true, false);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupTransferEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to, and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void getIMGroupManagerFunction() {

        // jsonParam must be filled before the request because the success callback reads it. Only
        // items whose show value is 1 are kept. An item's switch is set from jsonParam when that
        // object has its function key, else the item keeps its own value. Example: {"k":1} opens
        // the item with key "k", {"k":0} closes it. An empty or unparsed list hides the list and
        // its split line, and errors are ignored.
        if (!TextUtils.isEmpty(chatGroupPo.manager)) {
            JSONObject managerObj = JSON.parseObject(chatGroupPo.manager);
            if (managerObj.containsKey("param")) {
                jsonParam = JSON.parseObject(managerObj.getString("param"));
            }
        }
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.getIMGroupManagerFunction("group", chatGroupPo.bizType,
                new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String response) {
                        List<GroupFunctionModel> datas = JsonMananger.jsonToList(
                                response,
                                GroupFunctionModel.class);
                        if (datas != null && datas.size() > 0) {
                            List<GroupFunctionModel> dataTemp = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                GroupFunctionModel model = datas.get(i);
                                if (model.getShow() == 1) {
                                    if (jsonParam != null && jsonParam.containsKey(
                                            model.getFunctionKey())) {
                                        model.setSwitchOpen(jsonParam.getIntValue(
                                                model.getFunctionKey()) == 1);
                                    }
                                    dataTemp.add(model);
                                }
                            }

                            // The kept items go to the adapter and the list is shown even if the
                            // filtering left nothing.
                            mGroupFuncAdapter.addData(dataTemp);
                            mGroupFuncAdapter.notifyDataSetChanged();
                            func_list_view.setVisibility(View.VISIBLE);
                            split_func_line.setVisibility(View.VISIBLE);
                        } else {
                            func_list_view.setVisibility(View.GONE);
                            split_func_line.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    public void switchBtn(CompoundButton buttonView, final boolean checked, String functionkey,
                          int position) {
        // Sends the change, then logs a tracking event titled by the item at position. Position
        // must be a valid adapter index, since getItem is read here and again in the callbacks.
        setGroupFuncSwitch(checked, functionkey, position);

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("groupType", String.valueOf(chatGroupPo.type));
        TrackProcessKt.trackInfo("群管理页",
                mGroupFuncAdapter.getItem(position).getTitle(),
                this.getClass().getName(),
                JSON.toJSONString(params));
    }

    public void setGroupFuncSwitch(final boolean checked, String functionkey, final int position) {
        // Success sets the item's switchOpen to checked and failure to its opposite, refreshing
        // the list both times. The position is captured at call time, so the callbacks update
        // whichever item sits there when the reply arrives.
        mDialog.show();
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.groupManagerFunc(checked ? 1 : 0, functionkey, groupId,
                new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();
                        if (checked) {
                            mGroupFuncAdapter.getItem(position).setSwitchOpen(true);
                            mGroupFuncAdapter.notifyDataSetChanged();
                        } else {
                            mGroupFuncAdapter.getItem(position).setSwitchOpen(false);
                            mGroupFuncAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mDialog.dismiss();

                        ToastUtil.showToast(mThis, error);
                        if (checked) {
                            mGroupFuncAdapter.getItem(position).setSwitchOpen(false);
                            mGroupFuncAdapter.notifyDataSetChanged();
                        } else {
                            mGroupFuncAdapter.getItem(position).setSwitchOpen(true);
                            mGroupFuncAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void showGroupSeniorAuditDialog() {

        // Closes any open dialog first so only one is on screen. The new one gets the current
        // label text and the SDK flag openGroupSeniorAudit.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }

        selectDialog = new SelectAddGroupTypeDialog(this,
                tv_add_group.getText().toString(),
                ImSdk.getInstance().openGroupSeniorAudit);
        selectDialog.setOnDialogResultListener(new SelectAddGroupTypeDialog.OnDialogResultListener() {

            @Override
            public void onDialogResult(int type, int action) {

                // For modes 0 and 1, action 2 goes through stopGroupSignUp, which ends the sign-up
                // activity before switching mode; any other action switches directly. Mode 2
                // always goes through changeJoinGroup, and any other type is ignored.
                if (type == IMJoinGroupAllowAnyoneType) { // 0 任何人
                    if (action == 2) {
                        stopGroupSignUp(type);
                    } else {
                        setJoinGroupCheckMode(type);
                    }
                } else if (type == IMJoinGroupInviteConfirmType) { // 1 管理员审核
                    if (action == 2) {
                        stopGroupSignUp(type);
                    } else {
                        setJoinGroupCheckMode(type);
                    }
                } else if (type == IMJoinGroupSeniorAuditType) { // 2 报名信息审核
                    changeJoinGroup(type);
                }
            }
        });

        selectDialog.show();
    }

    private void setEndTimeToCurrent(final int i) {
        // 报名信息设成结束
        String requestSendUrl = PollingURLs.setEndTimeToCurrent();
        // mActivityId must already be set, which stopGroupSignUp does just before calling this.
        // The join mode changes only after the server confirms; otherwise a toast shows the server
        // message or the default busy text.
        requestSendUrl = requestSendUrl + mActivityId;
        QuiclyHttpUtils.createMap().post().request(requestSendUrl, BaseResponse.class,
                new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String error) {
                        if (result.isSuccess()) {

                            setJoinGroupCheckMode(i);
                        } else {

                            ToastUtil.showToast(mThis,
                                    TextUtils.isEmpty(result.getResultMsg()) ? getString(
                                            R.string.im_the_server_is_busy) : result.getResultMsg());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupManagerRefreshEvent event) {
        // Switches the label to sign-up mode and shows the sign-up row without any request.
        tv_add_group.setText(getString(R.string.im_registration_information_required));
        im_group_senior_audit_ray.setVisibility(View.VISIBLE);
    }

    private void changeJoinGroup(final int i) {
        // Looks up the group's sign-up activity by superiorId and origin. If an id is known
        // afterwards, the mode is set directly; if not, the sign-up flow opens through
        // toSignUpActivity and the mode stays unchanged here. On a successful lookup the selection
        // dialog is closed either way.
        String requestUrl = PollingURLs.entryFormActivityFind();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("superiorId", groupId);
        params.put("origin", "ysq-join-chat");
        QuiclyHttpUtils.createMap(params).get().request(requestUrl, ActivitySignUpResponse.class,
                new QuiclyHttpUtils.Callback<ActivitySignUpResponse>() {

                    @Override
                    public void call(boolean success, ActivitySignUpResponse result, String error) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                if (!TextUtils.isEmpty(result.getData().getId())) {
                                    mActivityId = result.getData().getId();
                                    mSeniorAudit = true;
                                }

                            }
                            if (TextUtils.isEmpty(mActivityId)) {
                                toSignUpActivity();
                            } else {
                                setJoinGroupCheckMode(i);
                            }
                            if (selectDialog != null && selectDialog.isShowing()) {
                                selectDialog.dismiss();
                            }
                        } else {

                            ToastUtil.showToast(mThis,
                                    TextUtils.isEmpty(result.getResultMsg()) ? getString(
                                            R.string.im_the_server_is_busy) : result.getResultMsg());
                        }
                    }
                });
    }

    private void stopGroupSignUp(final int type) {
        // Same lookup as changeJoinGroup, but only a returned id leads on, ending that activity
        // and then setting the mode. With no id nothing further happens: the mode stays unchanged
        // and the selection dialog stays open. A failed lookup shows a toast.
        String requestUrl = PollingURLs.entryFormActivityFind();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("superiorId", groupId);
        params.put("origin", "ysq-join-chat");
        QuiclyHttpUtils.createMap(params).get().request(requestUrl, ActivitySignUpResponse.class,
                new QuiclyHttpUtils.Callback<ActivitySignUpResponse>() {

                    @Override
                    public void call(boolean success, ActivitySignUpResponse result, String error) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                if (!TextUtils.isEmpty(result.getData().getId())) {
                                    mActivityId = result.getData().getId();
                                    mSeniorAudit = true;

                                    setEndTimeToCurrent(type);

                                }
                            }

                        } else {

                            ToastUtil.showToast(mThis,
                                    TextUtils.isEmpty(result.getResultMsg()) ? getString(
                                            R.string.im_the_server_is_busy) : result.getResultMsg());
                        }

                    }
                });
    }

}
