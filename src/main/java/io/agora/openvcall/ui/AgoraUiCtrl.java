/*
 * Lays out video-call tiles, one per participant, inside a FrameLayout preview container, with the
 * logged-in user always placed last. layoutVideoView reads participants from AgoraVChatManager and
 * reuses or inflates a tile per user id through addPreview. It computes each tile's margins and
 * size, either for an enlarged single-user mode or for a grid sized by the participant count, and
 * hands them to layoutPreview, which swaps in the user's video view or avatar and sets voice and
 * network indicators. Tiles are matched to users by a tag holding the user id, and the shared
 * enlargeUserId field, toggled by taps, picks the mode.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.CommonUtils;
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

public class AgoraUiCtrl extends AgoraBaseUiCtrl {
    public static final String TAG = "AgoraUiCtrl";
    Activity mContext;
    View mRootView;
    private Handler mHandler;
    FrameLayout mPreviewContainer;

    private LayoutInflater mInflater;

    /**
     * Every tile ever inflated; getViewIndexById searches it so a user's tile is reused, and
     * removeNoNeed detaches tiles from the container without removing them from this list.
     */
    ArrayList<View> mVideoViewList;


    private DisplayImageOptions mImgOptions;


    private int mWidth;
    private int mHeight;

    public AgoraUiCtrl(Activity context, View rootView) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRootView = rootView;
        mHandler = new Handler(context.getMainLooper());

        initView();

    }

    void initView() {
        mPreviewContainer = (FrameLayout) mRootView.findViewById(R.id.agora_preview_container);
        mVideoViewList = new ArrayList<>();
        mPreviewContainer.setBackgroundResource(R.drawable.video_consult_bg);

        // 头像加载配置
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE_SAFE) //设置图片缩放方式
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .displayer(new SimpleBitmapDisplayer()) // 设置图片显示方式
                .showImageForEmptyUri(R.drawable.ic_default_head_full)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_default_head_full)// 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.ic_default_head_full)
                .build();


        Display mDisplay = mContext.getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        mDisplay.getSize(mPoint);
        mWidth = mPoint.x;
        mHeight = mPoint.y;
        // mHeight is the display height less the status bar, while the tile boxes below are
        // computed from mWidth alone.
        mHeight = mHeight - CommonUtils.getStatusBarHeight(mContext);

    }


    private void layoutPreview(View preview, int left, int top, int right, int bottom, GroupInfo2Bean.Data.UserInfo info) {
        layoutPreview(preview, left, top, right, bottom, info, false);
    }

    /**
     * Sizes a tile to right-left by bottom-top pixels at margins left and top, and attaches it to
     * the container if it has no parent yet. It then chooses video or avatar from the user's
     * status data; showCircle marks the enlarged tile and hides its name label.
     */
    private void layoutPreview(View preview, int left, int top, int right, int bottom, GroupInfo2Bean.Data.UserInfo info, boolean showCircle) {
        View parent = (View) preview.getParent();
        if (parent == null) {
            mPreviewContainer.addView(preview);
        }
        // The cast holds because tiles are inflated with the container as root, which gives them
        // FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) preview.getLayoutParams();
        lp.width = right - left;
        lp.height = bottom - top;
        lp.leftMargin = left;
        lp.topMargin = top;

        UserStatusData user = AgoraVChatManager.getInstance().getVideoManager().getUserData(info.id);
        ViewHolder holder = ViewHolder.get(mContext, preview);
        ImageView defaultAvatar = holder.getView(R.id.default_avatar);
        // The loading animation starts hidden; it is shown only when the user has no status data
        // yet and is removed from layout when their video is absent or muted.
        holder.setVisibility(R.id.anim, View.INVISIBLE);

        if (user == null) {//不存在
            defaultAvatar.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.anim, View.VISIBLE);
        } else if (user.mView != null && !user.mVideoMute) {//可见
            FrameLayout container = (FrameLayout) holder.getView(R.id.video_view_container);
            View userSurface = user.mView.get();
            View currentSurface = container.getChildAt(0);
            // Re-parents the surface only when it differs from what the tile already shows, so
            // repeated layout passes keep the existing video view in place.
            if (userSurface != null && userSurface != currentSurface) {
                container.removeAllViews();
                AgoraVUtils.stripView(userSurface);
                container.addView(user.mView.get(), 0, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            defaultAvatar.setVisibility(View.INVISIBLE);
            // With neither a new nor an old surface there is nothing to show, so the avatar comes
            // back.
            if (userSurface == null && currentSurface == null) {
                defaultAvatar.setVisibility(View.VISIBLE);
            }
        } else {//不可见
            defaultAvatar.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.anim, View.GONE);
        }

        // The image request happens only when the avatar ends up visible, so it is skipped while
        // live video covers the tile.
        if (defaultAvatar.getVisibility() == View.VISIBLE) {
            String pic = ImageUtil.checkUrlForLoader(info.pic, R.drawable.ic_default_head_full);
            ImageLoader.getInstance().displayImage(pic, defaultAvatar, mImgOptions);
        }

        preview.setLayoutParams(lp);

        // Runs after the tile is in the container, because refreshUserVoice finds it through the
        // container's children.
        refreshUserVoice(info.id, user);

        holder.setVisible(R.id.tv_name, !showCircle);
        holder.setVisible(R.id.tv_net_err, false);
        holder.setVisible(R.id.iv_net_err, false);
        // An offline user gets the text warning on the enlarged tile and the icon on any other
        // tile; both were hidden just above.
        if (user != null && user.offLine) {
            holder.setVisible(R.id.tv_net_err, TextUtils.equals(info.id, enlargeUserId));
            holder.setVisible(R.id.iv_net_err, !TextUtils.equals(info.id, enlargeUserId));
        }
    }

    /**
     * Returns the existing tile when this user id already has one; otherwise it inflates a tile,
     * tags it with the id, remembers it, and sets avatar, name, animations and tap handling. It
     * does not attach the tile; layoutPreview does that.
     */
    private View addPreview(final GroupInfo2Bean.Data.UserInfo info) {
        View container;
        int index = getViewIndexById(info.id);
        if (index != -1) {
            container = mVideoViewList.get(index);
            return container;
        }
        container = mInflater.inflate(R.layout.agora_video_view_container, mPreviewContainer, false);
        container.setTag(TAG_KEY_USER_ID, info.id);
        mVideoViewList.add(container);

        ImageView defaultAvatar = (ImageView) container.findViewById(R.id.default_avatar);
        String pic = info.pic;
        // For the logged-in user the avatar comes from ImSdk rather than from the participant
        // record.
        if (ImUtils.getLoginUserId().equals(info.id)) {
            pic = ImSdk.getInstance().userAvatar;
        }
        ImageLoader.getInstance().displayImage(pic, defaultAvatar, mImgOptions);

        TextView tv_name = (TextView) container.findViewById(R.id.tv_name);
        tv_name.setText(info.name);

        ImageView animation = (ImageView) container.findViewById(R.id.anim);
        ((AnimationDrawable) animation.getDrawable()).start();
        animation = (ImageView) container.findViewById(R.id.voice);
        ((AnimationDrawable) animation.getDrawable()).start();

        container.setOnTouchListener(new OnDoubleTapListener(mContext) {
            @Override
            public void onDoubleTap(View view, MotionEvent e) {
                super.onDoubleTap(view, e);
            }

            @Override
            public void onSingleTapUp() {
                // Tapping one's own tile switches camera. Tapping another user's tile enlarges
                // that user, and while someone is already enlarged any such tap returns to the
                // grid.
                if (ImUtils.getLoginUserId().equals(info.id)) {
                    AgoraVChatManager.getInstance().getVideoManager().rtcEngine().switchCamera();
                } else {
                    if (enlargeUserId == null) {
                        enlargeUserId = info.id;
                    } else {
                        enlargeUserId = null;
                    }
                    layoutVideoView();
                }

            }
        });
        return container;
    }


    @Override
    public void refreshUserVoice(String uid, UserStatusData user) {

        View view = getPreviewView(uid);
        if (view == null) {
            return;
        }

        int vol = 0;
        if (user != null && !user.mAudioMute) {
            vol = user.mVolume;
        }
        ViewHolder holder = ViewHolder.get(mContext, view);

        holder.setVisible(R.id.voice, vol > 0);
    }


    /**
     * Detaches container tiles whose tag is not among the given ids. It collects them first and
     * removes afterwards, because removing while indexing getChildAt would shift later children
     * and skip some.
     */
    private void removeNoNeed(List<GroupInfo2Bean.Data.UserInfo> users) {
        HashSet<String> set = new HashSet<>();
        for (GroupInfo2Bean.Data.UserInfo info : users) {
            set.add(info.id);
        }

        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < mPreviewContainer.getChildCount(); i++) {
            View child = mPreviewContainer.getChildAt(i);
            String uid = (String) child.getTag(TAG_KEY_USER_ID);
            if (!set.contains(uid)) {
                list.add(child);
            }
        }

        for (View view : list) {
            mPreviewContainer.removeView(view);
        }

    }

    /**
     * 获得参见视频列表（自己放在最后）
     */
    private List<GroupInfo2Bean.Data.UserInfo> getUsers() {
        List<GroupInfo2Bean.Data.UserInfo> list = new ArrayList<>();
        AgoraVChatManager manager = AgoraVChatManager.getInstance();
        ArrayList<GroupInfo2Bean.Data.UserInfo> userList = new ArrayList<>();
        // Everyone except the logged-in user is copied in manager order. The logged-in user is
        // then appended as a fresh record built from the ImSdk name and avatar, so the result
        // always ends with them and is never empty.
        for (GroupInfo2Bean.Data.UserInfo u : manager.allUserList) {
            if (ImUtils.getLoginUserId().equals(u.id)) {
                continue;
            }
            userList.add(u);
        }
        userList.addAll(list);

        //我，自己放在最后面
        GroupInfo2Bean.Data.UserInfo me = new GroupInfo2Bean.Data.UserInfo(ImUtils.getLoginUserId(), ImSdk.getInstance().userName, ImSdk.getInstance().userAvatar);
        userList.add(me);
        return userList;
    }

    @Override
    public void layoutVideoView() {
        if (mContext == null) {
            return;
        }
        int frameWidth = mWidth;
        int frameHeight = mHeight;
        List<GroupInfo2Bean.Data.UserInfo> users = getUsers();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        View preView;
        int viewWidth;
        int viewHeight;
        int left;
        int top;
        int right;
        int bottom;


        HashSet<String> uidList = new HashSet<>();
        boolean has = false;

        // Enlarged mode is kept only when that user has a video view that is not muted and is
        // still among the participants; otherwise has stays false and the grid is used.
        if (enlargeUserId != null) {
            UserStatusData user = videoManager.getUserData(enlargeUserId);
            if (user == null || user.mView == null || user.mVideoMute) {
                enlargeUserId = null;
            } else {
                has = false;
                for (int i = 0; i < users.size(); i++) {
                    if (enlargeUserId.equals(users.get(i).id)) {
                        has = true;
                    }
                }
            }
        }


        if (has) {
            int index;
            for (int i = 0; i < users.size(); i++) {
                index = getViewIndexById(users.get(i).id);
                View v;
                if (index == -1) {
                    v = addPreview(users.get(i));
                } else {
                    v = mVideoViewList.get(index);

                }
                if (enlargeUserId.equals(users.get(i).id)) {
                    // 放大的画面铺满容器
                    left = 0;
                    top = 0;
                    // Width becomes -1 - 0 = -1 and height likewise, the MATCH_PARENT value, so
                    // the enlarged tile fills the container; bringToFront draws it above the
                    // others.
                    right = -1;
                    bottom = -1;
                    layoutPreview(v, left, top, right, bottom, users.get(i), true);
                    v.bringToFront();
                } else {
                    // Every other tile gets a 10 by 10 box at left margin -50, which places it
                    // past the container's left edge.
                    layoutPreview(v, -50, 0, -40, 10, users.get(i));
                }
            }

            // This path returns before removeNoNeed, so while someone is enlarged, tiles of users
            // who left stay attached.
            EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());
            return;
        }

        enlargeUserId = null;
        EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());

        Log.d(TAG, "width" + ": " + frameWidth + "height" + ": " + frameHeight);

        // Used only by the grid for five or more users: three square columns, so a 1080 px width
        // gives 360 px tiles.
        viewWidth = frameWidth / 3;

        switch (users.size()) {
            case 0:
                return;
            case 1:
            case 2: {
                for (int i = 0; i < users.size(); i++) {
                    // One or two users sit in one row of half-width squares pushed down by a
                    // quarter width. With 1080 px, wid is 540 and offset 270, so user 0 spans
                    // 0,270 to 540,810 and user 1 spans 540,270 to 1080,810.
                    int wid = frameWidth / 2;
                    int xIndex = (i % 2);
                    int yIndex = i / 2;
                    int index = getViewIndexById(users.get(i).id);
                    int offset = wid / 2;
                    if (index < 0) {
                        preView = addPreview(users.get(i));
                    } else {
                        preView = mVideoViewList.get(index);
                    }
                    left = xIndex * wid + 0;
                    top = yIndex * wid + offset;
                    right = xIndex * wid + wid + 0;
                    bottom = yIndex * wid + wid + offset;


                    layoutPreview(preView, left, top, right, bottom, users.get(i));
                }
                break;
            }
            case 3:
            case 4: {
                for (int i = 0; i < users.size(); i++) {
                    int wid = frameWidth / 2;
                    int xIndex = (i % 2);
                    int yIndex = i / 2;
                    int index = getViewIndexById(users.get(i).id);
                    int offset = 0;
                    // With three users the third tile shifts right by a quarter width to centre it
                    // on the second row: at 1080 px it spans 270 to 810 across and 540 to 1080
                    // down.
                    if (i == 2 && users.size() == 3) {
                        offset = wid / 2;
                    }
                    if (index < 0) {
                        preView = addPreview(users.get(i));
                    } else {
                        preView = mVideoViewList.get(index);
                    }
                    left = xIndex * wid + offset;
                    top = yIndex * wid;
                    right = xIndex * wid + wid + offset;
                    bottom = yIndex * wid + wid;

                    layoutPreview(preView, left, top, right, bottom, users.get(i));
                }
                break;
            }
            default:
                for (int i = 0; i < users.size(); i++) {
                    int index = getViewIndexById(users.get(i).id);
                    // Row-major three-column grid: user 4 lands at x 1, y 1, so with 360 px tiles
                    // its box is 360,360 to 720,720.
                    int x = i % 3;
                    int y = i / 3;
                    if (index < 0) {
                        preView = addPreview(users.get(i));
                    } else {
                        preView = mVideoViewList.get(index);
                    }

                    left = x * viewWidth;
                    top = y * viewWidth;
                    right = x * viewWidth + viewWidth;
                    bottom = y * viewWidth + viewWidth;

                    layoutPreview(preView, left, top, right, bottom, users.get(i));
                }
        }
        // Runs after all current users are laid out, so tiles of users no longer in the list are
        // detached from the container.
        removeNoNeed(users);
        mPreviewContainer.requestLayout();
        mPreviewContainer.postInvalidate();
    }


    private String getUserId(View view) {
        return (String) view.getTag(TAG_KEY_USER_ID);
    }


    /**
     * Searches the remembered tile list rather than the container, so tiles detached by
     * removeNoNeed are still found; returns -1 for a null or unknown id.
     */
    private int getViewIndexById(String uid) {
        if (uid == null) {
            return -1;
        }

        int index = -1;
        View view;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            view = mVideoViewList.get(i);
            String tag = getUserId(view);
            if (uid.equals(tag)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Searches only tiles now attached to the container and returns the first one tagged with uid,
     * or null.
     */
    public View getPreviewView(String uid) {
        View view;
        String tag;
        for (int i = 0; i < mPreviewContainer.getChildCount(); i++) {
            view = mPreviewContainer.getChildAt(i);
            tag = getUserId(view);
            if (uid.equals(tag)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Detaches the user's tile from the container but leaves it in mVideoViewList, where
     * addPreview can find it again.
     */
    private void closePreview(String uid) {
        View view = getPreviewView(uid);
        if (view != null) {
            mPreviewContainer.removeView(view);
        }
    }


}
