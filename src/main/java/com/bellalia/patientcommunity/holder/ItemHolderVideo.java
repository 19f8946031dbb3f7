/*
 * Binds one feed entry to a card that holds an inline video player plus title, author and comment
 * rows. setUpView first resets the click handlers and the player's touch state, then picks the
 * card or content model. It reads the duration, URL and cover from the nested video model or from
 * the item's own fields, and sizes the container. When a URL exists it installs a controller and
 * three click handlers. Taps on the content or cover go through jumpActivity, which notifies the
 * point callback and passes parsed type codes to the community redirect; taps on the author row
 * open a screen chosen by author type.
 */
package com.bellalia.patientcommunity.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.activity.article.PatientOperatingActivity;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.VideoModel;
import com.bellalia.patientcommunity.utils.CommunityUtil;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class ItemHolderVideo extends BaseItemViewHolder {
    public NiceVideoPlayer nice_video_player;
    /**
     * Height from the layout before any binding changed it, so a recycled holder can go back to it
     * for items without usable landscape dimensions.
     */
    private int defaultVideoHeight;
    private boolean defaultVideoHeightSaved;
    public int videoLeftRightMargin;
    public int screenWidth;

    public ItemHolderVideo(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        // The cast needs the item view to carry an Activity context; any other context makes
        // construction throw ClassCastException.
        screenWidth = DisplayUtil.getDeviceWidth((Activity) context);
        // 30dp converted to pixels, subtracted from the screen width when landscape videos are
        // scaled.
        videoLeftRightMargin = DisplayUtil.dip2px(context, 30);
    }

    @Override
    public void setUpView(PostItemFactory factory, int pos, HomeRecyclerViewItemAdapter adapter) {
        HomePageVo contentModel = factory.mVO;
        final Context mContext = factory.mContext;
        TextView tv_title = getView(R.id.tv_title);
        nice_video_player = getView(R.id.nice_video_player);
        CardView video_constraint_layout = getView(R.id.video_constraint_layout);
        ConstraintLayout constraintLayout = getView(R.id.author_info_container);

        TextView tv_hot = getView(R.id.tv_hot);
        TextView tv_reprint = getView(R.id.tv_reprint);

        setAuthor(mContext, contentModel);
        setPostType(contentModel);
        setPostTop(contentModel);
        tv_reprint.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);
        setComments(mContext, contentModel);

        // The player itself takes no touches, so taps reach the listeners set further down.
        nice_video_player.setFocusable(false);
        nice_video_player.setEnabled(false);
        nice_video_player.setClickable(false);
        nice_video_player.setPressed(false);
        // Holders are reused, so the listeners are cleared first; an item without a video URL must
        // not keep the previous item's handlers.
        getView(R.id.item_content_lay).setOnClickListener(null);
        constraintLayout.setOnClickListener(null);

        CardModel item = null;
        // The card model wins over the content model. With neither, binding stops here and the
        // video area keeps whatever it last showed.
        if (contentModel.getCard() != null) {
            item = contentModel.getCard();
        } else if (contentModel.getContent() != null) {
            item = contentModel.getContent();
        } else {
            return;
        }
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            tv_title.setText(item.getTitle());
        } else {
            tv_title.setText("");
        }

        Long time = 0L;
        String url = "";
        String cover = "";
        // A nested video model with a URL supplies all three values. Otherwise they come from flat
        // fields on the item, with coverUrl as the second choice for the cover.
        if (item.getVideo() != null && item.getVideo().getUrl() != null) {
            VideoModel videoModel = item.getVideo();
            // time 为 0 时使用 longTime
            if (videoModel.getTime() != 0) {
                // Durations are multiplied by 1000 before they reach the controller, so a time of
                // 90 becomes 90000.
                time = videoModel.getTime() * 1000L;
            } else if (videoModel.getLongTime() != 0) {
                time = videoModel.getLongTime() * 1000L;
            }
            url = videoModel.getUrl();
            cover = videoModel.getCover();
        } else {
            time = item.getTime() * 1000l;
            url = item.getVideoUrl();
            cover = item.getCover();
            if (TextUtils.isEmpty(cover)) {
                cover = item.getCoverUrl();
            }
        }

        // Stays 0 unless the nested video is landscape with both sides positive, which leaves
        // portrait and square videos at the default height.
        int realVideoPlayHeight = 0;
        if (item.getVideo() != null) {
            int videoRealWidth = item.getVideo().getWidth();
            int videoRealHeight = item.getVideo().getHeight();
            if (videoRealWidth > 0 && videoRealHeight > 0) {
                if (videoRealWidth > videoRealHeight) {
                    // Multiplying before dividing keeps precision in integer math. With a 1080 px
                    // screen, a 90 px margin and a 1920x1080 video, 1080 * 990 / 1920 gives 556.
                    realVideoPlayHeight = videoRealHeight * (screenWidth - videoLeftRightMargin) / videoRealWidth;
                }
            }
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) video_constraint_layout.getLayoutParams();
        // Captured only on the first bind, before this method has ever overwritten the height.
        if (!defaultVideoHeightSaved) {
            defaultVideoHeight = layoutParams.height;
            defaultVideoHeightSaved = true;
        }
        if (realVideoPlayHeight > 0) {
            layoutParams.height = realVideoPlayHeight;
        } else {
            layoutParams.height = defaultVideoHeight;
        }

        if (!TextUtils.isEmpty(url)) {
            // A new controller is built on every bind. Its center start button is made
            // unclickable, so a tap on the cover opens the detail screen instead of playing in
            // place.
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
            controller.setTitle("");
            controller.getCenterStart().setClickable(false);
            controller.getCenterStart().setImageResource(R.drawable.vp_ic_player_white);
            controller.setLenght(time);

            // The entry id goes to setUp as the third argument, next to the URL.
            nice_video_player.setUp(url, null, contentModel.getId());
            nice_video_player.setVisibility(View.VISIBLE);
            nice_video_player.setController(controller);

            // With no cover, an address built from the video URL itself serves as both the player
            // background and the controller image.
            if (TextUtils.isEmpty(cover)) {
                cover = url + "?vframe/jpg/offset/0";
            }
            nice_video_player.setVideoBackGround(cover);
            // The item_unknow_bg drawable shows while loading and on failure.
            Glide.with(mContext).load(cover).placeholder(R.drawable.item_unknow_bg).error(R.drawable
                    .item_unknow_bg).into(controller.imageView());


            getView(R.id.item_content_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(mContext, v, contentModel);
                }
            });

            controller.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(mContext, v, contentModel);
                }
            });

            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1, 3 and 4 each open a different screen; any other author type makes
                    // the tap do nothing.
                    if (contentModel.getAuthor().getType() == 1) {// 用户
                        Intent intent = new Intent(mContext, PatientHomePageActivity.class);
                        intent.putExtra("id", contentModel.getAuthor().getId());
                        intent.putExtra("platformId", contentModel.getPlatformId());
                        mContext.startActivity(intent);
                    } else if (contentModel.getAuthor().getType() == 3) {// 医生详情
                        MedicalPaths.ActivityNewDoctorInfoActivity.create()
                                .setFriendId(contentModel.getAuthor().getId())
                                .setUnionId(contentModel.getPlatformId())
                                .start(mContext);
                    } else if (contentModel.getAuthor().getType() == 4) { // 手术管理
                        mContext.startActivity(PatientOperatingActivity.createIntent(mContext,
                                contentModel.getAuthor().getHeadPic(), contentModel.getAuthor().getId()));
                    }
                }
            });
        } else {
            // Without a URL the player is hidden, but the container is still shown below.
            nice_video_player.setVisibility(View.GONE);
        }

        video_constraint_layout.setVisibility(View.VISIBLE);
    }

    private void showUserAvatar(Context mContext, ImageView iv_article_author_head, String headPic) {
        GlideUtils.loadCircleHead(mContext, headPic, iv_article_author_head);
    }

    private void jumpActivity(Context mContext, View v, HomePageVo contentModel) {
        // Each code defaults to 0. A missing or non-numeric string is caught and logged, and that
        // code stays 0.
        int postType = 0, initiateType = 0, subInitiateType = 0;
        try {
            postType = Integer.parseInt(contentModel.getPostType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initiateType = Integer.parseInt(contentModel.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            subInitiateType = Integer.parseInt(contentModel.getSubType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The point callback, when set, hears about the tap before the redirect starts.
        if (mPointCallBack != null) {
            mPointCallBack.onPointEvent(v, contentModel.getPostId());
        }

        CommunityUtil.videoRedirectUI(mContext, contentModel.getPostId(), postType, initiateType, subInitiateType);
    }
}
