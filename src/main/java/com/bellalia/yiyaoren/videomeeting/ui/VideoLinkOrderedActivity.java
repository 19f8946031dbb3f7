/*
 * Shows a scheduled video meeting's details and lets the user act on it. The creator can edit,
 * delete, start, invite and manage; other users get a join button instead. Meeting data arrives
 * either as a serialized object under the "classId" extra or as a bare "meetingId". onCreate
 * renders whatever it has, then always asks the server through refreshMeeting, whose success
 * replaces the shared meetingInfo and redraws it with fillInfo. Every network action shows the
 * shared mDialog and closes it when the call ends. Edits and contact picks come back through
 * onActivityResult using the two request codes.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingApplyJoinActivity;
import com.bellalia.agoravideo.entity.DetailShareConfig;
import com.bellalia.agoravideo.entity.InvitationText;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.wheel.DialogUtils;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.router.proxy.CommonPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoLinkOrderedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced wholesale on each successful refresh; stays null until either the intent extra or
     * the first refresh supplies it, and onClick ignores taps while it is null.
     */
    private VMeetingInfoVO meetingInfo;
    /**
     * Fixed once in onCreate and used for the query, begin-join and manage calls, so those keep
     * targeting the same meeting even after meetingInfo is replaced.
     */
    private String meetingId;
    /**
     * Read from the "imGroupId" extra and handed to joinRoomV3ForIm when joining.
     */
    private String imGroupId;

    /**
     * Set from the "toManageMeeting" extra; in this mode the manage bottom bar replaces the normal
     * one and fillInfo keeps the more button hidden on every redraw.
     */
    private boolean toManage;

    private MemberAdapter memberAdapter;
    /**
     * The three dialogs are built on first use and then reused, so their click lambdas read the
     * meetingInfo field at click time rather than a value captured when built.
     */
    private Dialog dMore;
    private Dialog dDel;
    private Dialog dInvite;

    /**
     * Needs meetingInfo non-null and memberAdapter already created; onCreate creates the adapter
     * before its first call, and refresh success calls it again after replacing meetingInfo.
     */
    private void fillInfo() {
        // The more menu (edit/delete) appears only for the meeting creator and never in manage
        // mode.
        mHolder.setVisible(R.id.btn_more, !toManage && TextUtils.equals(ImSdk.getInstance().userId, meetingInfo.creatorId));
        mHolder.setText(R.id.tv_meeting_name, meetingInfo.name);
        mHolder.setText(R.id.tv_time, TimeUtils.gg_long_3_str(meetingInfo.beginTime) + " - " + TimeUtils.gg_long_3_str(meetingInfo.endTime));
        String roomNum = meetingInfo.meetingNumber;
        // Only the creator sees the host password. For example, meetingNumber "8001" and manageKey
        // "42" give "8001(" + label + "42)", where the label comes from a string resource.
        if (TextUtils.equals(ImUtils.getLoginUserId(), meetingInfo.creatorId)) {
            roomNum = roomNum + "(" + getString(R.string.vmeeting_act_host_pwd_colon) + meetingInfo.manageKey + ")";
        }
        mHolder.setText(R.id.tv_meeting_room_num, roomNum);
        mHolder.setText(R.id.tv_join_type, makePublicType());

        mHolder.setText(R.id.tv_meeting_creator, meetingInfo.creatorName);

        // For the creator, btn_start is relabeled to join unless status is 8. For everyone else
        // btn_start is hidden and btn_invite becomes the join button; onClick routes that button
        // to refresh-then-join for non-creators.
        if (TextUtils.equals(ImSdk.getInstance().userId, meetingInfo.creatorId)) {
            if (meetingInfo.status != 8) {
                mHolder.setText(R.id.btn_start, getString(R.string.vmeeting_ordered_btn_join));
            }
        } else {
            mHolder.setVisible(R.id.btn_start, false);
            mHolder.setText(R.id.btn_invite, getString(R.string.vmeeting_ordered_btn_join));
        }

        // joinRange 1 selects the private text, 2 the in-company text, and any other value keeps
        // the public default.
        String rangeText = getString(R.string.vmeeting_ordered_range_public);
        if (meetingInfo.joinRange == 1) {
            rangeText = getString(R.string.vmeeting_ordered_range_private);
        } else if (meetingInfo.joinRange == 2) {
            rangeText = getString(R.string.vmeeting_ordered_range_in_company);
        }
        mHolder.setText(R.id.tv_join_range, rangeText);

        // The role and confirmation rows are hidden only when joinRange is 1.
        mHolder.setVisible(R.id.tv_join_role, meetingInfo.joinRange != 1);
        mHolder.setVisible(R.id.tv_title_join_role, meetingInfo.joinRange != 1);
        mHolder.setVisible(R.id.tv_need_confirm, meetingInfo.joinRange != 1);
        mHolder.setVisible(R.id.tv_title_need_confirm, meetingInfo.joinRange != 1);
        String joinRole = getString(R.string.vchat_audience);
        // joinRole 2 shows the guest label; every other value shows audience.
        if (meetingInfo.joinRole == 2)
            joinRole = getString(R.string.vchat_guest);
        mHolder.setText(R.id.tv_join_role, joinRole);
        // publicType 3 means the host must agree; any other value shows direct join, matching the
        // branch makePublicType takes for 3.
        mHolder.setText(R.id.tv_need_confirm, meetingInfo.publicType == 3
                ? getString(R.string.vmeeting_ordered_need_host_agree)
                : getString(R.string.vmeeting_ordered_straight_join));
        // The avatar strip always starts with the creator, built from the creator fields, followed
        // by comperesUser when present. Audience users are shown only as joined names below.
        ArrayList<VMeetingUser> members = new ArrayList<>();
        VMeetingUser vMeetingUser = new VMeetingUser();
        vMeetingUser.userId = meetingInfo.creatorId;
        vMeetingUser.userName = meetingInfo.creatorName;
        vMeetingUser.userHeadPic = meetingInfo.creatorHeadPic;
        members.add(vMeetingUser);
        if (meetingInfo.comperesUser != null)
            members.addAll(meetingInfo.comperesUser);
        memberAdapter.update(members);

        List<String> audiencesNames = new ArrayList<>();
        if (meetingInfo.audiencesUser != null)
            for (VMeetingUser ui : meetingInfo.audiencesUser) {
                audiencesNames.add(ui.userName);
            }
        // With no audience users both the list and its title are hidden. Otherwise names are
        // joined with "、", so ["A","B"] becomes "A、B".
        mHolder.setVisible(R.id.tv_audience_list, audiencesNames.size() > 0);
        mHolder.setVisible(R.id.tv_title_audience_list, audiencesNames.size() > 0);
        mHolder.setText(R.id.tv_audience_list, TextUtils.join("、", audiencesNames));
    }


    /**
     * Maps publicType to the join-setting text: 3 gives ask, 2 gives disallow, and anything else,
     * including 0, gives auto.
     */
    private String makePublicType() {
        if (meetingInfo.publicType == 3) {
            return getString(R.string.vmeeting_setting_join_setting_ask);
        } else if (meetingInfo.publicType == 2) {
            return getString(R.string.vmeeting_setting_join_setting_disallow);
        } else {
            return getString(R.string.vmeeting_setting_join_setting_auto);
        }
    }

    /**
     * These two codes let onActivityResult tell an edit result from a contact-picker result.
     */
    private final int REQ_CODE_EDIT = 10001;
    private final int REQ_CODE_CHOOSE_CONTACT = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are dropped before either request code is checked.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQ_CODE_EDIT) {
            // After an edit, the server copy is reloaded to show the changes, without joining.
            refreshMeeting(false);
        } else if (requestCode == REQ_CODE_CHOOSE_CONTACT) {
            // The SDK listener turns the picker's result intent into user ids. A null or empty
            // list sends no invitation.
            ArrayList<String> ids = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultIdList(data);
            if (ids == null || ids.size() == 0)
                return;
            inviteContact(ids);
        }
    }

    /**
     * POSTs a JSON body of userId, meetingId and the invitee id list. The result only shows a
     * toast; the loading dialog is closed in onDone whatever the outcome.
     */
    private void inviteContact(ArrayList<String> ids) {
        mDialog.show();
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_invite_suc);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.addInvitation(), br);
        Map<String, Object> param = new HashMap<>();
        param.put("userId", ImSdk.getInstance().userId);
        param.put("meetingId", meetingInfo.id);
        param.put("invitationUserIds", ids);
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_link_ordered);
        toManage = getIntent().getBooleanExtra("toManageMeeting", false);

        // The horizontal adapter must exist before fillInfo runs below, because fillInfo pushes
        // the member list into it.
        memberAdapter = new MemberAdapter(mThis);
        RecyclerView rv_member = mHolder.getView(R.id.rv_member);
        rv_member.setLayoutManager(new LinearLayoutManager(mThis, LinearLayoutManager.HORIZONTAL, false));
        rv_member.setAdapter(memberAdapter);
        // When the "classId" object is present it is drawn at once and its id is used. Otherwise
        // only "meetingId" is known and the screen stays unfilled until the refresh returns.
        meetingInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        imGroupId = getIntent().getStringExtra("imGroupId");
        if (meetingInfo == null) {
            meetingId = getIntent().getStringExtra("meetingId");
        } else {
            meetingId = meetingInfo.id;
            fillInfo();
        }
        // Always refetches, so a serialized copy passed in is replaced with the server's current
        // state.
        refreshMeeting(false);
        // Runs after the refresh is only queued. Because fillInfo also checks toManage, a later
        // redraw cannot bring back btn_more.
        if (toManage) {
            mHolder.setVisible(R.id.layout_normal_btm, false);
            mHolder.setVisible(R.id.layout_manage_btm, true);
            mHolder.setVisible(R.id.btn_more, false);
        }
    }


    /**
     * Built once as a full-width sheet anchored to the bottom. Edit opens OrderVideoLinkActivity
     * with the current meetingInfo and expects REQ_CODE_EDIT back; delete swaps this menu for the
     * confirmation dialog.
     */
    private void showMoreDialog() {
        if (dMore == null) {
            Dialog d = new Dialog(mThis, R.style.DimDialog);
            d.setContentView(R.layout.dialog_video_link_ordered_more);
            Window dWin = d.getWindow();
            if (dWin != null) {
                dWin.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                dWin.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dMore = d;
            dMore.findViewById(R.id.btn_edit).setOnClickListener(v -> {
                startActivityForResult(new Intent(mThis, OrderVideoLinkActivity.class)
                                .putExtra("classId", meetingInfo)
                        , REQ_CODE_EDIT);
                dMore.dismiss();
            });
            dMore.findViewById(R.id.btn_del).setOnClickListener(v -> {
                showDelDialog();
                d.dismiss();
            });
            dMore.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dMore.dismiss();
            });
        }

        dMore.show();
    }

    /**
     * Reuses the common ask layout. The right button starts deleteMeeting, whose success finishes
     * the whole activity; the left button only closes the dialog.
     */
    private void showDelDialog() {
        if (dDel == null) {
            Dialog d = new Dialog(mThis, R.style.DimDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_common_ask, null);
            ViewHolder vh = ViewHolder.get(mThis, view);
            d.setContentView(view);
            dDel = d;
            vh.setText(R.id.tv_message, getString(R.string.vmeeting_ordered_confirm_delete_meeting));
            vh.setText(R.id.btn_left, getString(R.string.cancel));
            vh.setOnClickListener(R.id.btn_left, v -> {
                dDel.dismiss();
            });
            vh.setText(R.id.btn_right, getString(R.string.delete));
            vh.setOnClickListener(R.id.btn_right, v -> {
                deleteMeeting();
            });
        }
        dDel.show();
    }

    /**
     * Which share buttons appear is read once from the SDK's DetailShareConfig when the dialog is
     * first built. WeChat, SMS and copy-link first fetch server-side invitation text; the contact,
     * send-to-friend and enroll buttons act directly.
     */
    private void showInviteDialog() {
        if (dInvite == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_video_link_ordered_invite, null);
            ViewHolder vh = ViewHolder.get(mThis, view);
            DetailShareConfig detailShareConfig = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeDetailShareConfig();
            vh.setVisible(R.id.btn_contact, detailShareConfig.contact);
            vh.setVisible(R.id.btn_wechat, detailShareConfig.wx);
            vh.setVisible(R.id.btn_sms, detailShareConfig.sms);
            vh.setVisible(R.id.btn_link, detailShareConfig.copyUrl);
            vh.setVisible(R.id.btn_send_friend, detailShareConfig.imGroup);
            vh.setVisible(R.id.btn_apply_activity, detailShareConfig.applyActivity);
            dInvite = DialogUtils.makeBottomDialog(mThis, view);
            vh.setOnClickListener(R.id.btn_wechat, v -> {
                fetchInviteText(InvitationText.INVITE_ACTION_WX);
            });
            vh.setOnClickListener(R.id.btn_sms, v -> {
                fetchInviteText(InvitationText.INVITE_ACTION_SMS);
            });
            vh.setOnClickListener(R.id.btn_link, v -> {
                fetchInviteText(InvitationText.INVITE_ACTION_COPY_LINK);
            });
            vh.setOnClickListener(R.id.btn_contact, v -> {
                // Opens the SDK's guest picker with an empty preselection list and the extra from
                // makeSelExtra; the chosen ids come back through onActivityResult as
                // REQ_CODE_CHOOSE_CONTACT.
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_CHOOSE_CONTACT, new ArrayList<HashMap<String, String>>(), 0, makeSelExtra());
            });
            vh.setOnClickListener(R.id.btn_cancel, v -> {
                dInvite.dismiss();
            });
            vh.setOnClickListener(R.id.btn_send_friend, v -> {
                VMeetingUtils.share(meetingInfo, mThis);
            });

            vh.setOnClickListener(R.id.btn_apply_activity, v -> {
                goApplyActivity();
                dInvite.dismiss();
            });
        }

        dInvite.show();
    }

    /**
     * Tells the picker which class launched it and which IM group the meeting belongs to.
     */
    private SelGuestExtra makeSelExtra() {
        SelGuestExtra selGuestExtra = new SelGuestExtra();
        selGuestExtra.fromClass = getClass().getName();
        selGuestExtra.imGroupId = meetingInfo.imGroupId;
        return selGuestExtra;
    }

    /**
     * Deletion is a GET with the meeting id appended to the path. On success it toasts and closes
     * this screen; on error it only toasts.
     */
    private void deleteMeeting() {
        mDialog.show();
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.vmeeting_oredered_delete_suc);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2Del() + meetingInfo.id, br);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * On success the local status is set to 1 before joinMeeting, so joinMeeting skips its
     * status-8 refusal without waiting for a refresh. This listener has no onDone, so each branch
     * closes the loading dialog itself.
     */
    private void beginMeeting(String meetingId) {
        mDialog.show();
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                meetingInfo.status = 1;
                joinMeeting();
                mDialog.dismiss();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2Begin() + meetingId, br);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }


    /**
     * Status 8 only shows a toast. A currentUserRole of 4 with publicType 3 opens the
     * apply-to-join screen with the meeting object. Every other case joins the room, and this
     * screen finishes once joining succeeds.
     */
    private void joinMeeting() {
        if (meetingInfo.status == 8) {
            ToastUtil.showToast(mThis, getString(R.string.vmeeting_join_err_no_start));
        } else {
            if (meetingInfo.currentUserRole == 4 && meetingInfo.publicType == 3) {
                mThis.startActivity(new Intent(mThis, VMeetingApplyJoinActivity.class)
                        .putExtra("classId", meetingInfo)
                );
            } else
                VMeetingUtils.joinRoomV3ForIm(meetingId, mThis, new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String result) {
                        finish();
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showToast(mThis, errMsg);
                    }
                }, imGroupId, null);
        }
    }

    /**
     * Ignores taps until meetingInfo exists, because every branch below reads it.
     */
    @Override
    public void onClick(View v) {
        if (meetingInfo == null)
            return;
        int i = v.getId();
        if (i == R.id.btn_more) {
            showMoreDialog();
        } else if (i == R.id.btn_invite) {
            // Non-creators use this button to join, so the meeting is reloaded first and joined
            // from the fresh status. For the creator, the SDK listener may handle inviting itself;
            // the built-in dialog appears only when it returns true.
            if (!TextUtils.equals(ImSdk.getInstance().userId, meetingInfo.creatorId)) {
                refreshMeeting(true);
            } else {
                if (AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultInvite(mThis, meetingId))
                    showInviteDialog();
            }
        } else if (i == R.id.btn_manage) {
            showManageDialog();
        } else if (i == R.id.btn_start) {
            // Status 8 starts the meeting through the begin endpoint. Any other status reloads and
            // then joins, so the join decision uses current server data.
            if (meetingInfo.status == 8) {
                beginMeeting(meetingInfo.id);
            } else {
                refreshMeeting(true);
            }
        }
    }

    /**
     * Fetches the meeting by meetingId and parses it into VMeetingInfoVO. A null parse leaves the
     * current state and skips joining. Otherwise meetingInfo is replaced, the screen is redrawn,
     * and joinMeeting runs only when toJoin is true.
     */
    private void refreshMeeting(boolean toJoin) {
        mDialog.show();
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO vMeetingInfoVO = JSON.parseObject(result, VMeetingInfoVO.class);
                if (vMeetingInfoVO == null)
                    return;
                meetingInfo = vMeetingInfoVO;
                fillInfo();
                if (toJoin)
                    joinMeeting();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2QueryInfo() + meetingId, br);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    /**
     * Binds each member to a circular avatar, with a default head image as fallback, and a name.
     */
    private class MemberAdapter extends CommonRecyclerAdapter<VMeetingUser> {

        public MemberAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_order_meeting_choose_member, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = ViewHolder.get(mThis, holder.itemView);
            ImageView ivHead = vh.getView(R.id.iv_head);
            VMeetingUser item = getItem(position);
            GlideUtils.loadCircle(mThis, item.userHeadPic, ivHead, R.drawable.ic_default_head);
            String title = item.userName;
            String myUserId = ImUtils.getLoginUserId();
            // "(me)" is appended only when the logged-in user is the creator and this row is that
            // user, so non-creators never see the suffix.
            if (TextUtils.equals(myUserId, meetingInfo.creatorId)
                    && TextUtils.equals(myUserId, item.userId)) {
                title += getString(R.string.vmeeting_bracket_me);
            }
            vh.setText(R.id.tv_name, title);
            vh.setTextColor(R.id.tv_name, 0xff212121);
            // Clears any click listener on the row, so a bound member row has no tap action.
            vh.getConvertView().setOnClickListener(null);
        }
    }

    // action: INVITE_ACTION_SMS sms, INVITE_ACTION_COPY_LINK copy link, INVITE_ACTION_WX WeChat
    private void fetchInviteText(int action) {
        mDialog.show();
        // Each action reuses this one request; only the branch taken on success differs.
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Once the activity is closing, the result is dropped so no intent is started and
                // nothing is copied.
                if (isFinishing())
                    return;
                InvitationText invitationText = JSON.parseObject(result, InvitationText.class);
                if (action == InvitationText.INVITE_ACTION_SMS) {
                    // SMS opens the system composer with an empty "sms:" address and the server's
                    // smsContent prefilled as "sms_body".
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("sms:");
                    sendIntent.setData(data);
                    sendIntent.putExtra("sms_body", invitationText.smsContent);
                    startActivity(sendIntent);
                } else if (action == InvitationText.INVITE_ACTION_WX) {
                    // The WeChat page URL is built from the meeting id. The share title is the
                    // user's name followed by the invitation phrase, and the body is wxContent.
                    String url = invitationText.makeWxPage(meetingInfo.id);
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.shareUrlToWx(
                            mThis,
                            ImSdk.getInstance().userName + getString(R.string.vmeeting_act_invite_you_to_meeting),
                            invitationText.wxContent,
                            url);
                } else if (action == InvitationText.INVITE_ACTION_COPY_LINK) {
                    // Copy-link puts copyContent on the clipboard under the label "invite" and
                    // confirms with a toast.
                    ClipboardManager imanager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("invite", invitationText.copyContent);
                    imanager.setPrimaryClip(mClipData);
                    ToastUtil.show(mThis, getString(R.string.vmeeting_ordered_link_copied));
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        // The invitation text is fetched by a GET with the meeting id appended.
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.GET, VChatUrls.getMeetingInviteText()
                + meetingInfo.id, br);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    private void goApplyActivity() {
        // Placeholders are filled in this order: login user id, meeting id as superiorId, meeting
        // name as title, and access token. The title is URL-encoded; the other values are inserted as they are.
        String linkTemplate = PollingURLs.IM_BASE_URL + "generalEnrollMobile/web/#/createEnroll?&userId=%s&origin=meeting&app=VCS&superiorId=%s&title=%s&token=%s";
        // Uri.encode keeps a meeting name such as "A&B" from breaking the query string by turning
        // it into "A%26B".
        String applyEnrollUrl = String.format(linkTemplate, ImUtils.getLoginUserId(), meetingInfo.id, Uri.encode(meetingInfo.name), ImSdk.getInstance().accessToken);
        // The enrollment page opens inside the router's light-app web container.
        CommonPaths.ActivityLightApp.create()
                .setUrl(applyEnrollUrl)
                .start(mThis);
    }

    /**
     * Unlike the other dialogs, this one is rebuilt on every tap. It reuses the input layout whose
     * et_room_num field here takes the host password, with the cursor placed after any existing
     * text.
     */
    private void showManageDialog() {
        Dialog d = new Dialog(mThis, R.style.DimDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_vmeeting_input, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.vmeeting_ordered_plz_input_manage_pwd));
        d.setContentView(view);
        EditText et = view.findViewById(R.id.et_room_num);
        et.setSelection(et.getText().length());
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                d.dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The password is sent exactly as typed, with no trimming or empty check.
                String roomNum = et.getText().toString();
                manageMeeting(roomNum, d);
            }
        });
        d.show();
    }

    /**
     * POSTs manageKey, meetingId and userId as JSON. On success the keyboard and the input dialog
     * are closed, then the room is joined if the activity is still alive. On error only a toast
     * appears, leaving the input dialog open so the password can be retyped.
     */
    private void manageMeeting(String manageKey, Dialog d) {
        mDialog.show();
        SimpleResultListenerV2 br = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.hideKeyboard(mThis);
                d.dismiss();
                if (isFinishing())
                    return;
                VMeetingUtils.joinRoom(meetingId, mThis);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Manage(), br);
        Map<String, String> param = new HashMap<>();
        param.put("manageKey", manageKey);
        param.put("meetingId", meetingId);
        param.put("userId", ImSdk.getInstance().userId);
        req.setJsonObject(param);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }
}
