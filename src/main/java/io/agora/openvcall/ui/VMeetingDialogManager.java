/*
 * Builds each fixed dialog once, in the constructor, from one inflated layout, and binds its
 * buttons to calls on the meeting activity. The setting choices all go through saveSetting. It
 * posts an edited copy of the meeting. Only on success does it write the value into the shared
 * meeting info and re-run the refresh methods that mirror that info into the dialogs and the
 * activity's rows. Join applications wait in a first-in first-out list, and only the head is
 * shown. A single countdown field belongs to that head, and replyApplyJoin, whether called from a
 * tap or from the countdown, pops the head and restarts the count.
 */
package io.agora.openvcall.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.AgoraVideoUtils;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.wheel.DialogUtils;
import com.bellalia.imsdk.ImSdk;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The dialogs of the meeting window: the meeting settings a manager changes (join type, join
 * range, join role, what attendees may switch on), the local resolution, the mic prompt before a
 * screen share, the actions on one attendee, the manage-key prompt, and the queue of join
 * applications waiting for the manager's answer.
 */
public class VMeetingDialogManager {

    /** Seconds an application waits for an answer before it is refused. */
    private static final int APPLY_AUTO_DEAL_SECONDS = 30;
    /** Video profiles offered by the resolution dialog: 360p, 480p, 720p. */
    private static final int PROFILE_LOW = 30;
    private static final int PROFILE_MID = 40;
    private static final int PROFILE_HIGH = 50;

    /**
     * Held for the life of this manager and reused on every showing, so activated rows and switch
     * states persist until a refresh method resets them.
     */
    public Dialog dPublicType;
    public Dialog dResolution;
    public Dialog dJoinRange;
    public Dialog dJoinRole;
    public Dialog dSetAllow;
    public Dialog dScreenMic;
    public ViewHolder hScreenMic;
    public Dialog dManage;

    private final AgoraVChatTestLiveActivity act;
    private final ViewHolder hSetAllow;
    private final ViewHolder hManage;
    /**
     * Pending applications in arrival order. The head is the one shown and answered, and
     * addApplyJoinUser removes an older entry first, so at most one entry per user is kept.
     */
    private final LinkedList<ApplyJoin> mApplyList = new LinkedList<>();
    /**
     * Seconds left for the head application. It is reset to 30 by replyApplyJoin, by the head's
     * withdrawal, or by a first application into an empty list.
     */
    private int mApplyCountDown;

    public VMeetingDialogManager(AgoraVChatTestLiveActivity act) {
        this.act = act;

        dPublicType = makeDialog(R.layout.vmeeting_dialog_public_type).first;
        // 1: 自动加入, 3: 需要确认, 2: 不允许加入
        dPublicType.findViewById(R.id.tv_auto).setOnClickListener(v -> saveSetting("publicType", 1));
        dPublicType.findViewById(R.id.tv_ask).setOnClickListener(v -> saveSetting("publicType", 3));
        dPublicType.findViewById(R.id.tv_no_allow).setOnClickListener(v -> saveSetting("publicType", 2));

        // The chosen value goes straight to saveSetting; the activated row changes only later, in
        // refreshJoinRange, once the server accepts it.
        dJoinRange = makeDialog(R.layout.dialog_order_meeting_join_range).first;
        dJoinRange.findViewById(R.id.layout_everyone).setOnClickListener(v -> saveSetting("joinRange", 0));
        dJoinRange.findViewById(R.id.layout_none).setOnClickListener(v -> saveSetting("joinRange", 1));
        dJoinRange.findViewById(R.id.layout_in_company).setOnClickListener(v -> saveSetting("joinRange", 2));

        dJoinRole = makeDialog(R.layout.dialog_order_meeting_join_role).first;
        dJoinRole.findViewById(R.id.layout_guest).setOnClickListener(v -> saveSetting("joinRole", 2));
        dJoinRole.findViewById(R.id.layout_audience).setOnClickListener(v -> saveSetting("joinRole", 3));

        // changeResolution works only on this device's encoder and sends nothing to the server.
        dResolution = makeDialog(R.layout.vmeeting_dialog_resolution).first;
        dResolution.findViewById(R.id.tv_resolution_low).setOnClickListener(v -> changeResolution(PROFILE_LOW));
        dResolution.findViewById(R.id.tv_resolution_mid).setOnClickListener(v -> changeResolution(PROFILE_MID));
        dResolution.findViewById(R.id.tv_resolution_high).setOnClickListener(v -> changeResolution(PROFILE_HIGH));

        // No listeners are bound here for the allow switches; refreshAllowDialog binds them each
        // time it sets their checked state.
        Pair setAllow = makeDialog(R.layout.vmeeting_dialog_set_allow);
        dSetAllow = setAllow.first;
        hSetAllow = setAllow.second;

        Pair screenMic = makeDialog(R.layout.vmeeting_dialog_screen_mic);
        dScreenMic = screenMic.first;
        hScreenMic = screenMic.second;
        // The mic button works as a checkbox through its activated state, which the confirm
        // handler reads.
        hScreenMic.setOnClickListener(R.id.btn_mic, v -> v.setActivated(!v.isActivated()));
        hScreenMic.setOnClickListener(R.id.btn_cancel, v -> dScreenMic.dismiss());
        hScreenMic.setOnClickListener(R.id.btn_confirm, v -> {
            // The dialog is dismissed first, and the mic is opened before startShareScreen, so a
            // chosen mic is already on when the share begins.
            dScreenMic.dismiss();
            // An activated mic button opens the mic for the share.
            if (hScreenMic.getView(R.id.btn_mic).isActivated()) {
                act.muteMic(false);
            }
            act.startShareScreen();
        });

        Pair manage = makeDialog(R.layout.vmeeting_dialog_manage);
        dManage = manage.first;
        hManage = manage.second;
        // Only cancel is bound here; the per-user buttons are bound again on every
        // showManageDialog.
        hManage.setOnClickListener(R.id.btn_cancel, v -> dManage.dismiss());
    }

    /**
     * Holds a dialog and a view holder built over the same inflated view, so the holder's lookups
     * reach the dialog's content.
     */
    private static class Pair {
        final Dialog first;
        final ViewHolder second;

        Pair(Dialog first, ViewHolder second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Inflated with no parent, because the view becomes the dialog's whole content.
     */
    private Pair makeDialog(int layoutId) {
        View view = View.inflate(act, layoutId, null);
        return new Pair(DialogUtils.makeBottomDialog(act, view), ViewHolder.get(act, view));
    }

    /**
     * Read anew on every call, so each method sees the shared meeting info as last updated.
     */
    private VMeetingInfoVO info() {
        return AgoraVChatManager.getInstance().meetingInfo;
    }

    /**
     * Saves one meeting setting through the edit request (the meeting wrapped under
     * "updateMeeting"); the local meeting info and the setting rows change only once it is saved.
     */
    private void saveSetting(final String key, final int value) {
        final VMeetingInfoVO info = info();
        // Round-trips the info through JSON to get a mutable copy. The edit lands on the copy, so
        // info itself keeps the old value if the request fails.
        JSONObject meeting = JSON.parseObject(JSON.toJSONString(info));
        meeting.put(key, value);
        HashMap<String, Object> params = new HashMap<>();
        params.put("updateMeeting", meeting);
        // The meeting id is appended to the edit URL.
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Edit() + info.id,
                new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String data) {
                        // Writes value into the one field named by key; the five cases cover every
                        // key this class passes in.
                        switch (key) {
                            case "publicType":
                                info.publicType = value;
                                break;
                            case "joinRange":
                                info.joinRange = value;
                                break;
                            case "joinRole":
                                info.joinRole = value;
                                break;
                            case "allowOpenCamera":
                                info.allowOpenCamera = value;
                                break;
                            case "allowCloseMute":
                                info.allowCloseMute = value;
                                break;
                        }
                        // All four views are refreshed, not only the one for key, so every row and
                        // switch matches info again.
                        refreshPublicType();
                        refreshJoinRange();
                        refreshJoinRole();
                        refreshAllowDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(act, msg);
                        // Puts the switches back to the saved values, since a toggled switch
                        // already shows the unsaved state. The join rows were never changed on
                        // failure, so they need no reset.
                        refreshAllowDialog();
                    }
                });
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
        // The three choice dialogs close at once, before the response arrives; the allow dialog
        // stays open.
        dPublicType.dismiss();
        dJoinRange.dismiss();
        dJoinRole.dismiss();
    }

    /** Shows the join type (3: 需要确认, 2: 不允许加入, other: 自动加入). */
    public void refreshPublicType() {
        int type = info().publicType;
        act.mHolder.setText(R.id.tv_public_type, act.getString(type == 3 ? R.string.vmeeting_join_confirm
                : type == 2 ? R.string.vmeeting_join_no_allow : R.string.vmeeting_join_auto));
    }

    /** Shows the join range (1: invited only, 2: in company, other: everyone). */
    public void refreshJoinRange() {
        int range = info().joinRange;
        // Picks the one row to activate. An unlisted range such as 0 falls to the everyone row,
        // the same case that picks the public text below.
        int id = range == 1 ? R.id.layout_none : range == 2 ? R.id.layout_in_company : R.id.layout_everyone;
        dJoinRange.findViewById(R.id.layout_everyone).setActivated(id == R.id.layout_everyone);
        dJoinRange.findViewById(R.id.layout_none).setActivated(id == R.id.layout_none);
        dJoinRange.findViewById(R.id.layout_in_company).setActivated(id == R.id.layout_in_company);
        act.mHolder.setText(R.id.tv_join_range, act.getString(range == 1 ? R.string.vmeeting_ordered_range_private
                : range == 2 ? R.string.vmeeting_ordered_range_in_company : R.string.vmeeting_ordered_range_public));
    }

    /** Shows the role a joining user gets (2: guest, other: audience). */
    public void refreshJoinRole() {
        boolean guest = info().joinRole == 2;
        dJoinRole.findViewById(R.id.layout_guest).setActivated(guest);
        dJoinRole.findViewById(R.id.layout_audience).setActivated(!guest);
        act.mHolder.setText(R.id.tv_join_role, act.getString(guest ? R.string.vchat_guest : R.string.vchat_audience));
    }

    /** Sets the switches of what attendees may switch on from the meeting info. */
    public void refreshAllowDialog() {
        CompoundButton camera = hSetAllow.getView(R.id.switch_allow_camera);
        CompoundButton unmute = hSetAllow.getView(R.id.switch_allow_unmute);
        // Listeners are removed before setChecked and bound again after it; otherwise showing the
        // saved state would fire saveSetting and post the same value back.
        camera.setOnCheckedChangeListener(null);
        unmute.setOnCheckedChangeListener(null);
        camera.setChecked(info().allowOpenCamera == 1);
        unmute.setChecked(info().allowCloseMute == 1);
        // Checked maps to 1 and unchecked to 0, the same encoding read just above.
        camera.setOnCheckedChangeListener((b, checked) -> saveSetting("allowOpenCamera", checked ? 1 : 0));
        unmute.setOnCheckedChangeListener((b, checked) -> saveSetting("allowCloseMute", checked ? 1 : 0));
    }

    /** Encodes the local video at the chosen profile from now on. */
    private void changeResolution(int profile) {
        dResolution.dismiss();
        // The choice is stored on the activity, and the encoder is then configured from
        // act.getVideoProfileIndex() rather than from profile directly.
        act.curProfile = profile;
        act.rtcEngine().setVideoEncoderConfiguration(AgoraVideoUtils.profileToConfig(act.getVideoProfileIndex()));
    }

    /** The actions a manager takes on one attendee. */
    public void showManageDialog(final VMeetingUser user) {
        hManage.setText(R.id.tv_name, user.userName);
        // Only one of set-guest and set-audience is visible: the one that changes the user's
        // current role.
        boolean guest = user.meetingRole == VMeetingUser.ROLE_GUEST;
        hManage.setVisible(R.id.btn_set_guest, !guest);
        hManage.setVisible(R.id.btn_set_audience, guest);
        // Listeners are bound again on every show so that each captures this user; the dialog is
        // shared, so the user from an earlier show is replaced.
        hManage.setOnClickListener(R.id.btn_set_guest, v -> act.changeTargetUserRole(user, VMeetingUser.ROLE_GUEST));
        hManage.setOnClickListener(R.id.btn_set_audience, v -> act.changeTargetUserRole(user, VMeetingUser.ROLE_AUDIENCE));
        hManage.setOnClickListener(R.id.btn_set_manager, v -> act.changeTargetUserRole(user, VMeetingUser.ROLE_CREATOR));
        // Toggles the mute by passing the inverse of the user's current localMute.
        hManage.setOnClickListener(R.id.btn_silence, v -> act.adminSilenceUser(user.userId, user.clientAppId, !user.localMute));
        // Only the call action closes the dialog; the other actions leave it open.
        hManage.setOnClickListener(R.id.btn_call, v -> {
            dManage.dismiss();
            act.callUser(user);
        });
        hManage.setOnClickListener(R.id.btn_hang_up, v -> act.hangUpUser(user));
        dManage.show();
    }

    /** Asks for the meeting's manage key; the right key makes this user a manager. */
    public void showApplyManagerDialog() {
        // A fresh dialog is inflated on each call rather than kept in a field.
        final Pair pair = makeDialog(R.layout.vmeeting_dialog_manage_key);
        pair.second.setOnClickListener(R.id.btn_cancel, v -> pair.first.dismiss());
        pair.second.setOnClickListener(R.id.btn_confirm, v -> {
            String key = pair.second.<EditText>getView(R.id.et_manage_key).getText().toString().trim();
            // A blank key, after trimming, sends nothing and leaves the dialog open.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Manage(),
                    new SimpleResultListenerV2() {
                        @Override
                        public void onSuccess(String data) {
                            pair.first.dismiss();
                            // The dialog closes only on success and the meeting info is reloaded;
                            // on error the dialog stays open with the typed key.
                            act.updateMeetingInfo();
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.showToast(act, msg);
                        }
                    });
            HashMap<String, String> params = new HashMap<>();
            params.put("manageKey", key);
            params.put("meetingId", info().id);
            params.put("userId", ImSdk.getInstance().userId);
            request.setJsonObject(params);
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
        });
        pair.first.show();
    }

    private static class ApplyJoin {
        String userId;
        String userName;
        String applyId;
    }

    /** Queues a join application; a second one from the same user replaces the first. */
    public void addApplyJoinUser(String userId, String userName, String applyId) {
        // Taken before the removal below. Example: if the list holds only this user's earlier
        // entry, wasEmpty is false and the running countdown goes on; an application into an empty
        // list gets a full 30 seconds.
        boolean wasEmpty = mApplyList.isEmpty();
        removeFromList(userId);
        ApplyJoin apply = new ApplyJoin();
        apply.userId = userId;
        apply.userName = userName;
        apply.applyId = applyId;
        // A new or replacing entry goes to the tail, so a re-application moves the user behind
        // others already waiting.
        mApplyList.add(apply);
        if (wasEmpty) {
            mApplyCountDown = APPLY_AUTO_DEAL_SECONDS;
        }
        refreshForApplyJoin();
    }

    /** Drops the application of a user who withdrew it. */
    public void removeApplyJoin(String userId) {
        // Only a withdrawal of the head restarts the count, since the next entry then becomes the
        // one shown; withdrawing a later entry leaves the head's time untouched.
        if (!mApplyList.isEmpty() && TextUtils.equals(mApplyList.getFirst().userId, userId)) {
            mApplyCountDown = APPLY_AUTO_DEAL_SECONDS;
        }
        removeFromList(userId);
        refreshForApplyJoin();
    }

    private void removeFromList(String userId) {
        // Walks backward, so removing index i does not shift entries that are still to be checked.
        for (int i = mApplyList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mApplyList.get(i).userId, userId)) {
                mApplyList.remove(i);
            }
        }
    }

    /** Shows the first waiting application to a manager, with the seconds left to answer it. */
    public void refreshForApplyJoin() {
        // A non-manager sees no panel even with entries queued; the entries stay and appear once
        // canManage returns true.
        boolean show = !mApplyList.isEmpty() && AgoraVChatManager.getInstance().canManage();
        act.mHolder.setVisible(R.id.layout_apply_join_v2, show);
        if (show) {
            act.mHolder.setText(R.id.tv_apply_join_v2_name, mApplyList.getFirst().userName);
            // Example: with 12 seconds left the label reads "12s".
            act.mHolder.setText(R.id.tv_apply_join_v2_countdown, mApplyCountDown + "s");
        }
    }

    /** Called each second: an application left unanswered for 30 seconds is refused. */
    public void updateAutoDealApplyCountDown() {
        // Without manage rights the count pauses rather than running down.
        if (mApplyList.isEmpty() || !AgoraVChatManager.getInstance().canManage()) {
            return;
        }
        // Example: starting from 30, the 30th call brings it to 0 and refuses the head, and
        // replyApplyJoin then restarts the count at 30 for the next entry.
        mApplyCountDown--;
        if (mApplyCountDown <= 0) {
            replyApplyJoin(false);
        }
    }

    /** Answers the first waiting application and moves on to the next. */
    public void replyApplyJoin(boolean agree) {
        if (mApplyList.isEmpty()) {
            return;
        }
        // The head is removed and the panel updated before the request is sent, so a failed reply
        // only shows a toast and the application is not queued again.
        ApplyJoin apply = mApplyList.removeFirst();
        mApplyCountDown = APPLY_AUTO_DEAL_SECONDS;
        refreshForApplyJoin();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.replyJoinApply(),
                new SimpleResultListenerV2() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(act, msg);
                    }
                });
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingId", info().id);
        params.put("applyId", apply.applyId);
        params.put("userId", apply.userId);
        // The answer is sent as 1 for agree and 0 for refuse.
        params.put("agree", agree ? 1 : 0);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
