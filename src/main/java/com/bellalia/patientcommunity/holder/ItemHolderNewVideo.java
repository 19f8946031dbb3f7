/*
 * Binds a video post. Author, post type, pin state and comment count come from the base holder,
 * and the card model (the card first, else the content) supplies the title, video URL, duration
 * and cover. A NiceVideoPlayer is set up with a new controller on each bind, but the player itself
 * is made non-interactive. Taps on the content layout or on the controller's cover image open the
 * video activity for the post id. The player is held in a public field so code outside the holder
 * can reach it.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.VideoModel;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class ItemHolderNewVideo extends BaseItemViewHolder {
    public NiceVideoPlayer nice_video_player;

    public ItemHolderNewVideo(View item) {
        super(item);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {
        final HomePageVo item = postItemFactory.mVO;
        final Context mContext = postItemFactory.mContext;
        CardModel cardModel = null;

        TextView tv_title = (TextView) getView(R.id.tv_title);
        nice_video_player = (NiceVideoPlayer) getView(R.id.nice_video_player);
        ConstraintLayout video_constraint_layout = (ConstraintLayout) getView(R.id.video_constraint_layout);

        TextView tv_hot = (TextView) getView(R.id.tv_hot);
        TextView tv_reprint = (TextView) getView(R.id.tv_reprint);

        //作者头像
        setAuthor(mContext, item);

        //分享类型
        setPostType(item);
        //置顶
        setPostTop(item);

        tv_reprint.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);

        //评论数
        setComments(mContext, item);

        // Focus, enabled and clickable are switched off so the player does not react to taps
        // itself. Navigation goes through the listeners set further down.
        nice_video_player.setFocusable(false);
        nice_video_player.setEnabled(false);
        nice_video_player.setClickable(false);
        nice_video_player.setPressed(false);

        if (item.getCard() != null) {
            cardModel = item.getCard();
        } else if (item.getContent() != null) {
            cardModel = item.getContent();
        }


        // Without a card model, binding stops here and leaves the title, player and video layout
        // as they were.
        if (cardModel == null) return;

        if (!TextUtils.isEmpty(cardModel.getTitle())) {
            tv_title.setText(cardModel.getTitle());
        } else {
            tv_title.setText("");
        }


        String url;
        String cover = null;
        long time;
        // The nested video object is used only when it has a URL. Its time, or else its long time,
        // is scaled by 1000 to milliseconds, so 90 becomes 90000, and the result is 0 when both
        // are zero. Without a usable nested object, the flat card time is scaled the same way.
        if (cardModel.getVideo() != null && cardModel.getVideo().getUrl() != null) {
            VideoModel videoModel = cardModel.getVideo();
            if (videoModel.getTime() != 0)
                time = videoModel.getTime() * 1000L;
            else if (videoModel.getLongTime() != 0)
                time = videoModel.getLongTime() * 1000L;//单位毫秒
            else
                time = 0L;
            url = videoModel.getUrl();
            cover = videoModel.getCover();

        } else {
            time = cardModel.getTime() * 1000L;
            url = cardModel.getVideoUrl();
            cover = cardModel.getCover();
        }

        // 加载视频
        if (!TextUtils.isEmpty(url)) {
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
            controller.setTitle("");
            // The center start button is made unclickable and given a white play icon.
            controller.getCenterStart().setClickable(false);
            controller.getCenterStart().setImageResource(R.drawable.vp_ic_player_white);
            controller.setLenght(time);

            // The player is keyed by the item id, while the navigation below uses the post id.
            nice_video_player.setUp(url, null, item.getId());
            nice_video_player.setVisibility(View.VISIBLE);
            nice_video_player.setController(controller);

            if (!TextUtils.isEmpty(cover)) {
                nice_video_player.setVideoBackGround(cover);
                Glide.with(mContext)
                        .load(cover)
                        .placeholder(R.drawable.item_unknow_bg)
                        .error(R.drawable.item_unknow_bg)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(controller.imageView());
            } else {
                // With no cover, an image URL is built by appending a fixed query suffix to the
                // video URL. That URL is used for both the player background and the controller
                // image.
                nice_video_player.setVideoBackGround(url + "?vframe/jpg/offset/0");
                Glide.with(mContext)
                        .load(url + "?vframe/jpg/offset/0")
                        .placeholder(R.drawable.item_unknow_bg)
                        .error(R.drawable.item_unknow_bg)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(controller.imageView());
            }

            LinearLayout lay = (LinearLayout) getView(R.id.item_content_lay);
            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpActivity(mContext, item);
                }
            });
            controller.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpActivity(mContext, item);
                }
            });

        }else{
            // Clearing the listener stops a recycled holder from opening the previous post's
            // video.
            nice_video_player.setVisibility(View.GONE);
            getView(R.id.item_content_lay).setOnClickListener(null);
        }



        video_constraint_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示发布消息用户头像
     */
    private void showUserAvatar(Context mContext, ImageView imageView, String iconUrl) {
        GlideUtils.loadCircleHead(mContext, iconUrl, imageView);
    }

    /**
     * Starts the video activity, passing the post id under the extra key "id".
     */
    private void jumpActivity(Context context, HomePageVo item) {
        Intent intent = new Intent(context, TikTopVideoActivity.class);
        intent.putExtra("id", item.getPostId());
        context.startActivity(intent);
    }
}
