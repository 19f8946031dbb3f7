/*
 * Tracks the participants of one video meeting room and turns engine events into UI updates and
 * statistics records. The constructor registers an event handler with the shared worker thread.
 * Most callbacks post their work to a main-looper handler. There they look up or create
 * UserStatusData entries in mUsers, consult the AgoraVChatManager singleton for id mapping and
 * invite state, and ask the optional IAgoraUi to relayout. Join, leave and stats events are
 * written as comma-separated records through VMeetingBigDataManager, which the same handler polls
 * once a second. destroy must be called to stop polling, flush the records and unregister the
 * handler.
 */
package com.bellalia.agoravideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.bellalia.agoravideo.entity.AgoraAudioStats;
import com.bellalia.agoravideo.service.VMeetingUserInfoManager;
import com.bellalia.agoravideo.util.AgoraVideoUtils;
import com.bellalia.agoravideo.util.EmptyRtcEngine;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.openvcall.ui.IAgoraUi;
import io.agora.propeller.UserStatusData;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class AgoraVideoManager {
    /**
     * Message code for the self-rescheduling one-second tick that drives grade calculation.
     */
    private static final int MSG_UPDATE_TIME = 1001;
    public String roomId;
    /**
     * Optional UI. Every UI call checks it for null, so the manager keeps tracking users and
     * recording stats while no screen is attached.
     */
    public IAgoraUi act;
    /**
     * One entry per known uid, appended both directly inside engine callbacks and inside runnables
     * posted to mHandler. The copy-on-write list lets lookups iterate while another thread adds or
     * removes entries.
     */
    public final CopyOnWriteArrayList<UserStatusData> mUsers = new CopyOnWriteArrayList<>();
    /**
     * Numeric form of the login user id, parsed lazily by the stats cases. It stays 0 until the id
     * parses as an int.
     */
    private int myIntUid;
    public IRtcEngineEventHandler.LocalVideoStats mLocalStats;
    private volatile boolean mAudioMuted = false;



    private VMeetingBigDataManager bigDataManager;
    /**
     * Set by destroy. The tick handler checks it so that a message already dequeued does not
     * reschedule itself.
     */
    private boolean destroyed;

    public AgoraVideoManager(String roomId) {
        this.roomId = roomId;
        // Field initializers run before this body, so mHandler and mEventHandler already exist
        // here. If the worker thread has not been initialized, no engine events reach this
        // manager.
        WorkerThread workerThread = AgoraVideoSdk.getInstance().getWorkerThread();
        if (workerThread != null) {
            workerThread.eventHandler().addEventHandler(mEventHandler);
        }
        bigDataManager = new VMeetingBigDataManager();
        bigDataManager.setVideoManager(this);
        bigDataManager.uploadBigData();
        // Starts the one-second tick; each handled tick schedules the next one.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
    }

    private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the manager is destroyed or the access token is empty, the message is dropped
            // without rescheduling. The tick chain then ends for good and is not restarted by
            // later token changes.
            if (!destroyed && !TextUtils.isEmpty(ImSdk.getInstance().accessToken)) {
                if (msg.what == MSG_UPDATE_TIME) {
                    bigDataManager.checkBigDataTs();
                    bigDataManager.calcGrade();
                    sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                }
            }
        }
    };

    /**
     * Linear scan that returns the first entry whose uid matches, or null when none does.
     */
    public UserStatusData getUserData(int intId) {
        for (UserStatusData userStatusData : mUsers) {
            if (intId == userStatusData.mUid) {
                return userStatusData;
            }
        }
        return null;
    }

    /**
     * Maps the string user id to its numeric uid through AgoraVChatManager, then scans. Empty or
     * null ids return null without a lookup.
     */
    public UserStatusData getUserData(String userId) {
        if (TextUtils.isEmpty(userId))
            return null;

        AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
        int intUid = vChatManager.getIntId(userId);
        return getUserData(intUid);
    }

    /**
     * Returns the position of the first matching entry, or -1 when the uid is absent.
     */
    public int getUserIndex(int intId) {
        for (int i = 0; i < mUsers.size(); i++) {
            if (intId == mUsers.get(i).mUid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends without checking for an existing entry, so calling it twice for one uid leaves two
     * entries and lookups keep returning the first. The view is held through a SoftReference, and
     * the render path checks whether it has been cleared.
     */
    public UserStatusData addUser(int intUid, SurfaceView sv) {
        UserStatusData userAndStatus = new UserStatusData(intUid,
                new SoftReference<SurfaceView>(sv), Integer.valueOf(0), 0);
        mUsers.add(userAndStatus);
        return userAndStatus;
    }

    /**
     * Engine callbacks. Anything that touches the UI or the invite list is posted to mHandler so
     * that it runs on the main looper.
     */
    private AGEventHandler mEventHandler = new AGEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // In owner live mode, streams other than the caller's are muted and never get a render
            // surface.
            if (skipInLiveMode(uid))
                return;

            doRenderRemoteUi(uid);
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so a uid of -1 prints as
            // 4294967295.
            Logger.d("onJoinChannelSuccess", channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
            bigDataManager.gradeCalcTs = System.currentTimeMillis();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // meFirstJoined gates the no-network toast in the connection-lost case, so a
                    // failure before the first join shows no toast.
                    AgoraVChatManager.getInstance().meFirstJoined = true;
                    setMeOnline(uid);
                }
            });


            bigDataManager.gradeCalcTs = System.currentTimeMillis();
            // Type 3 records carry a trailing field of 0 here, 2 on rejoin and 1 on connection
            // loss.
            bigDataManager.save("3," + getMeetingId() + "," + uid + ",0");
        }

        // Clears the offline flag and refreshes the network indicator even when no entry exists
        // for the local uid. Only an existing entry is marked online and relaid out.
        private void setMeOnline(int uid) {
            UserStatusData user = getUserData(uid);

            AgoraVChatManager.getInstance().meOffLine = false;
            if (act != null)
                act.refreshNetState();


            if (user == null)
                return;

            user.offLine = false;

            if (act == null)
                return;
            act.getUiCtrl().layoutVideoView();


        }

        @Override
        public void onRejoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);

            // Rejoin reuses the same main-thread path as the first join but leaves meFirstJoined
            // untouched.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMeOnline(uid);
                }
            });

            // Resets the flag that the connection-lost case sets to true.
            bigDataManager.connectionLost = false;
            bigDataManager.save("3," + getMeetingId() + "," + uid + ",2");

            if (act != null)
                act.fetchState();
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // Removal runs later on the main looper, while the leave record below is written
            // immediately.
            doRemoveRemoteUi(uid);

            bigDataManager.save("4," + getMeetingId() + "," + uid + ",1");
        }

        @Override
        public void onUserJoin(final int uid, int elapsed) {
            super.onUserJoin(uid, elapsed);

            AgoraVChatManager manager = AgoraVChatManager.getInstance();
            manager.stopRing();
            // A createState of 2 is reset to 0 on the first remote join, which also switches audio
            // to the speakerphone and posts a silence-off event. Later joins skip this because the
            // state is already 0.
            if (manager.createState == 2) {
                manager.createState = 0;

                rtcEngine().setEnableSpeakerphone(true);

                //handle silence to loud
                EventBus.getDefault().post(new AgoraVChatManager.AgoraVSilenceChangeEvent(false));
            }

            // Ringing stops and the state resets before this check, so even a skipped live-mode
            // viewer ends the ringing.
            if (skipInLiveMode(uid))
                return;

            // A placeholder entry is added right away so that stats and mute callbacks arriving
            // before the posted runnable can find the uid.
            if (getUserData(uid) == null) {
                UserStatusData user = new UserStatusData(uid, null, Integer.valueOf(0), 0);
                mUsers.add(user);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //try to fill invite panel
                    AgoraVChatManager service = AgoraVChatManager.getInstance();

                    // Clears pending messages MSG_CHECK_INVITE and MSG_USER_OFFLINE for this user before the invite list is
                    // updated.
                    service.removeMessages(AgoraVChatManager.MSG_CHECK_INVITE,
                            service.getStrId(uid));
                    service.removeMessages(AgoraVChatManager.MSG_USER_OFFLINE,
                            service.getStrId(uid));

                    // A uid not yet in the service's member list is added. Its info comes first
                    // from backUpMap, then from the current group's stored members, and finally
                    // from a localFake entry whose id doubles as its name. A uid already listed is
                    // instead cleared from pending invites, with a joined toast when an invite was
                    // removed.
                    String strId = service.getStrId(uid);
                    if (service.getUserIndex(strId) < 0) {
                        GroupInfo2Bean.Data.UserInfo userInfo = service.backUpMap.get(strId);
                        if (userInfo == null) {
                            ChatGroupDao chatGroupDao = new ChatGroupDao();
                            ChatGroupPo group = chatGroupDao
                                    .queryForId(AgoraVChatManager.getInstance().curGroupId);
                            userInfo = ImUtils.findUser(group, strId);
                        }

                        if (userInfo == null) {
                            userInfo = new GroupInfo2Bean.Data.UserInfo(strId, strId, null);
                            userInfo.localFake = true;
                        }

                        AgoraVChatManager.getInstance().addUser(userInfo);
                    } else {
                        GroupInfo2Bean.Data.UserInfo userInfo =
                                service.removeInvite(service.getStrId(uid), false);
                        if (userInfo != null) {
                            ToastUtil.showToast(ImSdk.getInstance().context, userInfo.name +
                                    ImSdk.getInstance().context.getString(R.string.vmeeting_act_joined_meeting));
                        }
                    }

                    if (act != null)
                        act.refreshInviteList();


                    // Checked again because doRemoveRemoteUi may have removed the placeholder
                    // between the callback and this runnable.
                    UserStatusData user = getUserData(uid);
                    if (user == null) {
                        user = new UserStatusData(uid, null, Integer.valueOf(0), 0);
                        mUsers.add(user);
                    }
                    // Marks the user online even if an earlier offline callback flagged it.
                    user.offLine = false;

                    if (act == null)
                        return;
                    act.getUiCtrl().layoutVideoView();
                }
            });

            bigDataManager.save("4," + getMeetingId() + "," + uid + ",0");
        }


        @Override
        public void onExtraCallback(final int type, final Object... data) {
            // Every extra callback is handled on the main looper, in the order it was posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doHandleExtraCallback(type, data);
                }
            });
        }

        @Override
        public void onWarning(final int warn) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (act != null) {
                        act.onWarning(warn);
                    }

                }
            });
        }


    };

    private String getMeetingId() {
        return AgoraVChatManager.getInstance().meetingInfo.id;
    }

    /**
     * Handles three cases. With no entry, a surface and an entry are created together. An entry
     * whose soft-referenced view is missing or cleared gets a new surface. Otherwise the existing
     * surface is reused. The chosen surface is then bound to the uid.
     */
    private void doRenderRemoteUi(final int uid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UserStatusData userData = getUserData(uid);
                SurfaceView surface;
                if (userData == null) {
                    surface = RtcEngine.CreateRendererView(ImSdk
                            .getInstance().context);
                    UserStatusData user = new UserStatusData(uid,
                            new SoftReference<SurfaceView>(surface),
                            Integer.valueOf(0), 0);
                    mUsers.add(user);
                } else if (userData.mView == null || userData.mView.get() == null) {
                    surface = RtcEngine.CreateRendererView(ImSdk
                            .getInstance().context);
                    userData.mView = new SoftReference<>(surface);
                } else {
                    surface = userData.mView.get();
                }
                rtcEngine().setupRemoteVideo(new VideoCanvas(surface,
                        2, uid));

                if (act == null)
                    return;
                act.getUiCtrl().layoutVideoView();

            }
        });
    }

    /**
     * Returns true only in owner live mode for uids other than callerId, after muting both their
     * video and audio streams, so the caller is the only remote stream handled.
     */
    private boolean skipInLiveMode(int uid) {
        AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
        if (vChatManager.isOwnerLiveMode()) {
            if (!TextUtils.equals(vChatManager.getStrId(uid), vChatManager.callerId)) {
                rtcEngine().muteRemoteVideoStream(uid, true);
                rtcEngine().muteRemoteAudioStream(uid, true);
                return true;
            }
        }

        return false;
    }

    private void doRemoveRemoteUi(final int uid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UserStatusData user = getUserData(uid);
                if (user == null) {
                    return;
                }

                // The entry is dropped from mUsers only when removeUserImmediately holds.
                // Otherwise it stays, flagged offline.
                user.offLine = true;

                AgoraVChatManager service = AgoraVChatManager.getInstance();
                if (service.removeUserImmediately()) {
                    service.removeUser(String.valueOf(uid), false);

                    mUsers.remove(user);
                }

                // The service is told about the offline user whether or not the entry was removed.
                service.onUserOffline(service.getStrId(uid));

                VMeetingUserInfoManager.getInstance().
                        removeUser(String.valueOf(uid), AgoraVChatManager.getInstance().meetingInfo.id);

                if (act == null)
                    return;
                act.getUiCtrl().layoutVideoView();
                act.getUiCtrl().removePreview(service.getStrId(uid));
            }
        });
    }

    /**
     * Dispatches on the type code. data holds the values listed under each case and is cast
     * without checks, so a mismatched payload throws ClassCastException. Records saved here start
     * with a type number followed by the meeting id and a uid.
     */
    private void doHandleExtraCallback(int type, Object... data) {
        int peerUid;
        boolean muted;

        switch (type) {
            case 6:
                // remote video muted
                peerUid = (Integer) data[0];
                boolean muted1 = (boolean) data[1];

                // The stored flag is inverted: muted gives 0 and unmuted gives 1. It is saved
                // before the UI check, so it is recorded even with no UI attached.
                bigDataManager.save("5," + getMeetingId() + "," + peerUid + "," + (muted1 ? 0 : 1));

                if (act == null)
                    return;

                UserStatusData user = getUserData(peerUid);
                if (user == null) {
                    return;
                }
                user.mVideoMute = muted1;

                act.getUiCtrl().layoutVideoView();

                act.onCamMuteChange();
                break;

            case 8:
                // speaker volumes
                if (act == null)
                    return;

                IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];

                for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
                    // A volume entry with uid 0 stands for the local user, whose level goes to
                    // updateMyVol instead of to an entry.
                    if (info.uid == 0) {
                        act.updateMyVol(info.volume);
                    } else {
                        user = getUserData(info.uid);
                        if (user == null) {
                            continue;
                        }
                        user.mVolume = info.volume;

                        String userId = AgoraVChatManager.getInstance().getStrId(info.uid);
                        if (userId != null) {
                            if (act != null)
                                act.getUiCtrl().refreshUserVoice(userId, user);
                        }
                    }
                }

                if (act != null)
                    act.getUiCtrl().afterVoiceUpdate();

                break;

            case 7:
                // remote audio muted
                peerUid = (Integer) data[0];
                muted = (boolean) data[1];

                user = getUserData(peerUid);
                if (user == null) {
                    return;
                }
                user.mAudioMute = muted;

                if (act == null)
                    return;
                act.getUiCtrl().layoutVideoView();

                // A muted peer's volume is zeroed so its speaking indicator no longer shows the
                // last level.
                user.mVolume = 0;
                if (AgoraVChatManager.getInstance().getStrId(peerUid) != null) {
                    if (act == null)
                        return;
                    act.getUiCtrl().layoutVideoView();
                    act.onVoiceMuteChange();
                }


                break;

            case 9:
                peerUid = (Integer) data[0];
                String err = (String) data[1];

                //result/warning of agora-sdk
                if (peerUid == 1003) {
                    // Only this one code posts a camera error event; other codes do nothing here.
                    EventBus.getDefault().post(new AgoraVChatManager.AgoraVCameraErrEvent());
                }
                break;

            case 10:
                // remote video stats
                IRtcEngineEventHandler.RemoteVideoStats stats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];

                String userId = AgoraVChatManager.getInstance().getStrId(stats.uid);
                // Type 2 record holding the meeting id, uid, width, height, received bitrate and
                // renderer frame rate. It is written even for uids with no string id.
                String msg = "2," + AgoraVChatManager.getInstance().meetingInfo.id + "," + stats.uid + ","
                        + stats.width + "," + stats.height + "," + stats.receivedBitrate + ","
                        + stats.rendererOutputFrameRate;
                bigDataManager.save(msg);

                if (userId != null) {
                    if (act == null)
                        return;
                    UserStatusData userInfo = getUserData(stats.uid);
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.videoStats = stats;

                    if (act == null)
                        return;
                    act.getUiCtrl().refreshUserVideoStatus(userId, userInfo);
                }


                break;

            case 11:
                // local video stats
                IRtcEngineEventHandler.LocalVideoStats localStats = (IRtcEngineEventHandler.LocalVideoStats) data[0];
                mLocalStats = localStats;

                // Parsed once. A non-numeric login id leaves it at 0, so the parse is retried on
                // every later stats event.
                if (myIntUid == 0)
                    try {
                        myIntUid = Integer.parseInt(ImUtils.getLoginUserId());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                // Width and height come from the configured profile, not from the stream, so the
                // record pairs the requested size with the measured frame rate and bitrate.
                VideoEncoderConfiguration configuration = AgoraVideoUtils.profileToConfig(
                        AgoraVChatManager.getInstance().meetingInfo.agoraRtcVideoProfile);
                msg = "1," + AgoraVChatManager.getInstance().meetingInfo.id + "," + myIntUid
                        + "," + configuration.dimensions.width + "," + configuration.dimensions.height
                        + "," + localStats.sentFrameRate + "," + localStats.sentBitrate;

                bigDataManager.save(msg);

                // May be null when the local user has no entry, and it is passed to the UI as is.
                UserStatusData userInfo = getUserData(ImUtils.getLoginUserId());
                if (act == null)
                    return;
                act.getUiCtrl().refreshUserVideoStatus(ImUtils.getLoginUserId(), userInfo);

                break;

            case 14:
                // rtc stats
                IRtcEngineEventHandler.RtcStats rtcStats = (IRtcEngineEventHandler.RtcStats) data[0];

                if (myIntUid == 0)
                    try {
                        myIntUid = Integer.parseInt(ImUtils.getLoginUserId());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                AgoraVChatManager manager = AgoraVChatManager.getInstance();
                // Role is 1 when the local user can broadcast and 2 otherwise.
                int role = manager.canBroadcast() ? 1 : 2;
                // This record ends with a comma after cpuTotalUsage.
                msg = "0," + manager.meetingInfo.id + "," + myIntUid + "," + role + ","
                        + rtcStats.totalDuration + ","
                        + rtcStats.txBytes + "," + rtcStats.rxBytes + ","
                        + rtcStats.txAudioKBitRate + "," + rtcStats.rxAudioKBitRate + ","
                        + rtcStats.txVideoKBitRate + "," + rtcStats.rxVideoKBitRate + ","
                        + rtcStats.cpuAppUsage + "," + rtcStats.cpuTotalUsage + ",";
                bigDataManager.save(msg);

                break;

            case 12:
                // audio stats
                AgoraAudioStats audioStats = (AgoraAudioStats) data[0];
                userInfo = getUserData(audioStats.uid);
                if (userInfo == null) {
                    return;
                }
                userInfo.audioQuality = audioStats.quality;

                break;

            case 13:
                // connection state changed
                int curState = (int) data[0];
                // State 4 is treated as a lost connection and other states are ignored here.
                // Recovery is reported through onRejoinChannelSuccess.
                if (curState == 4) {
                    bigDataManager.connectionLost = true;
                    AgoraVChatManager.getInstance().meOffLine = true;
                    if (act != null)
                        act.refreshNetState();

                    Context context = ImSdk.getInstance().context;
                    if (AgoraVChatManager.getInstance().meFirstJoined)
                        ToastUtil.showToast(context,
                                context.getString(R.string.msg_no_network_connection));

                    // When the local user has no entry, the method returns before marking it
                    // offline and before writing the type 3 record.
                    userInfo = getUserData(AgoraVChatManager.getInstance()
                            .getIntId(ImUtils.getLoginUserId()));
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.offLine = true;

                    AgoraVChatManager.getInstance().onUserOffline(ImUtils.getLoginUserId());

                    if (act != null)
                        act.getUiCtrl().layoutVideoView();

                    bigDataManager.save("3," + getMeetingId() + "," + ImUtils.getLoginUserId() + ",1");
                }

                break;

            case 3:
                // stream message
                int junk = (int) data[0];
                byte[] contentBuffer = (byte[]) data[1];

                try {
                    // The payload bytes are decoded as UTF-8 and parsed as a command.
                    handleStreamMsg(new String(contentBuffer, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void handleStreamMsg(String msgText) {
        if (TextUtils.isEmpty(msgText))
            return;

        String[] msgTxt = msgText.split("://", 2);
        if (msgTxt.length == 0)
            return;

        if ("5".equals(msgTxt[0])) {
            ToastUtil.showToast(ImSdk.getInstance().context,
                    ImSdk.getInstance().context.getString(R.string.vmeeting_act_meeting_has_ended));

            AgoraVChatManager.getInstance().passiveEndCall();
        } else if ("6".equals(msgTxt[0])) {
            if (act == null)
                return;
            act.fetchState();
        }
    }

    /**
     * Never returns null. Without a worker thread, each call logs an error and gets a new
     * EmptyRtcEngine, so calls made after deInitWorkerThread go to that object.
     */
    public RtcEngine rtcEngine() {
        if (AgoraVideoSdk.getInstance().getWorkerThread() == null) {
            Logger.e("startVideo", "video manager make empty");
            return new EmptyRtcEngine();
        }
        return AgoraVideoSdk.getInstance().getWorkerThread().getRtcEngine();
    }

    /**
     * Order matters here. The flag and removeCallbacksAndMessages stop the tick first. Then
     * gradeUpTs is zeroed before a last calcGrade, and the upload flushes the remaining records.
     * Unregistering is skipped when no worker thread exists.
     */
    public void destroy() {
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        bigDataManager.gradeUpTs = 0;
        bigDataManager.calcGrade();
        bigDataManager.uploadBigData();
        bigDataManager.onDestroy();

        if (AgoraVideoSdk.getInstance().getWorkerThread() == null)
            return;

        AgoraVideoSdk.getInstance().getWorkerThread().eventHandler().
                removeEventHandler(mEventHandler);
    }
}
