/*
 * Lays out a multi-user video meeting as one enlarged tile in the preview container and the other
 * users as small tiles in a scrolling list. layoutVideoView takes the users from getUsers, keeps
 * or picks the enlarged user, and reuses or inflates one tile per user id through addPreview. It
 * then moves tiles between the two containers and calls layoutPreview on each to choose the stream
 * quality and show either the video or the avatar. Tapping a tile enlarges that user and sets
 * tempLock, which handleMsg clears 5 seconds later; until then afterVoiceUpdate cannot switch the
 * enlarged tile to whoever is speaking.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import io.agora.propeller.UserStatusData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgoraUiMeetingCtrl extends AgoraBaseUiCtrl {
    public static final String TAG = "AgoraBaseUiCtrl";
    FrameLayout mPreviewContainer;
    private LinearLayout mScrollContent;
    /**
     * Every inflated tile, tagged with its user id and looked up by getViewIndexById; the shown
     * code only adds to it, so a tile survives being detached from both containers and is reused
     * on the next layout.
     */
    ArrayList<View> mVideoViewList;
    private LayoutInflater mInflater;
    private int mSmallVideoHeight;

    Activity mContext;
    /**
     * Enlarged user id from the previous layoutVideoView call, used to put the tile that leaves
     * the main area back into the list.
     */
    private String oldEnlargeId;
    View mRootView;
    private DisplayImageOptions mImgOptions;
    /**
     * Set by a tap to block automatic speaker switching; cleared when handler message 1 arrives.
     */
    private boolean tempLock;

    public AgoraUiMeetingCtrl(Activity context, View rootView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRootView = rootView;
        initView();
    }

    void initView() {
        mPreviewContainer = (FrameLayout) mRootView.findViewById(R.id.agora_preview_container);
        mScrollContent = (LinearLayout) mRootView.findViewById(R.id.agora_preview_scroll);
        mVideoViewList = new ArrayList<>();
        mPreviewContainer.setBackgroundResource(R.drawable.video_consult_bg);

        // Avatars use RGB_565, which takes half the memory of ARGB_8888, and fall back to the
        // default head image while loading, on an empty URI or on failure.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.ic_default_head_full)
                .showImageOnFail(R.drawable.ic_default_head_full)
                .showImageOnLoading(R.drawable.ic_default_head_full).build();
        Point p = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(p);
        mSmallVideoHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vchat_meeting_small_video_height);
    }

    /**
     * Sizes a tile to fill the main area or to the fixed small height, then shows the user's video
     * surface if one exists and video isn't muted, otherwise the avatar; an id with no RTC data
     * also gets the loading animation.
     */
    private void layoutPreview(View root, boolean main, GroupInfo2Bean.Data.UserInfo userInfo, boolean isInPreview) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = main ? ViewGroup.LayoutParams.MATCH_PARENT : mSmallVideoHeight;

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        UserStatusData currentUser = videoManager.getUserData(userInfo.id);
        ViewHolder holder = ViewHolder.get(mContext, root);
        ImageView ivHead = (ImageView) holder.getView(R.id.default_avatar);
        holder.setVisibility(R.id.anim, View.INVISIBLE);
        if (currentUser != null) {
            //主屏预览高分辨率，小屏预览低分辨率
            videoManager.rtcEngine().setRemoteVideoStreamType(currentUser.mUid, main ? 0 : 1);
        }
        if (currentUser == null) {
            ivHead.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.anim, View.VISIBLE);
        } else {
            if (currentUser.mView == null || currentUser.mVideoMute) {
                ivHead.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.anim, View.GONE);
            } else {
                FrameLayout container = (FrameLayout) holder.getView(R.id.video_view_container);
                View view = currentUser.mView.get();
                View preView = container.getChildAt(0);
                if (view != null) {
                    // Small tiles are placed above other surfaces so they still draw over the
                    // enlarged SurfaceView they overlap.
                    if (view instanceof SurfaceView) {
                        SurfaceView surfaceV = (SurfaceView) view;
                        surfaceV.setZOrderOnTop(!main);
                        surfaceV.setZOrderMediaOverlay(!main);
                    }
                    // The surface is only swapped when a different view is attached; the container
                    // is cleared first and the view goes through stripView, because addView throws
                    // if a child still has a parent.
                    if (view != preView) {
                        container.removeAllViews();
                        AgoraVUtils.stripView(view);
                        container.addView(currentUser.mView.get(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                ivHead.setVisibility(View.INVISIBLE);
                // If the weak reference is cleared but an older surface is still attached, that
                // surface stays and the avatar stays hidden; the avatar returns only when both are
                // missing.
                if (view == null && preView == null) {
                    ivHead.setVisibility(View.VISIBLE);
                }
            }
        }

        // The large name and avatar overlay appears only on the main tile, and only while it is
        // showing the avatar instead of video.
        if (ivHead.getVisibility() == View.VISIBLE) {
            holder.setVisible(R.id.layout_for_large, main);
        } else {
            holder.setVisible(R.id.layout_for_large, false);
        }

        root.setLayoutParams(params);
        refreshUserVoice(userInfo.id, currentUser);
        holder.setVisible(R.id.tv_name, !isInPreview);
        holder.setVisible(R.id.tv_net_err, false);
        holder.setVisible(R.id.iv_net_err, false);
        // An offline user gets the text notice on the enlarged tile and only the icon on a small
        // tile.
        if (currentUser != null && currentUser.offLine) {
            holder.setVisible(R.id.tv_net_err, TextUtils.equals(userInfo.id, enlargeUserId));
            holder.setVisible(R.id.iv_net_err, !TextUtils.equals(userInfo.id, enlargeUserId));
        }
    }

    /**
     * Returns the cached tile for this id, or inflates, tags and registers a new one; passing
     * mPreviewContainer as parent with attachToRoot false gives the view FrameLayout layout
     * params, which layoutPreview reads and changes.
     */
    private View addPreview(GroupInfo2Bean.Data.UserInfo user) {
        int existIndex = getViewIndexById(user.id);
        if (existIndex != -1) {
            return mVideoViewList.get(existIndex);
        }

        final View view = mInflater.inflate(R.layout.agora_video_view_container_meeting, mPreviewContainer, false);
        ViewHolder holder = ViewHolder.get(mContext, view);
        view.setTag(TAG_KEY_USER_ID, user.id);
        mVideoViewList.add(view);


        ImageView ivHead = (ImageView) view.findViewById(R.id.default_avatar);
        String avatar = user.pic;
        // The logged-in user's avatar comes from the IM session instead of the user entry.
        if (ImUtils.getLoginUserId().equals(user.id)) {
            avatar = ImSdk.getInstance().userAvatar;
        }
        avatar = ImageUtil.checkUrlForLoader(avatar, R.drawable.ic_default_head_full);
        ImageLoader.getInstance().displayImage(avatar, ivHead, mImgOptions);
        ImageLoader.getInstance().displayImage(avatar, (ImageView) holder.getView(R.id.iv_head_for_large),
                ImUtils.getAvatarCircleImageOptions());
        holder.setText(R.id.tv_name, user.name);
        holder.setText(R.id.tv_name_for_large, user.name);

        ImageView iv = (ImageView) view.findViewById(R.id.anim);
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        anim.start();
        iv = (ImageView) view.findViewById(R.id.voice);
        anim = (AnimationDrawable) iv.getDrawable();
        anim.start();
        view.setOnTouchListener(new OnDoubleTapListener(mContext) {
            @Override
            public void onDoubleTap(View v, MotionEvent e) {
                super.onDoubleTap(v, e);

            }

            @Override
            public void onSingleTapUp() {
                // A tap on the tile that is already enlarged does nothing.
                if (TextUtils.equals(enlargeUserId, user.id)) {
                    return;
                }
                // Removing the pending message first makes each tap restart the full 5000 ms
                // window instead of ending at an earlier tap's deadline.
                if(!mLockEnlarge) {
                    tempLock = true;
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                }
                enlargeUserId = user.id;
                layoutVideoView();
            }
        });
        return view;
    }

    @Override
    public void refreshUserVoice(String id, UserStatusData currentUser) {
        View v = getPreviewView(id);
        if (v == null) {
            return;
        }
        int vol = 0;
        if (null != currentUser && !currentUser.mAudioMute) {
            vol = currentUser.mVolume;
        }

        ViewHolder.get(mContext, v).setVisible(R.id.voice, vol > 0);

    }


    /**
     * Removes from parent every tile whose tag is not among the given user ids; matches are
     * gathered first because removing during the index loop would shift later children and skip
     * some.
     */
    private void removeNoNeed(List<GroupInfo2Bean.Data.UserInfo> users, ViewGroup parent) {
        HashSet<String> userIds = new HashSet<>();
        for (GroupInfo2Bean.Data.UserInfo user : users) {
            userIds.add(user.id);
        }
        ArrayList<View> needRemove = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            String id = (String) v.getTag(TAG_KEY_USER_ID);
            if (!userIds.contains(id)) {
                needRemove.add(v);
            }
        }
        for (View view : needRemove) {
            parent.removeView(view);
        }
    }

    /**
     * Everyone in allUserList except the logged-in user, followed by a fresh entry for that user,
     * so self appears exactly once, even when the list is empty.
     */
    private List<GroupInfo2Bean.Data.UserInfo> getUsers() {
        AgoraVChatManager agoraVChatManager = AgoraVChatManager.getInstance();
        ArrayList<GroupInfo2Bean.Data.UserInfo> result = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo userInfo : agoraVChatManager.allUserList) {
            if (ImUtils.getLoginUserId().equals(userInfo.id)) {
                continue;
            }
            result.add(userInfo);
        }
        //自己视频放到最后
        result.add(new GroupInfo2Bean.Data.UserInfo(ImUtils.getLoginUserId(),
                ImSdk.getInstance().userName, ImSdk.getInstance().userAvatar));
        return result;
    }

    @Override
    public void layoutVideoView() {
        if (mContext == null) {
            return;
        }
        List<GroupInfo2Bean.Data.UserInfo> users = getUsers();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        //如果放大的用户不存在，自动放大自己
        boolean enlargeUserExit = false;
        // The enlarged user is kept only if it has RTC data and is in the current list; otherwise
        // it falls back to the logged-in user.
        if (enlargeUserId != null && videoManager.getUserData(enlargeUserId) != null) {
            for (int i = 0; i < users.size(); i++) {
                if (enlargeUserId.equals(users.get(i).id)) {
                    enlargeUserExit = true;
                }
            }
        }
        if (!enlargeUserExit) {
            enlargeUserId = ImUtils.getLoginUserId();
        }
        int newEnlargewPos = -1;
        // In hidden-list mode the list is emptied and only the enlarged tile is laid out.
        if (mHideList) {
            mScrollContent.removeAllViews();
        }
        View oldView = null;
        for (int i = 0; i < users.size(); i++) {
            int ex = getViewIndexById(users.get(i).id);
            View view;
            if (ex < 0) {
                view = addPreview(users.get(i));
            } else {
                view = mVideoViewList.get(ex);
            }
            if (TextUtils.equals(enlargeUserId, users.get(i).id)) {
                // Records the list slot of a newly enlarged tile so the tile leaving the main area
                // can take it. Example: list A,B,C with self enlarged; tapping B moves B to the
                // main area and self is reinserted at B's old index 1, giving A,self,C.
                if (!TextUtils.equals(enlargeUserId, oldEnlargeId) && view.getParent() == mScrollContent) {
                    newEnlargewPos = mScrollContent.indexOfChild(view);
                }
                if (view.getParent() != mPreviewContainer) {
                    // Walks backwards so removeViewAt does not shift children not yet visited;
                    // children without a user tag stay in place.
                    for (int j = mPreviewContainer.getChildCount() - 1; j >= 0; j--) {
                        View child = mPreviewContainer.getChildAt(j);
                        if (child != view && getUserId(child) != null) {
                            mPreviewContainer.removeViewAt(j);
                        }
                    }
                    stripView(view);
                    mPreviewContainer.addView(view);
                }
                layoutPreview(view, true, users.get(i), true);
            } else if (!mHideList) {
                if (view.getParent() != mScrollContent) {
                    stripView(view);
                    // The previously enlarged tile is held back and added after the loop, so it
                    // lands at the recorded slot instead of the end.
                    if (TextUtils.equals(oldEnlargeId, users.get(i).id)) {
                        oldView = view;
                    } else {
                        mScrollContent.addView(view);
                    }
                }
                layoutPreview(view, false, users.get(i), false);
            }
        }
        if (oldView != null) {
            if (newEnlargewPos >= 0) {
                mScrollContent.addView(oldView, newEnlargewPos);
            } else {
                // With no recorded slot, for example when the enlarged user fell back to self, the
                // old tile goes to the front of the list.
                mScrollContent.addView(oldView, 0);
            }
        }
        EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());
        // Only the list is pruned here; the main area has already been cleared of other users'
        // tiles above.
        removeNoNeed(users, mScrollContent);
        mPreviewContainer.postInvalidate();
        mScrollContent.postInvalidate();
        oldEnlargeId = enlargeUserId;
        // The switch button's visibility depends on whether the logged-in user is the enlarged
        // one.
        ViewHolder.get(mContext, mRootView).setVisibleOrInv(R.id.btn_switch,
                TextUtils.equals(enlargeUserId, ImUtils.getLoginUserId()));
    }

    private String getUserId(View view) {
        return (String) view.getTag(TAG_KEY_USER_ID);
    }

    //按用户id查找视图在列表中的下标
    private int getViewIndexById(String id) {
        if (id == null) {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            View v = mVideoViewList.get(i);
            String userid = (String) v.getTag(TAG_KEY_USER_ID);
            if (id.equals(userid)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Searches the main area and then the list; a match in the list replaces one found in the main
     * area, and null means the id is in neither.
     */
    private View getPreviewView(String id) {
        View foundView = null;
        //检查预览图
        for (int i = 0; i < mPreviewContainer.getChildCount(); i++) {
            View v = mPreviewContainer.getChildAt(i);
            if (id.equals(v.getTag(TAG_KEY_USER_ID))) {
                foundView = v;
                break;
            }
        }

        //检查小窗列表
        for (int i = 0; i < mScrollContent.getChildCount(); i++) {
            View v = mScrollContent.getChildAt(i);
            if (id.equals(v.getTag(TAG_KEY_USER_ID))) {
                foundView = v;
                break;
            }
        }

        return foundView;
    }

    @Override
    public void afterVoiceUpdate() {
        if(mLockEnlarge || tempLock) {
            return;
        }
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();

        UserStatusData userData = videoManager.getUserData(enlargeUserId);
        if (userData != null &&
                !TextUtils.equals(ImUtils.getLoginUserId(), enlargeUserId) &&
                userData.isSpeaking()) {
            return;
        }
        for (UserStatusData data : videoManager.mUsers) {
            if (data.isSpeaking()) {
                enlargeUserId = AgoraVChatManager.getInstance().getStrId(data.mUid);
                layoutVideoView();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if(msg.what == 1) {
            tempLock = false;
        }
    }
}
