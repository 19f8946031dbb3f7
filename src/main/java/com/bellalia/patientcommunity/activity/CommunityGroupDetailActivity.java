/*
 * Shows a group chat's details and lets the user open the chat or ask to join. The group is looked
 * up by the "gid" or "imGroupId" extra, and both lookups feed handleResponse. handleResponse fills
 * the views and stores the group id, IM group id, type and join state that the click and join
 * logic read. The confirm button opens the chat when hasJoin is 1. Otherwise addGroupChat asks the
 * server to join and acts on the result code: open the chat, send the user to a further step, or
 * show a pending-review notice. onResume reloads the details whenever a group id is known.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.base.HelperBase;
import com.bellalia.patientcommunity.event.MsgTabEvent;
import com.bellalia.patientcommunity.model.GroupDetailResponse;
import com.bellalia.patientcommunity.model.GroupVO;
import com.bellalia.patientcommunity.model.JoinGroupResponse;
import com.bellalia.patientcommunity.model.JoinGroupVo;
import com.bellalia.router.proxy.CommonPaths;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter route path under which other modules open this screen.
 */
@Route(path = "/communitygroupdetailactivity_1290801066/activity/CommunityGroupDetailActivity")
public class CommunityGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_group_name_dep, tv_group_name, tv_group_manager_name, tv_group_notice;
    private TextView tv_day, tv_member, tv_title;
    private Button btn_left;
    private ImageView iv_group_avatar;
    /**
     * gid is the group's server id and imGroupId its chat id. Either may arrive as an extra, and
     * handleResponse overwrites both from the loaded details.
     */
    private String gid, imGroupId;
    /**
     * Loaded group details; it stays null until a lookup succeeds, which guards the join action in
     * onClick.
     */
    private GroupVO info;
    private TextView tv_confirm;
    /**
     * 1 means the user is already a member; it is set from the details and after a successful
     * join.
     */
    private int hasJoin;
    /**
     * Group type: 1 labels the group as belonging to a doctor-patient home and anything else as a
     * community. addGroupChat also uses it to pick the join route.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_group_detail);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        initView();
        initData();
    }

    private void initData() {
        // Both extras may be present; then both lookups run, and whichever reply arrives last sets
        // the views.
        if (getIntent().hasExtra("gid")) {
            gid = getIntent().getStringExtra("gid");
            getGroupDetail();
        }
        if (getIntent().hasExtra("imGroupId")) {
            imGroupId = getIntent().getStringExtra("imGroupId");
            getGroupDetailByImGroupId();
        }
        // Defaults to 1 when the extra is absent. The label set here holds only until
        // handleResponse applies the server's type.
        mType = getIntent().getIntExtra("type", 1);
        if (mType == 1) {
            tv_group_name_dep.setText("群所在的医患之家");
        } else {
            tv_group_name_dep.setText("群所在的社区");
        }
    }

    private void initView() {
        tv_group_name_dep = (TextView) getViewById(R.id.tv_group_name_dep);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        iv_group_avatar = (ImageView) getViewById(R.id.iv_group_avatar);
        tv_group_notice = (TextView) getViewById(R.id.tv_group_notice);
        tv_member = (TextView) getViewById(R.id.tv_member);
        tv_day = (TextView) getViewById(R.id.tv_day);
        tv_group_manager_name = (TextView) getViewById(R.id.tv_group_manager_name);
        tv_group_name = (TextView) getViewById(R.id.tv_group_name);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_confirm = (TextView) getViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    public void getGroupDetailByImGroupId() {
        String url = "patient-chat/group/detailByImGroupId";
        // Guests query a separate guest endpoint.
        if (LoginHelper.isGuest()) {
            url = "patient-chat/guest/detailByImGroupId";
        }
        QuiclyHttpUtils.createMap().get().put("imGroupId", imGroupId).
                request(url, GroupDetailResponse.class, new QuiclyHttpUtils.Callback<GroupDetailResponse>() {
                    @Override
                    public void call(boolean success, GroupDetailResponse response, String msg) {
                        handleResponse(response);
                    }
                });
    }

    /**
     * Shared by both lookups; only the response's own isSuccess is checked, not the callback flag.
     * A null response is ignored silently and a failed one shows its message. A successful
     * response without data leaves the screen unchanged.
     */
    private void handleResponse(GroupDetailResponse response) {
        if (response != null && response.isSuccess()) {
            if (response.getData() != null) {
                info = response.getData();
                // Storing gid here lets onResume refresh a group that was first opened by
                // imGroupId.
                gid = info.getId();
                tv_group_name.setText(info.getColumnName());
                tv_title.setText(info.getName());
                tv_group_manager_name.setText(info.getFounderName());
                tv_member.setText(info.getMemberCount() + "人");
                tv_day.setText(info.getDay() + "天");
                tv_group_notice.setText(info.getIntroduction());
                hasJoin = info.getHasJoin();
                imGroupId = info.getImGroupId();
                mType = info.getType();
                GlideUtils.loadCircle(mContext, info.getImage(), iv_group_avatar);
                if (mType == 1) {
                    tv_group_name_dep.setText("群所在的医患之家");
                } else {
                    tv_group_name_dep.setText("群所在的社区");
                }
                // The label tells the user what the confirm button will do on the next tap.
                if (hasJoin == 1) {
                    tv_confirm.setText("发消息");
                } else {
                    tv_confirm.setText("申请加群");
                }
            }
        } else if (response != null) {
            ToastUtil.showToast(mContext, response.getResultMsg());
        }
    }

    public void getGroupDetail() {
        String url = "patient-chat/group/detail";
        if (LoginHelper.isGuest()) {
            url = "patient-chat/guest/detail";
        }
        QuiclyHttpUtils.createMap().get().put("id", gid).
                request(url, GroupDetailResponse.class, new QuiclyHttpUtils.Callback<GroupDetailResponse>() {
                    @Override
                    public void call(boolean success, GroupDetailResponse response, String msg) {
                        handleResponse(response);
                    }

                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.tv_confirm) {
            // When the guest check returns true, the tap ends here.
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            } else {
                if (hasJoin == 1) {
                    // Opening the chat also posts MsgTabEvent on the default EventBus for any
                    // subscriber.
                    HelperBase.ins().mHelperAction.goChatGroup(mContext, imGroupId);
                    EventBus.getDefault().post(new MsgTabEvent());
                } else {
                    // info is null until the details load, so a tap before then does nothing.
                    if (info != null) {
                        addGroupChat(info.getImGroupId(), info.getId());
                    }
                }
            }
        }
    }


    /**
     * Shown when joining returns result code 0: a notice with one button that closes it.
     */
    private void joinStatusByAuditing() {
        String tipText = getString(R.string.union_group_audition_tip_str);
        MessageDialog msg = new MessageDialog(this, getString(R.string.common__confirm), null, tipText);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.btn1.setTextColor(getResources().getColor(R.color.color_007AFF));
        msg.show();
    }

    public void addGroupChat(String imGroupId, final String groupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imGroupId", imGroupId);
        // The joining patient is the current user, whose id comes from JumpHelper.
        params.put("patientId", JumpHelper.method.getUserId());
        QuiclyHttpUtils.createMap(params).request(Cts.API_COMMON_BASE_URL + "patient-chat/group/joinGroup",
                JoinGroupResponse.class, new QuiclyHttpUtils.Callback<JoinGroupResponse>() {
                    @Override
                    public void call(boolean success, JoinGroupResponse response, String msg) {
                        if (response != null && response.isSuccess()) {
                            JoinGroupVo data = response.getData();
                            // Code 1 means joined. The chat opens with the screen's stored
                            // imGroupId rather than the argument. hasJoin and the label flip so
                            // the next tap goes straight to the chat.
                            if (data.resultCode == 1) {
                                HelperBase.ins().mHelperAction.goChatGroup(mContext, CommunityGroupDetailActivity.this.imGroupId);
                                EventBus.getDefault().post(new MsgTabEvent());
                                hasJoin = 1;
                                tv_confirm.setText("发消息");
                            } else if (data.resultCode == 2) {
                                if (mType == 1) {
                                    Intent intent = new Intent(CommunityGroupDetailActivity.this, UnionDoctorListActivity.class);
                                    intent.putExtra("unionId", info.getColumnId());
                                    intent.putExtra("unionName", info.getColumnName());
                                    intent.putExtra("imGroupId", info.getImGroupId());
                                    startActivity(intent);
                                } else {
                                    // Guests are stopped again here before the web page opens.
                                    if (LoginHelper.checkGuestLogin(mContext)) {
                                        return;
                                    } else {
                                        String url = Cts.API_BASE_COMMUNITY_URL + "patientWechat/web/#/router/submitAuthRecord?" +
                                                "doctorId=0&unionId=&platform=app&flow=addGroup&flowId=" + info.getImGroupId();
                                        CommonPaths.ActivityLightApp.create().setUrl(url).start(CommunityGroupDetailActivity.this);
                                    }
                                }
                            } else if (data.resultCode == 0) {
                                joinStatusByAuditing();
                            }
                        } else if (response != null) {
                            ToastUtil.showToast(mContext, response.getResultMsg());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a gid extra triggers getGroupDetail from
        // both initData and here. Later returns to the screen redraw the views and join state from
        // the server.
        if (!TextUtils.isEmpty(gid)) {
            getGroupDetail();
        }
    }
}
