/*
 * Binds video feed cards: author header, like and read counts, an inline player with cover and
 * duration, and up to three avatars of group members who watched. Recycled rows are first reset to
 * a blank state, and each section is then filled only when its data is present. Player height is
 * worked out from the screen width, minus a fixed 30dp, and the video's aspect ratio. The last
 * height is kept in `videoHeight`. `clear` empties the data and redraws the list.
 */
package com.bellalia.patientcommunity.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellalia.comments.utils.ConvertComments
import com.bellalia.common.glide.GlideCircleHoopTransform
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CardModel
import com.bellalia.patientcommunity.model.CommunityVideoModel
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.TxVideoPlayerController

/**
 * 精彩视频列表适配器
 */
class CommunityWonderfulVideoAdapter(mContext: Context) : BaseQuickAdapter<CommunityVideoModel, BaseViewHolder>(R.layout.community_item_video) {

    /**
     * Circular avatar transform with a 1dp white ring, shared by all three watcher avatars.
     */
    private val transform = GlideCircleHoopTransform(mContext, true, CommonUtils.dip2px(mContext, 1f), Color.parseColor("#ffffff"))

    /**
     * The context passed in must be an Activity, or this cast throws when the adapter is built.
     */
    private var screenWidth = DisplayUtil.getDeviceWidth(mContext as Activity)
    private var videoPlayerPadding = DisplayUtil.dip2px(mContext, 30f)
    /**
     * Overwritten on every bind that has a video, so it holds the height of the most recently
     * bound card.
     */
    var videoHeight = 0

    /**
     * Rows are recycled, so the group strip, member avatars, author text and any pending avatar
     * load from a previous item are cleared before this item's data is applied.
     */
    override fun convert(helper: BaseViewHolder, item: CommunityVideoModel) {
        helper.setGone(R.id.video_group_container, false)
        helper.setGone(R.id.video_group_member_1_iv, false)
        helper.setGone(R.id.video_group_member_2_iv, false)
        helper.setGone(R.id.video_group_member_3_iv, false)
        helper.setText(R.id.video_author_tv, "")
        helper.setText(R.id.video_department_tv, "")
        Glide.with(mContext).clear(helper.getView<ImageView>(R.id.video_avatar_iv))
        helper.setImageResource(R.id.video_avatar_iv, R.drawable.ic_default_circle_head)

        // If there is no author, the cleared name, blank department and default head image from
        // the reset stay as they are.
        if (item.author != null) {
            if (item.author != null && item.author!!.headPic != null) {
                GlideUtils.loadCircle(mContext, item.author!!.headPic, helper.getView<ImageView>(R.id.video_avatar_iv))
            }
            helper.setText(R.id.video_author_tv, item.author!!.name)
            // The department text and its 2dp rounded background are only applied when a title
            // exists.
            if (!TextUtils.isEmpty(item.author!!.title)) {
                helper.setText(R.id.video_department_tv, item.author!!.title)
                (helper.getView<View>(R.id.video_department_tv) as TextView).background = BackgroudDrawableUtil.createGradientDrawable(DisplayUtil.dip2px(mContext, 2f).toFloat(), 0x1A3462FF)
            }
        }
        if (item.statistics != null) {
            helper.setText(R.id.video_favorite_num_tv, ConvertComments.convertNum(item.statistics!!.thumbUpCount))
            helper.setText(R.id.video_review_num_tv, ConvertComments.convertNum(item.statistics!!.readCount))
        }
        // A new controller is created on every bind and attached to the player below, replacing
        // the one from the row's previous item.
        val controller = TxVideoPlayerController(mContext)
        val card: CardModel? = when (item.card != null) {
            true -> {
                item.card
            }
            else -> {
                null
            }
        }
        // Without a card or a card video, the player section is left untouched.
        if (card?.video != null) {
            val videoData = card.video
            if (!TextUtils.isEmpty(card.title)) {
                controller.setTitle(card.title, 17)
            } else {
                controller.setTitle("")
            }
            // `time` is treated as seconds and turned into milliseconds for `formatTime`. For
            // example, 95 becomes 95000 ms. A zero time leaves the duration label hidden.
            val duration = if (videoData!!.time != 0) videoData.time * 1000L else 0L
            val video_constraint_layout = helper.getView<CardView>(R.id.video_constraint_layout)
            val videoNiceVideoPlayer = helper.getView<NiceVideoPlayer>(R.id.nice_video_player)
            val video_duration_tv = helper.getView<TextView>(R.id.video_duration_tv)
            // 播放器及控制器均不响应点击
            videoNiceVideoPlayer.isClickable = false
            controller.centerStart.setImageResource(R.drawable.vp_ic_player_white)
            controller.centerStart.isClickable = false
            controller.isClickable = false
            if (duration > 0) {
                video_duration_tv.visibility = View.VISIBLE
                video_duration_tv.text = NiceUtil.formatTime(duration)
            } else {
                video_duration_tv.visibility = View.GONE
            }
            // The controller length is set to 0, and the duration is shown only through the
            // separate `video_duration_tv` label.
            controller.setLenght(0)
            videoNiceVideoPlayer.setUp(videoData.url, null)
            // 设置为可见状态
            videoNiceVideoPlayer.visibility = View.VISIBLE
            videoNiceVideoPlayer.setController(controller)
            // Without a cover image, a frame URL is built by appending a query to the video URL.
            val cover = when(TextUtils.isEmpty(videoData.cover)) {
                false -> videoData.cover
                else -> "${videoData.url}?vframe/jpg/offset/0"
            }
            val videoWidth = videoData.width
            val videoHeigth = videoData.height
            // Landscape videos keep their ratio. Portrait, square or unknown sizes fall back to
            // 16:9. For example, with a 990px available width, 1440x1080 gives 990*1080/1440 =
            // 742, and 720x1280 gives 990*9/16 = 556. Integer maths truncates.
            videoHeight = if (videoWidth > 0 && videoHeigth > 0 && videoWidth > videoHeigth) {
                (screenWidth - videoPlayerPadding) * videoHeigth / videoWidth
            } else {
                (screenWidth - videoPlayerPadding) * 9 / 16
            }
            // The card's existing layout params object is changed in place, so the card's parent
            // must be a LinearLayout for this cast to work.
            var lp = video_constraint_layout.layoutParams as LinearLayout.LayoutParams
            lp.height = videoHeight
            videoNiceVideoPlayer.setVideoBackGround(cover)
            // The cover is drawn both as the player background and into the controller's image,
            // with the same placeholder for loading and errors.
            Glide.with(mContext)
                    .load(cover)
                    .placeholder(R.drawable.item_unknow_bg)
                    .error(R.drawable.item_unknow_bg)
                    .into(controller.imageView())

        }
        if (item.groupReadMap != null && item.groupReadMap!!.users != null) {
            // The strip appears only when at least one watcher is listed. The number shown comes
            // from `count`, not from the size of the list.
            if (item.groupReadMap!!.users.size > 0) {
                helper.setVisible(R.id.video_group_container, true)
                helper.setText(R.id.video_member_watch_num_tv, mContext.getString(R.string.community_format_member_look, item.groupReadMap!!.count))
            }

            // Only indices 0 to 2 map to avatar views, so watchers after the third are ignored.
            for ((index, user) in item.groupReadMap!!.users.withIndex()) {
                when(index) {
                    0 -> {
                        helper.setVisible(R.id.video_group_member_1_iv, true)
                        Glide.with(mContext)
                                .load(user.headPic)
                                .placeholder(R.drawable.ic_default_circle_head)
                                .error(R.drawable.ic_default_circle_head)
                                .transform(CenterCrop(), transform)
                                .into(helper.getView<ImageView>(R.id.video_group_member_1_iv))
                    }
                    1 -> {
                        helper.setVisible(R.id.video_group_member_2_iv, true)
                        Glide.with(mContext)
                                .load(user.headPic)
                                .placeholder(R.drawable.ic_default_circle_head)
                                .error(R.drawable.ic_default_circle_head)
                                .transform(CenterCrop(), transform)
                                .into(helper.getView<ImageView>(R.id.video_group_member_2_iv))
                    }
                    2 -> {
                        helper.setVisible(R.id.video_group_member_3_iv, true)
                        Glide.with(mContext)
                                .load(user.headPic)
                                .placeholder(R.drawable.ic_default_circle_head)
                                .error(R.drawable.ic_default_circle_head)
                                .transform(CenterCrop(), transform)
                                .into(helper.getView<ImageView>(R.id.video_group_member_3_iv))
                    }
                }
            }
        }
    }

    /**
     * Empties the backing data in place and redraws the whole list.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}
