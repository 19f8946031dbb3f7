/*
 * Builds and arranges one video tile per participant: a single enlarged tile in the preview
 * container and the others as small tiles in a scrolling linear layout. layoutVideoView gets the
 * user list from getUsers and chooses enlargeUserId. It reuses or inflates a tile per user through
 * addPreview (cached in mVideoViewList and found by the user-id view tag), moves tiles between the
 * two parents and styles each one with layoutPreview. It then detaches tiles whose users are gone.
 * Tapping a small tile enlarges it and, unless the enlarge lock is on, sets tempLock for five
 * seconds through a main-looper Handler; while either lock is on, afterVoiceUpdate will not switch
 * the enlarged tile to the active speaker.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.service.CommonUserInfoManager;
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

/**
 * @detail 视频观看用户界面的控制类
 */
public class AgoraUiWatchLiveCtrl extends AgoraBaseUiCtrl {
    Activity mContext;
    View mRootView;
    /**临时的预览界面，负责展示即将要放大显示的用户*/
    FrameLayout mPreviewContainer;
    private Handler mHandler;
    /**
     * Enlarged user from the previous layout pass; it lets the next pass put that tile back at the
     * scroll position of the newly enlarged one.
     */
    private String oldEnlargeId;
    /**
     * Set by a tap on a small tile and cleared by message 1 five seconds later; while it is set,
     * afterVoiceUpdate makes no changes.
     */
    private boolean tempLock;
    public static final String TAG = "AgoraBaseUiCtrl";
    private LinearLayout mScrollContent;
    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
    private DisplayImageOptions mImgOptions;
    private int mSmallVideoHeight;
    /**
     * Every inflated tile, tagged with its user id. removeNoNeed only detaches tiles from their
     * parents, so a tile stays here and is reused if its user comes back.
     */
    ArrayList<View> mVideoViewList;
    private LayoutInflater mInflater;

    /**
     * The Handler runs on the main looper and passes every message to handleMsg. initView needs
     * rootView to contain both container ids.
     */
    public AgoraUiWatchLiveCtrl(Activity context,View rootView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRootView = rootView;
        mHandler = new Handler(context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleMsg(msg);
                return true;
            }
        });
        initView();
    }

    void initView(){
        mPreviewContainer = (FrameLayout) mRootView.findViewById(R.id.agora_preview_container);
        mScrollContent = (LinearLayout) mRootView.findViewById(R.id.agora_preview_scroll);
        mVideoViewList = new ArrayList<>();
        mPreviewContainer.setBackgroundResource(R.drawable.video_consult_bg);
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)  //防止OOM
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.ic_default_head_full)
                .showImageOnFail(R.drawable.ic_default_head_full)
                .showImageOnLoading(R.drawable.ic_default_head_full)
                .build();

        Point targetSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(targetSize);
        // Height of a small tile; layoutPreview sets it on every tile that is not enlarged.
        mSmallVideoHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vchat_meeting_small_video_height);
    }

    /**
     * Sizes a tile and chooses what it shows. With no status data it shows the default head plus a
     * loading animation (small tile) or a temporary-leave text (big tile). If there is no engine
     * view or video is muted, it shows the head plus camera-closed (self) or busy (others) text on
     * a big tile. Otherwise it puts the engine view into video_view_container. `enlarged` only
     * controls whether the small name label is hidden.
     */
    private void layoutPreview(View itemView, boolean big, GroupInfo2Bean.Data.UserInfo user,boolean enlarged) {
        //设置视频预览View的尺寸
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // -1 is MATCH_PARENT, so a big tile fills the preview container and a small tile spans the
        // width at mSmallVideoHeight.
        layoutParams.width = -1;
        layoutParams.height = big ? -1 : mSmallVideoHeight;
        AgoraVideoManager mAgoraVideoManager = AgoraVChatManager.getInstance().getVideoManager();
        UserStatusData user1 = mAgoraVideoManager.getUserData(user.id);
        ViewHolder holder = ViewHolder.get(mContext, itemView);
        ImageView defautHead = (ImageView) holder.getView(R.id.default_avatar);
        //默认动画
        holder.setVisibility(R.id.anim, View.INVISIBLE);
        //大界面显示离线状态
        holder.setVisible(R.id.tv_offline_for_large,false);
        //是否为自己
        boolean isSelf =  TextUtils.equals(user.id, ImUtils.getLoginUserId());
        //设置分辨率
        if (user1 != null) {
            //小视频用低分辨率
            int streamType = big ? 0 : 1;
            mAgoraVideoManager.rtcEngine().setRemoteVideoStreamType(user1.mUid, streamType);
        }
        if (user1 == null) {
            //默认背景头像可见
            defautHead.setVisibility(View.VISIBLE);
            if (!big) {
                // 显示加载动画
                holder.setVisibility(R.id.anim, View.VISIBLE);
            }else{
                holder.setVisible(R.id.tv_offline_for_large,true);
                  holder.setText(R.id.tv_offline_for_large,
                        mContext .getString(R.string.vmeeting_mask_temp_leave));
            }
        }
        else {
            // mView is a reference whose get() can return null even when the reference itself is
            // set; that case is handled below.
            if (user1.mView == null || user1.mVideoMute) {
                defautHead.setVisibility(View.VISIBLE);
                //隐藏动画
                holder.setVisibility(R.id.anim, View.GONE);
                if(big){
                    holder.setVisible(R.id.tv_offline_for_large,true);
                    holder.setText(R.id.tv_offline_for_large, isSelf
                          ? mContext.getString(R.string.vmeeting_ui_ctrl_cam_close)
                            : mContext.getString(R.string.vmeeting_ui_ctrl_temp_target_busy));
                }
            } else {
                FrameLayout videoView = (FrameLayout) holder.getView(R.id.video_view_container);
                View newView = user1.mView.get();

                View oldView = videoView.getChildAt(0);
                if (newView != null) {
                    if (newView instanceof SurfaceView) {
                        SurfaceView newVideoView = (SurfaceView) newView;
                        // Small SurfaceViews are placed above the other surfaces so they stay
                        // visible over the enlarged video underneath; the big one is given normal
                        // ordering.
                        newVideoView.setZOrderOnTop(!big);
                        newVideoView.setZOrderMediaOverlay(!big);
                    }

                    // The view is swapped only when it changes, so a surface that is already shown
                    // is not detached and reattached on every layout pass.
                    if (newView != oldView) {
                        videoView.removeAllViews();
                        //这里防止View重复添加的问题
                        AgoraVUtils.stripView(newView);
                        videoView.addView(user1.mView.get(), 0, new ViewGroup.LayoutParams(-1, -1));
                    }
                }
                defautHead.setVisibility(View.INVISIBLE);
                //没有可显示的视频时，仍显示默认头像
                if (newView == null && oldView == null) {
                    defautHead.setVisibility(View.VISIBLE);
                }
            }
        }
        //只有默认界面，才显示大界面昵称
        if(defautHead.getVisibility()== View.VISIBLE){
            holder.setVisible(R.id.layout_for_large,big);
        }else{
            holder.setVisible(R.id.layout_for_large,false);
        }

        itemView.setLayoutParams(layoutParams);
        refreshUserVoice(user.id,user1);
        holder.setVisible(R.id.tv_name, !enlarged);
        holder.setVisible(R.id.tv_net_err,false);
        holder.setVisible(R.id.iv_net_err,false);
        // An offline user gets a text badge on the enlarged tile and an icon badge on a small
        // tile.
        if(user1 != null && user1.offLine){
          holder.setVisible(R.id.tv_net_err,TextUtils.equals(user.id,enlargeUserId));
          holder.setVisible(R.id.iv_net_err,!  TextUtils.equals(user.id,enlargeUserId));
        }
        holder.setVisible(R.id.agora_video_status, mShowInfo);
    }


    /**根据用户，获取当前的View(如果没有，就新建一个)*/
    private View addPreview(final GroupInfo2Bean.Data.UserInfo user) {
        int index = getViewIndexById(user.id);
        View preview;
        if (index != -1) {
            preview = mVideoViewList.get(index);
        } else {
            preview = mInflater.inflate(R.layout.agora_video_view_container_test_live, mPreviewContainer, false);
            ViewHolder.get(mContext,preview);
            preview.setTag(TAG_KEY_USER_ID, user.id);
            mVideoViewList.add(preview);
            refreshUserInfoForView(user,preview);
            //默认动画
            ImageView anim = (ImageView)preview.findViewById(R.id.anim);
           ((AnimationDrawable) anim.getDrawable()).start();
            ImageView voice = (ImageView)preview.findViewById(R.id.voice);
            ((AnimationDrawable) voice.getDrawable()).start();

            preview.setOnTouchListener(new OnDoubleTapListener(mContext) {
                @Override
                public void onDoubleTap(View view, MotionEvent event) {
                    super.onDoubleTap(view, event);
                }

                @Override
                public void onSingleTapUp() {
                    // Tapping the tile that is already enlarged does nothing.
                    if (TextUtils.equals(enlargeUserId, user.id)) {
                        return;
                    }
                    // Removing any pending message 1 first restarts the five-second window, so the
                    // lock ends five seconds after the latest tap.
                    if (!mLockEnlarge) {
                        tempLock = true;
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                    enlargeUserId = user.id;
                    layoutVideoView();
                }
            });
        }
        return preview;
    }

    @Override
    public void refreshUserVoice(String userId,UserStatusData user1) {
        View target = getPreviewView(userId);
        if (target == null){
            return;
        }
        int volume = 0;
        if (user1 != null && !user1.mAudioMute) {
            volume = user1.mVolume;
        }
        ViewHolder holder = ViewHolder.get(mContext,target);
        holder.setVisible(R.id.voice,volume>0);

    }

    private void removeNoNeed(HashSet<String> strings, ViewGroup scrollContent) {
        // Children are collected first and removed afterwards, because removing inside the indexed
        // loop would shift later children down and skip some of them. An untagged child gives a
        // null id, which the set does not contain, so it is removed too.
        List<View> toRemovedViewList = new ArrayList<>();
        for (int i = 0; i < scrollContent.getChildCount(); i++) {
            View child = scrollContent.getChildAt(i);
            String childUserId = (String) child.getTag(TAG_KEY_USER_ID);
            if (!strings.contains(childUserId)) {
                toRemovedViewList.add(child);
            }
        }

        for (View view : toRemovedViewList) {
            scrollContent.removeView(view);
        }
    }

    /**
     * Others come first in allUserList order and the logged-in user is always skipped there.
     * userType 0 entries are replaced by cached profiles, which are also pushed back into the
     * manager; ids without a cached profile are requested in one batch after the loop. A
     * non-audience participant is appended last, so they always sit at the end.
     */
    private List<GroupInfo2Bean.Data.UserInfo> getUsers() {
        AgoraVChatManager agoraVChatManager = AgoraVChatManager.getInstance();
        ArrayList<GroupInfo2Bean.Data.UserInfo> users = new ArrayList<>();
        ArrayList<GroupInfo2Bean.Data.UserInfo> tempUsers = new ArrayList<>();
            tempUsers.addAll(agoraVChatManager.allUserList);
        //听课且没有成员时，加入呼叫者
        if(agoraVChatManager.isAudience && tempUsers.size() ==0){
            tempUsers.add(new GroupInfo2Bean.Data.UserInfo(agoraVChatManager.callerId));
        }
        ArrayList<String> unkonwList = new ArrayList<>();
            for(GroupInfo2Bean.Data.UserInfo user:tempUsers){
                if(ImUtils.getLoginUserId().equals(user.id)){
                    continue;
                }
               if(user.userType == 0){
                  GroupInfo2Bean.Data.UserInfo data =  CommonUserInfoManager.getInstance().getUserInfoForId(user.id);
                   if(data != null){
                       //直接更新本地的user信息
                       users.add(data);
                       agoraVChatManager.updateUser(data);

                   }else{
                       unkonwList.add(user.id);
                       users.add(user);
                   }
               }else{
                   users.add(user);
               }
            }

        if(!agoraVChatManager.isAudience){
            //添加自己
          users.add(new GroupInfo2Bean.Data.UserInfo(ImUtils.getLoginUserId(),ImSdk.getInstance().userName,ImSdk.getInstance().userAvatar));
        }
        CommonUserInfoManager.getInstance().checkUserInfoForId(unkonwList);
        Logger.e(TAG, "getUsers:" + JSON.toJSONString(users));
        return users;
    }

    /**
     * 布局所有界面
     */
    @Override
    public void layoutVideoView() {
        if(mContext == null){
            return;
        }
        List<GroupInfo2Bean.Data.UserInfo> cacheUsers = getUsers();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        View oldView = null;
        int oldIndex = -1;
        // The enlarged user is kept only if they have status data and are in the user list;
        // otherwise the first user is chosen. Example: enlargeUserId "A" with no status data
        // becomes cacheUsers[0]. With an empty list the id is left unchanged.
        if (enlargeUserId == null && !vChatManager.isAudience) {
            enlargeUserId = AgoraVChatManager.getInstance().callerId;
        }
        boolean findEnlargedBigViewFlag = false;
        if (enlargeUserId != null && videoManager.getUserData(enlargeUserId) != null) {
            for (int i = 0; i < cacheUsers.size(); i++) {
                if (enlargeUserId.equals(cacheUsers.get(i).id)) {
                    findEnlargedBigViewFlag = true;
                }
            }
        }
        //如果没有需要放大的
        if (!findEnlargedBigViewFlag && cacheUsers.size() > 0) {
            //默认放大第一个用户
            enlargeUserId = cacheUsers.get(0).id;
        }
        // Add & Layout: Iterate each to-render view to determine whether should be add/reset/reLayout
        //无论刷新如何，都是把他人当前位置保持原样移除，自己永远在末尾
        if (mHideList) {
            mScrollContent.removeAllViews();
        }
        for (int i = 0; i < cacheUsers.size(); i++) {
            View preview;
            //获取用户对应的view
            int index = getViewIndexById(cacheUsers.get(i).id);
            if(index < 0){
                preview = addPreview(cacheUsers.get(i));
            }else{
                preview = mVideoViewList.get(index);
            }

            //判断是否为放大的界面:注意多次放大同一个，防止重复修改顺序
            if (TextUtils.equals(enlargeUserId, cacheUsers.get(i).id)) {
                Logger.e(TAG, "enlargeLayoutStart:" + mPreviewContainer.getChildAt(0) + " enlargeId:" + enlargeUserId);
                // Records where the newly enlarged tile sat in the scroll list, before it moves,
                // so the previously enlarged tile can take that slot.
                if(!TextUtils.equals(enlargeUserId,oldEnlargeId)&&preview.getParent()==mScrollContent){
                        oldIndex = mScrollContent.indexOfChild(preview);
                    }
                if (preview.getParent() != mPreviewContainer){
                    // stripView is called before addView because a View that still has a parent
                    // cannot be added to another one.
                    stripView(preview);
                    mPreviewContainer.removeAllViews();
                    mPreviewContainer.addView(preview);
                }
                layoutPreview(preview, true, cacheUsers.get(i),true);
                Logger.e(TAG, "enlargeLayoutEnd:" + mPreviewContainer.getChildAt(0) + " enlargeId:" + enlargeUserId);
            } else if (!mHideList) {
                if (preview.getParent() != mScrollContent) {
                    stripView(preview);
                    // The previously enlarged tile is held back and inserted after the loop.
                    // Example: scroll [B,C,D] with A enlarged; tapping C gives oldIndex 1, C moves
                    // to the preview, and A goes in at index 1, giving [B,A,D], whichever of A or
                    // C the loop meets first.
                    if (TextUtils.equals(oldEnlargeId, cacheUsers.get(i).id)) {
                        oldView = preview;
                    }else{
                        mScrollContent.addView(preview);
                    }
                }
                layoutPreview(preview, false, cacheUsers.get(i),false);
            }
        }

        //更换头像位置
        if (oldView != null){
            // If the newly enlarged tile was not in the scroll list, the previous one is put at
            // the front.
            if(oldIndex < 0){
                oldIndex = 0;
            }
            mScrollContent.addView(oldView,oldIndex);
        }
        // Posted after tiles are placed but before stale ones are removed.
        EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());
        //开始移除无用的view
        {
            //Remove View - For those do not require render any more
            HashSet<String> uidList = new HashSet<>();
            for (GroupInfo2Bean.Data.UserInfo user : cacheUsers) {
                uidList.add(user.id);
            }
            removeNoNeed(uidList,mScrollContent);
            removeNoNeed(uidList,mPreviewContainer);
        }
        mPreviewContainer.postInvalidate();
        mScrollContent.postInvalidate();
        // Updated last so the next pass compares against this pass's choice.
        oldEnlargeId = enlargeUserId;
        ViewHolder.get(mContext, mRootView);
    }



    private String getUserId(View view) {
        return (String) view.getTag(TAG_KEY_USER_ID);
    }

    /**
     * 根据用户的ID,获取在界面上显示的位置
     * @param id:用户ID
     * @return:-1，未找到，非负 成功
     */
    private int getViewIndexById(String id) {
        if(id == null){
            return -1;
        }
        int index = -1;
        for (int i = 0;i < mVideoViewList.size();i++) {
            View preview = mVideoViewList.get(i);
            String userId = (String)(preview.getTag(TAG_KEY_USER_ID));
            if(id.equals(userId)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 根据用户的ID,获取在界面上显示的view
     * @param id:用户ID
     * @return:null，未找到，非null view
     */
    private View getViewById(String id) {
        if(id == null){
            return null;
        }

        View target = null;
        for (int i = 0;i < mVideoViewList.size();i++) {
            View preview = mVideoViewList.get(i);
            String userId = (String)(preview.getTag(TAG_KEY_USER_ID));
            if(id.equals(userId)){
                target= preview;
                break;
            }
        }
        return target;
    }

    /**
     * 根据用户的ID,获取在界面上显示的view
     * @param id:用户ID
     * @return:null，未找到，非null view
     */
    private View getPreviewView(String id) {
        if(id == null){
            return null;
        }

        View target = null;
        for (int i = 0;i < mVideoViewList.size();i++) {
            View preview = mVideoViewList.get(i);
            String userId = (String)(preview.getTag(TAG_KEY_USER_ID));
            if(id.equals(userId)){
                target= preview;
                break;
            }
        }
        return target;
    }

    @Override
    public void afterVoiceUpdate() {
            // Speaker-driven switching is skipped while the lock or the five-second tap lock is
            // on.
            if (mLockEnlarge || tempLock) {
                return;
            }
            AgoraVideoManager mVideoManager = AgoraVChatManager.getInstance().getVideoManager();
            UserStatusData user = mVideoManager.getUserData(enlargeUserId);
            //如果当前放大的他人正在发言，则什么都不需要做
            if (user != null && !TextUtils.equals(ImUtils.getLoginUserId(),enlargeUserId) && user.isSpeaking()) {
                return ;
            }
            //否则，遍历所有人，查看谁正在发言
            for (UserStatusData user1 : mVideoManager.mUsers) {
                // layoutVideoView runs once for each speaking entry, so the last speaking user in
                // mUsers order ends up enlarged, unless the layout rejects them (no status data or
                // not in the list) and falls back to the first user.
                if (user1.isSpeaking()) {
                     enlargeUserId = AgoraVChatManager.getInstance().getStrId(user1.mUid);
                     layoutVideoView();
                }
            }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            // Message 1 is the tap-lock expiry scheduled in onSingleTapUp.
            case 1:
                tempLock = false;
                break;
        }
    }

    @Override
    public void refreshUserVideoStatus(String id, UserStatusData userStatusData) {
        // Stats are built only when the info overlay is on and the user has a tile.
        if(!mShowInfo){
            return;
        }
        View preview = getPreviewView(id);
        if(preview == null){
            return;
        }
        StringBuilder sb = new StringBuilder();

        // Example text: "640X480,15fps,100KB/s,50ms". receivedBitrate is in kilobits per second,
        // so dividing by 8 gives KB/s (800 becomes 100). Without videoStats the label is cleared
        // to an empty string.
        if (userStatusData.videoStats != null) {
            sb.append(userStatusData.videoStats.width).append("X").append(userStatusData.videoStats.height);
            sb.append(",").append(userStatusData.videoStats.rendererOutputFrameRate).append("fps");
            sb.append(",").append(userStatusData.videoStats.receivedBitrate / 8).append("KB/s");
            sb.append(",").append(userStatusData.videoStats.delay).append("ms");
        }
        ViewHolder.get(mContext, preview).setText(R.id.agora_video_status, sb.toString());
        if(mContext instanceof AgoraVChatTestLiveActivity){
            ((AgoraVChatTestLiveActivity)mContext).refreshTotalBit();
        }

    }

    /**
     * Both name labels are set, and the same avatar URL is loaded twice: into the square default
     * head with RGB_565 options and into the round large head.
     */
    private void refreshUserInfoForView(GroupInfo2Bean.Data.UserInfo user,View preview) {
        ViewHolder holder = ViewHolder.get(mContext, preview);
        holder.setText(R.id.tv_name, user.name);
        holder.setText(R.id.tv_name_for_large,user.name);
        String pic = user.pic;
        //是否为自己;
        if(ImUtils.getLoginUserId().equals(user.id)){
            pic = ImSdk.getInstance().userAvatar;
        }
        String url = ImageUtil.checkUrlForLoader(pic, R.drawable.ic_default_head_full);
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.default_avatar), mImgOptions);
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_head_for_large), ImUtils.getAvatarCircleImageOptions());
    }

    @Override
    public void refreshUserInfo(GroupInfo2Bean.Data.UserInfo user) {
        View target = getPreviewView(user.id);
        if (target == null){
            return;
        }
        refreshUserInfoForView(user,target);
    }


}
