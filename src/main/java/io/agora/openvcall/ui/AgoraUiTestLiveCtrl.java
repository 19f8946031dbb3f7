/*
 * Lays out an Agora video call screen as a ViewPager. Page 0 shows one enlarged video plus a
 * vertical strip of small videos. Later pages show up to nine users each in a grid.
 * `layoutVideoView` is the central entry point. It gathers users through `getUsers`, merges in
 * online users, feeds the pager adapter, and then redraws either the default page
 * (`refreshDefault`) or the current split page (`refreshSplitPage`). Every cell is drawn by
 * `layoutPreview`, which moves each user's engine-owned video view into the cell's container and
 * records the cell in `previewMap`. Voice and stats updates later find that cell through
 * `getPreviewView`. Taps, speech detection and page changes all work by changing `enlargeUserId`
 * and calling `layoutVideoView` again.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.service.VMeetingUserInfoManager;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import io.agora.propeller.UserStatusData;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AgoraUiTestLiveCtrl extends AgoraBaseUiCtrl {
    public static final String TAG = "AgoraBaseUiCtrl";
    FrameLayout mPreviewContainer;
    AgoraBaseActivity mContext;
    /**
     * Searched by `getViewIndexById` and used as a fallback by `getPreviewView`; entries are
     * matched by the user id stored under `TAG_KEY_USER_ID`.
     */
    private ArrayList<View> mVideoViewList = new ArrayList<>();

    private ViewHolder mRootHolder;

    private LayoutInflater mInflater;
    private SmallVideoAdapter mSmallAdapter;
    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Pixel height of a cell in the small-video strip, read from a dimension resource;
     * `layoutPreview` uses it when no explicit height is given for a small cell.
     */
    private int mSmallVideoHeight;

    private ViewHolder mDefaultHolder;

    /**
     * Container for the enlarged video on page 0; it is created once and reused for whichever user
     * is enlarged.
     */
    private View vLarge;

    private View mRootView;

    private VideoPagerAdapter mPagerAdapter;

    private Handler mHandler;
    private ViewPager mPager;
    // 临时锁定放大显示的人
    private boolean tempLock;
    // 上一次人数
    private int lastUserCount;
    /**
     * Written as a side effect of `VideoPagerAdapter.getCount`, so it always reflects the most
     * recent count query rather than a separately maintained value.
     */
    private int pagerMaxCount;

    /**
     * Keyed by pager position. Entries are added in `instantiateItem` and removed in
     * `destroyItem`, so only split pages that currently exist can be refreshed.
     */
    private SparseArray<SplitPageData> splitDataMap = new SparseArray<>();
    /**
     * Maps a user id to the cell that last displayed that user. Weak references let recycled or
     * destroyed cells be collected; a stale entry simply yields null.
     */
    private HashMap<String, WeakReference<View>> previewMap = new HashMap<>();
    /**
     * Index of the selected pager page; 0 is the default page and 1 or above are split pages.
     */
    private int curPage;
    /**
     * Set when the user swipes from a split page back to page 0, so that the next `refreshDefault`
     * hides video views left behind in split cells.
     */
    private boolean splitBackToDefault;
    /**
     * Reset to false on every `getUsers` call; when true, an enlarged user without status data
     * shows the "no guest" text instead of "temporarily left".
     */
    private boolean tempCreator;
    /**
     * Every user on the pager: Agora users plus online users that are not yet in the call. Split
     * pages slice this list in blocks of nine.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mFullUsers;
    /**
     * Only the users returned by `getUsers`; page 0 chooses its enlarged and small cells from this
     * list.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mAgoraUsers;

    public AgoraUiTestLiveCtrl(AgoraBaseActivity context, View root) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRootView = root;
        mRootHolder = ViewHolder.get(mContext, root);
        // The handler runs on the main looper and routes every message to `handleMsg`, which
        // clears the five-second tap lock.
        mHandler = new Handler(context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleMsg(msg);
                return true;
            }
        });
        // `initView` reads `mRootView`, `mContext` and `mInflater`, so it must run after they are
        // assigned.
        initView();
    }

    void initView() {
        mPager = (ViewPager) mRootView.findViewById(R.id.vp_video);
        // The page-0 view is inflated without a parent; `VideoPagerAdapter.instantiateItem`
        // attaches it to the pager at position 0.
        View view = mContext.getLayoutInflater().inflate(R.layout.vmeeting_video_item_default, null);
        mDefaultHolder = ViewHolder.get(mContext, view);
        mPreviewContainer = (FrameLayout) view.findViewById(R.id.agora_preview_container);

        RecyclerView rvSmall = (RecyclerView) mDefaultHolder.getView(R.id.rv_small_video);
        rvSmall.setItemAnimator(null);
        rvSmall.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSmallAdapter = new SmallVideoAdapter(mContext);
        // Stable ids come from `getItemId`, which parses user ids, so a cell keeps its user across
        // updates.
        mSmallAdapter.setHasStableIds(true);
        rvSmall.setAdapter(mSmallAdapter);

        vLarge = mInflater.inflate(R.layout.agora_video_view_container_test_live, mPreviewContainer, false);
        mPreviewContainer.addView(vLarge);
        // A single tap on the large video toggles the activity's panel menu, choosing the opposite
        // of the panel's current visibility.
        vLarge.setOnTouchListener(new OnDoubleTapListener(mContext) {
            @Override
            public void onSingleTapUp() {
                if (mContext instanceof AgoraVChatTestLiveActivity) {
                    AgoraVChatTestLiveActivity activity = (AgoraVChatTestLiveActivity) mContext;
                    activity.showPanelMenu(!activity.mHolder.getView(R.id.layout_panel).isShown());
                }
            }
        });

        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();

        Point p = new Point();
        defaultDisplay.getSize(p);

        mScreenHeight = p.y;
        mScreenWidth = p.x;

        mSmallVideoHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vchat_meeting_small_video_height);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving a split page for page 0 sets `splitBackToDefault`, so `refreshDefault`
                // hides video views that split cells still hold.
                if (curPage > 0 && position == 0) {
                    splitBackToDefault = true;
                }
                curPage = position;
                if (curPage == 0) {
                    layoutVideoView();
                } else {
                    refreshSplitPage(curPage);
                }
                // The audience-count overlay gets a left margin only on page 0, where it has to
                // clear the layout of that page.
                int leftMargin = curPage == 0 ? mContext.getResources().getDimensionPixelSize(R.dimen.vmeeting_audience_num_left_space) : 0;
                View view = mRootView.findViewById(R.id.layout_audience_num_container);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.leftMargin = leftMargin;
                }
                view.setLayoutParams(lp);
            }
        });
        mPagerAdapter = new VideoPagerAdapter();
        mPager.setAdapter(mPagerAdapter);
        SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) mRootView.findViewById(R.id.worm_dots_indicator);
        // The dots indicator follows the pager; `layoutVideoView` hides it when there is only one
        // page.
        dotsIndicator.setViewPager(mPager);

    }

    private void layoutPreview(View itemView, boolean isBig, GroupInfo2Bean.Data.UserInfo user, boolean showMask) {
        // Shortcut that opens the high stream only for small cells, because `openVideo` is passed
        // as `!isBig`. The height falls back to the default for the cell type.
        layoutPreview(itemView, isBig, user, showMask, -1, isBig ? false : true);

    }

    /**
     * Binds one user to one cell. It unmutes the user's remote stream, sizes the cell, fills in
     * name and avatar, and then picks one of three states. With no status data it shows the avatar
     * and an offline text. With sound-only mode, no video view or muted video, it shows the avatar
     * and hides the video view. Otherwise it moves the user's video view into this cell. A
     * `defaultHeight` of zero or less means match-parent (-1) for big cells and
     * `mSmallVideoHeight` for small ones.
     */
    private void layoutPreview(final View container, boolean isBig, GroupInfo2Bean.Data.UserInfo user, boolean showMask, int defaultHeight, boolean openVideo) {
        final AgoraVideoManager videoManager = vChatManager.getVideoManager();
        final RtcEngine rtcEngine = videoManager.rtcEngine();
        if (!TextUtils.equals(ImUtils.getLoginUserId(), user.id)) {
            // Each drawn remote user has video unmuted here. `refreshDefault` mutes users again
            // when the small list is hidden.
            rtcEngine.muteRemoteVideoStream(vChatManager.getIntId(user.id), false);
        }
        // Recording the cell here lets later voice, stats and info updates locate it by user id.
        previewMap.put(user.id, new WeakReference<>(container));
        ViewGroup.LayoutParams layoutParams1 = container.getLayoutParams();
        if (defaultHeight <= 0) {
            defaultHeight = isBig ? -1 : mSmallVideoHeight;
        }
        // Layout params are written only when the height changes, which avoids needless relayout
        // requests on every rebind.
        if (layoutParams1.height != defaultHeight) {
            layoutParams1.height = defaultHeight;
            container.setLayoutParams(layoutParams1);
        }
        UserStatusData userStatusData = videoManager.getUserData(user.id);

        Logger.e("testMcp", "local user:" + ImUtils.getLoginUserId() + ",uid:" + user.id + ", data  " + userStatusData);
        refreshUserInfoForView(user, container);
        final ViewHolder holder = ViewHolder.get(mContext, container);
        ImageView defaultAvatar = (ImageView) holder.getView(R.id.default_avatar);
        holder.setVisibility(R.id.anim, View.GONE);
        holder.setVisible(R.id.tv_offline_for_large, false);

        boolean myself = TextUtils.equals(user.id, ImUtils.getLoginUserId());

        if (userStatusData != null) {
            rtcEngine.setRemoteRenderMode(userStatusData.mUid, 2);
            // 小窗口拉低清流，大窗口拉高清流
            rtcEngine.setRemoteVideoStreamType(userStatusData.mUid, openVideo ? 1 : 0);

        }
        View view = null;
        // Without status data the user has no engine state at all. A big cell then explains the
        // absence: "no guest" when `tempCreator` is set, otherwise "temporarily left".
        if (userStatusData == null) {
            holder.setVisible(R.id.layout_avatar, true);
            if (isBig) {

                holder.setVisible(R.id.tv_offline_for_large, true);
                holder.setText(R.id.tv_offline_for_large, tempCreator ? mContext.getString(R.string.vmeeting_ui_ctrl_no_guest) : mContext.getString(R.string.vmeeting_ui_ctrl_temp_leave));
            }
        } else if (vChatManager.soundOnly || userStatusData.mView == null || userStatusData.mVideoMute) {

            holder.setVisible(R.id.layout_avatar, true);
            if (isBig) {

                holder.setVisible(R.id.tv_offline_for_large, true);
                if (myself) {

                    // For your own muted camera, the "camera closed" text shows to audience
                    // members or when other users were counted. A host alone in the call sees "no
                    // guest" instead.
                    if (vChatManager.isAudience || lastUserCount != 0) {
                        holder.setText(R.id.tv_offline_for_large, mContext.getString(R.string.vmeeting_ui_ctrl_cam_close));
                    } else {
                        holder.setText(R.id.tv_offline_for_large, mContext.getString(R.string.vmeeting_ui_ctrl_no_guest));
                    }
                } else {
                    holder.setText(R.id.tv_offline_for_large, mContext.getString(R.string.vmeeting_ui_ctrl_temp_target_busy));
                }
            }
            if (userStatusData.mView != null) {
                view = userStatusData.mView.get();
                if (view != null) {
                    // The video view is hidden but left in its current parent, so it can reappear
                    // later without being re-added.
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            final FrameLayout container_ = (FrameLayout) holder.getView(R.id.video_view_container);
            view = userStatusData.mView.get();
            final View fview = container_.getChildAt(0);
            // The avatar is hidden when either the user's view or an existing child of the
            // container is present. It shows only when the cell has nothing to render.
            if (view != null || fview != null) {
                holder.setVisible(R.id.layout_avatar, false);
            } else {
                holder.setVisible(R.id.layout_avatar, true);
            }

            if (view != null) {
                view.setVisibility(View.VISIBLE);
                // The view is re-parented only when it is not already the container's first child.
                // `AgoraVUtils.stripView` runs before `addView` because a view can have only one
                // parent.
                if (view != fview) {
                    container_.removeAllViews();
                    AgoraVUtils.stripView(view);
                    container_.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }
        // The large-cell info layout shows only when the avatar is visible in a big cell; a live
        // video in the big cell hides it.
        if (holder.getView(R.id.layout_avatar).getVisibility() == View.VISIBLE) {
            holder.setVisible(R.id.layout_for_large, isBig);
        } else {
            holder.setVisible(R.id.layout_for_large, false);

        }
        refreshUserVoice(user.id, userStatusData);
        holder.setVisible(R.id.tv_name, !showMask);
        holder.setVisible(R.id.tv_net_err, false);
        holder.setVisible(R.id.iv_net_err, false);
        holder.setVisible(R.id.agora_video_status, mShowInfo);
        // Small cells put their SurfaceView on top and in the media overlay layer, so they draw
        // over the large SurfaceView beneath them.
        if (view != null && view instanceof SurfaceView) {
            ((SurfaceView) view).setZOrderOnTop(!isBig);
            ((SurfaceView) view).setZOrderMediaOverlay(!isBig);
        }

    }

    @Override
    public void refreshUserVoice(String uid, UserStatusData user) {
        // Users without a known cell are skipped, so voice updates for undrawn users do nothing.
        View topLayout = getPreviewView(uid);
        if (topLayout == null) {
            return;
        }
        // The sound level becomes 0 when the activity is silenced, the user has no data, or the
        // user's audio is muted. Otherwise it is the reported volume. For example, a volume of 45
        // shows the indicator and 20 hides it.
        int soundLevel = mContext.mSilence ? 0 : (user == null || user.mAudioMute ? 0 : user.mVolume);

        ViewHolder holder = ViewHolder.get(mContext, topLayout);
        holder.setVisible(R.id.voice, soundLevel > 30);
        AnimationDrawable drawable = (AnimationDrawable) ((ImageView) topLayout.findViewById(R.id.voice)).getDrawable();
        // The drawable is cast to AnimationDrawable and started on every call, whether or not the
        // indicator is visible.
        drawable.start();
        // The mute mask also shows when no status data exists, treating an unknown user as muted.
        holder.setVisible(R.id.iv_user_mask_mute, user == null || user.mAudioMute);
    }

    private void removeNoNeed(HashSet<String> tempUid, ViewGroup container) {
        // Views are collected first and removed afterwards, because removing inside the index loop
        // would shift later children and skip some.
        ArrayList<View> viewsToRemove = new ArrayList<>();
        for (int nextInt = 0; nextInt < container.getChildCount(); nextInt++) {
            View v = container.getChildAt(nextInt);
            if (!tempUid.contains((String) v.getTag(TAG_KEY_USER_ID))) {
                viewsToRemove.add(v);
            }
        }
        for (View view : viewsToRemove) {
            container.removeView(view);
        }
    }

    /**
     * Builds the call's user list: everyone in `allUserList` except yourself, with `userType` 0
     * users replaced by richer records where the lookup finds one. Unless you are an audience
     * member, you are appended last.
     */
    private List<GroupInfo2Bean.Data.UserInfo> getUsers() {
        AgoraVChatManager agoraVChatManager = AgoraVChatManager.getInstance();
        List<GroupInfo2Bean.Data.UserInfo> tempUsers = new ArrayList<>();
        ArrayList<GroupInfo2Bean.Data.UserInfo> list = new ArrayList<>();
        list.addAll(agoraVChatManager.allUserList);
        tempCreator = false;
        agoraVChatManager.getVideoManager();
        for (GroupInfo2Bean.Data.UserInfo user : list) {
            // The local user is skipped here and appended at the end only for non-audience
            // members, so you always come last when present.
            if (ImUtils.getLoginUserId().equals(user.id)) {
                continue;
            }
            if (user.userType == 0) {
                GroupInfo2Bean.Data.UserInfo devUser = VMeetingUserInfoManager.getInstance().checkUserInfoForId(user.id, agoraVChatManager.meetingInfo.id);
                if (devUser != null) {
                    tempUsers.add(devUser);
                    // The richer record is also stored back into the manager, so later lookups of
                    // this user return the updated info.
                    agoraVChatManager.updateUser(devUser, false);
                } else {
                    tempUsers.add(user);
                }
            } else {
                tempUsers.add(user);
            }

        }
        // When users appear after a count of zero, the first one becomes enlarged. For example,
        // going from 0 to 2 users enlarges the first of the two.
        if (tempUsers.size() > 0 && lastUserCount <= 0) enlargeUserId = tempUsers.get(0).id;
        // This count is taken before you are appended, so it counts other users only;
        // `layoutPreview` reads it to choose between "camera closed" and "no guest".
        lastUserCount = tempUsers.size();

        if (!agoraVChatManager.isAudience) {
            GroupInfo2Bean.Data.UserInfo myInfo = VMeetingUserInfoManager.getInstance().checkUserInfoForId(ImUtils.getLoginUserId(), agoraVChatManager.meetingInfo.id);
            // If the lookup has no record for you, a record is built from the IM SDK's own user
            // id, name and avatar.
            myInfo = (myInfo == null ? new GroupInfo2Bean.Data.UserInfo(ImUtils.getLoginUserId(), ImSdk.getInstance().userName, ImSdk.getInstance().userAvatar) : myInfo);
            tempUsers.add(myInfo);
        }
        Logger.e(TAG, "getUsers:" + JSON.toJSONString(tempUsers));

        return tempUsers;
    }

    /**
     * Reorders users into groups while keeping their relative order inside each group. Screen
     * sharers come first, then users with audio and video both on, then audio-only, then
     * video-only. Last are `mush`: users with no status data or with both muted. For example, [A
     * no data, B both on, C sharing] becomes [C, B, A].
     */
    private List<GroupInfo2Bean.Data.UserInfo> reSortUser(List<GroupInfo2Bean.Data.UserInfo> tempUsers) {
        List<GroupInfo2Bean.Data.UserInfo> sortusers = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> open = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> audioUsers = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> videoUsers = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> mush = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> shares = new ArrayList<>();
        AgoraVideoManager videoManager = vChatManager.getVideoManager();
        for (GroupInfo2Bean.Data.UserInfo tempUser : tempUsers) {
            UserStatusData data = videoManager.getUserData(tempUser.id);
            if (shareScreenUserIdList.contains(tempUser.id)) {
                shares.add(tempUser);
            } else if (data == null) {
                mush.add(tempUser);
            } else if (data.mAudioMute || data.mVideoMute) {
                // Reached only when at least one stream is muted. Audio on means video is muted,
                // and video on means audio is muted.
                if (!data.mAudioMute) {
                    audioUsers.add(tempUser);
                } else if (!data.mVideoMute) {
                    videoUsers.add(tempUser);
                } else {
                    mush.add(tempUser);
                }
            } else {
                open.add(tempUser);
            }
        }
        sortusers.addAll(shares);
        sortusers.addAll(open);
        sortusers.addAll(audioUsers);
        sortusers.addAll(videoUsers);
        sortusers.addAll(mush);
        return sortusers;
    }

    @Override
    public void scaleLargeSv(float scale) {
    }

    public void transLargeSv(float translationX, float translationY) {
        // Translation is limited to half the extra size produced by scaling. For example, with
        // width 1080 and `svScale` 2, fh is 540, so a requested X of 700 is clamped to 540. At
        // scale 1 both limits are 0 and the view cannot move.
        float fh = mScreenWidth * (svScale - 1.0F) / 2.0F;
        float fv = mScreenHeight * (svScale - 1.0F) / 2.0F;
        if (translationX > fh) translationX = fh;
        if (translationX < -fh) translationX = -fh;
        if (translationY > fv) translationY = fv;
        if (translationY < -fv) translationY = -fv;
        svTransX = translationX;
        svTransY = translationY;
        UserStatusData data = AgoraVChatManager.getInstance().getVideoManager().getUserData(enlargeUserId);
        // The clamped values are kept in `svTransX`/`svTransY` even when the enlarged user has no
        // live view to move.
        if (data == null || data.mView == null) return;
        View view = data.mView.get();
        if (view == null) return;
        view.setTranslationX(svTransX);
        view.setTranslationY(svTransY);
    }

    /**
     * Rebuilds all user lists and redraws the current page. Page 0 keeps the `getUsers` order.
     * Split pages use the `reSortUser` order.
     */
    @Override
    public void layoutVideoView() {
        if (mContext == null) {
            return;
        }
        List<GroupInfo2Bean.Data.UserInfo> users = getUsers();
        mAgoraUsers = users;
        HashSet<String> pUserIds = new HashSet<>();
        mFullUsers = new ArrayList<>(users);


        if (onlineUsers != null && onlineUsers.size() > 0) {
            for (GroupInfo2Bean.Data.UserInfo user : users) {
                // Online users are matched on `realUserId` when it is set and on `id` otherwise,
                // so a user already in the call is not added twice.
                String id = user.realUserId;
                if (TextUtils.isEmpty(id)) {
                    id = user.id;
                }
                pUserIds.add(id);
            }

            for (VMeetingUser onlineUser : onlineUsers) {
                if (!pUserIds.contains(onlineUser.userId)) {
                    mFullUsers.add(onlineUser.toImUser());
                }
            }
        }
        // 9个人一页
        int oMaxPagerCount = pagerMaxCount;
        if (curPage == 0) {
            mPagerAdapter.updateData(mFullUsers);
            refreshDefault();
        } else {
            // This is the same page formula as `getCount` except that it gives 0 when there are
            // too few users. With 2 users it is (2+8)/9+1 = 2. If the current page is beyond it,
            // the pager jumps back and the page-change listener does the redraw, so this pass
            // returns early.
            int newCount = mFullUsers.size() > 1 ? (mFullUsers.size() + 8) / 9 + 1 : 0;
            if (newCount < curPage) {
                mPager.setCurrentItem(newCount);
                return;
            }
            mFullUsers = reSortUser(mFullUsers);
            mPagerAdapter.updateData(mFullUsers);
            refreshSplitPage(curPage);
        }
        // When the number of pages changes, the adapter is set again and the current page
        // restored, so the ViewPager rebuilds its pages.
        if (mPagerAdapter.getCount() != oMaxPagerCount) {
            ViewPager viewPager = (ViewPager) mRootHolder.getView(R.id.vp_video);
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setCurrentItem(curPage);
        }
        mRootHolder.setVisible(R.id.worm_dots_indicator, mPagerAdapter.getCount() > 1);
    }

    /**
     * Fills page 0. It chooses the enlarged user, draws that user into `vLarge`, and puts the
     * remaining candidates sorted into the small strip. Users with both audio and video muted are
     * left out, except yourself.
     */
    private void refreshDefault() {
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        List<GroupInfo2Bean.Data.UserInfo> tempUserInfos = new ArrayList<>();

        String mainThreadId = ImSdk.getInstance().userId;
        for (GroupInfo2Bean.Data.UserInfo data : mAgoraUsers) {
            if (TextUtils.equals(mainThreadId, data.id)) {
                tempUserInfos.add(data);
                continue;
            }
            UserStatusData userData = videoManager.getUserData(data.id);
            if (userData != null && userData.mVideoMute && userData.mAudioMute) {
                continue;
            }
            tempUserInfos.add(data);
        }

        boolean isContainsLarge = false;

        // An audience member with no enlarged user yet defaults to the call's caller.
        if (enlargeUserId == null && vChatManager.isAudience) {
            enlargeUserId = AgoraVChatManager.getInstance().callerId;
        }

        // A user tapped on a split page sets `forceEnlargeUserId` equal to `enlargeUserId`, which
        // skips this validation and keeps that user enlarged even when they are not a candidate.
        // Any other case clears the forced id and re-checks the current choice.
        if (forceEnlargeUserId == null || !TextUtils.equals(forceEnlargeUserId, enlargeUserId)) {
            forceEnlargeUserId = null;
            // The enlarged user is kept only if they have engine status data and are still a
            // candidate. Otherwise the first candidate is used, then the first online user's Agora
            // id, and finally null.
            if (enlargeUserId != null && videoManager.getUserData(enlargeUserId) != null) {
                for (int i = 0; i < tempUserInfos.size(); i++) {
                    GroupInfo2Bean.Data.UserInfo userStatusData = tempUserInfos.get(i);
                    if (enlargeUserId.equals(userStatusData.id)) {
                        isContainsLarge = true;
                    }
                }
            }
            if (!isContainsLarge) {
                if (tempUserInfos.size() > 0) {
                    enlargeUserId = tempUserInfos.get(0).id;
                } else {
                    if (onlineUsers != null && onlineUsers.size() > 0) {
                        enlargeUserId = onlineUsers.get(0).checkAgoraIdList();
                    } else {
                        enlargeUserId = null;

                    }
                }
            }
        }


        List<GroupInfo2Bean.Data.UserInfo> sm = new ArrayList<>();


        RtcEngine rtcEngine = AgoraVUtils.rtcEngine();
        for (int i = 0; i < tempUserInfos.size(); i++) {
            GroupInfo2Bean.Data.UserInfo data = tempUserInfos.get(i);
            if (TextUtils.equals(enlargeUserId, data.id)) {
                layoutPreview(vLarge, true, data, true);
                isContainsLarge = true;
            } else {
                // After returning from a split page, the video views of users who are not enlarged
                // are hidden. `layoutPreview` makes them visible again when the small strip
                // rebinds.
                if (splitBackToDefault) {
                    hideVideoForUid(data.id);
                }
                // When the small list is hidden, non-enlarged users' remote video is muted and
                // they are left out of the strip entirely.
                if (mHideList) {
                    rtcEngine.muteRemoteVideoStream(vChatManager.getIntId(data.id), true);
                } else {
                    sm.add(data);
                }
            }

        }
        // Reached when the enlarged user is not among the candidates, for example a forced choice
        // or an online-only user. Null shows the empty placeholder; otherwise a record is looked
        // up or built with both id and name set to the raw id.
        if (!isContainsLarge) {

            if (enlargeUserId == null) {
                layoutPreviewForEmpty();
            } else {
                GroupInfo2Bean.Data.UserInfo user = VMeetingUserInfoManager.getInstance().checkUserInfoForId(enlargeUserId, vChatManager.meetingInfo.id);
                if (user == null) {

                    user = new GroupInfo2Bean.Data.UserInfo();
                    user.name = user.id = enlargeUserId;
                }

                layoutPreview(vLarge, true, user, true);

            }
        }
        // Cleared only after the loop, so every non-enlarged user's view was hidden once.
        splitBackToDefault = false;
        List<GroupInfo2Bean.Data.UserInfo> reto = reSortUser(sm);
        mSmallAdapter.update(reto);
    }

    private void layoutPreviewForEmpty() {
        // The large cell shows a fixed "no guest" text, no name and an empty-state icon, because
        // nobody is available to enlarge.
        ViewHolder holder = ViewHolder.get(mContext, vLarge);
        holder.setVisible(R.id.layout_for_large, true);
        holder.setVisible(R.id.iv_net_err, false);

        holder.setVisible(R.id.tv_offline_for_large, true);
        holder.setText(R.id.tv_offline_for_large, mContext.getString(R.string.vchat_temp_no_guest_cam_mic));
        holder.setText(R.id.tv_name_for_large, null);


        holder.setImageResource(R.id.iv_head_for_large, R.drawable.vmeeting_icon_for_empty);

    }

    public void hideVideoForUid(String uid) {
        UserStatusData userData = AgoraVChatManager.getInstance().getVideoManager().getUserData(uid);
        View v = null;
        if (userData != null && userData.mView != null) {
            v = userData.mView.get();
            // Returns when the weak reference has been cleared, because there is no view left to
            // hide.
            if (v == null) return;
            v.setVisibility(View.GONE);

        }

    }

    private String getUserId(View child) {
        return (String) child.getTag(TAG_KEY_USER_ID);
    }

    /**
     * Linear search by tagged user id; gives -1 for a null id or no match.
     */
    private int getViewIndexById(String uid) {
        if (uid == null) {
            return -1;
        } else {
            int index = -1;

            for (int i = 0; i < mVideoViewList.size(); ++i) {
                View userView = mVideoViewList.get(i);
                if (uid.equals(getUserId(userView))) {
                    index = i;
                    break;
                }
            }

            return index;
        }
    }

    private View getPreviewView(String uid) {
        if (uid == null) {
            return null;
        } else {
            View topLayout = null;

            // The cell recorded by `layoutPreview` takes priority. The list search runs only when
            // no cell was recorded or the recorded one has been collected.
            if (previewMap.get(uid) != null) {
                if (previewMap.get(uid).get() != null) {
                    return previewMap.get(uid).get();
                }
            }

            for (int i = 0; i < mVideoViewList.size(); ++i) {
                View userView = mVideoViewList.get(i);
                if (uid.equals(getUserId(userView))) {
                    topLayout = userView;
                    break;
                }
            }

            return topLayout;
        }
    }

    /**
     * Moves the enlarged slot to whoever is speaking, unless it is locked permanently
     * (`mLockEnlarge`) or for five seconds after a tap (`tempLock`).
     */
    @Override
    public void afterVoiceUpdate() {
        if (mLockEnlarge || tempLock) {
            return;
        }
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        UserStatusData enlargeUserData = videoManager.getUserData(enlargeUserId);

        if (enlargeUserData != null) {
            // judge if need switch
            if (!TextUtils.equals(ImUtils.getLoginUserId(), enlargeUserId) && enlargeUserData.isSpeaking()) {
                return;
            }
        }

        // `layoutVideoView` runs for every speaking user in turn, so the last speaker in `mUsers`
        // ends up enlarged.
        for (UserStatusData user : videoManager.mUsers) {
            if (user.isSpeaking()) {
                enlargeUserId = AgoraVChatManager.getInstance().getStrId(user.mUid);
                layoutVideoView();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Message 1 is the delayed unlock posted by a tap in the small strip.
        if (msg.what == 1) {
            tempLock = false;
        }
    }

    @Override
    public void refreshUserVideoStatus(String uid, UserStatusData user) {
        // Stats text is built only while the info overlay is enabled. `user` must be non-null
        // here, because its `videoStats` is read directly.
        if (!mShowInfo) return;

        View topLayout = getPreviewView(uid);
        if (topLayout == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (user.videoStats != null) {
            // Produces text such as "1280X720,15fps,100KB/s,40ms". The received bitrate is divided
            // by 8 to turn bits into bytes, so 800 becomes 100.
            sb.append(user.videoStats.width).append("X").append(user.videoStats.height).append(",");
            sb.append(user.videoStats.rendererOutputFrameRate).append("fps").append(",");
            sb.append(user.videoStats.receivedBitrate / 8).append("KB/s").append(",");
            sb.append(user.videoStats.delay).append("ms");
        }
        ViewHolder holder = ViewHolder.get(mContext, topLayout);
        holder.setText(R.id.agora_video_status, sb.toString());
        if (mContext instanceof AgoraVChatTestLiveActivity) {
            ((AgoraVChatTestLiveActivity) mContext).refreshTotalBit();
        }
    }

    private void refreshUserInfoForView(GroupInfo2Bean.Data.UserInfo user, View topLayout) {
        ViewHolder holder = ViewHolder.get(mContext, topLayout);
        String u_name = user.name;

        // Your own cell shows the localized "me" string and the IM SDK avatar instead of the
        // record's name and picture.
        if (TextUtils.equals(user.id, ImUtils.getLoginUserId())) {
            u_name = mContext.getString(R.string.me);
        }
        holder.setText(R.id.tv_name, u_name);
        holder.setText(R.id.tv_name_for_large, u_name);
        String avatar = user.pic;

        avatar = (ImUtils.getLoginUserId().equals(user.id) ? ImSdk.getInstance().userAvatar : avatar);
        // The URL is passed through `checkUrlForLoader` with the default circle head, and then
        // loaded into both the small and the large avatar views so either layout is ready.
        avatar = ImageUtil.checkUrlForLoader(avatar, R.drawable.ic_default_circle_head);
        GlideUtils.loadCircle(mContext.getApplicationContext(), avatar, (ImageView) holder.getView(R.id.default_avatar));
        GlideUtils.loadCircle(mContext.getApplicationContext(), avatar, (ImageView) holder.getView(R.id.iv_head_for_large));

    }

    @Override
    public void refreshUserInfo(GroupInfo2Bean.Data.UserInfo user) {
        // Only users who already have a cell are refreshed; others are drawn with their info on
        // the next layout.
        View topLayout = getPreviewView(user.id);
        if (topLayout == null) {
            return;
        }
        refreshUserInfoForView(user, topLayout);

    }

    /**
     * Adapter for the vertical small-video strip on page 0; every item is a non-enlarged user
     * drawn as a small cell.
     */
    private class SmallVideoAdapter extends CommonRecyclerAdapter<GroupInfo2Bean.Data.UserInfo> {

        public SmallVideoAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AgoraUiTestLiveCtrl.this.mContext.getLayoutInflater().inflate(R.layout.agora_video_view_container_test_live, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1 = ViewHolder.get(mContext, holder.itemView);
            GroupInfo2Bean.Data.UserInfo item = getItem(position);

            // A single tap enlarges that user. Unless the enlarged slot is locked, it also starts
            // a five-second lock against speaker switching. Removing pending messages first
            // restarts the five seconds on repeated taps.
            holder1.getConvertView().setOnTouchListener(new OnDoubleTapListener(mContext) {
                @Override
                public void onSingleTapUp() {
                    if (!mLockEnlarge) {
                        tempLock = true;
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    enlargeUserId = item.id;
                    // Calling `scaleLargeSv(1)` before relayout passes a scale of 1 for the newly
                    // enlarged view.
                    scaleLargeSv(1);
                    layoutVideoView();
                }
            });
            layoutPreview(holder1.getConvertView(), false, item, false);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * User ids are parsed as numbers to form stable ids. A non-numeric id falls back to the
         * adapter position, which is logged.
         */
        @Override
        public long getItemId(int position) {
            try {

                return Long.parseLong(getItem(position).id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return position;
        }

    }

    /**
     * Grid adapter for one split page. With `forceFull` set it always reports nine cells, and the
     * ones beyond the data are drawn as empty slots.
     */
    private class SplitVideoAdapter extends CommonRecyclerAdapter<GroupInfo2Bean.Data.UserInfo> {


        boolean forceFull;

        public SplitVideoAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return forceFull ? 9 : super.getItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AgoraUiTestLiveCtrl.this.mContext.getLayoutInflater().inflate(R.layout.agora_video_view_container_test_live, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1 = ViewHolder.get(mContext, holder.itemView);
            // More than four cells gives three rows of a third of the screen height each; four or
            // fewer gives two rows of half the height.
            int height = getItemCount() > 4 ? mScreenHeight / 3 : mScreenHeight / 2;
            if (position < getData().size()) {
                holder1.setVisible(R.id.user_control_mask, true);
                GroupInfo2Bean.Data.UserInfo item = getItem(position);
                // Split cells pass `openVideo` true to request the high stream, and the computed
                // row height replaces the small-strip height.
                layoutPreview(holder1.getConvertView(), false, item, false, height, true);
                // Tapping a split cell forces that user into the enlarged slot and returns to page
                // 0. `refreshDefault` then respects the forced id.
                holder1.getConvertView().setOnClickListener(view -> {
                    enlargeUserId = item.id;
                    forceEnlargeUserId = item.id;
                    mPager.setCurrentItem(0);
                });
            } else {
                holder1.setVisible(R.id.user_control_mask, false);
                // Empty padding cells get only a full-width row height, with no user and no click
                // handler, so the grid keeps its shape.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams.height != height) {
                    layoutParams.width = -1;
                    layoutParams.height = height;
                    holder.itemView.setLayoutParams(layoutParams);
                }
                holder1.getConvertView().setOnClickListener(null);

            }


        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            try {
                // Padding positions have no data and use their position as their stable id.
                if (position < getData().size()) {
                    return Long.parseLong(getItem(position).id);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return position;
        }

    }

    /**
     * Page 0 is the shared default view. Each later page gets a new split grid registered in
     * `splitDataMap`.
     */
    private class VideoPagerAdapter extends PagerAdapter {
        private List<GroupInfo2Bean.Data.UserInfo> users = new ArrayList<>();


        public void updateData(List<GroupInfo2Bean.Data.UserInfo> infos) {

            users.clear();
            if (infos != null) {
                users.addAll(infos);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With one or no users there is a single page. Otherwise there is page 0 plus one page
            // per nine users: 10 users gives (10+8)/9+1 = 3 pages, the split pages holding 9 and
            // 1.
            pagerMaxCount = users.size() <= 1 ? 1 : (users.size() + 8) / 9 + 1;
            return pagerMaxCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Dropping the entry makes `refreshSplitPage` skip this position until the page is
            // instantiated again.
            splitDataMap.remove(position);
            container.removeView((View) object);


        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View mView;
            if (position == 0) {
                mView = mDefaultHolder.getConvertView();
            } else {
                ViewHolder holder = ViewHolder.get(mContext, null, container, R.layout.vmeeting_video_item_split, position);
                SplitPageData data = new SplitPageData();
                data.holder = holder;
                SplitVideoAdapter videoAdapter = new SplitVideoAdapter(mContext);
                // Page 1 shows only its real users. Every later split page is padded to nine
                // cells.
                videoAdapter.forceFull = position == 1 ? false : true;
                data.adapter = videoAdapter;
                // The grid starts with two columns; `refreshSplitPage` switches it to three when
                // more than four cells are shown.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                RecyclerView view = (RecyclerView) holder.getView(R.id.rv_split_video);
                view.setItemAnimator(null);
                videoAdapter.setHasStableIds(true);
                view.setAdapter(videoAdapter);
                view.setLayoutManager(layoutManager);
                data.layoutManager = layoutManager;
                splitDataMap.put(position, data);
                mView = holder.getConvertView();
            }

            container.addView(mView);
            return mView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    private class SplitPageData {
        ViewHolder holder;
        SplitVideoAdapter adapter;
        GridLayoutManager layoutManager;
    }

    /**
     * Loads users start through start+8 of `mFullUsers` into the given split page. For example,
     * page 2 with 10 users gets sublist(9, 10), one user, and is padded to nine cells in three
     * columns.
     */
    public void refreshSplitPage(int page) {
        if (page < 1) return;
        SplitPageData data = splitDataMap.get(page);
        if (data == null) {
            return;
        }
        SplitVideoAdapter videoAdapter = data.adapter;
        int start = (page - 1) * 9;
        // A start beyond the list size leaves the page as it was; a start equal to the size
        // produces an empty sublist.
        if (mFullUsers.size() < start) {
            return;
        }
        int end = start + 9;
        end = end > mFullUsers.size() ? mFullUsers.size() : end;
        RecyclerView recyclerView = (RecyclerView) data.holder.getView(R.id.rv_split_video);
        // The grid is hidden while its data and span count change and shown again afterwards.
        recyclerView.setVisibility(View.GONE);

        videoAdapter.update(mFullUsers.subList(start, end));
        videoAdapter.getItemCount();
        int spanCount = videoAdapter.getItemCount() > 4 ? 3 : 2;
        if (spanCount != data.layoutManager.getSpanCount()) {
            data.layoutManager.setSpanCount(spanCount);
        }

        recyclerView.setVisibility(View.VISIBLE);

    }


}
