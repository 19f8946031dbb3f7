/*
 * Runs a video meeting screen. It shows gift notices and swaps the bottom bar for a message input
 * when the soft keyboard closes. It sends admin actions as Volley requests keyed by
 * vChatManager.meetingInfo.id: calling users, hanging up, changing roles, answering hand-ups and
 * silencing. Each action's success handler refreshes lists through mUserListManager or closes
 * mDialogManager.dManage. The user's own hand-up runs a 30-second countdown, and camera and
 * microphone permission must be granted before the user can become a broadcaster. Delayed messages
 * 2017 and 2018 go to mHandler from the countdown path and from the user-refresh throttle.
 */
package io.agora.openvcall.ui;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.UserRoleInfoVo;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.rtc.Constants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    public ViewHolder mHolder;
    public AgoraVChatManager vChatManager;
    public VMeetingUserListManager mUserListManager;
    public VMeetingDialogManager mDialogManager;

    private MyHandler mHandler;
    /**
     * True while this user's own hand-up application is pending; it drives the hand-up button
     * state and the countdown.
     */
    private boolean myApply;
    /**
     * Set only while a gift notice with a resolved gift is on screen, and cleared at the start of
     * every showGiftNotify call.
     */
    private boolean playingNotify;
    private volatile boolean mVideoMuted;
    private volatile boolean mAudioMuted;
    /**
     * When false, showGiftNotify hides the gift overlay even for valid notices.
     */
    private volatile boolean mShowBarrage;

    private void showGiftNotify(VMeetingGiftNotifyInfo notify) {
        // Reset first so a notice that ends up hidden never leaves the flag set from an earlier
        // one.
        playingNotify = false;
        VMeetingGift gift = null;
        if (notify != null) {
            gift = findGift(notify.giftId);
        }
        // Clearing gift here sends the disabled-barrage case down the same hide-and-return path as
        // an unknown gift id or a null notice.
        if (!mShowBarrage) {
            gift = null;
        }
        // Both overlay views follow one visibility rule, so they always appear or disappear
        // together.
        mHolder.setVisible(R.id.layout_gift_notify, gift != null);
        mHolder.setVisible(R.id.iv_gift_notify_center, gift != null);
        if (gift == null) {
            return;
        }
        playingNotify = true;
        mHolder.setText(R.id.tv_gift_notify_user_name, notify.userName);
        mHolder.setText(R.id.tv_gift_notify_info,
                getString(R.string.vmeeting_act_send_out_one) + gift.giftName);
        ImageView ivHead = (ImageView) mHolder.getView(R.id.iv_gift_notify_user_head);
        ImageLoader.getInstance().displayImage(notify.userHead, ivHead, ImUtils.getAvatarCircleImageOptions());

        ImageView ivPic = (ImageView) mHolder.getView(R.id.iv_gift_notify_pic);
        Glide.with(mThis).load(gift.resIconUrl).into(ivPic);

        ImageView ivCenter = (ImageView) mHolder.getView(R.id.iv_gift_notify_center);
        // Clears the previous animation before Glide loads the new one, so an old gift is not
        // shown while the new URL loads.
        ivCenter.setImageResource(0);
        // Caches the source data on disk so the same animation from a repeated gift is not
        // downloaded again.
        Glide.with(mThis).load(gift.resAnimationUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivCenter);

    }
    /**
     * Last keyboard state seen by the layout listener; only a change from open to closed acts on
     * it.
     */
    private boolean isKeyboardOpened;

    /**
     * Each branch sets one window flag and clears the opposite one, so the two flags are never
     * both set.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Watches global layout changes on the content view to tell when the soft keyboard opens or
     * closes.
     */
    private void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The root view's height minus the content view's height is the space the keyboard
                // and system bars take.
                int heightDiff = activityRootView.getRootView().getHeight()
                        - activityRootView.getHeight();
                // More than a third of the screen counts as keyboard open. For example, with a
                // root height of 1920 and content of 1200 the difference is 720, which is over
                // 640, so the keyboard is open.
                if (heightDiff > activityRootView.getRootView().getHeight() / 3) {
                    if (!isKeyboardOpened) {
                        isKeyboardOpened = true;//键盘弹起
                    }
                } else {
                    //简单估算键盘的大小
                    if (isKeyboardOpened) {
                        isKeyboardOpened = false;//键盘收起
                        // Only closing the keyboard has an effect: it hides the input bar and goes
                        // back to full screen. Opening only records the state.
                        toggleInputMode(false);
                    }
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Showing the input bar leaves full screen and hides the bottom bar and panel menu. Hiding it
     * reverses all of these.
     */
    private void toggleInputMode(boolean show) {
        mHolder.setVisible(R.id.layout_input_msg, show);
        fullScreen(!show);
        mHolder.setVisible(R.id.layout_bottom, !show);
        showPanelMenu(!show);
    }

    private void showCallAllDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A null user tells callUser to call every user in the meeting.
                        callUser(null);
                        break;
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(R.string.vmeeting_act_confirm_call_all)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();

    }

    /**
     * A null user sends a GET call-all request with the meeting id appended to the URL. Otherwise
     * it sends a POST with bizId, type "10" and a one-item userIds list.
     */
    public void callUser(final VMeetingUser user) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String t) {
                if (user == null) {
                    // After a call-all, the offline list is fetched again because many users'
                    // states may have changed.
                    mUserListManager.fetchOffline();
                } else {
                    // For a single call the status is changed locally, with no refetch. Both
                    // adapters are refreshed because the user may be shown in either list.
                    user.callStatus = 1;
                    mUserListManager.mOfflineAdapter.notifyDataSetChanged();
                    mUserListManager.mSearchAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onDone() {
            }
            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        DCommonRequestV2 request = null;
        if (user == null) {
            request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingCallAllUser()
                    + vChatManager.meetingInfo.id, listener);
        } else {
            request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingCallUser(), listener);
            HashMap map = new HashMap();
            map.put("bizId", vChatManager.meetingInfo.id);
            map.put("type", "10");
            List<String> userIds = new ArrayList<>();
            userIds.add(user.userId);
            map.put("userIds", userIds);
            request.setJsonObject(map);
        }
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private long mUserRefreshTs;
    /**
     * Limits user-list fetches to one every 2000 ms. Example: with the last fetch at 10000 and now
     * at 11500, the fetch is put off by message 2018 in 500 ms.
     */
    private void checkTsFetchUser() {
        long now = System.currentTimeMillis();
        if (now - mUserRefreshTs < 2000) {
            mHandler.sendEmptyMessageDelayed(2018, mUserRefreshTs + 2000 - now);
            return;
        }
        // Cancels any delayed 2018 message still waiting, so a fetch done now is not followed by a
        // second one.
        mHandler.removeMessages(2018);
        mUserRefreshTs = now;
        mUserListManager.fetchCurTag();
    }

    private void fetchTotalTime() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String minute) {
                mHolder.setText(R.id.tv_user_list_total_time, getString(
                        R.string.vmeeting_act_meeting_total_time_in_min, minute));
            }
            @Override
            public void onDone() {
            }
            @Override
            public void onError(String error) {
            }
        };
        String url = VChatUrls.meetingV2TotalTime()+vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Posts meetingId plus a nested user object with clientAppId and userId. On success it closes
     * the manage dialog.
     */
    public void hangUpUser(final VMeetingUser user) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_act_has_hung_up) + user.userName);
                mDialogManager.dManage.dismiss();
                // Sends message 2018 after 1000 ms instead of fetching at once.
                mHandler.sendEmptyMessageDelayed(2018, 1000);
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV2HangUpUser();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    /**
     * userRole 1, 2 and 3 map to "manager", "compere" and "audience". Any other value puts a null
     * roleType into the request.
     */
    public void changeTargetUserRole(final VMeetingUser user, int userRole) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                mUserListManager.fetchCurTag();
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV3ChangeRole();
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        String roleType = null;
        switch (userRole) {
            case 1:
                roleType = "manager";
                break;
            case 2:
                roleType = "compere";
                break;
            case 3:
                roleType = "audience";
                break;
        }
        map.put("roleType", roleType);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }



    /**
     * applyResult is sent as 2 to approve and 3 to reject. On success the hand-up list is fetched
     * again.
     */
    public void agreeHandUp(final VMeetingUser user, boolean agree) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String request) {
                mUserListManager.fetchHandUpList();
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        String url = VChatUrls.meetingV3AgreeHandUp();
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("applyResult", agree ? 2 : 3);
        HashMap uMap = new HashMap();
        uMap.put("clientAppId", user.clientAppId);
        uMap.put("userId", user.userId);
        map.put("user", uMap);
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
    private long mHandUpTs;
    /**
     * remain is 30 minus the whole seconds since mHandUpTs. Example: an application made 12 s ago
     * shows 18, and message 2017 is sent to come back one second later.
     */
    private void refreshMyHandUpView() {
        mHolder.getView(R.id.btn_hand_up).setSelected(myApply);
        mHolder.setVisible(R.id.tv_hand_up_countdown, myApply);
        if (myApply) {
            long now = System.currentTimeMillis();
            long remain = 30 - (now - mHandUpTs) / 1000;
            if (remain <= 0) {
                // Clears the flag before calling itself again, so the nested call only hides the
                // countdown and does not recurse further. The cancel request then tells the server
                // the application has ended.
                myApply = false;
                refreshMyHandUpView();
                applyHandUp(false);
            } else {
                mHandler.sendEmptyMessageDelayed(2017, 1000);
                mHolder.setText(R.id.tv_hand_up_countdown, String.valueOf(remain));
            }
        }
    }

    private void applyHandUp(final boolean hand) {
        // Missing permission drops this request. The permission prompt is shown instead, and its
        // result goes to onRequestPermissionsResult.
        if (checkNoCamMicPermission()) {
            return ;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                UserRoleInfoVo info = JSON.parseObject(data, UserRoleInfoVo.class);
                // A returned userRole of 2 means the user was promoted right away, so the pending
                // application and its timestamp are cleared and the role change is applied.
                if (info != null && info.userRole == 2) {
                    myApply = false;
                    mHandUpTs = 0;
                    changeRole(info.userRole);
                    refreshMyHandUpView();
                } else {
                    myApply = hand;
                    if (myApply) {
                        // Starts the 30-second countdown that refreshMyHandUpView measures from.
                        mHandUpTs = System.currentTimeMillis();
                    } else {
                        mHandUpTs = 0;
                    }
                    refreshMyHandUpView();
                    ToastUtil.showToast(mThis, hand ? R.string.vmeeting_act_applied_hand_up :
                            R.string.vmeeting_act_cancelled_hand_up);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        // The same GET pattern serves both applying and cancelling; only the base URL changes,
        // with the meeting id appended.
        String url = (hand ? VChatUrls.meetingV2ApplyHandUp() : VChatUrls.meetingV2CancelHandUp())
                + vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 30003 is the request code used by checkNoCamMicPermission.
        if (requestCode == 30003) {
            boolean granted = true;
            // Every requested permission must be granted. An empty result array leaves granted
            // true.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                checkMeGuest();
            } else {
                String msg = getString(R.string.vmeeting_act_plz_open_mic_cam_permisson);
                final MessageDialog dialog = new MessageDialog(mThis, getString(R.string.vmeeting_act_tip),
                        getString(R.string.vmeeting_act_go_open_permission),
                        getString(R.string.cancel), msg);
                dialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the app's permission settings page so the user can grant camera
                        // and microphone there.
                        RequesPermission.jumpPermissionPage(mThis, getPackageName());
                    }
                });
                dialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Audience members stop here. Anyone else is switched to the broadcaster client role, and the
     * result is recorded as a role change.
     */
    private void checkMeGuest() {
        if (vChatManager.isAudience) {
            return ;
        }
        int val = rtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // setClientRole returns 0 on success, and that success flag is passed into the behaviour
        // record.
        boolean suc = (val == 0);
        behaveRecordRoleChange(false, true, suc);
        // Applies the stored mute states again after the role switch, so the new broadcaster keeps
        // the microphone and camera settings chosen before.
        muteMic(mAudioMuted);
        changeVideoMute(mVideoMuted);
        saveSp();
    }

    /**
     * Returns true when camera or microphone is not granted and asks for both under code 30003.
     * Returns false when both are already granted.
     */
    private boolean checkNoCamMicPermission() {
        int cam = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        int mic = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cam != PackageManager.PERMISSION_GRANTED
                || mic != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, 30003);
            return true;
        } else {
            return false;
        }
    }

    /**
     * silentFlag is sent as 1 to silence and 0 to unsilence. A null userId leaves out silentUser,
     * which is how the silence-all dialog applies the request to the whole meeting.
     */
    public void adminSilenceUser(String userId, String clientAppId, boolean silence) {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showToast(mThis, R.string.vmeeting_act_req_suc);
                mDialogManager.dManage.dismiss();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }
        };
        HashMap map = new HashMap();
        map.put("meetingId", vChatManager.meetingInfo.id);
        map.put("silentFlag", silence ? 1 : 0);
        if (userId != null) {
            HashMap uMap = new HashMap();
            uMap.put("clientAppId", clientAppId);
            uMap.put("userId", userId);
            map.put("silentUser", uMap);
        }
        String url = VChatUrls.meetingV3SilenceUser();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void onClickAdminTab(View v) {
        // The clicked view's id tells the user-list manager which tab to show.
        mUserListManager.changeTab(v.getId());
    }
    public void onClickSilenceAll(View v) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Null user and app ids make this a meeting-wide silence.
                        adminSilenceUser(null, null, true);
                        break;
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(R.string.vmeeting_act_confirm_mute_all)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    public void onClickCallAll(View v) {
        showCallAllDialog();
    }

    public void onClickEndMeeting(View v) {
        showEndConfirmDialog();
    }
    public void onClickAdminInvite(View v) {
        // The audience invite layout uses scene 20002; every other invite view uses 20001.
        int sceneId = (v.getId() == R.id.layout_admin_invite_audience ? 20002 : 20001);
        AgoraVideoSdk.getInstance().agoraVideoSdkListener
                .goSelMeetingGuest(mThis, sceneId, null, 16, makeExtra());
    }

    /**
     * Builds the guest-picker extras from this activity's class name and the current meeting's IM
     * group id.
     */
    private SelGuestExtra makeExtra() {
        SelGuestExtra e= new SelGuestExtra();
        e.fromClass= getClass().getName();
        e. imGroupId= AgoraVChatManager.getInstance().meetingInfo.imGroupId;
        return e;
    }

    public void onClickCloseUserDetail(View v) {
        mHolder.setVisible(R.id.layout_window_user_detail_container, false);
    }

}
