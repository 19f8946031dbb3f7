/*
 * Drives the meeting participant panel, which has five lists: online hosts and guests, online
 * audience, raised hands, offline users and search results. Each list is a ListView with its own
 * adapter inside a SwipeRefreshLayout, and pulling it re-fetches that list from the meeting server
 * through Volley, keyed by the current meeting id. changeTab marks the chosen tab, shows its
 * layout and stores curTabId, then fetchCurTag reloads whatever list is visible; the search
 * results take priority while the search input is shown. Each success parses the JSON into
 * VMeetingUser rows, refills the adapter and stops the spinner. Each error shows a toast and stops
 * the spinner. The row adapters read live mute state from the video manager and send clicks back
 * to the activity.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.service.VMeetingUserInfoManager;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.propeller.UserStatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Must be built after the activity's mHolder is ready, because the constructor looks up and wires
 * every refresh layout and list view immediately.
 */
public class VMeetingUserListManager {

    /**
     * One adapter per list. Each is bound to its ListView once in the constructor and refilled
     * through update() on every successful fetch.
     */
    public UserAdapter mOnlineGuestAdapter;
    public UserAdapter mOnlineAudienceAdapter;
    public HandUpAdapter mHandUpAdapter;
    public UserAdapter mOfflineAdapter;
    public UserAdapter mSearchAdapter;

    /**
     * Written only by fetchCurTag after a tab refresh. The search branch returns before reaching
     * that line, so a search refresh leaves this timestamp unchanged.
     */
    public long lastTs;

    /**
     * The same holder as act.mHolder, captured at construction; the methods below use the two
     * interchangeably.
     */
    private ViewHolder mHolder;

    public AgoraVChatTestLiveActivity act;

    public VMeetingUserListManager(AgoraVChatTestLiveActivity agoraVChatTestLiveActivity) {
        this.act = agoraVChatTestLiveActivity;
        this.mHolder = agoraVChatTestLiveActivity.mHolder;
        // Each swipe gesture calls the matching fetch method, whose callbacks then turn the
        // spinner off again.
        act.mHolder.<SwipeRefreshLayout>getView(R.id.sr_online_guest).setOnRefreshListener(this::fetchOnlineGuest);
        mOnlineGuestAdapter = new UserAdapter(act);
        act.mHolder.<ListView>getView(R.id.lv_online_guest).setAdapter(mOnlineGuestAdapter);

        act.mHolder.<SwipeRefreshLayout>getView(R.id.sr_online_audience).setOnRefreshListener(this::fetchOnlineAudience);
        mOnlineAudienceAdapter = new UserAdapter(act);
        act.mHolder.<ListView>getView(R.id.lv_online_audience).setAdapter(mOnlineAudienceAdapter);

        act.mHolder.<SwipeRefreshLayout>getView(R.id.sr_window_hand_up).setOnRefreshListener(this::fetchHandUpList);
        mHandUpAdapter = new HandUpAdapter(act);
        act.mHolder.<ListView>getView(R.id.lv_window_hand_up).setAdapter(mHandUpAdapter);

        act.mHolder.<SwipeRefreshLayout>getView(R.id.sr_window_offline).setOnRefreshListener(this::fetchOffline);
        mOfflineAdapter = new UserAdapter(act);
        act.mHolder.<ListView>getView(R.id.lv_window_offline).setAdapter(mOfflineAdapter);

        act.mHolder.<SwipeRefreshLayout>getView(R.id.sr_window_user_search_result).setOnRefreshListener(this::fetchSearchResult);
        mSearchAdapter = new UserAdapter(act);
        act.mHolder.<ListView>getView(R.id.lv_window_user_search_result).setAdapter(mSearchAdapter);
    }


    public void fetchCurTag() {
        // While the search input layout is on screen, refreshing means re-running the search,
        // whichever tab is selected underneath.
        if (mHolder.getView(R.id.layout_input_user_search).isShown()) {
            fetchSearchResult();
            return;
        } else if (curTabId == R.id.tab_window_user_guest) {
            fetchOnlineGuest();
        } else if (curTabId == R.id.tab_window_user_audience) {
            // When the local user is in the audience, the audience list is not fetched, and the
            // adapter keeps whatever it last held.
            if (!AgoraVChatManager.getInstance().isAudience) {
                fetchOnlineAudience();
            }
        } else if (curTabId == R.id.tab_window_user_handup) {
            fetchHandUpList();
        } else if (curTabId == R.id.tab_window_user_invite) {
            fetchOffline();
        }
        lastTs = System.currentTimeMillis();
    }

    /**
     * Stays 0 until changeTab first runs, and 0 matches none of the tab ids, so an earlier
     * fetchCurTag loads nothing unless search is showing.
     */
    public int curTabId;

    /**
     * 切换参会人员类型tab，在线人员/举手列表/离线列表
     */
    public void changeTab(int tabId) {
        // Exactly one tab ends up activated. An id outside these four deactivates every tab and,
        // in the lines below, hides every layout.
        for (int id : new int[]{R.id.tab_window_user_guest, R.id.tab_window_user_audience,
                R.id.tab_window_user_handup, R.id.tab_window_user_invite}) {
            act.mHolder.getView(id).setActivated(id == tabId);
        }

        act.mHolder.setVisible(R.id.layout_online_guest, tabId == R.id.tab_window_user_guest);
        act.mHolder.setVisible(R.id.layout_online_audience, tabId == R.id.tab_window_user_audience);
        act.mHolder.setVisible(R.id.layou_window_hand_up, tabId == R.id.tab_window_user_handup);
        act.mHolder.setVisible(R.id.layout_window_offline, tabId == R.id.tab_window_user_invite);
        // Must be stored before fetchCurTag runs, since that method branches on curTabId.
        curTabId = tabId;

        fetchCurTag();
    }

    /**
     * 刷新举手数量
     */
    public void refreshHandUpNum(int num) {
        // The badge is hidden for zero or negative counts, but its text is still updated.
        mHolder.setVisible(R.id.tv_window_user_handup_num, num > 0);
        mHolder.setText(R.id.tv_window_user_handup_num, String.valueOf(num));
    }

    /**
     * 获取参会人员-在线人员（主播/嘉宾）
     */
    public void fetchOnlineGuest() {
        SwipeRefreshLayout sr = act.mHolder.getView(R.id.sr_online_guest);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                sr.setRefreshing(false);
                mOnlineGuestAdapter.update(JSON.parseArray(json, VMeetingUser.class));

                // The row count is prefixed to a localized suffix; for example, three rows produce
                // "3" followed by the vmeeting_ul_x_guest string.
                String numDetail = mOnlineGuestAdapter.getCount() + act.getString(R.string.vmeeting_ul_x_guest);
                mHolder.setText(R.id.tv_window_online_guest_num, numDetail);

                // 检测不正常用户:SDK里有user的uid，但是拉接口拿不到该user
                if (!AgoraVChatManager.getInstance().canManage()) {
                    return;
                }
                AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
                HashSet<String> uidList = new HashSet<>();
                for (UserStatusData userData : videoManager.mUsers) {
                    // Numeric channel uids are turned into strings so they can be compared with
                    // the string ids from the server.
                    uidList.add(String.valueOf(userData.mUid));
                }

                List<VMeetingUser> onlineList = mOnlineGuestAdapter.getData();
                for (VMeetingUser user : onlineList) {
                    uidList.remove(user.userId);
                    if (user.agoraUserIds != null) {
                        uidList.removeAll(user.agoraUserIds);
                    }
                }

                String meetingId = act.vChatManager.meetingInfo.id;
                for (String uid : uidList) {
                    BehaviorInfo behaviorInfo = new BehaviorInfo();
                    JSONObject eventParam = new JSONObject();
                    behaviorInfo.setModuleName("meeting");
                    behaviorInfo.setModuleItemID(meetingId);
                    behaviorInfo.setEventType("guestOnlineUnusual");
                    behaviorInfo.setTimestamp(System.currentTimeMillis());
                    behaviorInfo.setBuryingPointType(1);
                    eventParam.put("agoraUid", uid);
                    // When the meeting's user info manager can map the channel uid to a user, that
                    // user's real id is added to the event. Otherwise the event carries only
                    // agoraUid.
                    GroupInfo2Bean.Data.UserInfo agoraUser = VMeetingUserInfoManager.getInstance()
                            .checkUserInfoForId(uid, meetingId);
                    if (agoraUser != null) {
                        eventParam.put("userId", agoraUser.realUserId);
                    }
                    behaviorInfo.setEventParam(eventParam.toString());
                    // One behavior record is written per unmatched uid, each with its own
                    // timestamp.
                    BehaviorRecord.addRecord(behaviorInfo);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(act, error);
                sr.setRefreshing(false);
            }
        };

        String baseUrl = VChatUrls.makeUrl("meeting/v3/user/getManagerAndCompereList/");
        // The meeting id is appended as the last path segment of the endpoint.
        baseUrl += act.vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, baseUrl, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * 获取参会人员-在线人员（观众）
     */
    public void fetchOnlineAudience() {
        SwipeRefreshLayout sr = act.mHolder.getView(R.id.sr_online_audience);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                sr.setRefreshing(false);
                mOnlineAudienceAdapter.update(JSON.parseArray(json, VMeetingUser.class));

                String numDetail = mOnlineAudienceAdapter.getCount() + act.getString(R.string.vmeeting_ul_x_audience);
                mHolder.setText(R.id.tv_window_online_audience_num, numDetail);
                // The "empty" label is shown only when the parsed list has no rows.
                mHolder.setVisible(R.id.tv_window_user_online_audience_empty, mOnlineAudienceAdapter.getCount() == 0);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(act, error);
                sr.setRefreshing(false);
            }
        };

        String baseUrl = VChatUrls.makeUrl("meeting/v3/user/onlineAudiencesList/");
        baseUrl += act.vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, baseUrl, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * 获取参会人员-举手列表
     */
    public void fetchHandUpList() {
        SwipeRefreshLayout sr = act.mHolder.getView(R.id.sr_window_hand_up);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                List<VMeetingUser> list = JSON.parseArray(json, VMeetingUser.class);
                // A null parse result becomes an empty list. This lets the adapter clear and still
                // reports a count of zero to the activity's hand-up tip.
                if (list == null) {
                    list = new ArrayList<>();
                }

                mHandUpAdapter.update(list);
                // The activity's hand-up indicator is given the fresh count after each successful
                // load.
                act.refreshHandUpTip(mHandUpAdapter.getCount());
                sr.setRefreshing(false);

                mHolder.setVisible(R.id.tv_window_user_handup_empty, mHandUpAdapter.getCount() == 0);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(act, error);
                sr.setRefreshing(false);
            }
        };

        String baseUrl = VChatUrls.makeUrl("meeting/v3/user/getHandupUserList/");
        baseUrl += act.vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, baseUrl, listener);
        VolleyUtil.getQueue(act).add(request);
    }

    public void fetchOffline() {
        SwipeRefreshLayout sr = act.mHolder.getView(R.id.sr_window_offline);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                sr.setRefreshing(false);
                mOfflineAdapter.update(JSON.parseArray(json, VMeetingUser.class));

                mHolder.setVisible(R.id.tv_window_user_offline_empty, mOfflineAdapter.getCount() == 0);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(act, error);
                sr.setRefreshing(false);
            }
        };

        String baseUrl = VChatUrls.makeUrl("meeting/v3/user/offlineUserList/");
        baseUrl += act.vChatManager.meetingInfo.id;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, baseUrl, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void fetchSearchResult() {
        // The search text is read at call time. An empty key just stops the spinner and sends no
        // request, so the previous results stay on screen.
        String key = act.etInputUserSearch.getText().toString();
        SwipeRefreshLayout sr = act.mHolder.getView(R.id.sr_window_user_search_result);
        if (TextUtils.isEmpty(key)) {
            sr.setRefreshing(false);
            return;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                sr.setRefreshing(false);
                mSearchAdapter.update(JSON.parseArray(json, VMeetingUser.class));

                mHolder.setVisible(R.id.tv_window_user_search_empty, mSearchAdapter.getCount() == 0);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(act, error);
                sr.setRefreshing(false);
            }
        };

        // Unlike the other fetches, this is a POST with a JSON body holding meetingId and
        // searchKey. The meeting id comes from the AgoraVChatManager singleton rather than
        // act.vChatManager.
        String baseUrl = VChatUrls.meetingV2UserSearch();
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, baseUrl, listener);

        HashMap<String, String> params = new HashMap<>();
        params.put("meetingId", AgoraVChatManager.getInstance().meetingInfo.id);
        params.put("searchKey", key);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Renders raised-hand requests. The two buttons call act.agreeHandUp with false to ignore the
     * request or true to make the user a guest. isAdmin is evaluated once, when the adapter is
     * created.
     */
    public class HandUpAdapter extends CommonAdapterV2<VMeetingUser> {
        public boolean isAdmin = AgoraVChatManager.getInstance().canManage();

        public HandUpAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.get reuses convertView when it can, so every field below is set on every
            // bind to overwrite the recycled row.
            ViewHolder holder = ViewHolder.get(act, convertView, parent, R.layout.vmeeting_item_handup_list_v3, position);
            final VMeetingUser userInfo = getItem(position);
            holder.setText(R.id.tv_name, userInfo.nameWithApp());
            List<String> infoList = new ArrayList<>();
            if (!TextUtils.isEmpty(userInfo.deptName)) {
                infoList.add(userInfo.deptName);
            }
            if (!TextUtils.isEmpty(userInfo.academicTitle)) {
                infoList.add(userInfo.academicTitle);
            }
            // Department and title are joined with "|", and empty parts are skipped; for example,
            // only a title gives just the title with no separator. The line is hidden when both
            // parts are empty.
            String infoStr = TextUtils.join("|", infoList);
            holder.setText(R.id.tv_info, infoStr);
            holder.setVisible(R.id.tv_info, !TextUtils.isEmpty(infoStr));

            ImageView ivHead = holder.getView(R.id.iv_head);
            act.msgHandler.showHeadPic(ivHead, userInfo.userHeadPic);
            holder.setOnClickListener(R.id.btn_ignore, v -> act.agreeHandUp(userInfo, false));
            holder.setOnClickListener(R.id.btn_set_guest, v -> act.agreeHandUp(userInfo, true));
            holder.setOnClickListener(R.id.iv_head, v -> act.showUserDetail(userInfo));
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Shared by the guest, audience, offline and search lists. isAdmin is read once at
     * construction, so a later change in manage rights shows up only in newly created adapters.
     */
    public class UserAdapter extends CommonAdapterV2<VMeetingUser> {
        public boolean isAdmin = AgoraVChatManager.getInstance().canManage();

        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(act, convertView, parent, R.layout.vmeeting_item_user_list_v3, position);

            final VMeetingUser userInfo = getItem(position);
            holder.setText(R.id.tv_name, userInfo.nameWithApp());
            holder.getView(R.id.tv_name).requestLayout();

            // The creator tag wins: the manager tag appears only for non-creators whose
            // meetingRole is 1.
            boolean isCreator = userInfo.isCreator == 1;
            holder.setVisible(R.id.tv_creator_tag, isCreator);
            holder.setVisible(R.id.tv_manager_tag, !isCreator && userInfo.meetingRole == 1);

            List<String> infoList = new ArrayList<>();
            if (!TextUtils.isEmpty(userInfo.deptName)) {
                infoList.add(userInfo.deptName);
            }
            if (!TextUtils.isEmpty(userInfo.academicTitle)) {
                infoList.add(userInfo.academicTitle);
            }
            String infoStr = TextUtils.join("|", infoList);
            holder.setText(R.id.tv_info, infoStr);
            holder.setVisible(R.id.tv_info, !TextUtils.isEmpty(infoStr));

            // The recording marker is shown only to admins, and only for users whose isPushflowing
            // is 1.
            holder.setVisible(R.id.tv_recording, isAdmin && userInfo.isPushflowing == 1);
            ImageView ivHead = holder.getView(R.id.iv_head);
            act.msgHandler.showHeadPic(ivHead, userInfo.userHeadPic);

            // The call-status icon appears for any onlineStatus other than 1, including values
            // besides 0.
            holder.setVisible(R.id.iv_call_status, userInfo.onlineStatus != 1);
            // Mic and video icons are reset to hidden on every bind. Only handleOnline shows them
            // again, for users who can broadcast, so recycled rows do not keep stale icons.
            holder.setVisible(R.id.iv_mic, false);
            holder.setVisible(R.id.iv_video, false);
            holder.setOnClickListener(R.id.iv_head, v -> act.showUserDetail(userInfo));
            if (userInfo.onlineStatus == 1) {    // 在线
                // Admins get the more button on every online row except their own, which is
                // matched by the logged-in user id.
                holder.setVisible(R.id.iv_more, isAdmin && !TextUtils.equals(ImUtils.getLoginUserId(), userInfo.userId));
                holder.setVisible(R.id.tv_call_state, false);
                // 判断麦克风和摄像头的开启状态
                handleOnline(holder, userInfo);
            } else {
                holder.setVisible(R.id.tv_call_state, true);
                holder.setVisible(R.id.iv_more, false);

                ImageView statusIv = holder.getView(R.id.iv_call_status);
                // A callStatus of 1 plays the calling animation and removes the click listener.
                // Any other status shows a call icon that calls act.callUser when tapped.
                if (userInfo.callStatus == 1) {
                    // 呼叫中
                    statusIv.setImageResource(R.drawable.vmeeting_anim_user_calling);
                    // This cast relies on the vmeeting_anim_user_calling resource inflating to an
                    // AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) statusIv.getDrawable();
                    animationDrawable.start();
                    holder.getView(R.id.iv_call_status).setOnClickListener(null);
                } else {
                    statusIv.setImageResource(R.drawable.vmeeting_user_call);
                    holder.getView(R.id.iv_call_status).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            act.callUser(userInfo);
                        }
                    });
                }
                // 获取离线原因
                String tip = "";
                // Statuses 5, 4 and 3 map to red bracketed labels for no answer, busy and refused.
                // Any other status leaves the tip empty, which clears text left on a recycled row.
                if (userInfo.callStatus == 5) {
                    tip = "<font color='#F85D5D'>[" + mContext.getString(R.string.vmeeting_ul_call_state_no_answer) + "]</font>";
                } else if (userInfo.callStatus == 4) {
                    tip = "<font color='#F85D5D'>[" + mContext.getString(R.string.vmeeting_ul_call_state_busy) + "]</font>";
                } else if (userInfo.callStatus == 3) {
                    tip = "<font color='#F85D5D'>[" + mContext.getString(R.string.vmeeting_ul_call_state_refuse) + "]</font>";
                }
                holder.setText(R.id.tv_call_state, Html.fromHtml(tip));
            }

            // Taps on offline rows (onlineStatus 0) are ignored. Other rows open the manage
            // dialog, but only for admins.
            holder.getConvertView().setOnClickListener(v -> {
                if (userInfo.onlineStatus == 0) {
                    return;
                }
                if (isAdmin) {
                    act.mDialogManager.showManageDialog(userInfo);
                }
            });
            return holder.getConvertView();
        }

        /**
         * Looks for the user's channel state by trying each agoraUserIds entry in order; the first
         * one the video manager knows is used. If none match, it tries the plain userId.
         * Broadcasters with no channel data are shown with mic and video off, because both flags
         * start as muted. The result is also stored in userInfo.localMute as a side effect.
         */
        private void handleOnline(ViewHolder holder, final VMeetingUser userInfo) {
            UserStatusData userData = null;
            AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
            if (userInfo.agoraUserIds != null) {
                for (String uid : userInfo.agoraUserIds) {
                    userData = videoManager.getUserData(uid);
                    if (userData != null) {
                        break;
                    }
                }
            }
            if (userData == null) {
                userData = videoManager.getUserData(userInfo.userId);
            }

            boolean videoMute = true;
            boolean audioMute = true;
            if (userInfo.canBroadcast()) {
                if (userData != null) {
                    audioMute = userData.mAudioMute;
                    videoMute = userData.mVideoMute;
                }
                holder.setVisible(R.id.iv_mic, true);
                holder.setVisible(R.id.iv_video, true);

                userInfo.localMute = audioMute;
                holder.setActivated(R.id.iv_mic, !audioMute);
                holder.setActivated(R.id.iv_video, !videoMute);
            }
            // The admin-mic marker is shown whenever meetingRole is 2, whether or not the user can
            // broadcast.
            holder.setVisible(R.id.iv_admin_mic, userInfo.meetingRole == 2);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
