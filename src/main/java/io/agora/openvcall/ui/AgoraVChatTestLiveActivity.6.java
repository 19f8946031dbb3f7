/*
 * Handles the live meeting screen's reactions to EventBus events, which all arrive on the main
 * thread. Socket notifications are kept only when their bizId matches the current meeting. They
 * are then dispatched by bizType, businessType and action to plugin, room-capacity,
 * remaining-time, close, config, screen-share, join, stream, chat, gift, role, mute and hang-up
 * handling. Role and meeting changes are written into the AgoraVChatManager state before views and
 * the RTC role are refreshed. Network quality is derived from the manager's networkStateList, and
 * a handler message shows the offline dialog after a minute. The flags hasAlertVideoLinkBuy,
 * notifiedEnd and hasOffline keep dialogs and timers from firing repeatedly.
 */
package io.agora.openvcall.ui;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingKickedDialogActivity;
import com.bellalia.agoravideo.adapter.VMeetingMsgAdapter;
import com.bellalia.agoravideo.entity.PluginPackageInfoVO;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.event.UserMoneyEvent;
import com.bellalia.agoravideo.entity.event.VMeetingUserRefreshEvent;
import com.bellalia.agoravideo.service.VMeetingPolling;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.agoravideo.util.AgoraVideoUtils;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.bean.VChatRelativeEvent;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.network.NetworkType;
import com.bellalia.common.utils.network.NetworkUtilsKt;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.imsdk.utils.ImUtils;
import io.agora.propeller.headset.IHeadsetPlugListener;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {
    public ViewHolder mHolder;
    private MyHandler mHandler;
    public VMeetingDialogManager mDialogManager;
    public VMeetingUserListManager mUserListManager;
    public AgoraVChatManager vChatManager;
    /**
     * Set once the purchase dialog has been shown; both the remaining_time branch and
     * showVideoLinkBuyDialog check it first, so later reminders are dropped.
     */
    private boolean hasAlertVideoLinkBuy;
    private Dialog offlineDialog;
    /**
     * True while an offline spell is being timed, so repeated network events do not restart the
     * one-minute 2021 timer.
     */
    private boolean hasOffline;
    private Dialog mCamErrDialog;
    /**
     * Queue of gift notifications; the gift branch appends to it and only posts message 2015 when
     * playingNotify is false.
     */
    private LinkedList<VMeetingGiftNotifyInfo> mNotifyList;
    private UserMoneyEvent mUserMoney;
    private VMeetingPolling mPolling;
    private boolean myApply;
    /**
     * Set by both the close and hungup branches so the end dialog opens at most once even if both
     * notifications arrive.
     */
    private boolean notifiedEnd;
    private boolean playingNotify;

    /**
     * Current local camera and mic mute state; the stream branch compares against mVideoMuted, and
     * the mute branch reads mAudioMuted after muteMic to pick its toast.
     */
    private volatile boolean mVideoMuted;
    private volatile boolean mAudioMuted;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VChatRelativeEvent event) {
        // Only type 1 is acted on; every other VChatRelativeEvent type is ignored.
        if (event.type == 1) {
            startWwHappy(event.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VMeetingMsgAdapter.ShowLastEvent event) {
        hideSeeNew();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketNotifyEvent event) {
        if (event.params == null) {
            return;
        }
        Object param = event.params.get("param");
        try {
            if (param instanceof Map) {
                event.params.putAll((Map<? extends String, ?>) param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginUserId = ImUtils.getLoginUserId();
        String bizType = (String) event.params.get("bizType");
        String businessType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        String bizId = (String) event.params.get("bizId");
        // Notifications for any other meeting are dropped; a missing bizId passes only if the
        // meeting id is also null.
        if (!TextUtils.equals(bizId, vChatManager.meetingInfo.id)) {
            return;
        }
        if ("meeting".equals(bizType) && "meeting_plugin_package".equals(businessType)) {
            //自己使用插件状态发生了变化
            if ("plugin_notify_refresh".equals(action)) {
                String pluginId = (String) event.params.get("pluginId");
                if (pluginId == null || vChatManager.meetingInfo.pluginInfoList == null) {
                    return;
                }
                // There is no break, so every plugin entry with a matching id gets its state
                // fetched.
                for (PluginPackageInfoVO vo : vChatManager.meetingInfo.pluginInfoList) {
                    if (TextUtils.equals(vo.id, pluginId)) {
                        fetchPluginState(vo);
                    }
                }
            }
        } else if ("meeting".equals(bizType) && "meeting_volume".equals(businessType)) {
            //直播间人气满了，不能进人了
            if ("user_join_max_cube_full".equals(action)) {
                String userName = (String) event.params.get("userName");
                // Without a user name no toast is shown.
                if (userName == null) {
                    return;
                }
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_room_full_for_user, userName));
            } else if ("remaining_time".equals(action)) {
                if (hasAlertVideoLinkBuy) {
                    return;
                }
                // canUpgrade is true only when allowLongTermUse is present and equals 0; a missing
                // value selects the recharge wording.
                Integer allowLongTermUse = (Integer) event.params.get("allowLongTermUse");
                Integer remainingTime = (Integer) event.params.get("remainingTime");
                showVideoLinkBuyDialog(allowLongTermUse != null && allowLongTermUse == 0, remainingTime);
            }
        } else if ("meeting".equals(bizType) && "meeting_refresh".equals(businessType)) {
            if ("close".equals(action)) {
                // The SDK listener decides whether the default end dialog should open (false here
                // marks a meeting close, true in hungup). notifiedEnd is set and quitCall runs
                // either way.
                if (!notifiedEnd && AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultEndDialog(mThis, vChatManager.meetingInfo, false)) {
                    VMeetingKickedDialogActivity.open(mThis, true);
                }
                notifiedEnd = true;
                quitCall(true);
            } else if ("update_config".equals(action)) {
                updateMeetingInfo();
            }
        } else if ("meeting".equals(bizType) && "meeting_screen_share".equals(businessType)) {
            if ("close_user_screen_share".equals(action)) {
                String closeUserId = (String) event.params.get("closeUserId");
                // Only the user named in closeUserId stops sharing; any other screen-share action
                // just refreshes the current share.
                if (!ImUtils.getLoginUserId().equals(closeUserId)) {
                    return;
                }
                stopShareScreen();
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_share_screen_stop_by_host));
            } else {
                fetchRecentScreenShare();
            }
        } else if ("meeting".equals(bizType) && "meeting_join".equals(businessType)) {
            String userId = (String) event.params.get("userId");
            String userName = (String) event.params.get("userName");
            // Join requests are tracked by userId, so a cancel for the same userId removes the
            // pending request.
            if ("apply_join_meeting".equals(action)) {
                String applyId = (String) event.params.get("applyId");
                mDialogManager.addApplyJoinUser(userId, userName, applyId);
            } else if ("cancle_join_apply".equals(action)) {
                mDialogManager.removeApplyJoin(userId);
            } else if ("user_join".equals(action)) {
                showUserInOutToast(userName + getString(R.string.vmeeting_act_user_joined));
            } else if ("user_leave".equals(action)) {
                showUserInOutToast(userName + getString(R.string.vmeeting_act_user_left));
            }
        } else if ("meeting".equals(bizType) && "meeting_stream".equals(businessType)) {
            // Audience members have no stream to forbid, and events for other users are ignored.
            if (AgoraVChatManager.getInstance().isAudience) {
                return;
            }
            String userId = (String) event.params.get("userId");
            if (!ImUtils.getLoginUserId().equals(userId)) {
                return;
            }
            // Any action other than "forbid" counts as allowing video; nothing is called when the
            // state already matches.
            boolean isForbid = "forbid".equals(action);
            if (isForbid != mVideoMuted) {
                changeVideoMute(isForbid, true);
            }
        } else if ("chat_new_message".equals(bizType) && "live_video".equals(businessType)) {
            if ("message".equals(action)) {
                // The chat notification carries no message content here; it only triggers an
                // immediate poll.
                mPolling.pollImmediately();
            } else if ("gift".equals(action)) {
                String giftId = (String) event.params.get("giftId");
                String headImg = (String) event.params.get("userHeadPic");
                String userName = (String) event.params.get("userName");
                VMeetingGiftNotifyInfo notifyInfo = new VMeetingGiftNotifyInfo(userName, headImg, giftId);
                mNotifyList.add(notifyInfo);
                // While playingNotify is true the gift is only queued, and message 2015 is not
                // posted again.
                if (!playingNotify) {
                    mHandler.sendEmptyMessage(2015);
                }
            } else if ("praise".equals(action)) {
                // praise needs no handling here
            } else if ("role".equals(action)) {
                String userId = (String) event.params.get("userId");
                String type = (String) event.params.get("type");
                // The manager-side hand-up refresh runs for role 2 events when this user can
                // manage. The list is refetched only if its window is visible, and a missing
                // handUpCount becomes 0, which hides the tip.
                int meetingRole = AgoraVideoUtils.parseInt((String) event.params.get("meetingRole"));
                String clientAppId = (String) event.params.get("clientAppId");
                Integer handUpCount = (Integer) event.params.get("handUpCount");
                if (handUpCount == null) {
                    handUpCount = 0;
                }
                if (meetingRole == 2 && vChatManager.canManage()) {
                    if (mHolder.getView(R.id.layou_window_hand_up).isShown()) {
                        mUserListManager.fetchHandUpList();
                    }
                    refreshHandUpTip(handUpCount);
                }
                if ("0".equals(type) || "2".equals(type)) { //自己角色发生变化
                    if (!TextUtils.equals(loginUserId, userId)) {
                        return;
                    }
                    // An event tagged with a different client app id is ignored; an empty id
                    // applies to this app.
                    if (!TextUtils.isEmpty(clientAppId) && !TextUtils.equals(clientAppId, DCommonSdk.mAppId)) {
                        return;
                    }
                    changeRole(meetingRole);
                } else if ("3".equals(type)) { //拒绝
                    // A rejection only matters while this user has an application pending; it
                    // clears the flag and resets the hand-up view.
                    if (myApply) {
                        myApply = false;
                        refreshMyHandUpView();
                        ToastUtil.show(mThis, getString(R.string.vmeeting_act_host_reject));
                    }
                }
            } else if ("mute".equals(action)) {
                String userIds = (String) event.params.get("userIds");
                // an empty id list addresses everyone
                boolean contain = TextUtils.isEmpty(userIds);
                if (!TextUtils.isEmpty(userIds)) {
                    String[] ids = TextUtils.split(userIds, ",");
                    for (String id : ids) {
                        if (TextUtils.equals(loginUserId, id)) {
                            contain = true;
                            break;
                        }
                    }
                }
                if (!contain) {
                    return;
                }
                String mute = (String) event.params.get("mute");
                // mute "1" mutes the mic and any other value unmutes it; the toast afterwards
                // reads mAudioMuted as it stands after this call.
                muteMic("1".equals(mute), true);

                ToastUtil.showToast(mThis, mAudioMuted ? R.string.vmeeting_act_mute_by_host : R.string.vmeeting_act_unmute_by_host);
            } else if ("hungup".equals(action)) {
                String userId = (String) event.params.get("userId");
                String clientAppId = (String) event.params.get("clientAppId");
                // Only a hang-up addressed to this user and to this app (or to no app) ends the
                // call.
                if (!TextUtils.equals(ImUtils.getLoginUserId(), userId)) {
                    return;
                }
                if (!TextUtils.isEmpty(clientAppId) && !TextUtils.equals(clientAppId, DCommonSdk.mAppId)) {
                    return;
                }
                if (!notifiedEnd && AgoraVideoSdk.getInstance().agoraVideoSdkListener.useDefaultEndDialog(mThis, vChatManager.meetingInfo, true)) {
                    VMeetingKickedDialogActivity.open(mThis, false);
                }
                notifiedEnd = true;
                quitCall(true);
            }
        }
    }

    public void updateMeetingInfo() {
        // Re-reads the meeting from the server. A parsed result replaces the shared meetingInfo,
        // and the dialog settings are refreshed even when parsing yields null; nothing happens if
        // the activity is finishing.
        VMeetingUtils.queryMeeting(AgoraVChatManager.getInstance().meetingInfo.id, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                if (isFinishing()) {
                    return;
                }
                VMeetingInfoVO vo = JSON.parseObject(s, VMeetingInfoVO.class);
                if (vo != null) {
                    AgoraVChatManager.getInstance().meetingInfo = vo;
                }
                refreshMeetingInfo();
            }
        });
    }

    private void refreshMeetingInfo() {
        mDialogManager.refreshJoinRange();
        mDialogManager.refreshPublicType();
        mDialogManager.refreshJoinRole();
    }

    /**
     * Shows the purchase reminder at most once. In the upgrade case, time is rounded up to whole
     * units of 60 before formatting, e.g. 61 gives (61+59)/60 = 2, 60 gives 1, and null is treated
     * as 0.
     */
    private void showVideoLinkBuyDialog(final boolean canUpgrade, Integer time) {
        if (hasAlertVideoLinkBuy) {
            return;
        }
        // Only the positive button opens the purchase flow, passing canUpgrade and the meeting
        // number; the negative button just closes the dialog.
        DialogInterface.OnClickListener listener = ((DialogInterface dialog, int which) -> {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.goBuyVideoLink(mThis, canUpgrade, vChatManager.meetingInfo.meetingNumber);
                    break;
                case Dialog.BUTTON_NEGATIVE:
                default:
                    break;
            }
        });
        String msg, btnStr;
        if (time == null) {
            time = 0;
        }
        btnStr = getString(canUpgrade ? R.string.vmeeting_act_go_upgrade : R.string.vmeeting_act_go_recharge);
        if (canUpgrade) {
            long left = (time + 59) / 60;
            msg = getString(R.string.vmeeting_act_tip_to_buy, left);
        } else {
            msg = getString(R.string.vmeeting_act_tip_near_time_up);
        }
        Dialog dialog = new AlertDialog.Builder(mThis)
                .setMessage(msg)
                .setPositiveButton(btnStr, listener)
                .setNegativeButton(getString(R.string.vmeeting_act_i_know), listener)
                .create();
        // Tapping outside cannot dismiss it; the flag is set right after showing, so the dialog
        // never appears a second time.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        hasAlertVideoLinkBuy = true;
    }

    /**
     * A positive count swaps the audience number for the hand-up tip, and zero or less restores
     * it. The count is always passed on to the user list manager.
     */
    public void refreshHandUpTip(int count) {
        if (count > 0) {
            mHolder.setVisible(R.id.layout_audience_num, false);
            mHolder.setVisible(R.id.layout_hand_up_tip, true);
            mHolder.setText(R.id.tv_hand_up_tip, getString(R.string.vmeeting_act_n_audience_hand_up, count));
        } else {
            mHolder.setVisible(R.id.layout_audience_num, true);
            mHolder.setVisible(R.id.layout_hand_up_tip, false);
        }
        mUserListManager.refreshHandUpNum(count);
    }

    /**
     * Persists the current mic and camera mute flags so later reads of the saved preferences see
     * them.
     */
    private void saveSp() {
        AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
        AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
    }

    /**
     * Roles 1 and 2 broadcast and any other value makes the user audience. Role 1 also adds the
     * user to the manager list, while every other role removes them.
     */
    private void changeRole(int meetingRole) {
        boolean isAudience = (meetingRole != 2) && (meetingRole != 1);
        vChatManager.meetingInfo.currentUserRole = meetingRole;
        vChatManager.isAudience = isAudience;
        if (meetingRole == 1) {
            vChatManager.addManagerToList(ImUtils.getLoginUserId());
        } else {
            vChatManager.removeManager(ImUtils.getLoginUserId());
        }
        rtcEngine();
        if (vChatManager.canBroadcast()) {
            if (myApply) {
                myApply = false;
                refreshMyHandUpView();
            }
            if (meetingRole == 1) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_host);
            } else {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_guest);
            }
            // A newly promoted broadcaster starts with both mic and camera marked muted before the
            // permission-dependent branch runs.
            mAudioMuted = true;
            mVideoMuted = true;
            if (checkNoCamMicPermission()) {
                muteMic(true);
            } else {
                checkMeGuest();
            }
        } else {
            ToastUtil.showToast(mThis, R.string.vmeeting_act_host_set_you_audience);
            // 2: audience client role
            int ret = rtcEngine().setClientRole(2);
            // The return code of setClientRole is reported as success only when it is 0.
            behaveRecordRoleChange(false, false, ret == 0);
        }
        refreshViewForRole();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVInviteChangeEvent event) {
        refreshInviteList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserRemoveEvent event) {
        uiCtrl.layoutVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVUserChangeEvent event) {
        uiCtrl.layoutVideoView();
        onVoiceMuteChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVNetChangeEvent event) {
        refreshNetState();
    }

    @Override
    public void refreshNetState() {
        // Example with eight states [1,1,2,1,4,5,1,1]: zeroCount (values ≤ 2) is 6 and badCount
        // (values > 3) is 2, so the debug ratio is 100*6/8 = 75. The connected text is shown with
        // message 2011 posted after 3 s, and since 6 is not above 6 but 2 < 4, the icon is
        // signal_3. A value of 3 counts toward neither total.
        int zeroCount = 0;
        int badCount = 0;
        mHolder.setVisible(R.id.iv_net_state, false);
        AgoraVChatManager chatManager = AgoraVChatManager.getInstance();
        // While offline the method returns early after showing the reconnecting layout and
        // removing any pending 2011 message, so the quality counts are not computed.
        if (chatManager.meOffLine) {
            if (!hasOffline) {
                // show the offline dialog after one minute offline
                mHandler.sendEmptyMessageDelayed(2021, 60000L);
                hasOffline = true;
            }
            mHandler.removeMessages(2011);
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_1);
            mHolder.setVisible(R.id.layout_net_reconnecting, true);
            return;
        }
        // Coming back online cancels the pending offline dialog message and closes the dialog if
        // it is showing.
        if (hasOffline) {
            mHandler.removeMessages(2021);
            hasOffline = false;
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        }
        mHolder.setVisible(R.id.layout_net_reconnecting, false);

        for (Integer state : vChatManager.networkStateList) {
            if (state > 3) {
                badCount++;
            }
            if (state <= 2) {
                zeroCount++;
            }
        }
        if (uiCtrl.mShowInfo) {
            // The divisor is fixed at 8 regardless of the list's actual length.
            int ratio = 100 * zeroCount / 8;
            String string = StringUtils.join(chatManager.networkStateList, ",");
            mHolder.setText(R.id.tv_debug_only, string + "\n" + ratio + "%");
        }
        // More than four bad samples keep the unstable text and cancel pending 2011.
        if (badCount > 4) {
            mHandler.removeMessages(2011);
            mHolder.setVisible(R.id.tv_net_state, true);
            mHolder.setText(R.id.tv_net_state, getString(R.string.vchat_act_net_unstable));
        } else {
            mHandler.sendEmptyMessageDelayed(2011, 3000L);
            mHolder.setText(R.id.tv_net_state, getString(R.string.vchat_act_connect_success));
        }
        if (zeroCount > 6) {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_4);
        } else if (badCount < 4) {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_3);
        } else {
            mHolder.setImageResource(R.id.iv_signal, R.drawable.vmeeting_signal_2);
        }
    }

    private void showOfflineDialog() {
        // The delayed message may arrive after the connection returned, in which case nothing is
        // shown.
        if (!vChatManager.meOffLine) {
            return;
        }
        // The dialog is built once and reused for later offline spells.
        if (offlineDialog == null) {
            CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // With no network the rejoin button only toasts and leaves the dialog open;
                    // otherwise it re-arms the one-minute check and closes the dialog.
                    if (NetworkUtilsKt.getNetworkType() == NetworkType.NO_NETWORK) {
                        ToastUtils.showToast(mThis, R.string.vmeeting_act_offline_reconnect_cant);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2021, 60000L);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                    quitCall(true);
                }
            };

            String msg = getString(R.string.vmeeting_act_offline_dialog_msg);
            offlineDialog = new CustomDialog.Builder(mThis, clickEvent)
                    .setMessage(msg)
                    .setPositive(getString(R.string.vmeeting_act_offline_dialog_rejoin))
                    .setNegative(getString(R.string.vmeeting_act_offline_dialog_leave))
                    .create();

        }
        offlineDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VMeetingUserRefreshEvent event) {
        // The user list is refetched only while it is on screen.
        if (mHolder.getView(R.id.layout_user_list).isShown()) {
            checkTsFetchUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AgoraVChatManager.AgoraVCameraErrEvent event) {
        // Built once; its only button and dismissal both just close it.
        if (mCamErrDialog == null) {
            CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }
            };

            String msg = getString(R.string.vchat_act_cam_retry);
            mCamErrDialog = new CustomDialog.Builder(mThis, clickEvent)
                    .setTitle(getString(R.string.vchat_act_cam_start_fail))
                    .setMessage(msg)
                    .setPositive(getString(R.string.common__confirm))
                    .create();
        }
        // The camera failure message is shown only when camera permission is granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            mCamErrDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserMoneyEvent event) {
        // The latest balance is kept, and the label shows the amount followed by the currency name
        // for its reward type.
        mUserMoney = event;
        mHolder.setText(R.id.tv_my_money, getString(R.string.vmeeting_tlive_remain_money) + ":" + event.num + VMeetingGift.makeCurrencyName(event.rewardType));
    }

}
