/*
 * Keeps the process-wide state of one video call room in a lazily created singleton. This state
 * covers the current room, group and caller ids, the video type, the invited and known user lists,
 * the id maps and the meeting info. setRoomId opens or closes a room by taking or releasing audio
 * focus and websocket assist. endCall and doLeaveChannel tear a room down by notifying the other
 * users, leaving the engine channel and then calling clearRoom. A main-looper Handler re-checks
 * users after a delay, and list changes are posted on the default EventBus for screens to refresh.
 */
package com.bellalia.agoravideo;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingOwnerState;
import com.bellalia.agoravideo.service.VMeetingUserInfoManager;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.agoravideo.util.VChatRequestManager;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatCallerCancelParam;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.entity.VChatRejectParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.model.WorkerThread;
import io.agora.propeller.UserStatusData;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class AgoraVChatManager {

    /**
     * What codes for the delayed handler checks. Each message carries the user account as msg.obj,
     * which handleMessage casts back to a String.
     */
    public static final int MSG_CHECK_INVITE = 101, MSG_USER_OFFLINE = 102;

    private static AgoraVChatManager instance;

    /**
     * Users this side has invited. Each new entry schedules a MSG_CHECK_INVITE that drops it if
     * the user has not joined a minute later.
     */
    public ArrayList<GroupInfo2Bean.Data.UserInfo> myInviteList = new ArrayList<>();
    /**
     * Every user known to this side of the call, joined or not. Lookups scan it linearly by id.
     */
    public ArrayList<GroupInfo2Bean.Data.UserInfo> allUserList = new ArrayList<>();
    /**
     * Copies of users by id, added only while the video type is non-negative. removeUser does not
     * take entries out, so they stay until clearRoom empties the map.
     */
    public HashMap<String, GroupInfo2Bean.Data.UserInfo> backUpMap = new HashMap<>();

    /**
     * Account id to numeric stream id, used when AgoraVideoSdk.isIntId is false. updateIdMap never
     * overwrites an existing key.
     */
    public ConcurrentHashMap<String, Integer> intIdMap = new ConcurrentHashMap<>();
    /**
     * In int-id mode, caches one String per numeric uid so that getStrId returns the same instance
     * for repeated lookups.
     */
    public ConcurrentHashMap<Integer, String> intStringPool = new ConcurrentHashMap<>();

    public VideoEncoderConfiguration encoderConfiguration;

    /**
     * curRoomId is null when no room is active, which is what AgoraVUtils.isBusy checks. callerId
     * decides isOwner. Negative video types keep the call running when it empties and skip
     * backUpMap, as shown in endWhenEmpty and removeUserImmediately.
     */
    public String callerId, curGroupId, curRoomId;
    /**
     * 0 普通视频会诊
     * 1 网络问诊
     * 2 面对面咨询
     */
    public int videoType;

    public boolean isAudience, meFirstJoined;

    public int createState;
    public int streamId;

    public boolean soundOnly;

    public int meUpNetworkState, meDownNetworkState;
    public List<Integer> networkStateList = new ArrayList<>();
    public VMeetingInfoVO meetingInfo = new VMeetingInfoVO();

    public HashSet<String> showPluginSet = new HashSet<>();

    public boolean meOffLine, isInInvite, isInChat;

    public VMeetingOwnerState.VMeetingDocInfo docInfo;
    public VMeetingOwnerState.VMeetingHappyInfo wwHappyInfo;

    public SoundPlayer mSoundPlayer;

    public long startTime;

    /**
     * Read it through getVideoManager, which rebuilds it when curRoomId no longer matches its
     * room.
     */
    private AgoraVideoManager videoManager;

    /**
     * Has an empty body. The same object is passed to requestAudioFocus and abandonAudioFocus, and
     * AudioManager matches the two calls by listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {

        }
    };

    /**
     * Runs on the main looper, so the delayed checks change the lists on the UI thread. Both
     * message types first look up the account's stream data.
     */
    private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String userAccount = (String) msg.obj;
            UserStatusData user = getInstance().getVideoManager().getUserData(userAccount);
            switch (msg.what) {
                // An invited user who still has no stream data after a minute never joined. The
                // invite and the user are removed, and a toast names them.
                case MSG_CHECK_INVITE:
                    if (user != null) {
                        return;
                    }
                    GroupInfo2Bean.Data.UserInfo userInfo = removeInvite(userAccount);
                    if (userInfo != null) {
                        ToastUtil.showToast(ImSdk.getInstance().context, userInfo.name + ImSdk.getInstance().context.getString(R.string.vchat_old_not_joined));
                    }
                    break;
                case MSG_USER_OFFLINE:
                    // Acts only if the user is still flagged offline when the 110 second delay
                    // ends, so a user who came back in time is left alone.
                    if (user != null && user.offLine) {
                        // If the local user is the one offline, the whole call ends, except in
                        // video type -1 where nothing happens. Any other user is removed with a
                        // quit toast.
                        if (TextUtils.equals(ImUtils.getLoginUserId(), userAccount)) {
                            if (videoType == -1) {
                                return;
                            }
                            passiveEndCall();
                        } else {
                            removeUser(userAccount, true);
                        }
                    }
                    break;
            }
        }
    };

    private AgoraVChatManager() {

    }

    /**
     * Synchronized lazy creation. The sound player is built together with the instance, so
     * startRing and stopRing always have a player.
     */
    public static synchronized AgoraVChatManager getInstance() {
        if (instance == null) {
            instance = new AgoraVChatManager();
            instance.mSoundPlayer = new SoundPlayer(ImSdk.getInstance().context, 0);
        }
        return instance;
    }

    /**
     * Defaults the video type to 0. Because of this, the setRoomId(null) call inside clearRoom
     * also resets videoType to 0.
     */
    public void setRoomId(String roomId) {
        setRoomId(roomId, 0);
    }

    /**
     * A non-null roomId enters a room: websocket assist stays on while paused and voice-call audio
     * focus is requested. A null roomId leaves: focus is abandoned, both socket flags are turned
     * off and toResumeMeetingId is removed, while toResumeUserId is kept.
     */
    public void setRoomId(String roomId, int videoType) {
        curRoomId = roomId;
        this.videoType = videoType;
        AudioManager audioManager = (AudioManager) ImSdk.getInstance().context.getSystemService(Context.AUDIO_SERVICE);
        if (roomId != null) {
            ImPolling.getInstance().setUseWsOnPause(true);
            ImPolling.getInstance().toggleWsAssist(true);
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            if (videoType == -1) { // 坐诊直播
                // Saves meetingInfo.id as it is at this moment, together with the login user id,
                // under the toResume keys.
                AgoraVideoSpUtils.sp().edit().putString("toResumeMeetingId", meetingInfo.id).putString("toResumeUserId", ImSdk.getInstance().userId).apply();;
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            ImPolling.getInstance().setUseWsOnPause(false);
            ImPolling.getInstance().toggleWsAssist(false);
            AgoraVideoSpUtils.sp().edit().remove("toResumeMeetingId").apply();
        }
    }

    /**
     * Destroys the video manager first, then resets the fields, lists and maps and closes the room
     * through setRoomId(null). curGroupId and isInInvite are not reset here.
     */
    public void clearRoom() {
        if (videoManager != null) {
            videoManager.destroy();
        }
        createState = 0;
        isAudience = false;
        callerId = null;
        streamId = 0;
        docInfo = null;
        wwHappyInfo = null;
        meetingInfo = new VMeetingInfoVO();
        stopRing();
        setRoomId(null);
        isInChat = false;
        MeetingStateUtils.setVideoMeetingState(6);
        allUserList.clear();
        myInviteList.clear();
        intIdMap.clear();
        backUpMap.clear();
        startTime = 0;
        // Cancels every pending invite and offline check so that none of them fires against the
        // next room.
        mHandler.removeCallbacksAndMessages(null);
        meUpNetworkState = 0;
        meDownNetworkState = 0;
        networkStateList.clear();
        meOffLine = false;
        meFirstJoined = false;
        soundOnly = false;
        // Set to null after destroy so that the next getVideoManager call builds a fresh manager.
        videoManager = null;
        encoderConfiguration = null;
        VMeetingUserInfoManager.getInstance().userMap.clear();
        VChatFloatService.startWork(ImSdk.getInstance().context, 2);
        showPluginSet.clear();
    }

    /**
     * Puts each user into dstMap by id, so a later user with the same id replaces an earlier one.
     * A null srcList throws.
     */
    public void addUsers(Map<String, GroupInfo2Bean.Data.UserInfo> dstMap, List<GroupInfo2Bean.Data.UserInfo> srcList) {
        for (GroupInfo2Bean.Data.UserInfo userInfo : srcList) {
            dstMap.put(userInfo.id, userInfo);
        }
    }

    /**
     * Adds the invite, or replaces an existing one with the same id. Only a new invite starts the
     * timer, so re-inviting does not restart it. No change event is posted here, and updateUser
     * then adds or replaces the user in allUserList.
     */
    public void addInvite(GroupInfo2Bean.Data.UserInfo userInfo) {
        int index = getInviteIndex(userInfo.id);
        if (index < 0) {
            myInviteList.add(userInfo);

            Message msg = mHandler.obtainMessage(MSG_CHECK_INVITE);
            msg.obj = userInfo.id;
            // 1000 * 60 ms is 60000 ms, one minute.
            mHandler.sendMessageDelayed(msg, 1000 * 60);
        } else {
            myInviteList.set(index, userInfo);
        }
        updateUser(userInfo);
    }

    /**
     * Existing invites are left as they are, not replaced. One change event is posted for the
     * whole set, and then addUserList adds any new users. The local user is not filtered out here.
     */
    public void addInviteList(HashSet<GroupInfo2Bean.Data.UserInfo> userInfos) {
        for (GroupInfo2Bean.Data.UserInfo userInfo : userInfos) {
            int index = getInviteIndex(userInfo.id);
            if (index < 0) {
                myInviteList.add(userInfo);
                Message msg = mHandler.obtainMessage(MSG_CHECK_INVITE);
                msg.obj = userInfo.id;
                mHandler.sendMessageDelayed(msg, 1000 * 60);
            }
        }
        EventBus.getDefault().post(new AgoraVInviteChangeEvent());

        addUserList(userInfos);
    }
    /**
     * Always skips the local user. With checkUserCount it also skips anyone already in
     * allUserList, so joined users are not re-invited. addUserList still receives the full set,
     * but it appends only ids that are not present yet.
     */
    public void addInviteList(HashSet<GroupInfo2Bean.Data.UserInfo> userInfos, boolean checkUserCount) {
        for (GroupInfo2Bean.Data.UserInfo userInfo : userInfos) {
            if (checkUserCount && getUserIndex(userInfo.id) >= 0) {
                continue;
            }
            if (ImUtils.getLoginUserId().equals(userInfo.id)) {// 不是自己
                continue;
            }
            int index = getInviteIndex(userInfo.id);
            if (index < 0) {
                myInviteList.add(userInfo);
                Message msg = mHandler.obtainMessage(MSG_CHECK_INVITE);
                msg.obj = userInfo.id;
                mHandler.sendMessageDelayed(msg, 1000 * 60);
            }
        }
        EventBus.getDefault().post(new AgoraVInviteChangeEvent());

        addUserList(userInfos);
    }

    /**
     * 将自己端所有的用户加到用户列表中（包含未加入房间的）
     */
    public void addUserList(Collection<GroupInfo2Bean.Data.UserInfo> userInfos) {
        // A null collection returns early, without posting an event.
        if (userInfos == null) {
            return;
        }
        // Appends only ids not yet in allUserList. One AgoraVUserChangeEvent is posted even when
        // nothing was added.
        for (GroupInfo2Bean.Data.UserInfo userInfo : userInfos) {
            int index = getUserIndex(userInfo.id);
            if (index < 0) {
                allUserList.add(userInfo);

                if (!removeUserImmediately()) {
                    backUpMap.put(userInfo.id, userInfo);
                }
            }
        }
        EventBus.getDefault().post(new AgoraVUserChangeEvent());
    }

    /**
     * Appends a single user without posting an event, and never replaces an existing entry
     * (updateUser does that).
     */
    public void addUser(GroupInfo2Bean.Data.UserInfo userInfo) {
        int index = getUserIndex(userInfo.id);
        if (index < 0) {
            allUserList.add(userInfo);

            if (!removeUserImmediately()) {
                backUpMap.put(userInfo.id, userInfo);
            }
        }
    }

    /**
     * Returns the index of the first invite with this id, or -1 if there is none.
     */
    public int getInviteIndex(String account) {
        for (int i = 0; i < myInviteList.size(); i++) {
            if (myInviteList.get(i).id.equals(account)) {
                return i;
            }
        }
        return -1;
    }

    public int getUserIndex(String account) {
        for (int i = 0; i < allUserList.size(); i++) {
            if (allUserList.get(i).id.equals(account)) {
                return i;
            }
        }
        return -1;
    }

    public void updateUser(GroupInfo2Bean.Data.UserInfo userInfo) {
        updateUser(userInfo, true);
    }

    /**
     * Replaces the entry with the same id, or appends it only when add is true. For non-negative
     * video types the backup map is updated either way, even when nothing went into the list.
     */
    public void updateUser(GroupInfo2Bean.Data.UserInfo userInfo, boolean add) {
        int index = getUserIndex(userInfo.id);
        if (index < 0) {
            if (add) {
                allUserList.add(userInfo);
            }
        } else {
            allUserList.set(index, userInfo);
        }

        if (!removeUserImmediately()) {
            backUpMap.put(userInfo.id, userInfo);
        }
    }

    public GroupInfo2Bean.Data.UserInfo removeInvite(String account) {
        return removeInvite(account, true);
    }

    /**
     * Returns the removed invite, or null for an empty account or a missing invite. With withUser
     * the account also leaves allUserList through removeUser, which can end the call. The event is
     * posted only when an invite was actually removed.
     */
    public GroupInfo2Bean.Data.UserInfo removeInvite(String account, boolean withUser) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        GroupInfo2Bean.Data.UserInfo inviteInfo = null;
        int index = getInviteIndex(account);
        if (index >= 0) {
            inviteInfo = myInviteList.get(index);
            myInviteList.remove(index);
            if (withUser) {
                removeUser(account);
            }
            EventBus.getDefault().post(new AgoraVInviteChangeEvent());
        }
        return inviteInfo;
    }

    public GroupInfo2Bean.Data.UserInfo removeUser(String account) {
        return removeUser(account, false);
    }

    /**
     * Drops the account's stream data and its allUserList entry. If the account is not in
     * allUserList, it returns null at once, with no event and no end-of-call check.
     */
    public GroupInfo2Bean.Data.UserInfo removeUser(String account, boolean showTip) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        UserStatusData userData = getVideoManager().getUserData(account);
        if (userData != null) {
            getVideoManager().mUsers.remove(userData);
        }
        int index = getUserIndex(account);
        GroupInfo2Bean.Data.UserInfo userInfo = null;
        if (index >= 0 && index < allUserList.size()) {
            userInfo = allUserList.get(index);
            if (showTip) {
                ToastUtil.showToast(ImSdk.getInstance().context, userInfo.name + ImSdk.getInstance().context.getString(R.string.vchat_old_already_quit_video));
            }
            allUserList.remove(index);
        } else {
            return userInfo;
        }
        EventBus.getDefault().post(new AgoraVUserRemoveEvent(account));

        boolean onlySelf = false;

        // Examples: an empty list or [me] counts as only self, while [me, other] or [other] does
        // not. An empty call ends only for non-negative video types.
        if (allUserList.size() == 0) {
            onlySelf = true;
        } else if (allUserList.size() == 1) {
            if (TextUtils.equals(ImUtils.getLoginUserId(), allUserList.get(0).id)) {
                onlySelf = true;
            }
        }
        if (onlySelf && endWhenEmpty()) {
            passiveEndCall();
        }
        return userInfo;
    }

    /**
     * Sends a reject payload for the invite's room and group, with the local user as the rejecter,
     * to every invitee except the local user. Ids are joined with a trailing '|', so users a, me
     * and b give "a|b|". userList is used before idList, and if neither is set an empty id string
     * is sent.
     */
    public static void sendRejectEvent(VChatInviteParam inviteParam, int eventType, int reason) {
        VChatRejectParam rejectParam = new VChatRejectParam();
        rejectParam.roomId = inviteParam.roomId;
        rejectParam.gid = inviteParam.gid;
        rejectParam.rejectId = ImUtils.getLoginUserId();
        rejectParam.reason = reason;

        EventSender eventSender = EventSender.getInstance(ImSdk.getInstance().context);
        Map<String, String> map = new HashMap<>();
        map.put("invite", JSON.toJSONString(rejectParam));
        String userIds = "";
        if (inviteParam.userList != null) {
            for (GroupInfo2Bean.Data.UserInfo userInfo : inviteParam.userList) {
                if (ImUtils.getLoginUserId().equals(userInfo.id)) {
                    continue;
                }
                userIds += (userInfo.id + "|");
            }
        } else if (inviteParam.idList != null) {
            for (String id : inviteParam.idList) {
                if (ImUtils.getLoginUserId().equals(id)) {
                    continue;
                }
                userIds += (id + "|");
            }
        }
        eventSender.sendEvent(eventType, userIds, map);
    }

    /**
     * Destroys a cached manager that was built for another room. Without a worker thread, each
     * call returns a new manager that is not cached, so nothing set on it is kept.
     */
    public AgoraVideoManager getVideoManager() {
        if (videoManager != null && !TextUtils.equals(curRoomId, videoManager.roomId)) {
            videoManager.destroy();
            videoManager = null;
        }
        if (videoManager == null) {
            if (AgoraVideoSdk.getInstance().getWorkerThread() == null) {
                return new AgoraVideoManager(curRoomId);
            }
            videoManager = new AgoraVideoManager(curRoomId);
        }
        return videoManager;
    }

    /**
     * user.id -> user.data.streamId
     */
    public int getIntId(String userId) {
        // In int-id mode the user id is parsed as the number, so "42" gives 42 and a non-numeric
        // id gives 0. Otherwise the value comes from intIdMap, with 0 for an unknown id.
        if (AgoraVideoSdk.isIntId) {
            return AgoraVUtils.getIntId(userId);
        } else {
            Integer value = AgoraVChatManager.getInstance().intIdMap.get(userId);
            return value == null ? 0 : value;
        }
    }

    /**
     * Merges the given ids and keeps the first value seen for each account. A null map is ignored.
     */
    public void updateIdMap(HashMap<String, Integer> map) {
        if (map == null) {
            return;
        }
        Set<String> added = map.keySet();
        for (String accoutId : added) {
            if (intIdMap.containsKey(accoutId)) {
                continue;
            }
            intIdMap.put(accoutId, map.get(accoutId));
        }
    }

    /**
     * user.data.streamId -> user.id
     */
    public String getStrId(int uid) {
        // In int-id mode the uid becomes its decimal string, cached per uid. Otherwise a linear
        // scan returns the first account mapped to uid, or null; if two accounts share a value,
        // the map's iteration order decides which one is returned.
        if (AgoraVideoSdk.isIntId) {
            if (!intStringPool.containsKey(uid)) {
                intStringPool.put(uid, String.valueOf(uid));
            }
            return intStringPool.get(uid);
        } else {
            Iterator<Map.Entry<String, Integer>> iterator = AgoraVChatManager.getInstance().intIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (uid == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Recipients are all other users in allUserList. The online count covers stream users who are
     * not offline and are not the local user. With zero online, event 33 and the end request are
     * sent; otherwise event 35 and the exit request are sent. Video type -1 sends neither, and
     * doLeaveChannel always runs last.
     */
    public void endCall() {
        List<UserStatusData> outList = getVideoManager().mUsers;
        if (outList != null) {
            String userIds = "";
            for (GroupInfo2Bean.Data.UserInfo userInfo : AgoraVChatManager.getInstance().allUserList) {
                if (ImUtils.getLoginUserId().equals(userInfo.id)) {// 不是自己
                    continue;
                }
                userIds += (userInfo.id + "|");
            }

            int onlineCount = 0;

            for (UserStatusData user : outList) {
                if (user.offLine || ImUtils.getLoginUserId().equals(getStrId(user.mUid))) {// 不是自己
                    continue;
                }
                onlineCount++;
            }

            if (videoType == -1) { // 坐诊直播不发结束事件
                // do nothing
            } else if (onlineCount == 0) {
                exitCallEvent(userIds, 33);
                VChatRequestManager.end(String.valueOf(curRoomId));
            } else {
                exitCallEvent(userIds, 35);
                VChatRequestManager.exit(String.valueOf(curRoomId));
            }
            EventBus.getDefault().post(new AgoraVEndEvent(curRoomId));
        }

        doLeaveChannel();
    }
    /**
     * Returns without sending when there is no other user to notify. The room id goes out as
     * getIntRoomId, which is 0 when curRoomId is not numeric.
     */
    private void exitCallEvent(String userIds, int eventType) {
        if (TextUtils.isEmpty(userIds)) {
            return;
        }
        VChatCallerCancelParam callerCancel = new VChatCallerCancelParam();
        callerCancel.fromUSerId = ImUtils.getLoginUserId();
        callerCancel.gid = AgoraVChatManager.getInstance().curGroupId;
        callerCancel.roomId = AgoraVChatManager.getInstance().getIntRoomId();

        Map<String, String> extObjMap = new HashMap<>();
        extObjMap.put("invite", JSON.toJSONString(callerCancel));

        EventSender eventSender = EventSender.getInstance(ImSdk.getInstance().context);
        eventSender.sendEvent(eventType, userIds, extObjMap);
    }

    /**
     * Leaves the channel, stops the preview and releases the worker thread only if one exists.
     * clearRoom runs in every case.
     */
    public void doLeaveChannel() {
        WorkerThread workerThread = AgoraVideoSdk.getInstance().getWorkerThread();
        if (workerThread != null) {
            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            workerThread.preview(false, null, 0);
            AgoraVideoSdk.getInstance().deInitWorkerThread();
        }
        AgoraVChatManager.getInstance().clearRoom();
    }

    /**
     * Called when the local user stays offline or no other user is left. The bound activity is
     * told to quit before endCall notifies the others and clears the room.
     */
    public void passiveEndCall() {
        if (getVideoManager().act != null) {
            getVideoManager().act.quitCall(true);
        }
        endCall();
    }

    /**
     * Schedules a recheck 110 seconds (1000 * 110 ms) later. Each call queues another check.
     */
    public void onUserOffline(String account) {
        Message msg = mHandler.obtainMessage(MSG_USER_OFFLINE);
        msg.obj = account;
        mHandler.sendMessageDelayed(msg, 1000 * 110);
    }

    /**
     * Plays the raw resource video_call_incoming through the shared player, using an
     * android.resource URI built from the package name.
     */
    public void startRing() {
        mSoundPlayer.play(Uri.parse("android.resource://" + ImSdk.getInstance().context.getPackageName() + "/raw/" + "video_call_incoming"));
    }

    public void stopRing() {
        mSoundPlayer.stop();
    }

    public void removeMessages(int what, Object obj) {
        mHandler.removeMessages(what, obj);
    }

    /**
     * True only when the login user equals callerId, so it is false while callerId is null.
     */
    public boolean isOwner() {
        boolean isOwner = false;
        if (ImUtils.getLoginUserId().equals(AgoraVChatManager.getInstance().callerId)) {
            isOwner = true;
        }
        return isOwner;
    }

    public boolean isOwnerLiveMode() {
        return videoType == -3;
    }

    /**
     * Non-negative video types end the call once only the local user is left. Negative types keep
     * it running.
     */
    public boolean endWhenEmpty() {
        return videoType >= 0;
    }

    /**
     * Users are removed at once (without keeping a backup) for negative video types.
     */
    public boolean removeUserImmediately() {
        return this.videoType < 0;
    }

    public boolean canBroadcast() {
        return isAudience != true;
    }

    /**
     * True only when the meeting info exists and its current user role is 1.
     */
    public boolean canManage() {
        VMeetingInfoVO meetingInfo = AgoraVChatManager.getInstance().meetingInfo;
        return meetingInfo != null && meetingInfo.currentUserRole == 1;
    }

    /**
     * Returns 0 when curRoomId is null or not numeric, so "12345" gives 12345 and "abc" gives 0.
     */
    public int getIntRoomId() {
        if (curRoomId == null) {
            return 0;
        }
        try {
            return Integer.parseInt(curRoomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Creates the list on first use. Duplicates are not checked, so the same id can appear twice.
     */
    public void addManagerToList(String id) {
        if (meetingInfo.managerIds == null) {
            meetingInfo.managerIds = new ArrayList<>();
        }
        meetingInfo.managerIds.add(id);
    }

    /**
     * Removes one occurrence of id, and does nothing while no list exists.
     */
    public void removeManager(String id) {
        if (meetingInfo.managerIds == null) {
            return;
        }
        meetingInfo.managerIds.remove(id);
    }

    /**
     * Event types for EventBus subscribers. Those without fields carry no data and act only as
     * signals.
     */
    public static class AgoraVInviteChangeEvent {

    }

    public static class AgoraVUserChangeEvent {

    }

    public static class AgoraVSilenceChangeEvent {
        public boolean silence;

        public AgoraVSilenceChangeEvent(boolean silence) {
            this.silence = silence;
        }
    }

    public static class AgoraVEndEvent {
        public String roomId;

        public AgoraVEndEvent(String roomId) {
            this.roomId = roomId;
        }
    }

    public static class AgoraVUserEmptyEvent {
    }

    public static class AgoraVUserRemoveEvent {
        public String userId;

        public AgoraVUserRemoveEvent(String userId) {
            this.userId = userId;
        }
    }

    public static class AgoraVCameraErrEvent {
    }

    public static class AgoraVNetChangeEvent {
    }

    public static class AgoraVLayoutEvent {
    }
}
